package cn.com.dratalia.gatmeetingsdk.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.dratalia.gatmeetingsdk.Idle;
import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;
import cn.com.dratalia.gatmeetingsdk.util.ToastUtils;
import cn.com.dratalia.gatmeetingsdk.view.dialog.ApplyHostDialog;
import cn.com.dratalia.gatmeetingsdk.view.dialog.ConfirmNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.dialog.RoomHistoryDialog;
import cn.com.dratalia.gatmeetingsdk.view.dialog.UpdateNickNameNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dialogs' rules, opened the way the screens open them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    private View show(BaseNiceDialog dialog) {
        dialog.show(activity.getSupportFragmentManager());
        Idle.now();
        return dialog.getDialog().getWindow().getDecorView();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        Idle.now();
    }

    @Test
    public void confirmRunsOnlyOnOk() {
        ConfirmNiceDialog.ConfirmDialogClickListener ok = () -> calls.add("confirm");
        View first = show(ConfirmNiceDialog.newInstance().setMsg("离开?").setOk(ok).setMargin(30));
        click(first, R.id.but_cancel);
        View second = show(ConfirmNiceDialog.newInstance().setOk(ok).setOutCancel(false));
        click(second, R.id.but_ok);
        assertEquals("[confirm]", calls.toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void textDialogsHandOnWhatWasTyped() {
        View apply = show(ApplyHostDialog.newInstance().setOk(text -> calls.add("host " + text)));
        ((EditText) apply.findViewById(R.id.et_nick_name)).setText("8888");
        click(apply, R.id.but_ok);

        View rename = show(UpdateNickNameNiceDialog.newInstance().setHint("Old").setOk(text -> calls.add("name " + text)));
        EditText field = rename.findViewById(R.id.et_nick_name);
        assertEquals("Old", field.getHint().toString());
        field.setText("typo");
        click(rename, R.id.iv_delete);
        field.setText("New");
        click(rename, R.id.but_ok);
        assertEquals("[host 8888, name New]", calls.toString());
    }

    @Test
    public void roomHistoryHandsBackTheChosenIndexOrClears() {
        List<RoomIdHistoryBean.RoomBean> rooms = new ArrayList<>();
        for (String id : new String[]{"100200", "300400"}) {
            RoomIdHistoryBean.RoomBean room = new RoomIdHistoryBean().new RoomBean();
            room.setId(id);
            room.setName("会议" + id);
            rooms.add(room);
        }
        RoomHistoryDialog.OnClickCallBack callBack = new RoomHistoryDialog.OnClickCallBack() {
            public void clear() { calls.add("clear"); }
            public void selectItem(int index) { calls.add("select " + index); }
            public void dismiss() { calls.add("dismiss"); }
        };
        View wheel = show(RoomHistoryDialog.newInstance().setItems(rooms).setCallBack(callBack));
        ((WheelItemView) wheel.findViewById(R.id.wheel_view)).setSelectedIndex(1);
        click(wheel, R.id.wheel_id_title_bar_ok);
        View again = show(RoomHistoryDialog.newInstance().setItems(rooms).setCallBack(callBack));
        click(again, R.id.wheel_id_title_bar_cancel);
        assertEquals("[select 1, dismiss, clear, dismiss]", calls.toString());
    }

    @Test
    public void customToastShowsItsMessage() {
        ToastUtils.custom("主持人关闭了您的麦克风");
        assertEquals("主持人关闭了您的麦克风", ShadowToast.getTextOfLatestToast());
    }
}
