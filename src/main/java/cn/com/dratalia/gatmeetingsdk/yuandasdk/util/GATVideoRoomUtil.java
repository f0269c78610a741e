/*
 * Static helpers that wrap the video meeting SDK for the app. Most methods forward straight to the
 * GATVideoMeeting or GATVideoMgr singleton; entering a meeting, login state and logout go through
 * VideoSDKHelper, and the membership check and command sending go to the Qualerex singletons
 * directly. On top of these it builds toggles that read a user's audio or video status and then
 * flip it, camera cycling, the setup run after joining, and filters over watch lists keyed on the
 * @teachClient marker in user IDs. The class keeps no state of its own, so each result reflects
 * the SDK's state at call time.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMeeting;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMgr;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoSDK;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.VideoSDKHelper;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_SIZE_TYPE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import java.util.ArrayList;
import java.util.Iterator;

public class GATVideoRoomUtil {

    /**
     * Reads the version through GATVideoSDK, the only helper in this class that needs a Context.
     */
    public static String getQualeRexVideoSdkVer(Context context) {
        String ver = GATVideoSDK.getInstance().getGATSDKVersion(context);
        return ver;
    }

    /**
     * 获取自己的id
     * @return
     */
    public static String getMyUserID() {
        return GATVideoMeeting.getInstance().getMyUserID();
    }

    /**
     * 获取usrId用户的所有的视频信息
     * @param usrId
     * @return
     */
    public static ArrayList<UsrVideoInfo> getAllVideoInfo(String usrId) {
        return GATVideoMeeting.getInstance().getAllVideoInfo(usrId);
    }

    /**
     * 设置usrId用户显示那一路视频(videoId)
     * @param usrId
     * @param videoId
     */
    public static void setDefaultVideo(String usrId, short videoId) {
        GATVideoMeeting.getInstance().setDefaultVideo(usrId, videoId);
    }

    /**
     * 打开usrId用户的音频
     * @param usrId
     */
    public static void openMic(String usrId) {
        GATVideoMeeting.getInstance().openMic(usrId);
    }

    /**
     * 获取扬声器状态（开/关）
     * @return
     */
    public static boolean getSpeakerOut() {
        return GATVideoMeeting.getInstance().getSpeakerOut();
    }

    /**
     * 会中扬声器开关
     */
    public static void setSpeakerOut(boolean out){
        GATVideoMeeting.getInstance().setSpeakerOut(out);
    }

    /**
     * 用会议号进入某个会议
     * @param nId
     */
    public static void enterMeeting(int nId, String pswd, String nickName) {
        // Joining uses VideoSDKHelper, while exitMeeting below goes through GATVideoMeeting.
        VideoSDKHelper.getInstance().enterMeeting(nId,pswd,nickName);
    }

    public static void exitMeeting() {
        GATVideoMeeting.getInstance().exitMeeting();
    }

    public static short getDefaultVideo(String userId) {
        return GATVideoMeeting.getInstance().getDefaultVideo(userId);
    }


    /**
     * 切换摄像头
     */
    public static void switchCamera(){

        String my = getMyUserID();
        short curDev = getDefaultVideo(my);
        ArrayList<UsrVideoInfo> devs = getAllVideoInfo(my);
        // Only acts with two or more devices: it moves to the device after the current default,
        // and when the default is last or absent, info keeps devs.get(0), so the choice wraps.
        // Example: videoIDs [1, 2, 3] with default 2 picks 3; with default 3 the loop ends with no
        // next entry and 1 is chosen.
        if(devs.size() > 1){
            UsrVideoInfo info = devs.get(0);
            boolean find = false;
            for (UsrVideoInfo dev : devs) {
                // find is tested before the match check, so the entry that matched is skipped and
                // the following iteration takes its successor.
                if(find){
                    // 切换到当前摄像头的下一路
                    info = dev;
                    break;
                }
                if(dev.videoID == curDev){
                    find = true;
                }
            }
            setDefaultVideo(info.userId, info.videoID);
        }
    }
    /**
     * 获取音频状态
     * @param usrId
     * @return
     */
    public static ASTATUS getAudioStatus(String usrId) {
        return GATVideoMeeting.getInstance().getAudioStatus(usrId);
    }


    public static void setAllAudioClose() {
        GATVideoMeeting.getInstance().setAllAudioClose();
    }

    public static void setAllAudioOpen() {
        GATVideoMeeting.getInstance().setAllAudioOpen();
    }

    /**
     * 获取视频状态
     * @param usrId
     * @return
     */
    public static VSTATUS getVideoStatus(String usrId) {
        return GATVideoMeeting.getInstance().getVideoStatus(usrId);
    }


    /**
     * 该用户是否在会议中
     * @param userID
     * @return
     */
    public static boolean isUserInMeeting(String userID) {
        // This one goes to QualerexVideoMeeting directly, not through the GATVideoMeeting
        // wrapper.
        return QualerexVideoMeeting.getInstance().isUserInMeeting(userID);
    }

    /**
     * 关闭usrId用户的音频
     * @param usrId
     */
    public static void closeMic(String usrId) {
        GATVideoMeeting.getInstance().closeMic(usrId);
    }

    /**
     * 关闭usrId用户的视频
     * @param usrId
     */
    public static void closeVideo(String usrId) {
        GATVideoMeeting.getInstance().closeVideo(usrId);
    }

    /**
     * 打开usrId用户的视频
     * @param usrId
     */
    public static void openVideo(String usrId) {
        GATVideoMeeting.getInstance().openVideo(usrId);
    }

    /**
     * 音频开关
     * @param usrId
     */
    public static void closeAndOpenMic(String usrId){
        ASTATUS status= getAudioStatus(usrId);
        // Only AOPEN counts as open here, so a mic still in AOPENING gets openMic again; isOpenMic
        // below treats AOPENING as open.
        if(status== ASTATUS.AOPEN){
            closeMic(usrId);
        }else{
            openMic(usrId);
        }
    }

    /**
     * 视频开关
     * @param usrId
     */
    public static void closeAndOpenVideo(String usrId){
        VSTATUS status=getVideoStatus(usrId);
        // Unlike the mic toggle, video still in VOPENING is treated as open and gets closed; every
        // other status, VCLOSE included, leads to openVideo.
        if(status==VSTATUS.VOPEN || status==VSTATUS.VOPENING){
            closeVideo(usrId);
        }else{
            openVideo(usrId);
        }
    }
    /**
     * 进入会议后根据需要设置视频和默认视频等参数
     */
    public static void onEnterMeeting(boolean bOpenVideo){

        // 视频配置
        VideoCfg vCfg = new VideoCfg();
        // Video settings are 15 fps at the 360 size type and a 16:9 ratio; a fresh VideoCfg is
        // built on every call, so fields not set here keep VideoCfg's own defaults.
        vCfg.fps= 15;
        vCfg.maxbps= -1;
        vCfg.sizeType= VIDEO_SIZE_TYPE.VSIZE_SZ_360;
        vCfg.whRate= VideoCfg.WHRATE_16_9;
        setVideoCfg(vCfg);

        // 音频配置
        AudioCfg aCfg = new AudioCfg();
        aCfg._HILevelEC=true;
        aCfg._privEC=true;
        setAudioCfg(aCfg);

        // 设置默认显示哪一路视频
        String my = getMyUserID();
        ArrayList<UsrVideoInfo> myVideos = getAllVideoInfo(my);
        for (UsrVideoInfo vInfo : myVideos) {
            // Takes the first of the user's videos whose name contains FRONT; if none does, the
            // default video is left as it was.
            if (vInfo.videoName.contains("FRONT")) {
                setDefaultVideo(my, vInfo.videoID);
                break;
            }
        }

        // 是否打开摄像头
        if (bOpenVideo) {
            openVideo(my);
        } else {
            closeVideo(my);
        }

        //打开扬声器
        setSpeakerOut(true);

        //默认设置扬声器最大
        GATVideoMeeting.getInstance().setSpeakerVolume(255);
    }

    /**
     * 注册房间回调
     * @param cb
     */
    public static void registerCallback(QualerexVideoMeeting.QualerexVideoCallback cb) {
        // Meeting-level callbacks register with GATVideoMeeting, while registerMgrCallBack and
        // unRegisterMgrCallBack route manager callbacks to GATVideoMgr.
        GATVideoMeeting.getInstance().registerCallback(cb);
    }
    public static void registerMgrCallBack(QualerexVideoMgr.QualerexVideoMgrCallback cb) {
        GATVideoMgr.getInstance().registerCallback(cb);
    }

    public static void unRegisterMgrCallBack(QualerexVideoMgr.QualerexVideoMgrCallback cb) {
        GATVideoMgr.getInstance().unregisterCallback(cb);

    }
    /**
     * 注销房间回调
     * @param cb
     */
    public static void unregisterCallback(QualerexVideoMeeting.QualerexVideoCallback cb) {
        GATVideoMeeting.getInstance().unregisterCallback(cb);
    }

    /**
     * 设置需要显示的视频
     * @param watchList
     */
    public static void watchVideos(ArrayList<UsrVideoId> watchList) {
        // The watched set is written with setWatchVideoIdArr, while getWatchableVideos reads
        // getVideoViewArr.
        GATVideoMeeting.getInstance().setWatchVideoIdArr(watchList);
    }

    /**
     * 获取可以观看的视频队列
     * @return
     */
    public static ArrayList<UsrVideoId> getWatchableVideos() {
        return GATVideoMeeting.getInstance().getVideoViewArr();
    }

    public static ArrayList<MemberInfo> getAllMembers() {
        return  GATVideoMeeting.getInstance().getAllMembers();
    }


    public static void login(LoginDat loginDat) {
        // Login goes through GATVideoMgr, while isLogin and logout go through VideoSDKHelper.
        GATVideoMgr.getInstance().login(loginDat);
    }


    /**
     * 向指定的用户 usrId 发送指定的 cmdStr 串
     * @param usrId 用户 ID
     * @param cmdStr 指令
     * @return 指令 ID
     */
    public static String sendCmd(String usrId, String cmdStr) {
        // This goes to QualerexVideoMgr directly, not through the GATVideoMgr wrapper. The
        // returned string is the command ID.
        return QualerexVideoMgr.getInstance().sendCmd(usrId, cmdStr);
    }

    public static boolean isLogin() {
        return VideoSDKHelper.getInstance().isLogin();
    }


    public static void logout() {
        VideoSDKHelper.getInstance().logout();
    }

    public static String getNickName(String userId) {
        String nickName = GATVideoMeeting.getInstance().getNickName(userId);
        return nickName;
    }

    public static MemberInfo getMemberInfo(String userId){
        return GATVideoMeeting.getInstance().getMemberInfo(userId);
    }
    
    public static boolean getSpeakerMute() {
        return GATVideoMeeting.getInstance().getSpeakerMute();
    }

    public static void setSpeakerMute(boolean mute) {
        GATVideoMeeting.getInstance().setSpeakerMute(mute);
    }

    public static void setAudioCfg(AudioCfg aCfg) {
        GATVideoMeeting.getInstance().setAudioConfig(aCfg);
    }

    public static void setVideoCfg(VideoCfg vCfg) {
        GATVideoMeeting.getInstance().setVideoConfig(vCfg);
    }

    public static UsrVideoId getUsrVideoId(String userId){
        if(userId==null){//userId为空，则不需要设置获取
            return null;
        }
        ArrayList<UsrVideoId> videoViewArr=GATVideoRoomUtil.getWatchableVideos();//所有的摄像头列表
        dealOperationRemoveTeacherDate(videoViewArr);//处理摄像头数据
        UsrVideoId usrVideoId=null;
        for(UsrVideoId tmpId:videoViewArr){
            // The first match wins, so a user with several remaining entries yields the earliest
            // one in list order.
            if(tmpId.userId.equals(userId)){//一个用户一个摄像头/直播
                usrVideoId=tmpId;
                return usrVideoId;
            }
        }
        return usrVideoId;
    }


    public static void dealOperationRemoveTeacherDate(ArrayList<UsrVideoId> watchList ){
        Iterator iterator = watchList.iterator();
        // Calling watchList.remove inside a for-each loop would throw
        // ConcurrentModificationException; removing through the iterator keeps the loop valid.
        while(iterator.hasNext()) {//使用该方式，可以在遍历过程中移除数据
            UsrVideoId id = (UsrVideoId) iterator.next();
            if(id.userId.contains(AppConstant.OPERATION_CONSTANT)){//判断该数据是否带有@teachClient标识
                short defaultVideo=getDefaultVideo(id.userId);//获取该端（一般有两端：摄像头端和...@teachClient(文档端)）设置显示的视频id
                if(defaultVideo!=id.videoID){//不一致则移除
                    iterator.remove();
                    continue;
                }
            }
        }
    }

    public static void dealOperationGetTeacherDate(ArrayList<UsrVideoId> watchList ){
        Iterator iterator = watchList.iterator();
        while(iterator.hasNext()) {//使用该方式，可以在遍历过程中移除数据
            UsrVideoId id = (UsrVideoId) iterator.next();
            if(id.userId.contains(AppConstant.OPERATION_CONSTANT)) {//判断该数据是否带有@teachClient标识
                Boolean isShare=false;
                ArrayList<UsrVideoInfo> allVideoInfo=GATVideoRoomUtil.getAllVideoInfo(id.userId);
                for(UsrVideoInfo usrVideoInfo:allVideoInfo){
                    // Matches on videoID within that user's own video list, so an entry with no
                    // matching info is kept as not shared.
                    if(id.videoID==usrVideoInfo.videoID&&usrVideoInfo.videoName.contains(AppConstant.OPERATION_CONSTANT_ALL)){
                        isShare=true;
                        break;
                    }
                }
                if(isShare){//共享的视频则移除
                    iterator.remove();
                    continue;
                }
            }else{
                iterator.remove();
                continue;
            }

        }
    }

    /**
     * 摄像头是否打开了
     * @param usrID
     * @return
     */
    public static boolean isOpenVideo(String usrID){
        boolean isOpenCamera=false;
        // A null or empty ID returns false without asking the SDK; VOPENING counts as open, the
        // same rule closeAndOpenVideo uses.
        if(!TextUtils.isEmpty(usrID)){
            VSTATUS vstatus=getVideoStatus(usrID);
            switch (vstatus){
                case VOPENING:
                case VOPEN:
                    isOpenCamera=true;
                    break;
                default:
                    break;
            }
        }
        return isOpenCamera;
    }

    /**
     * 音频是否打开了
     * @param usrID
     * @return
     */
    public static boolean isOpenMic(String usrID){
        boolean isOpenMic=false;
        // Same shape as isOpenVideo: a null or empty ID gives false, and AOPENING counts as open,
        // although closeAndOpenMic does not treat it so.
        if(!TextUtils.isEmpty(usrID)){
            ASTATUS astatus=getAudioStatus(usrID);
            switch (astatus){
                case AOPENING:
                case AOPEN:
                    isOpenMic=true;
                    break;
                default:
                    break;
            }
        }
        return isOpenMic;
    }

    /**
     * 是否有视频 视频打开了或者关闭了，那么就有视频
     * @param usrID
     * @return
     */
    public static boolean hasVideo(String usrID){
        boolean hasVideo=false;
        // Besides VOPEN and VOPENING, VCLOSE also returns true; any status outside these three, or
        // a null or empty ID, returns false.
        if(!TextUtils.isEmpty(usrID)){
            VSTATUS vstatus=getVideoStatus(usrID);
            switch (vstatus){
                case VOPEN:
                case VOPENING:
                case VCLOSE:
                    hasVideo=true;
                    break;
                default:
                    break;
            }
        }
        return hasVideo;
    }
}
