package standin;

import android.graphics.Bitmap;

import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-ins for the views' native bitmap calls: the picture is the solid colour of the member's
 * (or the shared screen's) frame; like a decoder, they fill only a bitmap of the frame's size.
 */
public final class ShadowVideoViews {

    private ShadowVideoViews() {
    }

    @Implements(value = VideoUIView.class, isInAndroidSdk = false)
    public static class ShadowVideoUIView extends ShadowViewGroup {
        @Implementation
        protected boolean getVideoBitmap(UsrVideoId id, Bitmap bitmap) {
            MeetingEngine.Member m = MeetingEngine.member(id.userId);
            if (m == null || !MeetingEngine.fitsFrame(bitmap)) {
                return false;
            }
            bitmap.eraseColor(MeetingEngine.colorOf(id.userId + (id.videoID % 100)));
            return true;
        }
    }

    @Implements(value = ScreenShareUIView.class, isInAndroidSdk = false)
    public static class ShadowScreenShareUIView extends ShadowViewGroup {
        @Implementation
        protected boolean getShareScreenDecodeBitmap(Bitmap bitmap) {
            if (MeetingEngine.sharerID == null || !MeetingEngine.fitsFrame(bitmap)) {
                return false;
            }
            bitmap.eraseColor(MeetingEngine.colorOf("share:" + MeetingEngine.sharerID));
            return true;
        }
    }
}
