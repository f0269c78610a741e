package com.qualerex.tool;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * MeetingHelper, apply to qualerex sdk.
 */
@SuppressLint("HandlerLeak")
public class MeetingHelper extends BaseHelper {
	private final static String TAG = "MeetingHelper";
	private static MeetingHelper mInstance = null;

	/**
	 * get instance
	 *
	 * @return MeetingHelper instance
	 */
	public static MeetingHelper getInstance() {
		// Locks on the TAG string, so concurrent first calls create only one instance.
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new MeetingHelper();
			}

			return mInstance;
		}
	}

	/**
	 * constructor
	 */
	private MeetingHelper() {
		try {
			// Loads the shared C++ runtime when the singleton is first created.
			System.loadLibrary("gnustl_shared");
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * init cloudlrooom sdk enviroment
	 * @param context activity context
	 * @param oemKey qualerex sdk oemKey
	 * @return init result
	 */
	@Override
	public boolean init(Context context, String oemKey) {
		// Calls reach super.init until one succeeds. Later calls return true without using the new
		// context or key.
		if (mBInit == false) {
			mBInit = super.init(context, oemKey);
		}

		return mBInit;
	}
}
