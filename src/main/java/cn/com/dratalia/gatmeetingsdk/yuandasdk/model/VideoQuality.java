/*
 * Maps the three video quality levels to the ints 1 to 3 and back.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk.model;

/**
 * VideoQuality
 * 视频质量
 *
 */

public enum  VideoQuality {
    HIGH(1), MIDDLE(2), LOW(3);

    private int value;

    VideoQuality(int value) {
        this.value = value;
    }

    // 获取枚举值
    public int value() {
        return value;
    }

    // 返回VideoQuality枚举
    public static VideoQuality valueOf(int qu) {

        // Any int other than 1, 2 or 3 falls back to LOW; for example valueOf(7) gives LOW.
        VideoQuality tmp = LOW;
        for (VideoQuality val : values()) {
            if (val.value == qu) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }

    // *JNI调用
    private int Quality_value() {
        return value();
    }

}
