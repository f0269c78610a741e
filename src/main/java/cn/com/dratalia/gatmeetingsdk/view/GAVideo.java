package cn.com.dratalia.gatmeetingsdk.view;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

/**
 * 显示一个成员视频的视图
 */
public interface GAVideo {
    UsrVideoId getUsrVideoId();

    void setUsrVideoId(UsrVideoId usrVideoId);

    String getUserID();

    void setUserID(String userID);
}
