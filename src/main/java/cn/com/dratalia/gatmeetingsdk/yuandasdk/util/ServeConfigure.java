/*
 * Server settings as interface constants: preference keys for server, account and password, each
 * with a default, the default password passed through MD5Util.MD5.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk.util;

/**
 * 服务器配置信息
 *
 */

public interface ServeConfigure {

    String KEY_SERVER = "server";
    /** 服务器地址 */
    String DEFAULT_SERVER = "www.qualerex.com";
    String KEY_ACCOUNT = "account";
    String KEY_PSWD = "password";
    /** 服务器账号 */
    String DEFAULT_ACCOUNT = "YOUR_ACCOUNT";
    /** 服务器密码 */
    String DEFAULT_PSWD = MD5Util.MD5("YOUR_PASSWORD");
}
