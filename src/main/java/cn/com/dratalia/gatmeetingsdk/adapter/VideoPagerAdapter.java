/*
 * Pages meeting members in a ViewPager. Page 0 is a single FirstLazyFragment, and each further
 * page is a VideoListFragment for one group of up to four members. updateDatas regroups the list,
 * resizes mFragmentList to one more than the group count, and asks for a redraw only when the
 * count changed or a refresh was requested. getItemPosition then lets the pager rebuild just the
 * current page during a refresh, and instantiateItem tells each fragment which group index to
 * show. The context must be a MeetingHomeActivity.
 */
package cn.com.dratalia.gatmeetingsdk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.dratalia.gatmeetingsdk.ui.FirstLazyFragment;
import cn.com.dratalia.gatmeetingsdk.ui.MeetingHomeActivity;
import cn.com.dratalia.gatmeetingsdk.ui.base.BaseCallBackFragment;
import cn.com.dratalia.gatmeetingsdk.ui.base.JokerLazyFragment;
import cn.com.dratalia.gatmeetingsdk.ui.home.VideoListFragment;

import com.qualerex.cloudroomvideosdk.model.MemberInfo;

import java.util.ArrayList;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<MemberInfo> usrVideoIdGroup;
    private ArrayList<ArrayList<MemberInfo>> usrVideoIdGroups;
    private ArrayList<JokerLazyFragment> mFragmentList;
    private FirstLazyFragment instance;
    private Context context;
    boolean isCurrentRefresh = false;

    public VideoPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        instance = FirstLazyFragment.instance();
        instance.newRefresh(false);
        usrVideoIdGroups = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(instance);
    }

    /**
     * Splits members into groups of four in order; for example, 10 members give groups of 4, 4 and
     * 2. usrVideoIdGroup holds the group being filled.
     */
    private void notifyList(ArrayList<MemberInfo> usrVideoIds) {
        if (usrVideoIdGroups != null) {
            usrVideoIdGroups.clear();
        }
        if (usrVideoIds != null) {
            for (int i = 0; i < usrVideoIds.size(); i++) {
                if (i % 4 == 0) {
                    usrVideoIdGroup = new ArrayList<>();
                    usrVideoIdGroup.add(usrVideoIds.get(i));
                    usrVideoIdGroups.add(usrVideoIdGroup);
                } else {
                    usrVideoIdGroup.add(usrVideoIds.get(i));
                }
            }
        }
    }

    public void updateDatas(ArrayList<MemberInfo> dataList, boolean isRefresh, int displayCount) {
        i("updateDatas--->");
        notifyList(dataList);
        if (usrVideoIdGroups != null) {
            if (instance != null) {
                instance.newRefresh(true);
            } else {
                instance = FirstLazyFragment.instance();
                instance.newRefresh(false);
            }
            mFragmentList.set(0, instance);

            int size = mFragmentList.size();
            int realSize = usrVideoIdGroups.size();
            i("size: " + size + "---" + realSize);
            // The target size is one page per group plus page 0. For example, 4 fragments and 2
            // groups give turn 1, so the last fragment is dropped.
            int turn = size - (realSize + 1);
            if (turn > 0) {
                for (int i = 0; i < turn; i++) {
                    mFragmentList.remove(mFragmentList.size() - 1);
                }
                // After shrinking below displayCount, a refresh is flagged so the current page is
                // rebuilt.
                if (mFragmentList.size() < displayCount) {
                    this.isRefresh = true;
                }
            } else if (turn < 0) {
                for (int i = turn; i < 0; i++) {
                    // Each new fragment gets the group index of its page, which is its list
                    // position minus one.
                    mFragmentList.add(VideoListFragment.instance(mFragmentList.size() - 1, this));
                }
            } else {
                // With an unchanged page count, the caller's isRefresh decides whether a redraw
                // happens.
                isCurrentRefresh = isRefresh;
                this.isRefresh = isRefresh;
            }
            if (turn != 0 || this.isRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    private boolean isRefresh = false;

    @Override
    public int getCount() {
        i("getCount");
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    /**
     * Returns POSITION_UNCHANGED (-1) by default. During a refresh, the fragment whose group index
     * is one less than the current page gets POSITION_NONE (-2) so the pager recreates it. Both
     * flags are then reset, so only that page is rebuilt per refresh.
     */
    @Override
    public int getItemPosition(Object o) {
        i("getItemPosition--->" + o);
        int turn = -1;
        BaseCallBackFragment tmp = (BaseCallBackFragment) o;
        int position = tmp.getPosition();
        int currentPage = ((MeetingHomeActivity) context).getCurrentIndex();
        i("getItemPosition--->" + isRefresh + " Current: " + currentPage + "   Position: " + position + "------" + o);
        if (position == -10 && currentPage == 0) {
            turn = -1;
        } else if (position + 1 == currentPage && isRefresh) {
            isCurrentRefresh = false;
            isRefresh = false;
            turn = -2;
        }
        return turn;
    }

    @Override
    public Fragment getItem(int position) {
        i("getItem--->" + position);
        return mFragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        i("instantiateItem--->" + position);
        BaseCallBackFragment mFragment = (BaseCallBackFragment) super.instantiateItem(container, position);
        // Page 0 receives 100; other pages receive their group index, but only when that group
        // exists.
        if (position == 0) {
            mFragment.update(100);
        } else {
            if ((position - 1) < usrVideoIdGroups.size()) {
                mFragment.update(position - 1);
            }
        }
        return mFragment;
    }

    /**
     * page is a group index, one less than the pager position.
     */
    public ArrayList<MemberInfo> getItemData(int page) {
        i("getItemData");
        return usrVideoIdGroups.get(page);
    }

    /**
     * Info log with a fixed tag, used throughout for tracing.
     */
    void i(String message) {
        Log.i("====db.boy--", message);
    }
}
