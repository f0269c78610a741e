package standin;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video SDK's native engine and its meeting server (neither can be had here):
 * plain and in memory. It keeps the login, the rooms with their members, nicknames, audio and
 * video states, one "_FRONT" camera per member (this device has a "_BACK" one too) and command delivery, and answers the app only
 * through the callback objects that QualerexVideoSDK.init hands to the setCallback natives.
 * The static calls below play other participants, for the tests and the start command.
 */
public final class MeetingEngine {
    /** How long an answer takes to come back from the engine to the app, in clock time. */
    public static final int LATENCY_MS = 50;
    public static final int FRAME_WIDTH = 32;
    public static final int FRAME_HEIGHT = 24;

    static QualerexVideoMgr.QualerexVideoMgrCallback mgrCallback;
    static QualerexVideoMeeting.QualerexVideoCallback meetingCallback;
    static boolean initSuccess;
    static String serverAddr = "";

    static String loginUserID;
    static String loginNickName;
    private static CRVIDEOSDK_ERR_DEF nextLoginError;
    private static int failingLogins;

    /** room id -> members in joining order; the app's own user is one of them while it is in. */
    private static final Map<Integer, LinkedHashMap<String, Member>> rooms = new LinkedHashMap<>();
    static int myRoom = -1;
    static final List<UsrVideoId> watched = new ArrayList<>();
    private static final Map<String, List<String>> received = new LinkedHashMap<>();
    private static int cmdSeq;
    private static long frameTime;

    static String sharerID;
    static boolean markStarted;
    static boolean otherMarkEnabled;
    static final List<ScreenMarkData> marks = new ArrayList<>();

    static int speakerVolume = 255;

    static final class Member {
        final String userId;
        String nickName;
        ASTATUS audio = ASTATUS.ACLOSE;
        VSTATUS video = VSTATUS.VCLOSE;
        final List<UsrVideoInfo> cameras = new ArrayList<>();
        short defaultVideo = 1;

        Member(String userId, String nickName, String... cameraNames) {
            this.userId = userId;
            this.nickName = nickName;
            for (short i = 1; i <= cameraNames.length; i++) {
                UsrVideoInfo info = new UsrVideoInfo();
                info.userId = userId;
                info.videoID = i;
                info.videoName = userId + cameraNames[i - 1];
                cameras.add(info);
            }
        }

        MemberInfo info() {
            MemberInfo info = new MemberInfo();
            info.userId = userId;
            info.nickName = nickName;
            info.audioStatus = audio;
            info.videoStatus = video;
            return info;
        }
    }

    private MeetingEngine() {
    }

