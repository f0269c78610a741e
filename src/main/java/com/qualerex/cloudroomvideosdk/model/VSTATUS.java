/*
 * Video device states: none, closed, open and opening.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum VSTATUS {
    VNULL, VCLOSE, VOPEN, VOPENING,
}
