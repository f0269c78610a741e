/*
 * Video frame formats with integer codes; the int lookup returns VFMT_YUV420P for an unknown code
 * instead of failing.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频帧格式
 */
public enum VIDEO_FORMAT {
    VFMT_YUV420P(0), VFMT_ARGB32(1), VFMT_H264(2);

    private final int value;

    VIDEO_FORMAT(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static VIDEO_FORMAT valueOf(int value) {
        for (VIDEO_FORMAT fmt : values()) {
            if (fmt.value == value) {
                return fmt;
            }
        }
        // Example: code 7 matches no constant and yields VFMT_YUV420P.
        return VFMT_YUV420P;
    }
}
