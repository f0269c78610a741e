package cn.com.dratalia.gatmeetingsdk.util;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void loginAccountIsStablePerInstall() {
        Context context = RuntimeEnvironment.getApplication();
        String account = ExampleUtil.getImei(context, "imei");
        assertTrue(account.endsWith("@AndroidYS"));
        assertEquals(account, ExampleUtil.getImei(context, "other"));
    }

    @Test
    public void roomHistoryRoundTripsAsTheLoginScreenKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        RoomIdHistoryBean bean = new RoomIdHistoryBean();
        List<RoomIdHistoryBean.RoomBean> rooms = new ArrayList<>();
        RoomIdHistoryBean.RoomBean room = bean.new RoomBean();
        room.setId("100200");
        room.setName("周会");
        rooms.add(room);
        bean.setRoomIDs(rooms);
        new RoomIDHistoryUtil().openFile(context).setString(context, "history", new Gson().toJson(bean));

        String saved = new RoomIDHistoryUtil().openFile(context).getString("history", "");
        RoomIdHistoryBean read = new Gson().fromJson(saved, RoomIdHistoryBean.class);
        assertEquals("100200", read.getRoomIDs().get(0).getId());
        assertEquals("周会", read.getRoomIDs().get(0).getName());
    }
}
