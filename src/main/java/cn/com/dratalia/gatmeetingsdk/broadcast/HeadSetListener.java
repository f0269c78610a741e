/*
 * Watches wired headset plug broadcasts and Bluetooth headset connection changes, and reduces both
 * to two callbacks, on and out, on a HeadStateListener. The chainable setListener and register
 * calls set up the inner receiver. The receiver reads the listener field each time a broadcast
 * arrives, so the listener can be set or replaced before or after registering. register and
 * unRegister share a flag, so repeated calls do nothing.
 */
package cn.com.dratalia.gatmeetingsdk.broadcast;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.dratalia.gatmeetingsdk.util.BluetoothUtil;
import cn.com.dratalia.gatmeetingsdk.util.DBLog;

public class HeadSetListener {
    private HeadsetReceiver receiver;
    private Context context;
    private HeadStateListener listener;
    private boolean mReceiverTag = false;   // whether the receiver is currently registered

    public HeadSetListener(Context context){
        this.context = context;
        receiver = new HeadsetReceiver();
    }

    /**
     * Registers for both actions only once, because the flag stops a second call from registering
     * the same receiver twice. Returns this so it can be chained after setListener.
     */
    public HeadSetListener register(){
        if (!mReceiverTag) {
            mReceiverTag = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        }
        return this;
    }

    /**
     * Unregisters only when registered, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unRegister(){
        if (mReceiverTag){
            mReceiverTag = false;
            context.unregisterReceiver(receiver);
        }
    }

    public HeadSetListener setListener(HeadStateListener listener){
        this.listener = listener;
        return this;
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        @SuppressLint("LongLogTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DBLog.i("-------"+action);
            // Bluetooth headset connection change
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The adapter's profile-wide HEADSET state is read instead of the intent extras.
                // The connecting and disconnecting states fire no callback.
                BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                int connectedHeadset = mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                DBLog.i(connectedHeadset+"--------blue---");
                if (connectedHeadset == BluetoothProfile.STATE_DISCONNECTED) {
                    if (listener != null) listener.onHeadsetOut();
                } else if (BluetoothProfile.STATE_CONNECTED == connectedHeadset) {
                    if (listener != null) listener.onHeadsetOn();
                }

            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // a connected Bluetooth headset takes precedence over the wired plug state
                if (BluetoothUtil.isBTConnected()) {
                    if (listener != null) listener.onHeadsetOn();
                } else {
                    // A missing state extra defaults to 0 and so reports the headset out. Values
                    // other than 0 and 1 fire nothing.
                    int state = intent.getIntExtra("state", 0);
                    DBLog.i(state+" plug");
                    if (state == 0) {
                        if (listener != null) listener.onHeadsetOut();
                    } else if (state == 1) {
                        if (listener != null) listener.onHeadsetOn();
                    }
                }
            }
        }
    }


    /**
     * Callbacks run on whichever thread delivers broadcasts to the receiver, which is the main
     * thread for the two-argument registerReceiver used here.
     */
    public interface HeadStateListener {
        void onHeadsetOn();

        void onHeadsetOut();
    }
}
