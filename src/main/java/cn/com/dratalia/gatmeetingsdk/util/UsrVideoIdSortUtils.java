/*
 * Orders UsrVideoId objects by ascending videoID. For example, ids 3 and 1 give 2, which puts 1
 * first.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.Comparator;

public class UsrVideoIdSortUtils implements Comparator<UsrVideoId> {
    @Override
    public int compare(UsrVideoId o1, UsrVideoId o2) {
        return o1.videoID - o2.videoID;
    }

}
