/*
 * Public-field holder for one encoder result, filled and read by other code.
 */
package com.qualerex.tool;

/**
 * MediaEncoder 编码出的一帧 H.264 数据
 */
public class MedaiEncodeRslt {
    public byte[] rsltData;
    public int rsltDataSize;
    public boolean isKeyFrame;
    public long presentationTimeUs;
    public boolean hasPPSSPS;
    public byte[] PPSSPS;
}
