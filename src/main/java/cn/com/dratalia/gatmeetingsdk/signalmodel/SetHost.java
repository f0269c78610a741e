package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：设置主持人
 */
public class SetHost extends BaseSignal {
}
