package cn.com.dratalia.gatmeetingsdk.yuandasdk.model;

import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

/**
 * GATRawFrame
 * 采集视频图像
 */

public class GATRawFrame {
    public int camShowNo;    // int  用户视频设备下标;
    public int frmTime;      //图像采集时刻时间戳 ;
    public int frameWidth;   //视频帧宽度
    public int frameHeight;  //视频帧高度
    public VIDEO_FORMAT fmt; //视频帧格式
    public byte[] dat;       // 采集到的视频帧;

    //JNI调用
    private byte[] getDat(int size)
    {
        // The array is reused while its length matches the requested size, so native code can
        // refill it each frame; a size change allocates a new one.
        if(dat==null || dat.length!=size)
            dat=new byte[size];
        return dat;
    }
    private int RawFrame_getFmt()
    {
        return fmt.value();
    }
    private void  RawFrame_setFmt(int fmt1)
    {
        // The int is matched against each constant's value; no match gives VFMT_YUV420P.
        fmt=VIDEO_FORMAT.valueOf(fmt1);
    }
}
