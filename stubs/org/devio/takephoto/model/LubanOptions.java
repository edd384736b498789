/*
 * Keeps the builder's size limits as given; nothing checks or applies them.
 */
package org.devio.takephoto.model;

/**
 * Stand-in: the compressor's target size in KB, height and width, kept as given.
 */
public class LubanOptions {
    private int maxSizeKb;
    private int maxHeight;
    private int maxWidth;

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxSize(int maxSizeKb) {
            options.maxSizeKb = maxSizeKb;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
