package cn.com.dratalia.gatmeetingsdk.signalmodel;

/**
 * 说明：移除用户
 */
public class RemoveUser extends BaseSignal {
}
