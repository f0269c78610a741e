/*
 * Feeds a RecyclerView with the meeting member list, reordered so the local user comes first and
 * the host second. Each row shows a device icon picked from markers inside the user ID, the
 * nickname from GATVideoRoomUtil, a self/host label, and audio and video state icons. The host is
 * read from GATHelper's compereID at sort and bind time, so a host change needs notifyAdapter to
 * re-sort. Row clicks go to the optional ItemClick listener with the member and its position.
 */
package cn.com.dratalia.gatmeetingsdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.GATHelper;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.callback.ItemClick;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;

import java.util.ArrayList;

public class MeetMemberAdapter extends RecyclerView.Adapter {
    public Context context;
    private ArrayList<MemberInfo> allMembers;
    private ItemClick<MemberInfo> itemClick;

    public void setItemClick(ItemClick<MemberInfo> itemClick) {
        this.itemClick = itemClick;
    }

    public MeetMemberAdapter(Context context, ArrayList<MemberInfo> allMembers) {
        this.allMembers = reSort(allMembers);
        this.context = context;
    }

    /**
     * Replaces the list with a re-sorted copy and redraws every row.
     */
    public void notifyAdapter(ArrayList<MemberInfo> allMembers) {
        this.allMembers = reSort(allMembers);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list with self at 0, the host at 1 (or at 0 when self is absent), and the
     * others in their original order. For example, [A, me, H, B] with H as host gives [me, H, A,
     * B]. If the local user is also the host, the self branch wins and no separate host entry is
     * made. If several entries match self or host, only the last of them is kept.
     */
    private ArrayList<MemberInfo> reSort(ArrayList<MemberInfo> allMembers) {
        ArrayList<MemberInfo> ret = new ArrayList<>(allMembers.size());
        MemberInfo self = null;
        MemberInfo host = null;
        for (MemberInfo memberInfo : allMembers) {
            // Both the self and host matches ignore case.
            if (GATVideoRoomUtil.getMyUserID().equalsIgnoreCase(memberInfo.userId)) {
                self = memberInfo;
            } else if(memberInfo.userId.equalsIgnoreCase(GATHelper.getInstance().compereID)){
                host = memberInfo;
            } else {
                ret.add(memberInfo);
            }
        }
        if(self != null){
            ret.add(0, self);
        }
        if(host != null){
            ret.add(self != null ? 1 : 0, host);
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.meet_member_item, null);
        return new MeetMemberItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener below captures this position and re-reads allMembers at click time.
        MemberInfo memberInfo = allMembers.get(position);
        if (memberInfo != null) {
            int imageRes = R.mipmap.icon_member_yx;
            String userID = memberInfo.userId;
            // Order matters: "@pcYS" is tested before "@pc" because every "@pcYS" ID also contains
            // "@pc". An ID matching none keeps icon_member_yx.
            if (userID.contains("@teachClient")) {
                imageRes = R.mipmap.icon_member_operation;
            } else if (userID.contains("@pcYS")) {
                imageRes = R.mipmap.icon_member_yx;
            } else if (userID.contains("@pc")) {
                imageRes = R.mipmap.icon_member_pc;
            } else if (userID.contains("@iosYS") || userID.contains("@AndroidYS")) {
                imageRes = R.mipmap.icon_member_client;
            }
            ((MeetMemberItemHolder) holder).ivMeetIcon.setImageResource(imageRes);
            ((MeetMemberItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClick != null){
                        itemClick.onItemClick(allMembers.get(position), position);
                    }
                }
            });
            String nickName = GATVideoRoomUtil.getNickName(memberInfo.userId);
            String identity = getSubName(memberInfo);
            ((MeetMemberItemHolder) holder).tvMeetNickName.setText(nickName);
            ((MeetMemberItemHolder) holder).tvMeetIdentity.setText(identity);

            // Open and opening both show the active mic, ANULL shows the no-mic icon, and any
            // other status shows closed.
            if (ASTATUS.AOPEN.equals(memberInfo.audioStatus) || ASTATUS.AOPENING.equals(memberInfo.audioStatus)) {
                ((MeetMemberItemHolder) holder).ivMeetVoice.setImageResource(R.mipmap.meet_voice);
            } else if (ASTATUS.ANULL.equals(memberInfo.audioStatus)) {
                ((MeetMemberItemHolder) holder).ivMeetVoice.setImageResource(R.mipmap.mic_null);
            } else {
                ((MeetMemberItemHolder) holder).ivMeetVoice.setImageResource(R.mipmap.mic_closed);
            }

            // isOpenVideo picks the open or closed image, while the next check decides whether the
            // icon is shown at all.
            if (GATVideoRoomUtil.isOpenVideo(memberInfo.userId)) {
                ((MeetMemberItemHolder) holder).ivMeetVideo.setImageResource(R.mipmap.meet_video);
            } else {
                ((MeetMemberItemHolder) holder).ivMeetVideo.setImageResource(R.mipmap.camera_closed);
            }

            // The video icon is hidden for "@teachClient" users and for members without video
            // according to hasVideo.
            if(!memberInfo.userId.contains("@teachClient") && GATVideoRoomUtil.hasVideo(memberInfo.userId)){
                ((MeetMemberItemHolder) holder).ivMeetVideo.setVisibility(View.VISIBLE);
            } else {
                ((MeetMemberItemHolder) holder).ivMeetVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns "(我,主持人)" when the member is both self and host, "(我)" for self only, "(主持人)" for
     * host only, and an empty string otherwise. The matching ignores case, as in reSort.
     */
    @NonNull
    private String getSubName(MemberInfo memberInfo) {
        StringBuffer tmp = new StringBuffer();
        boolean isSelf = GATVideoRoomUtil.getMyUserID().equalsIgnoreCase(memberInfo.userId);
        boolean isCompere = memberInfo.userId.equalsIgnoreCase(GATHelper.getInstance().compereID);
        if(isSelf && isCompere){
             tmp.append("(我,主持人)");
        } else if(isSelf){
            tmp.append("(我)");
        } else if(isCompere){
            tmp.append("(主持人)");
        } else if(tmp.length() > 0){
            tmp.delete(0, tmp.length() - 1);
        }
        return tmp.toString();
    }

    @Override
    public int getItemCount() {
        // Zero when no list is held.
        return allMembers == null ? 0 : allMembers.size();
    }

    /**
     * Looks up the row's views once per holder, so binding needs no lookups.
     */
    private class MeetMemberItemHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView ivMeetIcon, ivMeetVideo, ivMeetVoice;
        public TextView tvMeetNickName, tvMeetIdentity;

        public MeetMemberItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivMeetIcon = itemView.findViewById(R.id.iv_meet_icon);
            tvMeetNickName = itemView.findViewById(R.id.tv_meet_nickname);
            tvMeetIdentity = itemView.findViewById(R.id.tv_meet_identity);
            ivMeetVideo = itemView.findViewById(R.id.iv_meet_video);
            ivMeetVoice = itemView.findViewById(R.id.iv_meet_voice);
        }
    }
}
