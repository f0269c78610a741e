/*
 * The four transfer states that fileStateChanged delivers, from HTFS_NULL to HTFS_FINISHED.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum HTTP_TRANSFER_STATE {
    HTFS_NULL, HTFS_WAITING, HTFS_TRANSFERING, HTFS_FINISHED,
}
