/*
 * Four log levels; reordering the constants changes each one's ordinal.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 日志级别，按序号发送给 SDK：调试在前
 */
public enum SDK_LOG_LEVEL_DEF {
    SDKLEVEL_DEBUG, SDKLEVEL_INFO, SDKLEVEL_WARN, SDKLEVEL_ERR,
}
