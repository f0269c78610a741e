/*
 * Declares one shared string constant, "200", named as the success code.
 */
package cn.com.dratalia.gatmeetingsdk.network;

public interface NetCode {

    String SUCCESS_CODE = "200";
}
