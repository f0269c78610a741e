package com.qualerex.cloudroomvideosdk.model;


/**
 * VideoCfg
 * 视频配置信息
 */

public class VideoCfg {
    public VIDEO_SIZE_TYPE sizeType=VIDEO_SIZE_TYPE.VSIZE_SZ_360; //视频分辨率
    public int   fps=12;       //视频编码前帧率
    public int   maxbps=-1;    //最大码率 Kbps, -1 忽略

    public int   minQuality=-1;//min video quality(low) 
    public int   maxQuality=-1;//max video quality(high), -1 means ignore

    public static final int WHRATE_16_9=0; //16:9 模式
    public static final int WHRATE_4_3=1;  // 4:3 模式
    public static final int WHRATE_1_1=2; // 1:1 模式

    /**
     * Holds one of the WHRATE_ constants above.
     */
    public int  whRate=WHRATE_16_9; //宽高比类型

    public VideoCfg(){
        sizeType=VIDEO_SIZE_TYPE.VSIZE_SZ_360;
        // The constructor runs after the field initializers, so fps ends at -1, not 12; maxQuality
        // keeps its initializer of -1.
        fps=-1;
        maxbps=-1;
        minQuality=-1;
        whRate=WHRATE_16_9;
    }

    //JNI调用
    private int  VideoCfg_getFps(){return fps;}
    private void VideoCfg_setFps(int fp1){fps=fp1;}
    private int  VideoCfg_getSizeType(){return sizeType.value();}
    /**
     * The code is matched against each constant's value; an unknown code leaves the size type as
     * it was.
     */
    private void VideoCfg_setSizeType(int size1){for (VIDEO_SIZE_TYPE t : VIDEO_SIZE_TYPE.values()) if (t.value() == size1) sizeType = t;}
}
