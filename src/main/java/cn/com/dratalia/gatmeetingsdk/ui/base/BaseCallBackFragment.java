/*
 * Contract between a pager of video pages and each lazily loaded page: the host pushes meeting
 * events through these abstract methods (video, audio, device, default-video and microphone-energy
 * changes, focus, share focus, page reloads), and each page reports its pager position.
 */
package cn.com.dratalia.gatmeetingsdk.ui.base;

import com.qualerex.cloudroomvideosdk.model.VSTATUS;

public abstract class BaseCallBackFragment extends JokerLazyFragment {

    public abstract void update(int position);

    /**
     * 视频的开关状态
     *
     * @param id     视频ID
     * @param oldSta 旧的状态
     * @param newSta 新的状态
     */
    public abstract void videoStatusChanged(String id, VSTATUS oldSta, VSTATUS newSta);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract void setFocus();

    public abstract void setShareFocus();

    public abstract void videoDevChanged(String userId);

    public abstract void audioStatusChanged(String id);

    public abstract void defVideoChanged(String newVideoID, short videoID);

    public abstract int getPosition();

    /**
     * 返回语音对象
     *
     * @param userId
     */
    public abstract void micEnergyUpdate(String userId);
}
