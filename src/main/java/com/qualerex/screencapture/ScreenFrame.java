package com.qualerex.screencapture;

/**
 * 一帧屏幕图像，由 ScreenCapture 交给 SDK
 */
public class ScreenFrame {
}
