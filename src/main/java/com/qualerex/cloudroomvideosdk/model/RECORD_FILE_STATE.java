/*
 * Upload states of a recording file: not uploaded, uploading, uploaded.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum RECORD_FILE_STATE {
    RFS_NOUPLOAD, RFS_UPLOADING, RFS_UPLOADED,
}
