/*
 * Drives a meeting page that shows one large video, two small draggable videos and a screen-share
 * view, and chooses which member appears in each. The three user IDs are kept in the ids array and
 * pushed to the matching videos array by distinctView, which every mode method (sharedMode,
 * micMode, focusUserMode, restoreBeforeShared) ends with. Room callbacks, speaker energy updates
 * and share start or stop pick one of three modes: shared screen, focus on chosen members, or the
 * latest speaker in the large view. onFirstVisible must run before the room callbacks, since it
 * sets myID and the touch and gesture handlers.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.callback.DoubleAndSingleClickListener;
import cn.com.dratalia.gatmeetingsdk.event.OnclickEvent;
import cn.com.dratalia.gatmeetingsdk.gesturebind.GestureViewBinder;
import cn.com.dratalia.gatmeetingsdk.touch.ViewMoveTouch;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseCallBackFragment;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.view.FocusVideoView;
import cn.com.dratalia.gatmeetingsdk.view.GAVideo;
import cn.com.dratalia.gatmeetingsdk.view.VideoView;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FirstLazyFragment extends BaseCallBackFragment {

  /**
   * The what code for the delayed message that ends a remote speaker's turn in the small view
   * during a share. Both micEnergyUpdate and stopScreenShare remove it, and the remove handler
   * acts on it.
   */
  private final int REMOVE_MSG = 220;

    private GestureViewBinder binder;
    private View view;
    private VideoView videoView;
    private FocusVideoView rightFocusView;
    private FocusVideoView leftFocusView;
    private ScreenShareUIView screenShareUIView;
    private String myID;
    private String shareUserID = "";
    private String robID;
    private String firstID;
    private String secondID;
    /**
     * Counter for the quality test button; k = qu++ % 3 + 1 gives 2, 3, 1, 2… starting from 1.
     */
    int qu = 1;
    private MeetingHomeActivity mActivity;
    /**
     * Set by newRefresh; the next robModeRefresh consumes it and picks the latest speaker in place
     * of the given robID.
     */
    private boolean pendingRefresh;
    //分享时，三个视频在窗口
    private String beforeSharedLeftUserID;
    private String beforeSharedRightUserID;
    private String beforeSharedBigUserID;

    /**
     * Drop position and touch flags from the two ViewMoveTouch listeners; onGlobalLayout reads
     * them and setLandOrPortarit clears them.
     */
    private float myVideoViewSelfX;
    private float myVideoViewSelfY;
    private boolean isMyVideoTouch;
    private boolean isMyVideoMoving;
    private float otherVideoViewX;
    private float otherVideoViewY;
    private boolean isOtherVideoTouch;
    private boolean isOtherMoving;
    /**
     * Wanted user per slot: 0 large video, 1 right small view (normally my own), 2 left small
     * view. The order matches videos.
     */
    private String[] ids;
    private GAVideo[] videos;
    private int mScaledTouchSlop;
    private FrameLayout flParent;

    public static FirstLazyFragment instance() {
        FirstLazyFragment tabFragment = new FirstLazyFragment();
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses the same views and the
        // ids and videos arrays.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_first, container, false);


            videoView = view.findViewById(R.id.video_view);
            leftFocusView = view.findViewById(R.id.left_focus);
            rightFocusView = view.findViewById(R.id.right_focus);
            screenShareUIView = view.findViewById(R.id.screen_share_view);
            flParent = view.findViewById(R.id.fl_parent);

            ids = new String[]{"", "", ""};
            videos = new GAVideo[]{videoView, rightFocusView, leftFocusView};
        }
        return view;
    }

    int orientation;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);


        // Stored so onConfigurationChanged only acts when the orientation really changes.
        orientation  = getResources().getConfiguration().orientation;

        // refresh and most callbacks use mActivity; newRefresh checks it to tell whether this has
        // run yet.
        mActivity = (MeetingHomeActivity) getActivity();
    }

    @Override
    public void onVisible() {
        log("_visible");
        // Views are shown before refresh so the mode chosen below draws into visible views.
        showVideo(true);
        refresh();
    }

    public void newRefresh(boolean refresh) {
        log("Refresh--->");
        // When the activity is not yet attached, the flag waits here; robModeRefresh picks it up
        // on the next refresh.
        pendingRefresh = refresh;
        if (mActivity != null) refresh();
    }

    @Override
    public void update(int index) {
        log("update: " + index);
    }

    @Override
    public int getPosition() {
        return -10;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        DBLog.i("_invisible");
        showVideo(false);
    }

    /**
     * Shows or hides all three videos together when the page becomes visible or hidden.
     */
    private void showVideo(boolean b) {
        videoView.show(b);
        rightFocusView.show(b);
        leftFocusView.show(b);
    }

    private void initViewClick() {
        // The system touch slop is passed to both ViewMoveTouch listeners to tell a drag from a
        // click.
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnclickEvent());
            }
        });
        // The left small view stores its drag state in the otherVideoView fields, the right one in
        // the myVideoViewSelf fields.
        final ViewMoveTouch leftMoveTouch = new ViewMoveTouch(leftFocusView, mScaledTouchSlop, getContext().getResources().getDimensionPixelOffset(R.dimen.dimen10dp), getActivity());
        leftFocusView.setOnTouchListener(leftMoveTouch);
        leftMoveTouch.setOnTouchListen(new ViewMoveTouch.OnTouchListen() {
            @Override
            public void onClick() {
                // Clicking a small view swaps its user with the large view's user, but only while
                // no screen share is running.
                if (mActivity.helper.isScreenShareStart()) {
                    // 共享屏幕时不切换视频画面
                } else {
                    // The large view may be GONE after a share, so it is shown again before it
                    // takes the swapped user.
                    if (videoView.getVisibility() != View.VISIBLE) {
                        videoView.setVisibility(View.VISIBLE);
                    }
                    String showingID = leftFocusView.getUserID();  //遮罩被点击的当前ID
                    String mainID = videoView.getUserID();//主窗口的ID
                    if (!showingID.equals(mainID)) {//将主窗口遮罩交换给另一个遮罩
                        videoView.setUserID(showingID);  //更新主窗口ID
                        leftFocusView.setUserID(mainID);  //更新遮罩VideoView图层状态
                    }
                }
            }

            @Override
            public void moveCurrentPosition(float x, float y) {
                otherVideoViewX = x;
                otherVideoViewY = y;
            }

            @Override
            public void moveState(boolean isMoving, boolean isTouch) {
                isOtherMoving = isMoving;
                isOtherVideoTouch = isTouch;
            }
        });

        final ViewMoveTouch rightMoveTouch = new ViewMoveTouch(rightFocusView, mScaledTouchSlop, getContext().getResources().getDimensionPixelOffset(R.dimen.dimen10dp), getActivity());
        rightMoveTouch.setOnTouchListen(new ViewMoveTouch.OnTouchListen() {
            @Override
            public void onClick() {
                if (mActivity.helper.isScreenShareStart()) {
                    // 共享屏幕时不切换视频画面
                } else {
                    if (videoView.getVisibility() != View.VISIBLE) {
                        videoView.setVisibility(View.VISIBLE);
                    }
                    String showingID = rightFocusView.getUserID();
                    String mainID = videoView.getUserID();
                    if (!showingID.equals(mainID)) {
                        videoView.setUserID(showingID);
                        rightFocusView.setUserID(mainID);
                    }
                }
            }

            @Override
            public void moveCurrentPosition(float x, float y) {
                myVideoViewSelfX = x;
                myVideoViewSelfY = y;
            }

            @Override
            public void moveState(boolean isMoving, boolean isTouch) {
                isMyVideoTouch = isTouch;
                isMyVideoMoving = isMoving;
            }
        });
        rightFocusView.setOnTouchListener(rightMoveTouch);
        videoView.setDoubleAndSingleClickListener(new DoubleAndSingleClickListener() {
            @Override
            public void singleClick(View view) {
                EventBus.getDefault().post(new OnclickEvent());
            }

            // Only users whose ID contains "@teachClient" open OperationWallActivity on double
            // click, with their ID and nickname as extras.
            @Override
            public void doubleClick(View view) {
                if (videoView.getUserID().contains("@teachClient")) {
                    Intent mIntent = OperationWallActivity.createIntent(getActivity());
                    String userid = videoView.getUserID();
                    mIntent.putExtra("userid", userid);
                    mIntent.putExtra("nickname", GATVideoRoomUtil.getNickName(userid));
                    startActivity(mIntent);
                }
            }
        });
        screenShareUIView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnclickEvent());
            }
        });
        // Binds pinch zoom to the share view inside flParent.
        binder = GestureViewBinder.bind(getActivity(), flParent, screenShareUIView);
        binder.setFullGroup(true);
        binder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
            @Override
            public void onScale(float scale) {
                // While zoomed in past 1x, the pager cannot scroll, so a drag pans the shared
                // screen instead of changing page.
                mActivity.setViewPagerScrollable(!(scale > 1));
            }
        });
    }

    public void refresh() {
        log("refresh:");
        // Scrolling is turned back on first, since a zoom in an earlier share may have turned it
        // off.
        boolean shared = mActivity.helper.isScreenShareStart();

        mActivity.setViewPagerScrollable(true);
        if (shared) {
            // Snapshot the current three users, then show the sharer in the left small view.
            beforeShareMode();
            robID = shareUserID;
            sharedMode();
        } else {
            hideScreenShare();
            focusOrRobMode();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        view.findViewById(R.id.tv_qu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: qu = 1 gives k = 2, then qu = 2 gives 3, qu = 3 gives 1.
                int k = qu++ % 3 + 1;
                videoView.mVideoUIView.setQualityLevel(k);
                ((TextView) view.findViewById(R.id.tv_qu)).setText("调档：" + k);
            }
        });
        rightFocusView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DBLog.i("----glob");
                //关于视频拖动重绘
                if (isMyVideoTouch && !isMyVideoMoving)//当自己移动结束才会回到这
                    rightFocusView.layout((int) myVideoViewSelfX, (int) myVideoViewSelfY, (int) myVideoViewSelfX + rightFocusView.getWidth(), (int) myVideoViewSelfY + rightFocusView.getHeight());

                if (isOtherVideoTouch && !isOtherMoving)//当发言人移动结束才会回到这
                    leftFocusView.layout((int) otherVideoViewX, (int) otherVideoViewY, (int) otherVideoViewX + leftFocusView.getWidth(), (int) otherVideoViewY + leftFocusView.getHeight());
            }
        });
        // myID is first set here; many later callbacks compare against it.
        myID = GATVideoRoomUtil.getMyUserID();

        ids[1] = myID;
        rightFocusView.setUserID(myID);
        onEvent();
        initViewClick();
    }

    private void robModeRefresh() {
        // With a pending refresh, or with an empty listRobID on the activity, robID is replaced by
        // the latest speaker; only otherwise does the ID given by the caller stay in the large
        // view.
        if (pendingRefresh) {
            pendingRefresh = false;
            robID = getLastShow();
        } else {
            if (TextUtils.isEmpty(mActivity.listRobID)) {
                robID = getLastShow();
            }
        }
        ids[0] = robID;
        micMode();
    }

    @Override
    public void videoDevChanged(String userID) {
        Log.i("----db.boy", "-----fragment--前后  videoDevChanged-----------");
        // Redraws only the first slot whose wanted ID matches; the device change may change the
        // view's shape, so the drag state is reset.
        for (int i=0; i<ids.length; i++) {
            if (userID.equals(ids[i])) {
                videos[i].setUserID(userID);
                break;
            }
        }
        setLandOrPortarit();
    }

    @Override
    public void audioStatusChanged(String userID) {
        // Unlike videoDevChanged, every matching slot is redrawn, not just the first.
        for (int i = 0; i < ids.length; i++) {
            if (userID.equals(ids[i])) {
                videos[i].setUserID(userID);
            }
        }
    }

    /**
     * 视频状态改变
     *
     * @param userID
     * @param status
     */
    @Override
    public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS status) {
        // Old status VOPEN: my own video empties the right slot, the large slot moves to the
        // latest speaker only when listRobID is empty, and the left slot is cleared only when it
        // holds the sharer.
        if (oldStatus == VSTATUS.VOPEN) {
            if (myID.equals(userID)) {
                ids[1] = "";
                //我的视频关闭
            } else if (ids[0].equals(userID)) {
                if (TextUtils.isEmpty(mActivity.listRobID)) {
                    ids[0] = getLastShow();
                }
                //主视频关闭
            } else if (ids[2].equals(userID)) {
                if (userID.equals(shareUserID)) {
                    ids[2] = "";
                }
            }
        } else {
            if (myID.equals(userID)) {
                ids[1] = myID;
                //我的视频打开
            } else if (ids[0].equals(myID)) {
                ids[0] = getLastShow();
                ids[1] = myID;
            } else if (shareUserID.equals(userID)) {
                ids[2] = shareUserID;
            }
        }
        distinctView();
    }


    @Override
    public void defVideoChanged(String userID, short defVideo) {
        // Only acts while the page is the one shown.
        if (getUserVisibleHint()) {
            for (int i = 0; i < ids.length; i++) {
                if (userID.equals(ids[i])) {
                    videos[i].setUserID(userID);
                    break;
                }
            }

            setLandOrPortarit();
        }
    }

    @Override

    public void micEnergyUpdate(String user) {
        // During a share, a remote speaker takes the left small view; my own energy is ignored.
        // Without a share, speakers only change the layout outside focus mode.
        if (mActivity.helper.isScreenShareStart()) {
            if (!user.equals(myID)) {
                robID = user;
                remove.removeMessages(REMOVE_MSG);
                // Restarts a 3000 ms timer on each remote speaker during a share. The speaker
                // stays in the small view until 3 s pass with no new update, and then the handler
                // shows the sharer again.
                remove.sendEmptyMessageDelayed(REMOVE_MSG, 3000);
                sharedMode();
            }
        } else {
            if (!mActivity.helper.isFocus()) {
                robID = user;
                robModeRefresh();
            }
        }
    }

    /**
     * Called once from onFirstVisible; only the no-share, no-focus case sets the large view, to
     * the latest speaker.
     */
    public void onEvent() {
        if (mActivity.helper.isScreenShareStart()) {
            //assess
        } else {
            if (mActivity.helper.isFocus()) {
                //focus
            } else {
                //rob
                videoView.setUserID(getLastShow());
                ids[0] = getLastShow();
                DBLog.i(ids[0]);
            }
        }
    }

    /**
     * Same share steps as the shared branch of refresh, for a share that starts while this page is
     * active.
     */
    public void startScreenStart() {
        beforeShareMode();
        robID = shareUserID;
        sharedMode();
    }

    private void beforeShareMode() {
        // The snapshot is taken only while none exists. A repeated share start therefore keeps the
        // layout from before sharing, not the shared layout; the end of a share clears it.
        if (TextUtils.isEmpty(beforeSharedBigUserID)) {
            beforeSharedRightUserID = rightFocusView.getUserID();
            beforeSharedLeftUserID = leftFocusView.getUserID();
            beforeSharedBigUserID = videoView.getUserID();
        }
        shareUserID = mActivity.helper.shareUserID;
    }

    /**
     * The pending timer is removed first, so it cannot run sharedMode again after the share ends.
     */
    public void stopScreenShare() {
        robID = "";
        remove.removeMessages(REMOVE_MSG);
        // The saved layout is restored only when the share view was really showing.
        if (hideScreenShare()) {
            restoreBeforeShared();
        }
        // Clearing the snapshot lets the next beforeShareMode take a new one.
        beforeSharedBigUserID = beforeSharedRightUserID = beforeSharedLeftUserID = "";
    }

    /**
     * The large view is made visible in both cases; the return value is true only when the share
     * view was visible and is now hidden.
     */
    private boolean hideScreenShare() {
        boolean hide = false;
        if (screenShareUIView.getVisibility() == View.GONE) {
            videoView.setVisibility(View.VISIBLE);
        } else {
            screenShareUIView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            hide = true;
        }
        return hide;
    }

    @Override
    public void release() {
        DBLog.i("----------");
        // A room closed before its first page was shown has no views to release.
        if (view == null) {
            return;
        }
        // IDs are emptied and each view is set to the empty user, so none of them still shows a
        // member.
        shareUserID = myID = robID = secondID = firstID = "";
        if (binder != null) {
            binder.release();
        }
        leftFocusView.setUserID("");
        rightFocusView.setUserID("");
        videoView.setUserID("");
    }

    private void restoreBeforeShared() {
        DBLog.i("   right : " + beforeSharedRightUserID + "   left: " + beforeSharedLeftUserID + "  big: " + beforeSharedRightUserID);

        // Fallbacks for each snapshot slot: right goes to my ID, left to empty, large to the
        // latest speaker if the saved user's video is not open.
        if (!TextUtils.isEmpty(beforeSharedRightUserID)) {
            ids[1] = beforeSharedRightUserID;
        } else {
            ids[1] = myID;
        }
        if (!TextUtils.isEmpty(beforeSharedLeftUserID)) {
            ids[2] = beforeSharedLeftUserID;
        } else {
            ids[2] = "";
        }
        if (GATVideoRoomUtil.isOpenVideo(beforeSharedBigUserID)) {
            ids[0] = beforeSharedBigUserID;
        } else {
            ids[0] = getLastShow();
        }
        // robID follows the restored large view, so a later speaker change starts from it.
        robID = ids[0];
        DBLog.i("");
        distinctView();
    }

    /**
     * 获取最近说话人
     *
     * @return
     */
    private String getLastShow() {
        // Walks allMember from its last entry back and returns the first member who has a
        // watchable video other than mine. Example: members [A, B, C], watchable B and A, gives B.
        // With no match it returns myID.
        ArrayList<UsrVideoId> list = GATVideoRoomUtil.getWatchableVideos();
        GATVideoRoomUtil.dealOperationRemoveTeacherDate(list);

        String last = "";
        for (int i = mActivity.allMember.size() - 1; i >= 0; i--) {
            MemberInfo member = mActivity.allMember.get(i);
            for (UsrVideoId usr : list) {
                if (myID.equals(usr.userId)) continue;
                if (member.userId.equals(usr.userId)) {
                    last = usr.userId;
                    break;
                }
            }
            if (!TextUtils.isEmpty(last)) {
                break;
            }
        }
        if (TextUtils.isEmpty(last)) {
            last = myID;
        }
        return last;
    }

    /**
     * 共享当前的聚焦与发言
     */
    @Override
    public void setShareFocus() {
        // Only redraws when a share is running and the share focus was not set by me.
        if (mActivity.helper.isScreenShareStart() && !myID.equals(mActivity.helper.shareID)) {
            sharedMode();
        }
    }

    //麦序模式处理
    private void micMode() {
        // Speaker mode: during a share the speaker goes to the left small view; without a share
        // and outside focus mode, the speaker fills the large view and the left view is cleared.
        if (mActivity.helper.isScreenShareStart()) {
            ids[2] = robID;
            ids[1] = myID;
        } else {
            if (!mActivity.helper.isFocus()) {//发言
                ids[0] = robID;
                ids[1] = myID;
                ids[2] = "";
            }
        }
        distinctView();
    }

    private void focusOrRobMode() {
        if (mActivity.helper.isFocus()) {//聚焦
            firstID = mActivity.helper.focusID1;
            secondID = mActivity.helper.focusID2;
            focusUserMode();
        } else {//抢麦
            robModeRefresh();
        }
    }

    @Override
    public void setFocus() {
        focusOrRobMode();
    }

    //聚焦视频处理（无共享）
    private void focusUserMode() {
        String first = TextUtils.isEmpty(firstID) ? secondID : firstID;
        // If firstID is empty, secondID fills the large view and the left view gets the empty
        // firstID; otherwise firstID goes large and secondID left.
        String another = TextUtils.isEmpty(firstID) ? firstID : secondID;
        ids[0] = first;
        ids[2] = another;
        ids[1] = myID;

        Log.i("------db.boy", "focusUse");
        distinctView();
    }

    private void refreshShareFocus() {
        // With a share focus set, the left view shows the shareID it names, or the sharer when
        // that focus is me.
        if (mActivity.helper.hasShareFocus()) {
            if (mActivity.helper.shareID.equals(myID)) {
                robID = shareUserID;
            } else {
                robID = mActivity.helper.shareID;
            }
        }
    }

    private void sharedMode() {
        screenShareUIView.setVisibility(View.VISIBLE);
        // The large video is hidden while sharing, so ids[0] stays empty and the share view takes
        // its place.
        videoView.setVisibility(View.GONE);
        refreshShareFocus();
        ids[0] = "";
        ids[1] = myID;
        ids[2] = robID;
        distinctView();
    }

    private void distinctView() {
        // Drops later duplicates while keeping the order of first occurrence, then pads to three.
        // Example: ids {"me", "me", "x"} gives large "me", right "x", left "". Each user is drawn
        // in one view at most.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (!strings.contains(ids[i])) strings.add(ids[i]);
        }
        for (int i = strings.size(); i < 3; i++) {
            strings.add("");
        }

        for (int i = 0; i < strings.size(); i++) {
            videos[i].setUserID(strings.get(i));
        }
        // The layout changed, so drag positions from before must not be applied again.
        setLandOrPortarit();
    }

    void log(String s) {
        Log.i("====db.boy---first ", s);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = mActivity.getResources().getConfiguration().orientation;
        // Orientation is compared with the value stored last time, since this may be called for
        // other configuration changes.
        if (orientation != ori) {
            DBLog.i("----ori: " + orientation);
            orientation = ori;
            // The binder is made when the page is first shown.
            if (binder != null) {
                // The binder is reset and set full again so the new screen size applies to the
                // zoom.
                binder.reset();
                binder.setFullGroup(true);
            }
            setLandOrPortarit();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler remove = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVE_MSG:
                    robID = shareUserID;
                    sharedMode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理屏幕旋转出现的问题
     */
    private void setLandOrPortarit() {
        // Clears the drop points and flags, so onGlobalLayout stops re-placing the small views
        // until the next drag ends.
        otherVideoViewX = otherVideoViewY = 0;
        myVideoViewSelfX = myVideoViewSelfY = 0;
        isOtherMoving = isMyVideoMoving = isOtherVideoTouch = isMyVideoTouch = false;
    }

}
