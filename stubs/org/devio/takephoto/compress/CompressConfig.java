/*
 * Keeps the compression settings as given; nothing compresses here.
 */
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

/**
 * Stand-in: the compression settings, kept as given.
 */
public class CompressConfig {
    private LubanOptions lubanOptions;
    private boolean reserveRaw;

    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.lubanOptions = options;
        return config;
    }

    public void enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }
}
