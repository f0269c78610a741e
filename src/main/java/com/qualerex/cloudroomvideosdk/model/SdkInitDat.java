package com.qualerex.cloudroomvideosdk.model;

/**
 * SdkInitDat
 * sdk 初始化相关数据
 */

public class SdkInitDat {

    public String oemID = "QUALEREX";

    public String sdkDatSavePath = null;

    public boolean showSDKLogConsole = false;

    public boolean noCall = false; //false:可发日志返回数据到服务器; true: 不发送日志、sdk调试信息到服务器,隐私保护

    public boolean noQueue = false; //false：队列模式登录; true: 非队列模式登录。注意：“会议号登录模式”无效

    public boolean noMediaDatToSvr = false; //false: 服务器转发会议音视频数据; true:不在公有云服务器转发会议媒体数据，适用于私有云

    /**
     * Milliseconds: the default 60*1000 is 60 seconds.
     */
    public int timeOut = 60*1000;  //毫秒单位
}
