/*
 * Video resolutions with the codes 1, 3 and 5, so a constant's code differs from its ordinal.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频分辨率
 */
public enum VIDEO_SIZE_TYPE {
    VSIZE_SZ_180(1), VSIZE_SZ_360(3), VSIZE_SZ_720(5);

    private final int value;

    VIDEO_SIZE_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
