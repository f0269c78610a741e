/*
 * Bridges phone-state broadcasts to a PhoneStateListener attached to TelephonyManager, so the
 * listener gets call-state callbacks from the telephony service and not from the broadcasts.
 * register adds the receiver once. Each PHONE_STATE broadcast then attaches the listener, and
 * unRegister removes both the receiver and the telephony subscription.
 */
package cn.com.dratalia.gatmeetingsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneListener {
    PhoneStateReceiver receiver;
    PhoneStateListener listener;
    private Context context;
    private boolean mReceiverTag = false;   // whether the receiver is currently registered

    public PhoneListener(Context context){
        this.context = context;
        receiver = new PhoneStateReceiver();
    }

    public PhoneListener register(){
        if (!mReceiverTag){
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            context.registerReceiver(receiver,filter);
        }
        return this;
    }

    public PhoneListener setListener(PhoneStateListener listener){
        this.listener = listener;
        return this;
    }

    public void unRegister(){
        if (mReceiverTag){
            mReceiverTag = false;
            context.unregisterReceiver(receiver);
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String mAction = intent.getAction();
            if(mAction.equals("android.intent.action.NEW_OUTGOING_CALL")){
                // outgoing calls are ignored
            }else if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(mAction)){
                // Until the first PHONE_STATE broadcast arrives, the listener is not attached at
                // all. Listening again with the same listener updates its subscription instead of
                // adding a second one.
                TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

                // forward call state changes to the registered listener
                telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }
}