    /**
     * The callback object the app handed in, answered on the main thread after LATENCY_MS, as
     * the native engine's answers come back from its own threads.
     */
    @SuppressWarnings("unchecked")
    static <T> T delayed(Class<T> type, final T target) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }
            handler.postDelayed(() -> {
                try {
                    method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }, LATENCY_MS);
            return null;
        });
    }

    /** Back to a server with no login and empty rooms (between tests); the SDK stays initialised. */
    public static synchronized void reset() {
        loginUserID = null;
        loginNickName = null;
        nextLoginError = null;
        failingLogins = 0;
        rooms.clear();
        myRoom = -1;
        watched.clear();
        received.clear();
        sharerID = null;
        markStarted = false;
        otherMarkEnabled = false;
        marks.clear();
        speakerVolume = 255;
    }

    // ---- the app's own calls (from the shadows) ----

    static synchronized void login(String userID, String nickName, String cookie) {
        if (failingLogins > 0) {
            failingLogins--;
            mgrCallback.loginFail(nextLoginError, cookie);
            return;
        }
        loginUserID = userID;
        loginNickName = nickName;
        mgrCallback.loginSuccess(userID, cookie);
    }

    static synchronized void logout() {
        exitMeeting();
        loginUserID = null;
    }

    static synchronized void enterMeeting(int meetID, String userID, String nickName) {
        if (loginUserID == null) {
            meetingCallback.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN);
            return;
        }
        exitMeeting();
        myRoom = meetID;
        room(meetID).put(userID, new Member(userID, nickName, "_FRONT", "_BACK"));
        meetingCallback.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);
    }

    static synchronized void exitMeeting() {
        if (myRoom >= 0) {
            room(myRoom).remove(loginUserID);
        }
        myRoom = -1;
        watched.clear();
        sharerID = null;
        markStarted = false;
        marks.clear();
    }

    static synchronized Member member(String userID) {
        return myRoom < 0 || userID == null ? null : room(myRoom).get(userID);
    }

    static synchronized ArrayList<MemberInfo> members() {
        ArrayList<MemberInfo> list = new ArrayList<>();
        if (myRoom >= 0) {
            for (Member m : room(myRoom).values()) {
                list.add(m.info());
            }
        }
        return list;
    }

    static synchronized void setAudio(String userID, boolean open) {
        Member m = anyMember(userID);
        ASTATUS status = open ? ASTATUS.AOPEN : ASTATUS.ACLOSE;
        if (m != null && m.audio != status) {
            ASTATUS old = m.audio;
            m.audio = status;
            if (inMyRoom(userID)) {
                meetingCallback.audioStatusChanged(userID, old, status);
            }
        }
    }

    static synchronized void setVideo(String userID, boolean open) {
        Member m = anyMember(userID);
        VSTATUS status = open ? VSTATUS.VOPEN : VSTATUS.VCLOSE;
        if (m != null && m.video != status) {
            VSTATUS old = m.video;
            m.video = status;
            if (inMyRoom(userID)) {
                meetingCallback.videoStatusChanged(userID, old, status);
                if (open) {
                    notifyWatched(userID);
                }
            }
        }
    }

    /** A member of any room (a played participant may be in a room the app is not in). */
    private static Member anyMember(String userID) {
        for (LinkedHashMap<String, Member> room : rooms.values()) {
            if (room.containsKey(userID)) {
                return room.get(userID);
            }
        }
        return null;
    }

    static synchronized void setNickName(String userID, String nickName) {
        Member m = member(userID);
        if (m == null) {
            meetingCallback.setNickNameRsp(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETPARAM_ERR, userID, nickName);
            return;
        }
        String old = m.nickName;
        m.nickName = nickName;
        meetingCallback.setNickNameRsp(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, userID, nickName);
        meetingCallback.notifyNickNameChanged(userID, old, nickName);
    }

    static synchronized void setDefaultVideo(String userID, short videoID) {
        Member m = member(userID);
        if (m != null && m.defaultVideo != videoID) {
            m.defaultVideo = videoID;
            meetingCallback.defVideoChanged(userID, videoID);
        }
    }

    static synchronized ArrayList<UsrVideoId> watchableVideos() {
        ArrayList<UsrVideoId> list = new ArrayList<>();
        if (myRoom >= 0) {
            for (Member m : room(myRoom).values()) {
                if (m.video == VSTATUS.VOPEN) {
                    for (UsrVideoInfo cam : m.cameras) {
                        list.add(new UsrVideoId(m.userId, cam.videoID));
                    }
                }
            }
        }
        return list;
    }

    static synchronized void watchVideos(List<UsrVideoId> ids) {
        watched.clear();
        watched.addAll(ids);
        for (UsrVideoId id : ids) {
            Member m = member(id.userId);
            if (m != null && m.video == VSTATUS.VOPEN) {
                meetingCallback.notifyVideoData(id, ++frameTime);
            }
        }
    }

    private static void notifyWatched(String userID) {
        for (UsrVideoId id : watched) {
            if (id.userId.equals(userID)) {
                meetingCallback.notifyVideoData(id, ++frameTime);
            }
        }
    }

    /** A small solid-colour YUV420P frame, one colour per member and camera. */
    static synchronized boolean fillVideoFrame(UsrVideoId id, RawFrame frame) {
        Member m = member(id.userId);
        if (m == null || m.video != VSTATUS.VOPEN) {
            return false;
        }
        fillFrame(frame, colorOf(id.userId + (id.videoID % 100)));
        return true;
    }

    static synchronized boolean fillShareFrame(RawFrame frame) {
        if (sharerID == null) {
            return false;
        }
        fillFrame(frame, colorOf("share:" + sharerID));
        return true;
    }

    static boolean fitsFrame(android.graphics.Bitmap bitmap) {
        return bitmap.getWidth() == FRAME_WIDTH && bitmap.getHeight() == FRAME_HEIGHT;
    }

    /** An opaque colour from the name, bright enough to tell apart from the black background. */
    public static int colorOf(String name) {
        int hash = name.hashCode() * 0x9E3779B1;
        hash ^= hash >>> 15;
        return 0xff000000 | ((0x40 + (hash & 0xbf)) << 16) | ((0x40 + ((hash >> 8) & 0xbf)) << 8)
                | (0x40 + ((hash >> 16) & 0xbf));
    }

    private static void fillFrame(RawFrame frame, int color) {
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
        int y = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
        int u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
        int v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;
        int luma = FRAME_WIDTH * FRAME_HEIGHT;
        byte[] dat = new byte[luma * 3 / 2];
        for (int i = 0; i < dat.length; i++) {
            dat[i] = (byte) (i < luma ? y : i < luma + luma / 4 ? u : v);
        }
        frame.dat = dat;
        frame.frameWidth = FRAME_WIDTH;
        frame.frameHeight = FRAME_HEIGHT;
        frame.fmt = VIDEO_FORMAT.VFMT_YUV420P;
        frame.frameTime = ++frameTime;
    }

    static synchronized String sendCmd(String fromID, String toID, String cmd) {
        String id = "cmd" + (++cmdSeq);
        if (toID != null && toID.equals(loginUserID)) {
            mgrCallback.notifyCmdData(fromID, cmd);
        } else {
            List<String> list = received.get(toID);
            if (list == null) {
                list = new ArrayList<>();
                received.put(toID, list);
            }
            list.add(cmd);
        }
        return id;
    }

    static synchronized void sendMark(ScreenMarkData mark) {
        marks.add(mark);
        meetingCallback.sendMarkData(mark);
    }

    static synchronized void allMarks() {
        meetingCallback.sendAllMarkData(new ArrayList<>(marks));
    }

    private static LinkedHashMap<String, Member> room(int meetID) {
        LinkedHashMap<String, Member> room = rooms.get(meetID);
        if (room == null) {
            room = new LinkedHashMap<>();
            rooms.put(meetID, room);
        }
        return room;
    }

    private static boolean inMyRoom(String userID) {
        return member(userID) != null;
    }

    // ---- calls that play the server or another participant ----

    /** The next logins (this many) are refused with this error. */
    public static synchronized void failNextLogins(CRVIDEOSDK_ERR_DEF err, int times) {
        nextLoginError = err;
        failingLogins = times;
    }

    /** The server drops the logged-in session. */
    public static synchronized void dropLogin(CRVIDEOSDK_ERR_DEF err) {
        exitMeeting();
        loginUserID = null;
        mgrCallback.lineOff(err);
    }

    /** The server address the app set before logging in. */
    public static synchronized String serverAddrForTest() {
        return serverAddr;
    }

    public static synchronized boolean isLoggedIn() {
        return loginUserID != null;
    }

    /** The app's user id, or null when not logged in. */
    public static synchronized String myUserID() {
        return loginUserID;
    }

    /** The videos the app watches now. */
    public static synchronized List<UsrVideoId> watched() {
        return new ArrayList<>(watched);
    }

    public static synchronized int speakerVolume() {
        return speakerVolume;
    }

    public static synchronized int myRoom() {
        return myRoom;
    }

    /**
     * Another participant joins a room. An "@teachClient" operation client brings three cameras,
     * each a video of its own. One that joins with its camera on reports its video twice:
     * closed, then open.
     */
    public static synchronized void join(int meetID, String userID, String nickName, boolean camera) {
        String[] cameras = userID.contains("@teachClient") ? new String[]{"_CAM1", "_CAM2", "_CAM3"} : new String[]{"_FRONT"};
        room(meetID).put(userID, new Member(userID, nickName, cameras));
        if (meetID == myRoom) {
            meetingCallback.userEnterMeeting(userID);
            if (camera) {
                meetingCallback.videoStatusChanged(userID, VSTATUS.VNULL, VSTATUS.VCLOSE);
                setVideo(userID, true);
            }
        } else if (camera) {
            setVideo(userID, true);
        }
    }

    public static synchronized void leave(String userID) {
        boolean wasHere = inMyRoom(userID);
        for (LinkedHashMap<String, Member> room : rooms.values()) {
            room.remove(userID);
        }
        if (wasHere) {
            meetingCallback.userLeftMeeting(userID);
        }
    }

    public static synchronized void camera(String userID, boolean open) {
        setVideo(userID, open);
    }

    public static synchronized void mic(String userID, boolean open) {
        setAudio(userID, open);
    }

    /** The participant speaks: its mic energy goes from 0 to this level. */
    public static synchronized void speak(String userID, int energy) {
        if (inMyRoom(userID)) {
            meetingCallback.micEnergyUpdate(userID, 0, energy);
        }
    }

    /** The participant sends a command to a member (the app's user included). */
    public static synchronized void command(String fromID, String toID, String json) {
        sendCmd(fromID, toID, json);
    }

    /** What the app sent to this played participant, oldest first. */
    public static synchronized List<String> received(String userID) {
        List<String> list = received.get(userID);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** While a share runs, the sharer's screen sends a new frame every second. */
    private static final Runnable shareTicker = new Runnable() {
        @Override
        public void run() {
            if (sharerID != null) {
                shareData();
                shareHandler().postDelayed(this, 1000);
            }
        }
    };
    private static Handler shareHandler;

    private static Handler shareHandler() {
        if (shareHandler == null) {
            shareHandler = new Handler(Looper.getMainLooper());
        }
        return shareHandler;
    }

    public static synchronized void startShare(String userID) {
        sharerID = userID;
        meetingCallback.notifyScreenShareStarted();
        shareHandler().removeCallbacks(shareTicker);
        shareTicker.run();
    }

    /** The sharer's screen changed: a new frame is there to fetch. */
    private static void shareData() {
        meetingCallback.notifyScreenShareData(sharerID, new Rect(0, 0, FRAME_WIDTH, FRAME_HEIGHT),
                new Size(FRAME_WIDTH, FRAME_HEIGHT));
    }

    public static synchronized void stopShare() {
        sharerID = null;
        shareHandler().removeCallbacks(shareTicker);
        markStarted = false;
        marks.clear();
        meetingCallback.notifyScreenShareStopped();
    }

    public static synchronized void startMarking() {
        markStarted = true;
        marks.clear();
        meetingCallback.notifyScreenMarkStarted();
    }

    public static synchronized void stopMarking() {
        markStarted = false;
        marks.clear();
        meetingCallback.notifyScreenMarkStopped();
    }

    public static synchronized void allowOthersToMark(boolean enable) {
        otherMarkEnabled = enable;
        meetingCallback.enableOtherMark(enable);
    }

    public static synchronized void mark(ScreenMarkData mark) {
        sendMark(mark);
    }

    public static synchronized List<ScreenMarkData> marks() {
        return new ArrayList<>(marks);
    }

    public static synchronized void clearMarks() {
        marks.clear();
        meetingCallback.clearAllMarks();
    }
}
