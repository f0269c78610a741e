/*
 * Holds meeting-wide state in one process-wide instance: the two emergency focus IDs, the share
 * focus ID, the host (compere) ID, the meeting ID, the member list, per-user layouts and a ReLink
 * counter. Callers write the public ID fields and allMember directly, and the judge* methods
 * compare them with the local user ID. Each cancel* method first checks that the local user holds
 * the role. It then posts the cleared value to the server and sends a JSON signal to room members
 * through GATVideoRoomUtil.sendCmd. init must run before any cancel* or setLayout call, because it
 * creates gson and layoutMap.
 */
package cn.com.dratalia.gatmeetingsdk;

import android.text.TextUtils;

import cn.com.dratalia.gatmeetingsdk.network.CallBack.NetRequestCallback;
import cn.com.dratalia.gatmeetingsdk.network.NetWork;
import cn.com.dratalia.gatmeetingsdk.network.response.BaseResponse;
import cn.com.dratalia.gatmeetingsdk.network.response.Focus;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetFocus;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetHost;
import cn.com.dratalia.gatmeetingsdk.signalmodel.ShareFocusSignal;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.tool.VideoSDKHelper;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.AppConstant;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GATHelper {
    /* 第一个会议紧急焦点ID, 第二个焦点ID */
    public String focusID1, focusID2, shareID;

    /**
     * Room member list walked by every cancel* broadcast, so it must be assigned before any of
     * them runs.
     */
    public List<MemberInfo> allMember;
    private boolean isInit = false;
    private Gson gson;
    public String compereID;   // 主持人ID
    public String mMeetID;        //会议ID
    public String shareUserID;
    /**
     * Local user ID: first read from the login in init, then refreshed from the room in judgeFocus
     * and, when empty, in judgeCompere. judgeShareFocus and the broadcasts use whatever value it
     * last held.
     */
    private String myUserId;
    /**
     * 标记当前自己是否是第一紧急焦点或者是否是第二紧急焦点,用于取消紧急焦点时
     */
    private boolean isFirstFocus, isSecondFocus;
    /*标记屏幕共享是否已开始*/
    private boolean isScreenShareStart;
    /**
     * Per-user layout strings keyed by user ID; created only in init, so it is null before then.
     */
    private Map<String, String> layoutMap;
    /**
     * ReLink counter, changed only through addReLinkCount and setReLinkCount.
     */
    private int reLinkCount = 0;

    private GATHelper() {
    }

    public static GATHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final GATHelper INSTANCE = new GATHelper();
    }

    /**
     * Runs its body only once, so later calls keep the first gson, user ID and layoutMap, and
     * layouts stored earlier survive.
     */
    public void init() {
        if (!isInit) {
            isInit = true;
            gson = new Gson();
            myUserId = VideoSDKHelper.getInstance().getLoginUserID();
            layoutMap = new HashMap<>();
        }
    }

    /**
     * True when at least one focus slot is non-empty and GATVideoRoomUtil still resolves that ID
     * to a UsrVideoId. For example, focusID1 set but unresolved and focusID2 empty gives false.
     */
    public boolean isFocus() {
        boolean f1 = false, f2 = false;
        if (!TextUtils.isEmpty(focusID1)) {
            if (GATVideoRoomUtil.getUsrVideoId(focusID1) != null) {
                f1 = true;
            } else {
                f1 = false;
            }
        }
        if (!TextUtils.isEmpty(focusID2)) {
            if (GATVideoRoomUtil.getUsrVideoId(focusID2) != null) {
                f2 = true;
            } else {
                f2 = false;
            }
        }
        return f1 || f2;
    }

    public UsrVideoId getShareFocus() {
        return GATVideoRoomUtil.getUsrVideoId(shareID);
    }

    /**
     * Checks only that shareID is non-empty, not that the user still resolves in the room as
     * isFocus does.
     */
    public boolean hasShareFocus() {
        return !TextUtils.isEmpty(shareID);
    }

    public boolean isScreenShareStart() {
        return isScreenShareStart;
    }

    public void setScreenShareStart(boolean screenShareStart) {
        isScreenShareStart = screenShareStart;
    }

    /**
     * Refreshes myUserId from the room and records which focus slots it holds in
     * isFirstFocus/isSecondFocus, which cancelFocus reads right after. The comparison ignores
     * case, and a null focus ID never matches.
     */
    public boolean judgeFocus() {
        myUserId = GATVideoRoomUtil.getMyUserID();
        isFirstFocus = myUserId.equalsIgnoreCase(focusID1);
        isSecondFocus = myUserId.equalsIgnoreCase(focusID2);
        return isFirstFocus || isSecondFocus;
    }

    /**
     * Uses the cached myUserId without refreshing it, so init, judgeFocus or judgeCompere must
     * have set it first.
     */
    public boolean judgeShareFocus() {
        return myUserId.equalsIgnoreCase(shareID);
    }

    /**
     * Falls back to the room's user ID only when the cached one is empty. Unlike the focus checks,
     * the host comparison is case-sensitive, and an empty local ID is never the host.
     */
    public boolean judgeCompere() {
        if (TextUtils.isEmpty(myUserId))
            myUserId = GATVideoRoomUtil.getMyUserID();
        return TextUtils.isEmpty(myUserId) ? false : myUserId.equals(compereID);
    }

    /**
     * Clears only the slot(s) the local user holds and keeps the other. For example, focusID1=me
     * and focusID2=B sends FocusId1 "" and FocusId2 B, while holding both clears both.
     */
    public void cancelFocus() {
        if (judgeFocus()) {
            HashMap<String, String> map = new HashMap<>(3);
            map.put("RoomId", mMeetID);
            String newFocusId1 = "";
            String newFocusId2 = "";
            Focus focus = new Focus();
            if (isFirstFocus && isSecondFocus) {
                newFocusId1 = "";
                newFocusId2 = "";
            } else {
                if (isSecondFocus) {
                    newFocusId1 = focusID1;
                } else {
                    newFocusId2 = focusID2;
                }
            }
            focus.setFocusId1(newFocusId1);
            focus.setFocusId2(newFocusId2);
            // The server receives both focus IDs as one JSON string under FocusId.
            map.put("FocusId", gson.toJson(focus));
            // The post result is only logged; the local focusID fields are not changed here.
            NetWork.post("api/client/v1/setConfig", map, BaseResponse.class,
                    new NetRequestCallback<BaseResponse>() {

                        @Override
                        public void onNetRequestSuccess(BaseResponse obj) {
                            if ("200".equals(obj.getStatus())) {

                            }
                            DBLog.e(obj.getMessage());
                        }

                        @Override
                        public void onNetRequestFailed(String e, String msg,
                                                       int errorCode) {
                            DBLog.e(e + " url: " + msg + " error: " + errorCode);
                        }
                    });
            // Every member other than the local user gets the new pair in a setfocus signal. This
            // runs right after the post is queued, without waiting for its result.
            SetFocus focusMsg = new SetFocus();
            focusMsg.setAction("setfocus");
            focusMsg.setFocus1(newFocusId1);
            focusMsg.setFocus2(newFocusId2);
            String json = gson.toJson(focusMsg);
            for (MemberInfo usr : allMember) {
                if (!usr.userId.equals(myUserId)) {
                    GATVideoRoomUtil.sendCmd(usr.userId, json);
                }
            }
        }
    }
    

    /**
     * Acts only when the local user holds the share focus. It posts an empty ShareFocusId, then
     * sends every other member a share-focus signal with an empty user ID, while shareID itself is
     * left as is.
     */
    public void cancelShareFocus() {
        if (judgeShareFocus()) {
            HashMap<String, String> map = new HashMap<>(3);
            map.put("RoomId", mMeetID);
            String shareFocusId = "";
            map.put("ShareFocusId", shareFocusId);
            NetWork.post("api/client/v1/setShareFocus", map, BaseResponse.class,
                    new NetRequestCallback<BaseResponse>() {

                        @Override
                        public void onNetRequestSuccess(BaseResponse obj) {
                            if ("200".equals(obj.getStatus())) {

                            }
                            DBLog.e(obj.getMessage());
                        }

                        @Override
                        public void onNetRequestFailed(String e, String msg,
                                                       int errorCode) {
                            DBLog.e(e + " url: " + msg + " error: " + errorCode);
                        }
                    });
            ShareFocusSignal focusMsg = new ShareFocusSignal();
            focusMsg.setAction(AppConstant.SET_SHARE_FOCUS_ACTION);
            focusMsg.setUserid(shareFocusId);
            String json = gson.toJson(focusMsg);
            for (MemberInfo usr : allMember) {
                if (!usr.userId.equals(myUserId)) {
                    GATVideoRoomUtil.sendCmd(usr.userId, json);
                }
            }
        }
    }

    /**
     * Unlike the focus methods, the sethost signal with an empty user ID goes to every member, the
     * local user included, and is sent before the server post. compereID is cleared locally only
     * after the server answers with status 200.
     */
    public void cancelCompere() {
        if (judgeCompere()) {
            SetHost focusMsg = new SetHost();
            focusMsg.setAction("sethost");
            focusMsg.setUserid("");
            String json = gson.toJson(focusMsg);
            for (MemberInfo usr : allMember) {
                GATVideoRoomUtil.sendCmd(usr.userId, json);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("RoomId", mMeetID);
            map.put("HostId", "");
            NetWork.post("api/client/v1/setCompere", map, BaseResponse.class, new NetRequestCallback<BaseResponse>() {
                @Override
                public void onNetRequestSuccess(BaseResponse baseResponse) {
                    if (baseResponse != null && "200".equals(baseResponse.getStatus())) {
                        compereID = "";
                        DBLog.i("");
                    }
                }

                @Override
                public void onNetRequestFailed(String s, String s1, int i) {

                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layout Model
    ///////////////////////////////////////////////////////////////////////////
    public void setLayout(String usrId, String layout) {
        layoutMap.put(usrId, layout);
    }

    public void removeLayout(String usrId) {
        layoutMap.remove(usrId);
    }

    public String getLayout(String usrId) {
        return layoutMap == null ? null : layoutMap.get(usrId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ReLink Count
    ///////////////////////////////////////////////////////////////////////////
    public int getReLinkCount() {
        return reLinkCount;
    }

    public void addReLinkCount() {
        reLinkCount++;
    }

    public void setReLinkCount(int cnt) {
        reLinkCount = cnt;
    }
}
