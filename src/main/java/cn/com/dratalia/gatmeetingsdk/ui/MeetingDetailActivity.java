/*
 * Shows one meeting member's video full screen, opened with a "userid" extra and closed back to
 * its caller with a result. onCreate reads the ID and picks landscape for IDs containing "@pc". It
 * then runs initSdk, which registers the signalling and meeting callbacks, and initView, which
 * binds the video view and both button bars and refreshes their state. Signals from other members
 * (meeting end, host change, removal, camera requests) and SDK status events reach those
 * callbacks, which refresh buttons or open the home screen. Taps on the video toggle the bars,
 * which hide themselves after a delay through one shared Handler. onDestroy clears that Handler
 * and undoes each registration made in onCreate and initSdk.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.callback.DoubleAndSingleClickListener;
import cn.com.dratalia.gatmeetingsdk.event.HideEvent;
import cn.com.dratalia.gatmeetingsdk.network.CallBack.NetRequestCallback;
import cn.com.dratalia.gatmeetingsdk.network.NetWork;
import cn.com.dratalia.gatmeetingsdk.network.response.BaseResponse;
import cn.com.dratalia.gatmeetingsdk.signalmodel.BaseSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.OpenCamera;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetHost;
import cn.com.dratalia.gatmeetingsdk.signalmodel.ShareFocusSignal;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.OptionButtonBar;
import cn.com.dratalia.gatmeetingsdk.view.OptionDetailTopBar;
import cn.com.dratalia.gatmeetingsdk.view.VideoView;
import cn.com.dratalia.gatmeetingsdk.view.dialog.ConfirmNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.NiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewConvertListener;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMgrCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMeeting;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频会议详情页
 *
 */

public class MeetingDetailActivity extends AppCompatActivity {
    /**
     * 视频流层
     *
     */
    private VideoView videoView;

    /**
     * 上面的topbar
     *
     */
    private OptionDetailTopBar optionDetailTopBar;

    /**
     * 下面的操作栏
     *
     */
    private OptionButtonBar optionButtonBar;

    /**
     * 显示视频的用户ID
     *
     */
    private String usrid;

    /**
     * Both callbacks are kept in fields so that onDestroy unregisters the same instances that
     * initSdk registered.
     */
    private GATMgrCallback crMgrCallback;
    private GATMeetingCallback meetingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // runs ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        GATApplication.onActivityCreate(this);
        // Subscribes this activity to HideEvent so that hide() restarts the auto-hide countdown;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        usrid = getIntent().getStringExtra("userid");
        // If the extra is missing or empty, initSdk and initView are skipped, so the view and
        // callback fields stay null until onDestroy.
        if (TextUtils.isEmpty(usrid)) {
            ToastUtils.custom(getString(R.string.meeting_not_exsit));
            finish();
        } else {
            // Any ID containing "@pc" starts in landscape and every other ID in portrait; the user
            // can still rotate later by double tap or the top bar button.
            if (usrid.contains("@pc")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            initSdk();
            initView();
        }
    }

