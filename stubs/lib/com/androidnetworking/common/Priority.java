package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's request priority. OkHttp's dispatcher runs requests in
 * order, so the priority is only kept.
 */
public enum Priority {
    MEDIUM,
}
