package com.qualerex.cloudroomvideosdk.model;

/**
 * Named by the callback interfaces only.
 */
public class UserStatus {
}
