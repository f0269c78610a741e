/*
 * Launches the stored screen-capture intent for a result, passes whatever comes back to the
 * ScreenCapture singleton, and finishes on every path.
 */
package com.qualerex.screencapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 申请屏幕录制权限，并把结果交给 ScreenCapture
 */
public class PermissionActivity extends Activity {
    /**
     * Package-visible static that must be set before this activity starts; while it is null,
     * onCreate finishes at once and nothing is requested.
     */
    static Intent mScreenCaptureIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mScreenCaptureIntent == null) {
            finish();
            return;
        }
        startActivityForResult(mScreenCaptureIntent, ScreenCapture.REQUEST_MEDIA_PROJECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is passed on unchanged, so ScreenCapture can match it against
        // REQUEST_MEDIA_PROJECTION.
        ScreenCapture.getInstance().onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
