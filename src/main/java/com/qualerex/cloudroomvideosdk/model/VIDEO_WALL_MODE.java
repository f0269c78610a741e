/*
 * Three video wall layout modes, told apart only by constant order.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum VIDEO_WALL_MODE {
    VLO_WALL1, VLO_WALL2, VLO_WALL4,
}
