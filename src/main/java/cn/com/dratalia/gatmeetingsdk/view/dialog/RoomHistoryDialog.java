/*
 * Shows a wheel picker of past room entries, each shown as a shortened name followed by the room
 * id. setItems(list) must be called before the dialog is shown, because convertView builds the
 * wheel from items. OK reports the selected index to the callback, and the clear button asks the
 * callback to clear the history. Both then dismiss the dialog, and onDestroyView tells the
 * callback to dismiss as well. The wheel is hidden when the list is empty.
 */
package cn.com.dratalia.gatmeetingsdk.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.function.login.RoomIdHistoryBean;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.BaseNiceDialog;
import cn.com.dratalia.gatmeetingsdk.view.nicedialog.ViewHolder;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.IWheel;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelItem;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelItemView;
import cn.com.dratalia.gatmeetingsdk.view.wheelview.base.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RoomHistoryDialog extends BaseNiceDialog {

    OnClickCallBack callBack;
    List<RoomIdHistoryBean.RoomBean> items;
    private TextView tvClear;
    private WheelItemView wheelItem;
    private TextView tvOk;
    private TextView tvTitle;
    /**
     * Starts at 0 and changes only through onSelected, so pressing OK without scrolling reports
     * index 0.
     */
    private int index;

    public static RoomHistoryDialog newInstance() {
        RoomHistoryDialog dialog = new RoomHistoryDialog();
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.popup_roomid_history_wheel;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        tvClear = holder.getView(R.id.wheel_id_title_bar_cancel);
        tvOk = holder.getView(R.id.wheel_id_title_bar_ok);
        tvTitle = holder.getView(R.id.wheel_id_title_bar_title);
        wheelItem = holder.getView(R.id.wheel_view);
        tvClear.setText(R.string.clear_room_id_history);
        // The wheel is filled from items here; if setItems(list) was never called, items is null
        // and size() throws.
        setItems();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.selectItem(index);
                }
                // Unlike the other dialogs, the callback runs before the dialog is dismissed.
                RoomHistoryDialog.this.dismiss();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clear();
                }
                RoomHistoryDialog.this.dismiss();
            }
        });
        wheelItem.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int selectedIndex) {
                index = selectedIndex;
            }
        });
    }

    /**
     * tvClear and tvTitle are assigned in convertView, so setClearButton and setTitle work only
     * after the view has been built.
     */
    public RoomHistoryDialog setClearButton(CharSequence ok) {
        tvClear.setText(ok);
        return this;
    }

    public RoomHistoryDialog setTitle(CharSequence ok) {
        tvTitle.setText(ok);
        return this;
    }

    private void executeSelected(WheelItemView view, int selectedIndex) {
        if (view.isShown()) {
            view.setSelectedIndex(selectedIndex);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after OK and after clear as well, so selectItem or clear is always followed by
        // dismiss.
        if (callBack != null) {
            callBack.dismiss();
        }
    }

    public RoomHistoryDialog setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public RoomHistoryDialog setItems(List<RoomIdHistoryBean.RoomBean> items) {
        this.items = items;
        return this;
    }

    private void setItems() {
        int length = items.size();
        WheelItem[] wheelItems = new WheelItem[length];
        for (int i = 0; i < length; i++) {
            // Each name is shortened to 20 width units, then followed by three spaces and the room
            // id.
            String name = handleText(items.get(i).getName(), 20);
            wheelItems[i] = new WheelItem(name + "   " + (items.get(i).getId()));
        }
        setItems(wheelItems, -1);
    }

    /**
     * Width counter: a char below 128 counts as 1 and any other char counts as 2. position stores
     * the index where the count first reaches maxLen, or reaches maxLen+1 on a wide char. For 22
     * ASCII letters with maxLen 20, the count hits 20 at index 19, so the result is the first 19
     * letters plus "...". For 11 wide chars, the count hits 20 at index 9, so the result is 9
     * chars plus "...". Null or empty input is returned unchanged.
     */
    private String handleText(String str, int maxLen) {
        if (!TextUtils.isEmpty(str)) {
            int counter = 0;
            int position = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c < 128) {
                    counter++;
                } else {
                    counter += 2;
                }
                if (maxLen == counter || (c >= 128 && (maxLen + 1) == counter)) {
                    position = i;
                }
            }
            if (counter > maxLen) {
                str = str.substring(0, position) + "...";
            }
        }
        return str;
    }

    private void setItems(IWheel[] wheelItems, int totalOffsetX) {
        if (totalOffsetX == -1) {
            // -1 means "read the offset from the dimension resource", which needs the dialog to be
            // attached to an activity.
            totalOffsetX = getActivity().getResources().getDimensionPixelSize(R.dimen.wheel_picker_total_offset_x);
        }
        updateShowPicker(wheelItem, wheelItems);
        updateOffsetX(totalOffsetX);
    }

    private void updateShowPicker(WheelItemView picker, IWheel[] wheelItems) {
        boolean shown;
        // A null or empty array hides the wheel and leaves its old items in place.
        if (wheelItems == null || wheelItems.length == 0) {
            shown = false;
        } else {
            shown = true;
        }
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            picker.setItems(wheelItems);
        }
    }

    private void updateOffsetX(int totalOffsetX) {
        List<WheelItemView> views = new ArrayList<>();
        // Only the single wheelItem is collected, and only if it is on screen, so the list holds
        // at most one view.
        addVisibleView(views, wheelItem);

        for (int i = 0; i < views.size(); i++) {
            views.get(i).setTotalOffsetX(0);
        }
        // With at most one view in the list, this branch never applies, and any shown wheel ends
        // up with offset 0.
        if (views.size() > 2) {
            views.get(0).setTotalOffsetX(totalOffsetX);
            views.get(views.size() - 1).setTotalOffsetX(-totalOffsetX);
        }
    }

    private void addVisibleView(List<WheelItemView> views, WheelItemView wheelItemView) {
        if (wheelItemView.isShown()) {
            views.add(wheelItemView);
        }
    }

    public interface OnClickCallBack {
        void clear();

        void selectItem(int index);

        void dismiss();
    }
}