    /**
     * The Handler is bound to the main looper when the activity is constructed. handleMessage adds
     * nothing, so it only runs postDelayed runnables and lets the code cancel them together.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Waits 3000 + 2000 = 5000 ms, the same delay as sendHideHandler, but it does not clear
     * earlier callbacks. Example: bars shown at t=0 post a hide for t=5000, and the slide-in ends
     * near t=800 and posts another for t=5800. The first hide at t=5000 clears the second one.
     */
    private void autoHideTopBarAndBottomBar() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The visibility check makes a late runnable do nothing if the bars are already
                // hidden or were hidden by a tap.
                if (optionDetailTopBar.getVisibility() == View.VISIBLE && optionButtonBar.getVisibility() == View.VISIBLE) {
                    hideTopBarAndBottomBar();
                }
            }
        }, 3000 + 2000);
    }

    private void showTopBarAndBottomBar() {
        // Restarts the countdown before the bars become visible, so a hide is pending even if the
        // animation stop callback never runs.
        sendHideHandler();
        optionDetailTopBar.setVisibility(View.VISIBLE);
        optionButtonBar.setVisibility(View.VISIBLE);
        // Both bars slide in together over 800 ms, and the second countdown starts when the
        // animation stops.
        ViewAnimator
                .animate(optionDetailTopBar)
                .slideTopIn()
                .duration(800)
                .andAnimate(optionButtonBar)
                .slideBottomIn()
                .duration(800)
                .start()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        autoHideTopBarAndBottomBar();
                    }
                });
    }

    private void sendHideHandler() {
        DBLog.i("");
        // Clearing first leaves at most one pending hide from this method, so repeated HideEvents
        // keep pushing the hide 5000 ms forward.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (optionDetailTopBar.getVisibility() == View.VISIBLE && optionButtonBar.getVisibility() == View.VISIBLE) {
                    hideTopBarAndBottomBar();
                }
            }
        }, 5000);
    }

    private void hideTopBarAndBottomBar() {
        // Cancels pending hide runnables so that a timer cannot start a second fade while this one
        // runs.
        handler.removeCallbacksAndMessages(null);
        ViewAnimator
                .animate(optionDetailTopBar)
                .fadeOut()
                .duration(800)
                .andAnimate(optionButtonBar)
                .fadeOut()
                .duration(800)
                .start()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // GONE is set only after the 800 ms fade ends. A single tap during the
                        // fade therefore sees the bars as not GONE and calls hide again rather
                        // than show.
                        optionDetailTopBar.setVisibility(View.GONE);
                        optionButtonBar.setVisibility(View.GONE);
                    }
                });
    }

    private void initSdk() {
        crMgrCallback = new GATMgrCallback() {
            @Override
            public void notifyCmdData(String sourceUserId, String data) {
                // Each signal is parsed twice: first as BaseSignal, only to read its action, and
                // then into the class for that action.
                BaseSignal baseSignal = new Gson().fromJson(data, BaseSignal.class);
                String action = baseSignal.getAction();
                DBLog.i("deatail收到信令：" + GATVideoRoomUtil.getMyUserID() + "  " + action + "  " + data);
                // Actions not listed here are ignored.
                switch (action) {
                    case "endmeeting":
                        showToast(R.string.meeting_over);
                        // Ending the meeting and being removed both show a toast and start the
                        // home activity.
                        startActivity(MeetingHomeActivity.createIntent(MeetingDetailActivity.this));
                        break;

                    case "sethost":
                        SetHost setHost = new Gson().fromJson(data, SetHost.class);
                        // compereID is updated for every host change, not only when this user
                        // becomes host.
                        GATHelper.getInstance().compereID = setHost.getUserid();
                        if (setHost != null && setHost.getUserid().equals(GATVideoRoomUtil.getMyUserID())) {
                            showToast(R.string.host_be_myself);
                        }
                        DBLog.i("3: " + setHost.getUserid());
                        // Reapplies the bottom bar layout after the host change, which hides share
                        // and more again.
                        updateBottomBar();
                        break;

                    case "removeuser":
                        showToast(R.string.host_remove_self);
                        startActivity(MeetingHomeActivity.createIntent(MeetingDetailActivity.this));
                        break;

                    case "isopencamera":
                        OpenCamera openCamera = new Gson().fromJson(data, OpenCamera.class);
                        // A close request turns off the local camera at once. An open request only
                        // asks through a confirm dialog, and the camera opens only if the user
                        // confirms.
                        if (!openCamera.isOpen()) {
                            showToast(R.string.host_close_camera);
                            GATVideoRoomUtil.closeVideo(GATVideoRoomUtil.getMyUserID());
                        } else {
                            ConfirmNiceDialog.newInstance().setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    GATVideoRoomUtil.openVideo(GATVideoRoomUtil.getMyUserID());
                                }
                            }).show(getSupportFragmentManager());

                        }
                        break;
                }
            }
        };
        GATVideoRoomUtil.registerMgrCallBack(crMgrCallback);

        meetingCallback = new GATMeetingCallback() {
            @Override
            public void audioStatusChanged(String userID, ASTATUS oldAStatus, ASTATUS newAStatus) {
                // Any member's audio change refreshes the mic button, which always reads this
                // user's own status.
                updateMicBtn();
            }

            @Override
            public void videoStatusChanged(String userID, VSTATUS oldVStatus, VSTATUS newVStatus) {
                // The video view is rebound only when the event concerns the displayed user,
                // compared without case. The camera button is refreshed for every user's change.
                if (userID.equalsIgnoreCase(usrid)) {
                    videoView.setUserID(userID);
                }
                updateCameraBtn();
            }

            @Override
            public void videoDevChanged(String userID) {
                if (userID.equalsIgnoreCase(usrid)) {
                    videoView.setUserID(userID);
                }
            }

            @Override
            public void defVideoChanged(String userID, short videoID) {
                if (userID.equalsIgnoreCase(usrid)) {
                    videoView.setUserID(userID);
                }
            }


            @Override
            public void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String userid, String newNickName) {
                // Rebinds the view to the displayed user after any nickname response, whichever
                // user was renamed.
                super.setNickNameRsp(err, userid, newNickName);
                videoView.setUserID(usrid);
            }

        };

        GATVideoRoomUtil.registerCallback(meetingCallback);
    }

    private void showToast(@StringRes int msg) {
        ToastUtils.custom(getString(msg));
    }

    private void initView() {
        videoView = findViewById(R.id.view_yuv_video_detail);
        optionDetailTopBar = findViewById(R.id.option_detail_top_bar);
        optionButtonBar = findViewById(R.id.view_option_button_bar);

        // Portrait passes true and landscape passes false, the same mapping onConfigurationChanged
        // uses after rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            optionDetailTopBar.updateLandscapeAndPortrait(true);
        } else {
            optionDetailTopBar.updateLandscapeAndPortrait(false);
        }
        // The member button is hidden on this screen.
        optionButtonBar.showMember(false);
        videoView.setVisible(true);
        // Binds the stream of the user from the intent before the buttons are synced to the
        // current SDK state.
        videoView.setUserID(usrid);

        updateSpeaker();

        updateBottomBar();
        setListener();
        updateCameraBtn();
        updateMicBtn();
    }


    /**
     * Hides the share and more buttons. It runs here and again on every sethost signal, so a host
     * change does not bring them back.
     */
    private void updateBottomBar() {
        optionButtonBar.getShare().setVisibility(View.GONE);
        optionButtonBar.getMore().setVisibility(View.GONE);

    }




    private void setListener() {
        videoView.setDoubleAndSingleClickListener(new DoubleAndSingleClickListener() {
            @Override
            public void singleClick(View view) {
                // 判断ToolBar等的显示
                if (optionDetailTopBar.getVisibility() == View.GONE && optionButtonBar.getVisibility() == View.GONE) {
                    showTopBarAndBottomBar();
                } else {
                    hideTopBarAndBottomBar();
                }
            }

            @Override
            public void doubleClick(View view) {
                // A double tap flips between portrait and landscape, as the top bar rotate button
                // does.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });


        optionDetailTopBar.setOptionTopBarLister(new OptionDetailTopBar.OptionDetailTopBarLister() {
            @Override
            public void speakerOut(ImageView speakerOut) {
                // The button is set to the opposite of the current state: a volume above 0 marks
                // it as off, and 0 marks it as on. This method only changes the icon, not the
                // volume.
                boolean isOut = GATVideoMeeting.getInstance().getSpeakerVolume() > 0;
                updateSpeaker(isOut ? false : true);
            }

            @Override
            public void switchCamera() {
                GATVideoRoomUtil.switchCamera();
            }

            @Override
            public void exitRoom() {
                exitMeeting();
            }

            @Override
            public void back() {
                // Pending hides are cancelled because the activity may now rotate or close.
                handler.removeCallbacksAndMessages(null);
                // In landscape, back rotates to portrait. Only in portrait does it run the default
                // back behaviour, called through super to skip any override in this class.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    MeetingDetailActivity.super.onBackPressed();
                }
            }

            @Override
            public void landscapeOrPortrait() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        optionButtonBar.setOptionButtonBarListen(new OptionButtonBar.OptionButtonBarListen() {
            @Override
            public void voiceCloseAndOpen() {
                // The mic and camera buttons act only on this user's own ID from the SDK.
                GATVideoRoomUtil.closeAndOpenMic(GATVideoRoomUtil.getMyUserID());
            }

            @Override
            public void videoCloseAndOpen() {
                GATVideoRoomUtil.closeAndOpenVideo(GATVideoRoomUtil.getMyUserID());
            }

            @Override
            public void participantsClick() {
                // 进入参与人员界面
                startActivity(new Intent(MeetingDetailActivity.this, MeetingMemberActivity.class));
            }

            @Override
            public void moreClick() {
                // Opens a bottom dialog with two switches: one for muting participants on entry
                // and one for the entry and exit tip sound.
                NiceDialog.init()
                        .setLayoutId(R.layout.compere_more)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                final SwitchButton switchButtonEnterOutShopVoice = holder.getView(R.id.sb_enter_or_out_shop_voice);
                                final SwitchButton switchButtonEnterOutPlayVoice = holder.getView(R.id.sb_enter_or_out_play_voice);
                                // The mapping is inverted: the switch is checked when
                                // IS_OPEN_VOICE is false, so checked means participants join
                                // muted.
                                if (MeetingHomeActivity.IS_OPEN_VOICE) {
                                    switchButtonEnterOutShopVoice.setChecked(false);
                                } else {
                                    switchButtonEnterOutShopVoice.setChecked(true);
                                }
                                // The listener is attached after the initial setChecked, so
                                // setting the switch from the saved flag sends no request.
                                switchButtonEnterOutShopVoice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        // RoomId comes from the current meeting ID held by
                                        // GATHelper.
                                        params.put("RoomId", GATHelper.getInstance().mMeetID);

                                        if (isChecked) {
                                            params.put("participant_is_mute", "1");
                                        } else {
                                            params.put("participant_is_mute", "0");
                                        }

                                        // The other switch's current state is read so that each
                                        // request carries both settings. Example: turning mute on
                                        // while the tip switch is off sends participant_is_mute=1
                                        // and is_tip=0.
                                        if (switchButtonEnterOutPlayVoice.isChecked()) {
                                            params.put("is_tip", "1");
                                        } else {
                                            params.put("is_tip", "0");
                                        }

                                        setVoiceAndTipStatus(params, "setVoice", isChecked);
                                    }
                                });

                                if (MeetingHomeActivity.IS_OPEN_TIP) {
                                    // Unlike the mute switch, the tip switch maps directly:
                                    // checked means IS_OPEN_TIP is true.
                                    switchButtonEnterOutPlayVoice.setChecked(true);
                                } else {
                                    switchButtonEnterOutPlayVoice.setChecked(false);
                                }
                                switchButtonEnterOutPlayVoice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("RoomId", GATHelper.getInstance().mMeetID);

                                        if (switchButtonEnterOutShopVoice.isChecked()) {
                                            params.put("participant_is_mute", "1");
                                        } else {
                                            params.put("participant_is_mute", "0");
                                        }

                                        if (isChecked) {
                                            params.put("is_tip", "1");
                                        } else {
                                            params.put("is_tip", "0");
                                        }
                                        // The "setTip" type tells the response handler to update
                                        // only IS_OPEN_TIP.
                                        setVoiceAndTipStatus(params, "setTip", isChecked);
                                    }
                                });
                            }
                        })
                        .setMargin(8)
                        .setPosition(Gravity.BOTTOM)
                        .setHeight(0)
                        .show(getSupportFragmentManager());
            }

            @Override
            public void share() {
                // While a screen share is running, the signal becomes "stopshare" with an empty
                // focus. Otherwise it is sent as newly constructed.
                ShareFocusSignal shareFocusSignal = new ShareFocusSignal();
                Gson gson = new Gson();
                if (GATHelper.getInstance().isScreenShareStart()) {
                    shareFocusSignal.setAction("stopshare");
                    shareFocusSignal.setFocus("");
                }
                ArrayList<MemberInfo> members = GATVideoRoomUtil.getAllMembers();
                String toJson = gson.toJson(shareFocusSignal);
                // The same JSON is sent to each member in the SDK's member list, one command per
                // member.
                for (MemberInfo memberInfo : members) {
                    GATVideoRoomUtil.sendCmd(memberInfo.userId, toJson);
                }
            }
        });
    }



    private void updateSpeaker() {
        // The speaker is treated as on whenever the meeting's speaker volume is above 0.
        boolean isOpen = GATVideoMeeting.getInstance().getSpeakerVolume() > 0;
        updateSpeaker(isOpen);
    }

    private void updateSpeaker(boolean isOpen) {
        optionDetailTopBar.updateSpeakerBtn(isOpen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending runnables keeps delayed hides from touching the bars after destruction.
        handler.removeCallbacksAndMessages(null);
        GATVideoRoomUtil.unregisterCallback(meetingCallback);
        GATVideoRoomUtil.unRegisterMgrCallBack(crMgrCallback);
        // videoView is null when onCreate finished early without calling initView.
        if (videoView != null) {
            videoView.releaseView();
        }
        EventBus.getDefault().unregister(this);
        GATApplication.onActivityDestroy(this);
    }

    /**
     * EventBus delivers on the posting thread by default. The hide itself still runs on the main
     * thread because it is posted to the main-looper Handler.
     */
    @Subscribe
    public void hide(HideEvent event) {
        sendHideHandler();
    }


    private void updateCameraBtn() {
        // Reflects this user's own camera state, not the displayed member's.
        boolean isOnVideo = GATVideoRoomUtil.isOpenVideo(GATVideoRoomUtil.getMyUserID());
        optionButtonBar.updateCamera(isOnVideo);
    }

    /** 设置入会静音和提示音 */
    private void setVoiceAndTipStatus(HashMap<String, String> params, final String type, final boolean ischeck) {
        // Sends both entry settings to the server. Only a successful response updates the static
        // flags on MeetingHomeActivity, which the dialog reads the next time it opens.
        NetWork.post("api/client/v1/setConfig", params, BaseResponse.class, new NetRequestCallback<BaseResponse>() {
            @Override
            public void onNetRequestSuccess(BaseResponse response) {
                // Status is compared as the string "200". Any other status leaves the flags
                // unchanged and shows nothing.
                if ("200".equals(response.getStatus())) {
                    switch (type) {
                        case "setVoice":
                            // Stores the inverse of the switch. Example: mute checked gives
                            // IS_OPEN_VOICE = false, matching the inverted mapping used when the
                            // dialog opens.
                            MeetingHomeActivity.IS_OPEN_VOICE = ischeck ? false : true;
                            break;

                        case "setTip":
                            MeetingHomeActivity.IS_OPEN_TIP = ischeck;
                            break;
                    }
                }
            }

            @Override
            public void onNetRequestFailed(String requestUrl, String msg, int code) {
                // On failure only a toast is shown, and both flags keep their previous values.
                ToastUtils.custom("设置失败");
            }
        });
    }

    private void updateMicBtn() {
        String userid = GATVideoRoomUtil.getMyUserID();
        // The mic button receives the raw audio status of this user, not a boolean.
        ASTATUS audioStatus = GATVideoRoomUtil.getAudioStatus(userid);
        optionButtonBar.updateMic(audioStatus);
    }


    private void exitMeeting() {
        Intent intent = new Intent();
        // Reports RESULT_OK with an empty Intent to whichever activity started this one for a
        // result.
        setResult(RESULT_OK, intent);
        finish();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity is declared to handle. The activity is
        // not recreated then, so the top bar layout must be switched here.
        super.onConfigurationChanged(newConfig);
        DBLog.i(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            optionDetailTopBar.updateLandscapeAndPortrait(true);
        } else {
            optionDetailTopBar.updateLandscapeAndPortrait(false);
        }
    }

}
