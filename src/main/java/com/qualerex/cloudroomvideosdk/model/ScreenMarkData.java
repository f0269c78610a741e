package com.qualerex.cloudroomvideosdk.model;

/**
 * 屏幕共享上的一笔标注：mousePosSeq 为 1 字节类型、2 字节点数、每点 4 字节坐标
 */
public class ScreenMarkData {
    public String userID;
    public short useridSN;
    public int color;
    public byte[] mousePosSeq;
}
