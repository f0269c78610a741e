/*
 * Shows the member list of the current meeting and lets the local user act on members. The caller
 * hands over data through the static fields allMembers and orientation before starting the
 * activity, and onDestroy clears them again. onCreate builds the views, then wires listeners, then
 * registers two room callbacks; that order matters because each step uses objects the previous one
 * creates. When the host acts on another member, the action goes out as a JSON command sent with
 * sendCmd, while actions on the local user's own entry call the room utility directly. Commands
 * and room events coming back through the callbacks update the host state and redraw the list.
 */
package cn.com.dratalia.gatmeetingsdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.GATApplication;
import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.adapter.MeetMemberAdapter;
import cn.com.dratalia.gatmeetingsdk.callback.ItemClick;
import cn.com.dratalia.gatmeetingsdk.network.CallBack.NetRequestCallback;
import cn.com.dratalia.gatmeetingsdk.network.NetWork;
import cn.com.dratalia.gatmeetingsdk.network.response.BaseResponse;
import cn.com.dratalia.gatmeetingsdk.network.response.CompereAndFocus;
import cn.com.dratalia.gatmeetingsdk.signalmodel.BaseSignal;
import cn.com.dratalia.gatmeetingsdk.signalmodel.OpenCamera;
import cn.com.dratalia.gatmeetingsdk.signalmodel.RemoveUser;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetHost;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetName;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.TitleBar;
import cn.com.dratalia.gatmeetingsdk.view.dialog.ConfirmNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.dialog.UpdateNickNameNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.NiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewConvertListener;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATVideoMeeting;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMeetingCallback;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.GATMgrCallback;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingMemberActivity extends AppCompatActivity {

    /**
     * Shared with whoever starts this activity and must be non-null before onCreate, because
     * initView hands it to the adapter and formatCount reads its size. onDestroy sets it to null,
     * so the caller has to fill it again before every launch.
     */
    public static ArrayList<MemberInfo> allMembers;

    /**
     * Builds a plain explicit intent with no extras; member data and orientation reach the
     * activity only through the static fields.
     */
    public static Intent createIntent(Context ctx) {
        Intent intent = new Intent(ctx, MeetingMemberActivity.class);
        return intent;
    }

    private RecyclerView recyclerView;
    /**
     * llVoice is the bar that holds the mute-all and unmute-all buttons, and showHostBottomBar
     * shows it only to the host.
     */
    private View llVoice, stopVoice, openVoice;
    private TitleBar titleBar;
    /**
     * Both callbacks are created in setListener, registered in initData and unregistered in
     * onDestroy.
     */
    private GATMeetingCallback mMeetingCallback;
    private GATMgrCallback crMgrCallback;
    private MeetMemberAdapter meetMemberAdapter;

    /**
     * Read once in onCreate to lock the screen orientation: portrait locks portrait, and any other
     * value locks landscape. onDestroy resets it to portrait, so a later launch is portrait unless
     * the caller sets it again.
     */
    public static int orientation = Configuration.ORIENTATION_PORTRAIT;


    /**
     * Posts the room id to the getCompereAndFocus endpoint. On status "200" it stores the returned
     * compere as the global compereID and redraws the list, so host markings follow the server. A
     * null response is ignored without feedback, and a network failure shows a failure toast.
     */
    private void getHostAndFocus() {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("RoomId", GATHelper.getInstance().mMeetID);
        NetWork.post("api/client/v1/getCompereAndFocus", map, CompereAndFocus.class, new NetRequestCallback<CompereAndFocus>() {
            @Override
            public void onNetRequestSuccess(CompereAndFocus response) {
                if (response == null) {
                    return;
                }
                // The status is compared as a string, so any other code leaves compereID
                // unchanged.
                if ("200".equals(response.getStatus())) {
                    CompereAndFocus.DataEntity data = response.getData();
                    GATHelper.getInstance().compereID = data.getCompere();
                    DBLog.i(data.toString());

                    meetMemberAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onNetRequestFailed(String reason, String url, int errorCode) {
                ToastUtils.custom("设置失败");
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so the activity starts in the locked
        // orientation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this has to
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_meeting_member);
        // Paired with GATApplication.onActivityDestroy in onDestroy.
        GATApplication.onActivityCreate(this);
        // initView creates the adapter that setListener attaches the item click to, and
        // setListener creates the callback objects that initData registers. Reordering these calls
        // would attach or register null.
        initView();
        setListener();
        initData();
    }

    /**
     * Registers the callbacks built in setListener; from here until onDestroy, room events and
     * commands reach this screen.
     */
    private void initData() {

        GATVideoRoomUtil.registerCallback(mMeetingCallback);
        GATVideoRoomUtil.registerMgrCallBack(crMgrCallback);
    }

    /**
     * Decides whether the local user is compere before showing the host bar, then sets up a
     * vertical list backed by the shared allMembers list and a title that shows the member count.
     */
    private void initView() {
        titleBar = findViewById(R.id.tb);
        recyclerView = findViewById(R.id.recyclerView);
        llVoice = findViewById(R.id.ll_voice);
        stopVoice = findViewById(R.id.but_all_stop_voice);
        openVoice = findViewById(R.id.but_all_open_voice);
        boolean isHost = GATHelper.getInstance().judgeCompere();
        showHostBottomBar(isHost);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        titleBar.setMiddleText(formatCount());
        meetMemberAdapter = new MeetMemberAdapter(this, allMembers);
        recyclerView.setAdapter(meetMemberAdapter);

    }

    /**
     * Wires the all-audio buttons, the per-member dialog and the title bar, and builds the two
     * callback objects that initData registers afterwards.
     */
    private void setListener() {
        stopVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GATVideoRoomUtil.setAllAudioClose();
            }
        });
        openVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GATVideoRoomUtil.setAllAudioOpen();
            }
        });

        // Only the host, or a member tapping their own entry, gets the action dialog; any other
        // tap returns without doing anything.
        meetMemberAdapter.setItemClick(new ItemClick<MemberInfo>() {
            @Override
            public void onItemClick(final MemberInfo memberInfo, int position) {
                if (memberInfo == null) {
                    return;
                }
                final String itemId = memberInfo.userId;
                final boolean isHost = GATHelper.getInstance().judgeCompere();
                // User ids are compared without regard to case, and memberInfo.userId must be
                // non-null here.
                final boolean isMySelf = itemId.equalsIgnoreCase(GATVideoRoomUtil.getMyUserID());
                if (!isHost && !isMySelf) {
                    return;
                }
                // Kept in the init field so the sethost handler can refresh this dialog's views if
                // the local user becomes host while it is open.
                init = NiceDialog.init();
                init.setLayoutId(R.layout.meet_detail_dialog)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                ((TextView) holder.getView(R.id.tv_nikeName)).setText(memberInfo.nickName);
                                RelativeLayout rlCompere = holder.getView(R.id.rl_compere);
                                RelativeLayout rlVideo = holder.getView(R.id.rl_stop_video);
                                RelativeLayout rlRemove = holder.getView(R.id.rl_remove);
                                RelativeLayout rlMute = holder.getView(R.id.rl_mute);
                                // The set-host row is visible only when the host views another
                                // member whose id does not contain "@teachClient". For example,
                                // the host tapping "abc@teachClient" or their own entry sees no
                                // set-host row.
                                if (!isMySelf && !itemId.contains("@teachClient")) {
                                    rlCompere.setVisibility(isHost ? View.VISIBLE : View.GONE);
                                } else {
                                    rlCompere.setVisibility(View.GONE);
                                }
                                // The remove row is hidden on the local user's own entry and shown
                                // only to the host for other members.
                                if (isMySelf) {
                                    rlRemove.setVisibility(View.GONE);
                                } else {
                                    rlRemove.setVisibility(isHost ? View.VISIBLE : View.GONE);
                                }
                                // The video row is hidden for "@teachClient" ids and for members
                                // where hasVideo is false; otherwise it keeps the visibility set
                                // in the layout.
                                if (itemId.contains("@teachClient")) {
                                    rlVideo.setVisibility(View.GONE);
                                } else {
                                    if (!GATVideoRoomUtil.hasVideo(memberInfo.userId)) {
                                        rlVideo.setVisibility(View.GONE);
                                    }
                                }
                                holder.setOnClickListener(R.id.rl_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClickListener(R.id.rl_compere, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setC(itemId);
                                        dialog.dismiss();
                                    }
                                });
                                final TextView tvVideo = holder.getView(R.id.tv_stop_video);
                                final TextView tvVoice = holder.getView(R.id.tv_mute);
                                // The open state of video and audio is captured when the dialog is
                                // built, and the click handlers below act on that snapshot rather
                                // than re-reading it.
                                final boolean isVideo = GATVideoRoomUtil.isOpenVideo(itemId);
                                if (isVideo) {
                                    // An open video always gets the close label. A closed video
                                    // gets the open label on the user's own entry and the
                                    // host-request label on anyone else's.
                                    tvVideo.setText(R.string.close_video);
                                } else {
                                    if (isMySelf) {
                                        tvVideo.setText(R.string.open_video);
                                    } else {
                                        tvVideo.setText(R.string.host_open_video);
                                    }
                                }

                                ASTATUS audioStatus = GATVideoRoomUtil.getAudioStatus(itemId);
                                // Only ANULL hides the mute row. The mute label appears only for
                                // AOPEN, so any other status shows the open label.
                                if (audioStatus == ASTATUS.ANULL) {
                                    rlMute.setVisibility(View.GONE);
                                } else {
                                    rlMute.setVisibility(View.VISIBLE);
                                }
                                final boolean isVoice = audioStatus == ASTATUS.AOPEN;
                                if (isVoice) {
                                    tvVoice.setText(R.string.mute_voice);
                                } else {
                                    tvVoice.setText(R.string.open_voice);
                                }
                                holder.setOnClickListener(R.id.rl_mute, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        // the host switches another member's mic by signal
                                        if (isHost && !isMySelf) {
                                            OpenCamera open = new OpenCamera();
                                            open.setAction("isopenmic");
                                            open.setUserid(memberInfo.userId);
                                            // The flag asks for the opposite of the captured
                                            // state. For example, a member whose audio is AOPEN
                                            // gives isVoice true, so isopen is 0, which asks to
                                            // close the mic.
                                            open.setIsopen(isVoice ? 0 : 1);
                                            Gson gson = new Gson();
                                            String json = gson.toJson(open);
                                            GATVideoRoomUtil.sendCmd(itemId, json);
                                        } else {

                                            // This branch is reached for the user's own entry and
                                            // toggles the mic directly instead of sending a
                                            // command.
                                            if (isVoice) {
                                                GATVideoRoomUtil.closeMic(itemId);
                                            } else {
                                                GATVideoRoomUtil.openMic(itemId);
                                            }
                                        }
                                        // The list is redrawn right away; audioStatusChanged in
                                        // mMeetingCallback redraws it again when the room reports
                                        // the change.
                                        meetMemberAdapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClickListener(R.id.rl_stop_video, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An open "@teachClient" video cannot be closed from here:
                                        // a toast is shown and the dialog stays open. Opening such
                                        // a video still takes the normal path.
                                        if (itemId.contains("@teachClient") && isVideo) {
                                            ToastUtils.custom("手术示教画面不能关闭");
                                        } else {
                                            // Uses the same signal scheme as the mic, with the
                                            // action isopencamera and isopen 0 or 1 as the inverse
                                            // of the captured video state.
                                            if (isHost && !isMySelf) {
                                                OpenCamera open = new OpenCamera();
                                                open.setAction("isopencamera");
                                                open.setUserid(memberInfo.userId);
                                                open.setIsopen(isVideo ? 0 : 1);
                                                Gson gson = new Gson();
                                                String json = gson.toJson(open);
                                                GATVideoRoomUtil.sendCmd(itemId, json);
                                            } else {
                                                if (isVideo) {
                                                    GATVideoRoomUtil.closeVideo(itemId);
                                                } else {
                                                    GATVideoRoomUtil.openVideo(itemId);
                                                }
                                            }

                                            meetMemberAdapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                // The rename row has no visibility rule; updateNickName decides
                                // whether to rename directly or send a command.
                                holder.setOnClickListener(R.id.rl_update_name, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateNickName(memberInfo);
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClickListener(R.id.rl_remove, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeMember(memberInfo);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setMargin(3)
                        .setPosition(Gravity.BOTTOM)
                        .setOutCancel(true)
                        .setHeight(0)
                        .show(getSupportFragmentManager());
            }
        });
        titleBar.setTitleClick(new TitleBar.TitleClick() {
            @Override
            public void backClick() {
                // The back button calls the base onBackPressed directly.
                MeetingMemberActivity.super.onBackPressed();
            }

            @Override
            public void rightClick() {

            }
        });
        // Every incoming command is parsed once as BaseSignal to read its action, then parsed
        // again into the concrete signal type for that action. Actions with no matching case only
        // lead to the list refresh at the end.
        crMgrCallback = new GATMgrCallback() {
            @Override
            public void notifyCmdData(String userId, String cmd) {
                BaseSignal json = new Gson().fromJson(cmd, BaseSignal.class);
                String string = json.getAction();
                DBLog.i("member收到信令：" + GATVideoRoomUtil.getMyUserID() + "  sourceId " + userId + "  " + cmd);
                boolean isHost = false;
                switch (string) {
                    // If the new host is the local user, the open member dialog is rebuilt so
                    // host-only rows appear, and a toast is shown. The host bar is shown only to
                    // the new host and hidden for everyone else. compereID is updated to the new
                    // host in every case.
                    case "sethost":
                        SetHost setHost = new Gson().fromJson(cmd, SetHost.class);
                        if (setHost != null) {
                            isHost = setHost.getUserid().equals(GATVideoRoomUtil.getMyUserID());
                            if (isHost) {
                                if (init != null) {
                                    init.refreshConvertView();
                                }
                                showToast(R.string.host_be_myself);
                            }
                        }
                        showHostBottomBar(isHost);
                        GATHelper.getInstance().compereID = setHost.getUserid();
                        break;
                    // Both endmeeting and removeuser show a toast and then start the home screen.
                    case "endmeeting":
                        showToast(R.string.meeting_over);
                        startActivity(MeetingHomeActivity.createIntent(MeetingMemberActivity.this));
                        break;
                    case "removeuser":
                        showToast(R.string.host_remove_self);
                        startActivity(MeetingHomeActivity.createIntent(MeetingMemberActivity.this));
                        break;
                    // An open request waits for the local user to confirm before opening their own
                    // video. A close request shows a toast and closes the own video at once. The
                    // userid inside the signal is not checked, so the local camera is always the
                    // target.
                    case "isopencamera":
                        OpenCamera op = new Gson().fromJson(cmd, OpenCamera.class);
                        if (op.isOpen()) {
                            // ask before opening the own camera on the host's request
                            ConfirmNiceDialog.newInstance()
                                    .setOnDismissListener(new DialogInterface() {
                                        @Override
                                        public void cancel() {

                                        }

                                        @Override
                                        public void dismiss() {

                                        }
                                    })
                                    .setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            GATVideoRoomUtil.openVideo(GATVideoRoomUtil.getMyUserID());
                                        }
                                    })
                                    .setMargin(30)
                                    .setOutCancel(false)
                                    .show(getSupportFragmentManager());
                        } else {
                            showToast(R.string.host_close_camera);
                            GATVideoRoomUtil.closeVideo(GATVideoRoomUtil.getMyUserID());
                        }
                        break;
                }
                // The list is redrawn from allMembers after every command, including actions the
                // switch does not handle.
                meetMemberAdapter.notifyAdapter(allMembers);
            }
        };
        // Each room event first runs the base implementation and then redraws the list. Enter,
        // leave, video and audio events also refresh the member count in the title, and only a new
        // entrant triggers a fresh host query.
        mMeetingCallback = new GATMeetingCallback() {
            @Override
            public void userEnterMeeting(String userID) {
                super.userEnterMeeting(userID);
                titleBar.setMiddleText(formatCount());
                meetMemberAdapter.notifyAdapter(allMembers);
                getHostAndFocus();
            }

            @Override
            public void userLeftMeeting(String userID) {
                super.userLeftMeeting(userID);
                titleBar.setMiddleText(formatCount());
                meetMemberAdapter.notifyAdapter(allMembers);
            }

            @Override
            public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
                super.videoStatusChanged(userID, oldStatus, newStatus);
                titleBar.setMiddleText(formatCount());
                meetMemberAdapter.notifyAdapter(allMembers);
            }

            @Override
            public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
                super.audioStatusChanged(userID, oldStatus, newStatus);
                titleBar.setMiddleText(formatCount());
                meetMemberAdapter.notifyAdapter(allMembers);
            }

            // Unlike the other events, a nickname change does not call super or update the title;
            // it only redraws the list.
            @Override
            public void notifyNickNameChanged(String userID, String oldName, String newName) {
                DBLog.i(userID + " oldname: " + oldName + " name: " + newName);

                meetMemberAdapter.notifyAdapter(allMembers);
            }
        };
    }

    /**
     * Asks for confirmation before calling setHost; dismissing the confirmation does nothing.
     */
    private void setC(final String itemId) {
        ConfirmNiceDialog.newInstance()
                .setMsg(getString(R.string.host_set_host))
                .setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        setHost(itemId);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Posts the room id and the chosen id to the setCompere endpoint. On status "200" it sends a
     * sethost command to every member, records the new compereID and hides the host bar, because
     * the local user is handing host over. A null response or a network failure shows a failure
     * toast, and any other status does nothing.
     */
    private void setHost(final String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("RoomId", GATHelper.getInstance().mMeetID);
        map.put("HostId", id);
        NetWork.post("api/client/v1/setCompere", map, BaseResponse.class, new NetRequestCallback<BaseResponse>() {
            @Override
            public void onNetRequestSuccess(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    ToastUtils.custom("设置失败");
                    return;
                }
                if ("200".equals(baseResponse.getStatus())) {
                    //自己广播房间
                    SetHost setHost = new SetHost();
                    setHost.setAction("sethost");
                    String myUserID = id;
                    setHost.setUserid(myUserID);
                    Gson gson = new Gson();
                    String json = gson.toJson(setHost);
                    // One sendCmd goes to each listed member, and each receiver's sethost handler
                    // updates its own compereID and host bar.
                    for (MemberInfo memberInfo : allMembers) {
                        GATVideoRoomUtil.sendCmd(memberInfo.userId, json);
                    }

                    GATHelper.getInstance().compereID = id;
                    showHostBottomBar(false);
                    DBLog.i("4: " + id);

                    meetMemberAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onNetRequestFailed(String reason, String url, int errorCode) {
                ToastUtils.custom("设置失败");
            }
        });

    }

    /**
     * After confirmation, sends a removeuser command only to the member being removed; on that
     * member's side the removeuser case shows a toast and opens the home screen.
     */
    private void removeMember(final MemberInfo memberInfo) {
        ConfirmNiceDialog.newInstance()
                .setMsg(getString(R.string.host_remove))
                .setOk(new ConfirmNiceDialog.ConfirmDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        RemoveUser rem = new RemoveUser();
                        rem.setAction("removeuser");
                        rem.setUserid(memberInfo.userId);
                        Gson gson = new Gson();
                        String json = gson.toJson(rem);
                        GATVideoRoomUtil.sendCmd(memberInfo.userId, json);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Resolves a string resource and shows it through ToastUtils.
     */
    private void showToast(int res) {
        ToastUtils.custom(getString(res));
    }

    /**
     * Opens a rename dialog that shows the current name as its hint. Renaming the local user's own
     * entry goes directly through GATVideoMeeting. Any other member is sent a setnickname command
     * addressed to them, and this class's own command handler has no case for that action.
     */
    private void updateNickName(final MemberInfo memberInfo) {
        UpdateNickNameNiceDialog.newInstance()
                .setHint(memberInfo.nickName)
                .setOk(new UpdateNickNameNiceDialog.Ok() {
                    @Override
                    public void okClick(String text) {
                        String myUserID = GATVideoRoomUtil.getMyUserID();
                        if (myUserID.equals(memberInfo.userId)) {
                            GATVideoMeeting.getInstance().setNickName(memberInfo.userId, text);
                        } else {
                            SetName setName = new SetName();
                            setName.setAction("setnickname");
                            setName.setNickname(text);
                            setName.setUserid(memberInfo.userId);
                            String json = new Gson().toJson(setName);
                            GATVideoRoomUtil.sendCmd(memberInfo.userId, json);
                        }

                    }
                })
                .setMargin(30)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * The last member dialog opened; it stays referenced after being dismissed, and the sethost
     * handler null-checks it before refreshing.
     */
    private NiceDialog init;

    /**
     * Unregisters both callbacks so room events stop reaching this destroyed screen. It then
     * clears the shared member list and resets the orientation for the next launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GATApplication.onActivityDestroy(this);

        GATVideoRoomUtil.unregisterCallback(mMeetingCallback);
        GATVideoRoomUtil.unRegisterMgrCallBack(crMgrCallback);
        allMembers = null;
        orientation = Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Fills the meeting_count format string with the size of allMembers; five members pass 5 to
     * String.format. This method needs allMembers to be non-null.
     */
    private String formatCount() {
        String text = getString(R.string.meeting_count);
        return String.format(text, allMembers.size());
    }

    /**
     * true makes the all-audio bar VISIBLE; false makes it GONE, so it takes no layout space.
     */
    private void showHostBottomBar(boolean isHost) {
        llVoice.setVisibility(isHost ? View.VISIBLE : View.GONE);
    }
}
