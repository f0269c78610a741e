/*
 * Empty type with no fields; only its class identifies it.
 */
package cn.com.dratalia.gatmeetingsdk.event;

public class HideEvent {
}
