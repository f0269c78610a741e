package cn.com.dratalia.gatmeetingsdk.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.com.dratalia.gatmeetingsdk.R;

/**
 * 成员进入会议的提示音
 */
public class SoundPoolManager {
    private static SoundPoolManager instance;
    private SoundPool soundPool;
    private final int soundId;

    private SoundPoolManager(Context context) {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(context.getApplicationContext(), R.raw.enter_tone, 1);
    }

    public static synchronized SoundPoolManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolManager(context);
        }
        return instance;
    }

    public void play() {
        if (soundPool != null) {
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        instance = null;
    }
}
