/*
 * Main page kinds that notifySwitchToPage delivers together with a SubPage.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MAIN_PAGE {
    MAINPAGE_VIDEOWALL, MAINPAGE_SHARE, MAINPAGE_WHITEBOARD,
}
