package cn.com.dratalia.gatmeetingsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会议号历史记录，保存在私有的 room_id_history 文件中
 */
public class RoomIDHistoryUtil {
    private static final String FILE = "room_id_history";
    private SharedPreferences sp;

    public RoomIDHistoryUtil openFile(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return this;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(Context context, String key, String value) {
        if (sp == null) {
            openFile(context);
        }
        sp.edit().putString(key, value).commit();
    }
}
