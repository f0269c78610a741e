/*
 * Audio states; MemberInfo maps integer codes to these by declaration order, so 2 becomes AOPEN.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum ASTATUS {
    ANULL, ACLOSE, AOPEN, AOPENING,
}
