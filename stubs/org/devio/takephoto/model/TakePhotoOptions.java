package org.devio.takephoto.model;

/**
 * Stand-in: whether to use the library's own gallery and to correct the image, kept as given.
 */
public class TakePhotoOptions {
    private boolean withOwnGallery;
    private boolean correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public void setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
        }

        public void setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
