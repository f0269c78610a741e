/*
 * Shows one page of up to four member videos in a meeting pager. When the page becomes visible it
 * pulls its member list for its position from the shared VideoPagerAdapter, rebuilds a
 * userId-to-slot map, binds each slot's VideoView and wires click events; hidden pages stop
 * showing video. Host callbacks use the map to refresh only the affected slot. Slot frames are
 * marked selected to highlight the screen sharer, the focus users, or a user with microphone
 * energy, and a Handler clears that last highlight three seconds after the most recent update.
 */
package cn.com.dratalia.gatmeetingsdk.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.adapter.VideoPagerAdapter;
import cn.com.dratalia.gatmeetingsdk.callback.DoubleAndSingleClickListener;
import cn.com.dratalia.gatmeetingsdk.event.OnclickEvent;
import cn.com.dratalia.gatmeetingsdk.ui.MeetingDetailActivity;
import cn.com.dratalia.gatmeetingsdk.ui.MeetingHomeActivity;
import cn.com.dratalia.gatmeetingsdk.ui.OperationWallActivity;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseCallBackFragment;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.VideoView;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.model.VideoQuality;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoListFragment extends BaseCallBackFragment {

    private View view;
    private MeetingHomeActivity mActivity;

    /**
     * Rebuilt on every onVisible; its only override defers to the superclass.
     */
    GATMeetingCallback meetingCallback;
    /**
     * 视频的情况处理
     **/
    private int position;
    /**
     * Four views in layout order; slot i matches videoParents[i] and index i of usrVideoIdGroup.
     */
    private List<VideoView> videoViews;
    /**
     * Member per slot for this page, taken from the adapter; a null entry is an empty slot.
     */
    private ArrayList<MemberInfo> usrVideoIdGroup;
    /**
     * Null members get no entry, so lookups for empty slots miss.
     */
    private Map<String, Integer> usrIdMap;  /**save index of userId**/

    private final int REMOVE_MSG = 222;
    /**
     * User whose slot is highlighted for microphone activity; empty means none. Seeded from the
     * activity's listRobID on each onVisible and cleared when the delayed removal fires.
     */
    private String robId = "";
    private FrameLayout rl;
    private FrameLayout rl2;
    private FrameLayout rl1;
    private FrameLayout rl3;
    private View[] videoParents;
    private String TAG = "FragmentMeeting";
    private VideoPagerAdapter adapter;

    /**
     * The position indexes the adapter's per-page data.
     */
    @SuppressLint("ValidFragment")
    public VideoListFragment(int position, VideoPagerAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    public VideoListFragment() {
    }

    public static VideoListFragment instance(int position, VideoPagerAdapter adapter) {
        return new VideoListFragment(position, adapter);
    }

    private void initData() {
        mActivity = (MeetingHomeActivity) getActivity();
        usrIdMap = new HashMap<>(6);
    }

    /**
     * A fresh map each time keeps users who left the page from keeping a stale index. Example:
     * group [A, null, B] gives A→0 and B→2.
     */
    private void updateVideo(){
        i("upate");
        usrIdMap = new HashMap<>(6);
        usrVideoIdGroup = adapter.getItemData(position);
        int length = usrVideoIdGroup.size();
        for (int i = 0; i < length; i++) {
            MemberInfo id = usrVideoIdGroup.get(i);
            if (id != null) {
                usrIdMap.put(id.userId, i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; later calls return the same view, so slot bindings are kept.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list, container, false);
            videoViews = new ArrayList<>();
            videoViews.add(view.findViewById(R.id.view_yuv_video1));
            videoViews.add(view.findViewById(R.id.view_yuv_video2));
            videoViews.add(view.findViewById(R.id.view_yuv_video3));
            videoViews.add(view.findViewById(R.id.view_yuv_video4));
            for (VideoView videoView : videoViews) {
                videoView.setQuality(VideoQuality.MIDDLE);
            }
            rl = view.findViewById(R.id.rl);
            rl1 = view.findViewById(R.id.rl1);
            rl2 = view.findViewById(R.id.rl2);
            rl3 = view.findViewById(R.id.rl3);

            // Index order matches videoViews so that slot i highlights its own frame.
            videoParents = new View[4];
            videoParents[0] = rl;
            videoParents[1] = rl1;
            videoParents[2] = rl2;
            videoParents[3] = rl3;
        }
        return view;
    }


    /**
     * setListener needs videoParents and view, so onCreateView must have run before the first
     * visible call.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initData();
        setListener();
    }

    private void initCallback() {
        meetingCallback = new GATMeetingCallback() {
            @Override
            public void notifyVideoData(UsrVideoId usrId, long pDataInfo) {
                super.notifyVideoData(usrId, pDataInfo);

            }
        };
    }

    /**
     * Applies the member's userId to the slot's view again, or an empty id for an empty slot;
     * callers pass indexes taken from usrIdMap.
     */
    private void refreshVideo(int index) {
        VideoView videoView = videoViews.get(index);
        MemberInfo usrVideoId = usrVideoIdGroup.get(index);
        if (usrVideoId != null) {
            videoView.setUserID(usrVideoId.userId);
        } else {
            videoView.setUserID("");
        }
    }


    /**
     * Order matters: robId is set before showVideo so setBackground highlights the microphone
     * user, and updateVideo reloads the data before showVideo binds it.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        initCallback();
        if (!TextUtils.isEmpty(mActivity.listRobID)) {
            robId = mActivity.listRobID;
        } else {
            robId = "";
        }

        i(" Visible");
        show(true);
        updateVideo();
        if(view != null){
            showVideo();
        }
    }

    /**
     * The pending highlight removal is cancelled so it cannot act on a hidden page; robId is left
     * for the next onVisible to overwrite.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        i("Invisible "+position);
        show(false);
        remove.removeMessages(REMOVE_MSG);
    }

    /**
     * Only views that already hold a user video id are shown or hidden.
     */
    private void show(boolean show) {
        for (VideoView videoView : videoViews) {
            UsrVideoId usrVideoId = videoView.getUsrVideoId();
            i(show + "-----show--" + usrVideoId);
            if (usrVideoId != null) {
                videoView.show(show);
            }
        }
    }

    /**
     * Every slot frame and the page root post the same OnclickEvent.
     */
    private void setListener() {

        for (View v : videoParents) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OnclickEvent());
                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnclickEvent());
            }
        });
    }

    /**
     * Binds slots in order; the group must not have more entries than videoViews. The second loop
     * hides and clears the remaining slots, e.g. three members leave slot 3 empty.
     */
    private void showVideo() {
        i("---showVideo----");
        if (usrVideoIdGroup != null) {
            int i;
            for (i = 0; i < usrVideoIdGroup.size(); i++) {
                MemberInfo memberInfo = usrVideoIdGroup.get(i);
                if (memberInfo == null) {
                    videoViews.get(i).setVisible(false);
                } else {
                    videoViews.get(i).setVisible(true);
                    videoViews.get(i).setUserID(memberInfo.userId);
                }
                // Copy captured by the listener, so the double click opens the detail for this
                // slot.
                int finalI = i;
                videoViews.get(i).setDoubleAndSingleClickListener(new DoubleAndSingleClickListener() {
                    @Override
                    public void singleClick(View view) {
                        EventBus.getDefault().post(new OnclickEvent());
                    }

                    @Override
                    public void doubleClick(View view) {
                        if (getActivity() instanceof MeetingHomeActivity) {
                            startMeetingDetailActivity(finalI);
                        }
                    }
                });

            }

            for (; i < videoViews.size(); i++) {
                videoViews.get(i).setVisible(false);
                videoViews.get(i).setUserID("");
            }

            setBackground();
        }
    }


    /**
     * During screen share and in normal mode the microphone user is highlighted; in focus mode no
     * microphone highlight is set, only the focus users via focusBackground.
     */
    private void setBackground() {
        if (TextUtils.isEmpty(robId)) {
            robId = "";
        }
        if (mActivity.helper.isScreenShareStart()) {
            setBackground(robId);

        } else if (GATHelper.getInstance().isFocus()) {
            setBackground("");
        } else {
            setBackground(robId);
        }
    }

    /**
     * Selects the matching slot and clears the others, arms removal for a non-empty id, then
     * focusBackground selects the sharer or focus users again so they stay highlighted.
     */
    private void setBackground(String userId) {
        for (int i = 0; i < usrVideoIdGroup.size(); i++) {
            MemberInfo videoId = usrVideoIdGroup.get(i);
            if (videoId != null && videoId.userId.equals(userId)) {
                videoParents[i].setSelected(true);
            } else {
                videoParents[i].setSelected(false);
            }
        }

        sendRemoveHandler(userId);

        focusBackground();
    }

    /**
     * Restarts the 3000 ms timer, so repeated energy updates keep the highlight until three
     * seconds after the last one.
     */
    private void sendRemoveHandler(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            remove.removeMessages(REMOVE_MSG);
            remove.sendEmptyMessageDelayed(REMOVE_MSG, 3000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler remove = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMOVE_MSG:
                    i("---------3秒移出抢麦人: " + robId);
                    if (!TextUtils.isEmpty(robId)) {
                        int index = getIndex(robId);
                        if (index >= 0) {
                            videoParents[index].setSelected(false);
                            robId = "";
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Screen share takes priority over focus; both focus ids are checked on their own, and ids not
     * on this page give -1 and are skipped.
     */
    private void focusBackground() {
        if (mActivity != null) {
            if (mActivity.helper.isScreenShareStart()) {
                int index = getIndex(mActivity.helper.shareID);
                if (index >= 0) {
                    videoParents[index].setSelected(true);
                }
            } else if (mActivity.helper.isFocus()) {
                int index = getIndex(mActivity.helper.focusID1);
                if (index >= 0) {
                    videoParents[index].setSelected(true);
                }
                index = getIndex(mActivity.helper.focusID2);
                if (index >= 0) {
                    videoParents[index].setSelected(true);
                }
            }
        }

    }

    /**
     * Returns -1 for users not on this page.
     */
    public int getIndex(String id) {
        Integer index = usrIdMap.get(id);
        return index == null ? -1 : index;
    }

    private void startMeetingDetailActivity(int finalI) {
        if (finalI < usrVideoIdGroup.size()) {
            MemberInfo memberInfo = usrVideoIdGroup.get(finalI);
            if (memberInfo != null) {
                if (memberInfo.userId.contains("@teachClient")) {
                    Intent intent = OperationWallActivity.createIntent(getActivity());
                    String userid = memberInfo.userId;
                    intent.putExtra("userid", userid);
                    intent.putExtra("nickname", GATVideoRoomUtil.getNickName(userid));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
                    if (GATVideoRoomUtil.isOpenVideo(memberInfo.userId)) {
                        intent.putExtra("userid", memberInfo.userId);
                        // Started through the activity, so the result goes to the activity rather
                        // than to this fragment.
                        getActivity().startActivityForResult(intent, MeetingHomeActivity.REQUEST_TYPE_DETAIL);
                    } else {
                        ToastUtils.custom(getActivity().getString(R.string.jump_close_video));
                    }
                }
            }
        }
    }

    /**
     * Releases each slot view, skipping nulls.
     */
    private void releaseAllView() {
        if (videoViews != null) {
            for (VideoView videoView : videoViews) {
                if (videoView != null) {
                    videoView.releaseView();
                }
            }
        }
    }

    @Override
    public void videoDevChanged(String userID) {
        i("-----list fragment--前后DevChanged-----------");
        // Refreshes only a slot on this page; users on other pages are ignored.
        Integer index = usrIdMap.get(userID);
        if (index != null) {
            refreshVideo(index);
        }
    }

    @Override
    public void audioStatusChanged(String userID) {
        // Binds the same user to their view again after an audio change.
        Integer index = usrIdMap.get(userID);
        if (index != null) {
            VideoView videoView = videoViews.get(index);
            videoView.setUserID(userID);
        }
    }

    @Override
    public void videoStatusChanged(String userID, VSTATUS vstatus, VSTATUS newStatus) {
        i("-----list fragment-- 开关videoStatusChanged-----------"+userID);
        Integer index = usrIdMap.get(userID);
        if (index != null) {
            refreshVideo(index);
        }
    }

    @Override
    public void defVideoChanged(String userID, short videoID) {
        // Runs only while this page is the visible one.
        if(getUserVisibleHint()){
            Integer index = usrIdMap.get(userID);
            if (index != null) {
                i("-----list fragment--defVideoChanged--------2---");
                refreshVideo(index);
            }
        }
    }

    @Override
    public void micEnergyUpdate(String userId) {
        // Only for users on this page: they become robId and their slot replaces any earlier
        // microphone highlight, with removal armed again for three seconds.
        int index = getIndex(userId);
        if (index > -1) {
            i("  ----本页存在--   " + userId + "  index " + index);
            robId = userId;
            setBackground(userId);
        }
    }


    @Override
    public void release() {
        usrVideoIdGroup.clear();
        usrIdMap.clear();
        for (VideoView view : videoViews) {
            view.setUserID(null);

        }
        videoViews.clear();
    }

    @Override
    public void setFocus() {
        // An empty id selects no microphone slot and arms no removal; focusBackground then marks
        // the focus users.
        setBackground("");
    }

    @Override
    public void setShareFocus() {
        // Drops the microphone highlight before redrawing.
        robId = "";
        setBackground();
    }

    @Override
    public void update(int position) {
        i("update: "+position);
        updateVideo();
    }

    public void updateName(String usrId) {
        Integer index = usrIdMap.get(usrId);
        if (index != null){
            // The bound check keeps the index inside the current member list before the view is
            // bound again.
            if (index < usrVideoIdGroup.size()) {
                videoViews.get(index).setUserID(usrId);
            }
        }
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Returns 0 before the first updateVideo.
     */
    public int getCurrentSize(){
        return usrVideoIdGroup != null ? usrVideoIdGroup.size() : 0;

    }

    /**
     * Logging helper with a fixed tag.
     */
    void i(CharSequence s) {
        Log.i("====db.boy----list: ", s.toString());
    }
}
