package org.devio.takephoto.model;

/**
 * Stand-in: the crop's output width and height and whether to use the library's own cropper, kept
 * as given.
 */
public class CropOptions {
    private int outputWidth;
    private int outputHeight;
    private boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputWidth) {
            options.outputWidth = outputWidth;
            return this;
        }

        public Builder setOutputY(int outputHeight) {
            options.outputHeight = outputHeight;
            return this;
        }

        public void setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
        }

        public CropOptions create() {
            return options;
        }
    }
}
