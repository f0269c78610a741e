/*
 * Recording lifecycle states, from none through starting and started to stopping.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum RECORD_STATE {
    NULL, STARTING, STARTED, STOPPING,
}
