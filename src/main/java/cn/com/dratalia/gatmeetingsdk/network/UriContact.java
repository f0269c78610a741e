/*
 * Lists relative endpoint paths with no leading slash. NetWork.post prepends the application
 * domain to such a path, and cancle does the same to find the request's tag. GET_BASE_URL and
 * GET_VERSION repeat the path parts of the absolute URLs in NetWork's getBaseURL and getVersion.
 */
package cn.com.dratalia.gatmeetingsdk.network;

/**
 * Interface fields are implicitly public static final, so every path is a compile-time constant.
 */
public interface UriContact {

    /**
     * 得到base_url
     */
    String GET_BASE_URL = "api/v1/getCSDomain";

    /**
     * 密码校验
     */
    String CHECK_PASSWORD = "api/client/v1/checkPassword";

    /**
     * 获取会议配置信息接口
     */

    String GET_ROOM_CONFIG = "api/client/v1/getRoomConfig";

    /**
     * 设置会议配置信息接口
     */
    String SET_MEET_CONFIG = "api/client/v1/setConfig";

    /**
     * 获取布局
     */

    String GET_LAYOUT = "api/client/v1/getLayout";

    /**
     * 得到GAT类型主持人和讲师
     */
    String GAT_COMPERE_AND_FOCUS = "api/client/v1/getCompereAndFocus";

    /**
     * 得到与会人数
     */
    String GET_ROOM_IN_NUM = "api/client/v1/getRoomInNumber";

    /**
     * 修改参会人布局接口
     */
    String SET_LAYOUT = "api/client/v1/setLayoutId";

    /**
     * 修改主会场
     */
    String SET_COMPERE = "api/client/v1/setCompere";

    /**
     * 修改焦点视频
     */
    String SET_FOCUS_VIDEO = "api/client/v1/setFocus";

    /**
     * 获取屏幕共享布局
     */
    String GET_SHARE_LAYOUT = "api/client/v1/getShareLayout";

    /**
     * 屏幕共享焦点视频接口
     */
    String SET_SHARE_FOCUS = "api/client/v1/setShareFocus";

    /**
     * 获取屏幕共享焦点视频
     */
    String GET_SHARE_FOCUS = "api/client/v1/getShareFocus";

    /**
     * 得到版本信息
     */
    String GET_VERSION="api/v2/getversioninfo";
}
