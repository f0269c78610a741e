/*
 * Wraps the QualerexVideoMgr singleton for account-level and call-level work: login and logout,
 * online status queries and watching, creating, destroying and listing meetings, calling,
 * answering and hanging up, and sending data to users. Nearly every method hands its arguments to
 * the SDK method of the same name. Most overloads differ only by an extra custom or userExtData
 * string, which is passed through unchanged. Methods returning void give the caller no result
 * here, so outcomes can only come back through the SDK, for example through the callback passed to
 * registerCallback. The only state kept is the lazily built instance.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

/*管理登陆、会议*/
    public class GATVideoMgr {
        /**
         * Single shared wrapper over QualerexVideoMgr. It handles login, user status, meetings,
         * calls and command sending.
         */
        private static GATVideoMgr mInstance= null;
        /**
         * Used only as the lock object in getInstance.
         */
        private static String TAG="GATVideoMgr";
        private GATVideoMgr() {
        }

        /**
         * The first call creates the instance inside the lock, and later calls return the same
         * object. Concurrent first calls cannot create two managers.
         */
        public static GATVideoMgr getInstance() {
            synchronized (TAG) {
                if (mInstance == null){
                    mInstance = new GATVideoMgr();
                }
                return mInstance;
            }
        }
            /*注册回调*/
            public void registerCallback(QualerexVideoMgr.QualerexVideoMgrCallback callBack){

                    // The callback is stored by the manager SDK, not by this wrapper. Remove it
                    // with unregisterCallback, passing the same reference.
                    QualerexVideoMgr.getInstance().registerCallback(callBack);
            }
            /*取消注册回调*/
            public   void unregisterCallback(QualerexVideoMgr.QualerexVideoMgrCallback callBack){
                    QualerexVideoMgr.getInstance().unregisterCallback(callBack);
            }

            /*登陆用户*/
            public  void login(LoginDat loginDat/*登陆相关数据*/){

                    QualerexVideoMgr.getInstance().login(loginDat);
            }

            /*登陆用户*/
            public  void login(LoginDat loginData/*登录相关数据*/, String custom/*自定义字段*/){

                    QualerexVideoMgr.getInstance().login(loginData,custom);
            }
            /*退出登陆*/
            public  void logout(){
                    QualerexVideoMgr.getInstance().logout();
            }
            /*获取在线用户状态*/
            public   void getUserStatus(){
                    QualerexVideoMgr.getInstance().getUserStatus();
            }
            /*获取在线用户状态*/
            public   void getUserStatus(String custom/*自定义字段*/){
                    QualerexVideoMgr.getInstance().getUserStatus(custom);
            }
            /*开始用户状态监控*/
             public   void startUserStatusNotify(){
                     // Starting and stopping status notification are separate SDK calls, and
                     // nothing in this class records whether it is on, so pairing start with stop
                     // is left to the caller.
                     QualerexVideoMgr.getInstance().startUserStatusNotify();
             }
             /*开始用户状态监控*/
             public   void startUserStatusNotify(String custom/*自定义字段*/){
                     QualerexVideoMgr.getInstance().startUserStatusNotify(custom);
             }
            /*停止用户状态监控*/
            public   void stopUserStatusNotify(){
                    QualerexVideoMgr.getInstance().stopUserStatusNotify();
            }
            /*停止用户状态监控*/
            public   void stopUserStatusNotify(String custom/*自定义字段*/){
                    QualerexVideoMgr.getInstance().stopUserStatusNotify(custom);
            }

            /*立即创建一个会议*/
            public   void createMeeting(String meetSubject/*会议标题*/, boolean createPwd/*是否创建密码*/){
                    // createPwd only tells the SDK whether to generate a password. Neither the
                    // meeting id nor any password is returned by this method.
                    QualerexVideoMgr.getInstance().createMeeting(meetSubject,createPwd);

            }

        /*立即创建一个会议*/
        public   void createMeeting(String meetSubject/*会议标题*/, boolean createPwd/*是否创建密码*/,String custom){
            QualerexVideoMgr.getInstance().createMeeting(meetSubject,createPwd,custom);

        }
            /*销毁一个会议*/
             public   void destroyMeeting(int meetID/*会议ID*/){
                     // The meeting id is an int here, the same type GATVideoMeeting.enterMeeting
                     // takes.
                     QualerexVideoMgr.getInstance().destroyMeeting(meetID);
             }
            /*销毁一个会议*/
             public   void destroyMeeting(int meetID/*会议ID*/,String custom/*自定义字段*/){
                     QualerexVideoMgr.getInstance().destroyMeeting(meetID,custom);
             }

            /*获取历史会议列表*/
             public   void getMeetings(){
                    QualerexVideoMgr.getInstance().getMeetings();
             }
            /*获取历史会议列表*/
             public   void getMeetings(String custom/*自定义字段*/){
                 QualerexVideoMgr.getInstance().getMeetings(custom);
             }

            /*向一个目标用户发出音视频、文字互动服务请求，返回callId*/
            public    String callMoreParty(String calledUserID/*目标用户*/, MeetInfo meetInfo/*就绪后要加入的会议信息*/, String userExtData/*呼叫方用户扩展资料*/,String custom/*自定义字段*/){
                // Returns the call id string the SDK produces. Keep it, because the accept, reject
                // and hangup methods all identify a call by such a string.
                String callId= QualerexVideoMgr.getInstance().callMoreParty(calledUserID,meetInfo,userExtData,custom);
                return callId;
            }

           /*跟目标用户发出互动服务请求*/
            public    String call(String calledUserID/*目标用户*/, MeetInfo meetInfo/*就绪后要加入的会议信息*/, String userExtData/*呼叫方用户扩展资料*/){
                    // Same request as callMoreParty but without the custom field; the overload
                    // below adds it back.
                    String callFlag= QualerexVideoMgr.getInstance().call(calledUserID,meetInfo,userExtData);
                    return callFlag;
            }
             /*向一个目标用户发出音视频、文字互动服务请求，返回callId*/
             public    String call(String calledUserID/*目标用户*/, MeetInfo meetInfo/*就绪后要加入的会议信息*/, String userExtData/*呼叫方用户扩展资料*/,String custom){
                     String callFlag= QualerexVideoMgr.getInstance().call(calledUserID,meetInfo,userExtData,custom);
                     return callFlag;
             }

            /*取消呼叫*/
            public   void cancelCallMoreParty(String inviteID ,String userExtData, String custom){
                // Identifies the call by inviteID rather than callID, and it has no shorter
                // overloads, so all three strings must be supplied.
                QualerexVideoMgr.getInstance().cancelCallMoreParty(inviteID,userExtData,custom);
            }
            /*接受对方的互动服务请求*/
             public   void acceptCall(String callID/*会话ID*/, MeetInfo meetInfo/*就绪后要加入的会议信息*/){
                     // meetInfo names the meeting to join once the call is ready, matching what
                     // the caller side passes to call.
                     QualerexVideoMgr.getInstance().acceptCall(callID,meetInfo);
             }
            /*接受对方的互动服务请求*/
             public   void acceptCall(String callID/*会话ID*/, MeetInfo meetInfo/*就绪后要加入的会议信息*/, String userExtData/*被叫方用户扩展资料*/){
                     QualerexVideoMgr.getInstance().acceptCall(callID,meetInfo,userExtData);
             }
             public   void acceptCall(String callID/*会话ID*/, MeetInfo meetInfo/*就绪后要加入的会议信息*/, String userExtData/*被叫方用户扩展资料*/,String custom){
                     QualerexVideoMgr.getInstance().acceptCall(callID,meetInfo,userExtData,custom);
             }
            /*拒绝对方的互动服务请求*/
             public   void rejectCall(String callID/*会话ID*/){
                     QualerexVideoMgr.getInstance().rejectCall(callID);
             }
            /*拒绝对方的互动服务请求*/
            public   void rejectCall(String callID/*会话ID*/, String userExtData/*被叫方用户扩展资料*/){
                QualerexVideoMgr.getInstance().rejectCall(callID,userExtData);
            }
             public   void rejectCall(String callID/*会话ID*/,  String userExtData/*被叫方用户扩展资料*/, String custom){
                     QualerexVideoMgr.getInstance().rejectCall(callID,userExtData,custom);
            }
            /*挂断某通话*/
            public  void hangupCall(String callID/*会话ID*/){
                    QualerexVideoMgr.getInstance().hangupCall(callID);
            }
             /*挂断某通话*/
            public  void hangupCall(String callID/*会话ID*/,String userExtData){
                QualerexVideoMgr.getInstance().hangupCall(callID,userExtData);
            }
            /*挂断某通话*/
             public  void hangupCall(String callID/*会话ID*/,  String userExtData, String custom){
                    QualerexVideoMgr.getInstance().hangupCall(callID,userExtData,custom);
            }

            /*向一个用户发送数据（均通过sendCmd发送）*/
            public   String sendCmd(String targetUserId/*目标用户*/,String data/*发送的数据*/){
                // Sends a free-form string and returns the SDK's command id. GATVideoMeeting uses
                // this path for the "sethost" and "removeuser" commands.
                String cmdId= QualerexVideoMgr.getInstance().sendCmd(targetUserId,data);
                return cmdId;
            }

            /**
             * As the comment above notes, this also goes out through QualerexVideoMgr.sendCmd.
             * The id returned is a command id.
             */
            public   String sendBuffer(String targetUserId/*目标用户*/,String data/*发送的数据*/){
                String cmdId= QualerexVideoMgr.getInstance().sendCmd(targetUserId,data);
                return cmdId;
            }

            public   String sendFile(String targetUserId/*目标用户*/,String fileName/*文件名*/){
                String cmdId= QualerexVideoMgr.getInstance().sendCmd(targetUserId,fileName);
                return cmdId;
            }

            public   void cancelSend(String taskID/*停止发送的任务ID*/){
                    // This class stores no task ids, so the caller must keep and supply the one to
                    // cancel.
                    QualerexVideoMgr.getInstance().cancelSend(taskID);
            }
    }
