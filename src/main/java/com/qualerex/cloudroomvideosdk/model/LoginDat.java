package com.qualerex.cloudroomvideosdk.model;

/**
 * LoginDat
 * 登录帐号信息
 *
 */

public class LoginDat {
    /*
     * 直接登录数据：
     * (1)授权机构帐号：authAcnt：和授权密码：authPswd；
     * (2)隐私保护帐号：privAcnt：和隐私保护认证码：privAuthCode
     * (3)登录用户昵称
     */
    public String authAcnt;     //授权帐号
    public String authPswd;     //授权密码

    public String privAcnt;     //隐私保护帐号
    public String privAuthCode; //隐私保护认证码

    public String nickName;     //登录用户昵称。

    public  LoginDat(){};

    //*JNI获取
    private void LoginDat_setNickName(String name){nickName =name;}
    /**
     * Private accessors that native code binds by exact name and signature, so renaming either
     * breaks the JNI lookup.
     */
    private String LoginDat_getNickName(){return  nickName;}
}
