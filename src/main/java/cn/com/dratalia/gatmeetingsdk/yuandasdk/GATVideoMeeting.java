/*
 * Gives the app one entry point for in-meeting actions. Most methods pass their arguments to the
 * QualerexVideoMeeting singleton and return its result unchanged: entry and exit, members, audio,
 * video, the video wall and chat. Host assignment and member removal instead send plain string
 * commands through GATVideoMgr. Mute-all and unmute-all build an OpenCamera JSON command for every
 * member except the local user and send it through GATVideoRoomUtil. The two warning methods call
 * Android's ringtone and vibrator services directly, and the only state kept is the lazily created
 * instance.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import cn.com.dratalia.gatmeetingsdk.signalmodel.OpenCamera;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Thin wrapper over QualerexVideoMeeting. Each method forwards to the SDK singleton, so return
 * values and argument handling are those of the SDK call.
 */
public class GATVideoMeeting {
    /**
     * Created by getInstance and never reset, so every instance method reads and writes only the
     * SDK's own state.
     */
    private static GATVideoMeeting mInstance= null;
    private static String TAG="GATVideoMeeting";
    private GATVideoMeeting() {
    }

    /**
     * Builds the instance on the first call. The null check and the assignment both run under a
     * lock on the TAG string, so two threads racing on the first call still get one object.
     */
    public static  GATVideoMeeting getInstance() {
        synchronized (TAG) {
            if (mInstance == null){
                mInstance = new GATVideoMeeting();
            }
            return mInstance;
        }
    }

    /**
     * The registration is held by the meeting SDK singleton, not by this wrapper, so pass the same
     * object reference to unregisterCallback to remove it.
     */
    public void registerCallback(QualerexVideoMeeting.QualerexVideoCallback callBack){
       QualerexVideoMeeting.getInstance().registerCallback(callBack);
    }
    public void unregisterCallback(QualerexVideoMeeting.QualerexVideoCallback callBack) {
        QualerexVideoMeeting.getInstance().unregisterCallback(callBack);
    }
    public void enterMeeting(int meetID, String pwd, String userID, String nikeName){
        QualerexVideoMeeting.getInstance().enterMeeting(meetID,pwd,userID,nikeName);
    }

    public void exitMeeting(){
        // The log line is written before forwarding, so it appears even if the SDK call that
        // follows fails.
        DBLog.i("------exit meeting");
        QualerexVideoMeeting.getInstance().exitMeeting();
    }

    public ArrayList<MemberInfo> getAllMembers(){
        ArrayList<MemberInfo> gatMemberInfoList = QualerexVideoMeeting.getInstance().getAllMembers();
        return gatMemberInfoList;
    }
    public MemberInfo getMemberInfo(String userId){
        MemberInfo gatMemberInfo = QualerexVideoMeeting.getInstance().getMemberInfo(userId);
        return gatMemberInfo;
    }

    public void setNickName(String userId, String nickName){
        QualerexVideoMeeting.getInstance().setNickName(userId,nickName);
    }
    public String getNickName(String userId){
        String nickName = QualerexVideoMeeting.getInstance().getNickName(userId);
        return nickName;
    }
    
    public boolean isUserInMeeting(String userId){
        boolean isInMeet =  QualerexVideoMeeting.getInstance().isUserInMeeting(userId);
        return isInMeet;
    }
    public String getMyUserID(){
        String myUserId =  QualerexVideoMeeting.getInstance().getMyUserID();
        return myUserId;
    }
    public boolean isEmcee(String userId){

        return false;
    }
    public void setHost(String userID){
        // Host change is not an SDK meeting call. It sends the literal string "sethost" as a
        // command to the target user and discards the returned command id, so any effect depends
        // on how the receiving side handles that string.
        GATVideoMgr.getInstance().sendCmd(userID,"sethost");
    }

    public void setAudioConfig(AudioCfg config){
        QualerexVideoMeeting.getInstance().setAudioCfg(config);
    }

    /*获取音频参数*/
    public AudioCfg getAudioConfig(){
        AudioCfg gatAudioConfig = QualerexVideoMeeting.getInstance().getAudioCfg();
        return gatAudioConfig;

    }

