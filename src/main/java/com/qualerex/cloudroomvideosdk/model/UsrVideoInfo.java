/*
 * Describes one of a user's video capture devices: its id, name, device path and whether it is an
 * IP or custom camera. Private accessor pairs read and write each field except userId and videoID.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * UsrVideoInfo
 * 采集视频设备信息（视频设备名称，路径）
 *
 */

public class UsrVideoInfo {
    public String  userId;
    public short   videoID;
    /**
     * Name and path start as empty strings rather than null, so a reader gets "" until a setter
     * runs.
     */
    public String  videoName = "";
    public String  videoDevPath = "";
    public boolean isIPCamera = false;
    public boolean isCustomCamera;

    private void  GATUserVideoInfo_setVideoName(String name){videoName=name;}
    private String  GATUserVideoInfo_getVideoName(){return videoName   ;}

    private void  GATUserVideoInfo_setVideoDevPath(String path){videoDevPath=path;}
    private String  GATUserVideoInfo_getVideoDevPath(){return videoDevPath   ;}

    private boolean  GATUserVideoInfo_isIPCamera(){return isIPCamera   ;}
    private void  GATUserVideoInfoo_setIPCamera(boolean path){isIPCamera=path;}

    private boolean  GATUserVideoInfo_isCustomCamera(){return isCustomCamera  ;}
    private void  GATUserVideoInfo_setCustomCamera(boolean path){isCustomCamera=path;}

}
