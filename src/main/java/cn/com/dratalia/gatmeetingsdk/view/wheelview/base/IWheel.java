package cn.com.dratalia.gatmeetingsdk.view.wheelview.base;

/**
 * Defines the wheel interface.
 */
public interface IWheel {

    /**
     * Text drawn for this item; RoomHistoryPopwindow builds it as "name : id".
     */
    String getShowText();

}
