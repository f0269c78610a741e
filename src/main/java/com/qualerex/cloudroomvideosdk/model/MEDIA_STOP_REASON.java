/*
 * Stop reasons that notifyMediaStop delivers after its String argument.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MEDIA_STOP_REASON {
    MEDIA_CLOSE, MEDIA_FINI, MEDIA_FILEOPEN_ERR,
}