    /*设置麦克风音量*/
    public boolean setMicVolumeScaling(int scale){
        boolean isScale= QualerexVideoMeeting.getInstance().setMicVolumeScaling(scale);
        return isScale;
    }

    /*获取用户麦克风音量*/
    public int getMicEnergy(String userID){
        int volumeNum= QualerexVideoMeeting.getInstance().getMicEnergy(userID);
        return volumeNum;
    }

    /*打开麦克风*/
    public void openMic(String userID){
        QualerexVideoMeeting.getInstance().openMic(userID);
    }

    /*关闭麦克风*/
    public void closeMic(String userID){
        QualerexVideoMeeting.getInstance().closeMic(userID);
    }

    /*获取用户麦克风状态*/
    public ASTATUS getAudioStatus(String userID){
        ASTATUS astatus= QualerexVideoMeeting.getInstance().getAudioStatus(userID);
        return astatus;
    }

    /*设置扬声器音量*/
    public boolean setSpeakerVolume(int level){
        boolean isSpeaker=  QualerexVideoMeeting.getInstance().setSpeakerVolume(level);
        return isSpeaker;
    }

    /*获取扬声器音量*/
    public int getSpeakerVolume(){
        int speakerVolume= QualerexVideoMeeting.getInstance().getSpeakerVolume();
        return speakerVolume;
    }

    /*设置扬声器静音*/
    public void setSpeakerMute(boolean bMute){
        QualerexVideoMeeting.getInstance().setSpeakerMute(bMute);
    }

    /*获取扬声器静音*/
    public boolean getSpeakerMute(){
        boolean isMute= QualerexVideoMeeting.getInstance().getSpeakerMute();
        return isMute;
    }

    /*设置扬声器外放模式*/

    public boolean setSpeakerOut(boolean speakerOut){
        boolean isOut= QualerexVideoMeeting.getInstance().setSpeakerOut(speakerOut);
        return isOut;
    }

    /*是否使用扬声器外放*/
    public boolean getSpeakerOut(){
        boolean isSpeakerOut= QualerexVideoMeeting.getInstance().getSpeakerOut();
        return isSpeakerOut;
    }

    /*设置全体静音*/
    public void setAllAudioClose(){
        // Passes 0 as the isopen value; setAllAudioOpen passes 1 along the same path.
        openOrcloseMic(0);
    }

    /*向除自己外的所有成员发送开/关麦克风指令*/
    private  void openOrcloseMic(int isOpen){
        // The member list is read fresh from the SDK on each call, so only users present at that
        // moment get the command.
        ArrayList<MemberInfo> allMembers = GATVideoMeeting.getInstance().getAllMembers();
        // One OpenCamera object is reused for every member. Only userid changes on each pass, and
        // the object is serialized to JSON before the next change, so each message carries its own
        // target.
        OpenCamera mic = new OpenCamera();
        mic.setAction("isopenmic");
        mic.setIsopen(isOpen);
        Gson gson = new Gson();
        for (MemberInfo memberInfo:allMembers) {
            String userId = memberInfo.userId;
            // The comparison with the local user id ignores case, and getMyUserID is fetched again
            // for each member. Example: members "A", "b" and self "me" produce two commands with
            // action "isopenmic", one with userid "A" and one with userid "b".
            if (!userId.equalsIgnoreCase(GATVideoMeeting.getInstance().getMyUserID())){
                mic.setUserid(userId);
                // Each command goes to exactly one user, who is named both as the sendCmd target
                // and in the userid field inside the JSON.
                GATVideoRoomUtil.sendCmd(userId,gson.toJson(mic));
            }
        }
    }
    /*设置全体开麦*/
    public void setAllAudioOpen(){
        openOrcloseMic(1);
    }
    

    public ArrayList<UsrVideoInfo> getAllVideoInfo(String userId){
        ArrayList<UsrVideoInfo> gatUserVideoInfos = QualerexVideoMeeting.getInstance().getAllVideoInfo(userId);
        return gatUserVideoInfos;
    }
    public void setVideoConfig(VideoCfg config){

        QualerexVideoMeeting.getInstance().setVideoCfg(config);
    }

