/*
 * Holds one video frame's bytes, size, timestamp and format.
 */
package com.qualerex.cloudroomvideosdk.model;

public class RawFrame {
	public byte[] dat;
	public int frameWidth;
	public int frameHeight;
	public long frameTime;

	public VIDEO_FORMAT fmt;

	/**
	 * Keeps the buffer only when its length already equals `len`; otherwise allocates a new one.
	 */
	protected byte[] getDat(int len) {
		if (dat == null || dat.length != len) {
			dat = new byte[len];
		}
		return dat;
	}

	protected int RawFrame_getFmt() {
		return fmt.value();
	}

	protected void RawFrame_setFmt(int value) {
		this.fmt = VIDEO_FORMAT.valueOf(value);
	}
}
