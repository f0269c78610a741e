/*
 * Three invitation states that notifyCallMorePartyStatus delivers together with a user ID.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum INVITE_STATUS {
    INVITE_CALLING, INVITE_ACCEPTED, INVITE_REJECTED,
}
