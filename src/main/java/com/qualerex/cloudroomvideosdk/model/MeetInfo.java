package com.qualerex.cloudroomvideosdk.model;

/**
 * MeetInfo
 *
 * 会议属性信息
 */

public class MeetInfo {
    /**
     * Plain holder: each field stays zero or null until assigned.
     */
    public int    ID;
    public String subject;    //会议主题
    public String pswd;       //会议密码
    public String hostPswd;   //会议主持人密码
    public String pubMeetUrl; //对外发布推广时会议链接
}
