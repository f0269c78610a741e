package cn.com.dratalia.gatmeetingsdk.yuandasdk.model;

/**
 * GATAudioConfig
 * 音频配置信息
 */

public class GATAudioConfig {
    /**
     * All flags default to false; only _HILevelEC sets it explicitly.
     */
    public String _micName;      // 指定的麦克风设备名称
    public String _speakerName;  // 指定的扬声器设备名称

    public boolean _privAgc; // 是否开启麦克风 AGC

    public boolean _privEC;       //是否开启回声消除
    public boolean _HILevelEC = false; //是否开启高级别回声消除
}
