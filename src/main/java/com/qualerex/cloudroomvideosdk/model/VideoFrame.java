package com.qualerex.cloudroomvideosdk.model;

/**
 * 一帧视频图像
 */
public class VideoFrame extends RawFrame {
}
