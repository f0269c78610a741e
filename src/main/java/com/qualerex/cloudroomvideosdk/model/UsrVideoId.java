/*
 * Names one video stream by user ID and video device ID, with value equality so it can serve as a
 * map or set key. videoID starts at -1 when built with no arguments, and toString joins the two
 * parts with a dot.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户的一路视频：用户ID与视频设备ID
 */
public class UsrVideoId {
    public String userId;
    public short videoID = -1;

    public UsrVideoId() {
    }

    public UsrVideoId(String userId, short videoID) {
        this.userId = userId;
        this.videoID = videoID;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UsrVideoId)) {
            return false;
        }
        UsrVideoId other = (UsrVideoId) o;
        return videoID == other.videoID
                && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    @Override
    public int hashCode() {
        // Example: a null userId with videoID 2 hashes to 0 * 31 + 2 = 2.
        return (userId == null ? 0 : userId.hashCode()) * 31 + videoID;
    }

    @Override
    public String toString() {
        return userId + "." + videoID;
    }
}
