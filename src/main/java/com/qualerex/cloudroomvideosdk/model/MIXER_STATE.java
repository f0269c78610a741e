/*
 * Mixer states reported by both locMixerStateChanged and svrMixerStateChanged.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_STATE {
    NULL, STARTING, RUNNING, STOPPING,
}