    /*设置要查看的视频*/
    public void setWatchVideoIdArr(ArrayList<UsrVideoId> watchVideoIdArr){
        // The list goes to watchVideos as given. The getter below calls the separate
        // getWatchableVideos, so it need not return what was set here.
        QualerexVideoMeeting.getInstance().watchVideos(watchVideoIdArr);
    }
    /*获取可查看的视频*/
    public  ArrayList<UsrVideoId> getVideoViewArr(){
        ArrayList<UsrVideoId> gatUserVideoIdList = QualerexVideoMeeting.getInstance().getWatchableVideos();
        return gatUserVideoIdList;
    }

    /*共享屏幕是否开始*/
    public boolean isScreenShareStarted(){
        boolean isScreenStart= QualerexVideoMeeting.getInstance().isScreenShareStarted();
        return isScreenStart;
    }

    /*打开某个视频*/
    public void openVideo(String userID){
        QualerexVideoMeeting.getInstance().openVideo(userID);
    }
    /*关闭某个视频*/
    public void closeVideo(String userID){
        QualerexVideoMeeting.getInstance().closeVideo(userID);
    }

    /*查看用户摄像头状态*/
    public VSTATUS getVideoStatus(String userID){
        VSTATUS vstatus= QualerexVideoMeeting.getInstance().getVideoStatus(userID);
        return vstatus;
    }


    /*获取首选视频*/
    public short getDefaultVideo(String userID){
        short delVideo=  QualerexVideoMeeting.getInstance().getDefaultVideo(userID);
        return delVideo;
    }

    /*设置首选视频*/
    public void setDefaultVideo(String userID,short videoID){
        QualerexVideoMeeting.getInstance().setDefaultVideo(userID,videoID);
    }

    /*获取某个成员的视频图像*/
    public RawFrame getVideoImg(UsrVideoId userVideoID){
        RawFrame gatRawFrame= QualerexVideoMeeting.getInstance().getVideoImg(userVideoID);
        return gatRawFrame;
    }
    /*获取本地视频参数*/
    public String getLocalVideoParams(short videoID){
        String localParams= QualerexVideoMeeting.getInstance().getLocalVideoParams(videoID);
        return localParams;
    }
    /*设置本地视频参数*/
    public void setLocalVideoParam(short videoID,String param,String value){
        QualerexVideoMeeting.getInstance().setLocalVideoParam(videoID,param,value);
    }

    /***
     *
     * 移除与会成员
     *
     */


    public boolean removeMember(String userID){

        // Removal is sent as the literal "removeuser" command to the target user via
        // GATVideoMgr.sendCmd; nothing here waits for the outcome or checks it.
        GATVideoMgr.getInstance().sendCmd(userID,"removeuser");
        return false;
    }

    public VIDEO_WALL_MODE getVideoWallMode(){
        VIDEO_WALL_MODE wallMode= QualerexVideoMeeting.getInstance().getVideoWallMode();
        return wallMode;
    }

    public void setVideoWallMode(VIDEO_WALL_MODE wallMode){
        QualerexVideoMeeting.getInstance().setVideoWallMode(wallMode);
    }

    public void setMainVideo(String userID){
        QualerexVideoMeeting.getInstance().setMainVideo(userID);
    }

    public String getMainVideo(){
        String mainVideo= QualerexVideoMeeting.getInstance().getMainVideo();
        return mainVideo;
    }

    /**
     * 在当前的与会中发送聊天文字
     */
    public String sendIMmsg(String text,String  toUserID){
        String idStr= QualerexVideoMeeting.getInstance().sendIMmsg(text,toUserID);
        return idStr;
    }

    /**
     * 在当前的与会中发送聊天文字
     */
    public String sendIMmsg(String text,String toUserID,String custom/*自定义字段*/){
        String idStr= QualerexVideoMeeting.getInstance().sendIMmsg(text,toUserID,custom);
        return idStr;
    }

    /*播放警告提示音*/
    public void playWarningTone(Context context)
    {
        // Uses the device's default notification sound rather than a bundled file, so what plays
        // follows the user's system setting.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, notification);//获取铃声对象
        // No reference to the Ringtone is kept, so this class cannot stop it once it has started.
        ringtone.play();
    }

    /*警告震动*/
    public void warningShock(Context context){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 1000 ms, one second; on Android this needs the VIBRATE permission in the
        // host app's manifest.
        vibrator.vibrate(1000);
    }

}
