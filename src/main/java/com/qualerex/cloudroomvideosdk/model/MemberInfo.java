/*
 * Holds a meeting member's id, nickname and audio and video status; the private setters turn raw
 * status ints into enum constants.
 */
package com.qualerex.cloudroomvideosdk.model;


/**
 * MemberInfo
 *
 * 会议成员信息
 */

public class MemberInfo {
    //*得到用户视频、音频状态 *JNI调用
    public  ASTATUS audioStatus;
    private void setAudioStatus(int sta)
    {
        ASTATUS[] enums= ASTATUS.values();
        // The int indexes the constants in declaration order, modulo their count, so with N
        // constants a status of N wraps to the first; a negative int throws.
        audioStatus=enums[sta%enums.length];
    }

    public VSTATUS  videoStatus;
    private void setVideoStatus(int sta)
    {
        VSTATUS[] enums= VSTATUS.values();
        videoStatus=enums[sta%enums.length];
    }

    //终端用户属性
    public String userId;
    public String nickName;

    // *JNI获取
    private void GATMemberInfo_setUserId(String uid) {
        userId = uid;
    }
    private String GATMemberInfo_getUserId() {
        return userId;
    }
    private void GATMemberInfo_setNickName(String name) {
        nickName= name;
    }
    private String GATMemberInfo_getNickName() {
        return nickName;
    }
}
