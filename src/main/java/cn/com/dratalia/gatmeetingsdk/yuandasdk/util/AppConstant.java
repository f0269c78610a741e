/*
 * Shared string constants for meeting control: an ACTION key with action names such as removeuser,
 * stopshare, setlayout, sethost and setfocus, plus markers matched against user IDs and video
 * names. GATVideoRoomUtil uses OPERATION_CONSTANT as a substring test on user IDs to pick out
 * @teachClient entries. It uses OPERATION_CONSTANT_ALL as a substring test on video names to flag
 * a shared screen.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk.util;

public interface AppConstant {
    public static final String ACTION="action";
    public static final String REMOVE_USER_ACTION="removeuser";
    public static final String STOP_SHARE="stopshare";
    public static final String END_MEETING="endmeeting";
    public static final String OPEN_MIC_ACTION="isopenmic";
    public static final String OPERATION_CONSTANT_ALL="screen-capture-recorder";//共享的特征
    public static final String OPERATION_CONSTANT="@teachClient";                    //排除是文档的特征
    public static final String CAMERA_CONTROL="cameracontrol";
    public static final String OPEN_CAMERA_ACTION="isopencamera";
    public static final String CLIENT_ANDROID="androidYp";
    public static final String ANDROID_PORT="@AndroidYS";                              //android终端的标识
    public static final String IOS_PORT="@iosYS";                                      //ios终端的标识
    public static final String PC_PORT="@pc";                                          //pc终端的标识
    public static final String PC_YUN_SU_PORT="@pcYS";                                 //pc终端的标识
    public static final String SET_LAYOUT_ACTION="setlayout";
    public static final String SET_SHARE_LAYOUT_ACTION="setsharelayout";
    public static final String SET_HOST_ACTION="sethost";
    public static final String SET_TIP_ACTION="settip";
    public static final String SET_NAME="setnickname";
    public static final String SET_FOCUS_ACTION="setfocus";
    public static final String SET_SHARE_FOCUS_ACTION= "setsharefocus";
}
