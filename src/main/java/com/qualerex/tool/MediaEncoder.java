/*
 * Wraps an Android MediaCodec H.264 encoder that callers start, feed raw frames one at a time, and
 * then stop. startH264Encoder tries candidate input colour formats in order, building and starting
 * a fresh codec for each through reconfigEncH264 and configureEncoder until one works. encode
 * submits a frame and polls for an output buffer, copies it into a MedaiEncodeRslt, and remembers
 * the last standalone SPS/PPS buffer so that later results carry it. The codec, the chosen colour
 * format and the saved SPS/PPS are shared across these calls, so encode and stopEncoder need a
 * successful start first.
 */
package com.qualerex.tool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;

@SuppressLint({"InlinedApi", "NewApi"})
@TargetApi(16)
public class MediaEncoder{
	private static final String TAG = "MediaEncoder";
	private static final String MIME_TYPE = "video/avc";
	// parameters for the encoder
	private static final int TIMEOUT_USEC = 5*1000;//5000 == 5ms

	// Upper bound on the submit-and-poll rounds one encode call may make.
	private static final int MAX_TRY_COUNT = 2*8;

	// Marks that no entry of COLOR_FORMATS could be configured.
	private static final int FAIL_COLOR_FORMAT = -1;
	
	private static final int 	OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka	= 0x7FA30C03;
	private static final int 	OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m				= 0x7FA30C04;

	private static final int OMX_QCOM_COLOR_FormatYVU420SemiPlanar = 0x7FA30C00;

	private static final int OMX_TI_COLOR_FormatYUV420PackedSemiPlanar = 0x7F000100;

	private static final int OMX_SEC_COLOR_FormatNV12Tiled = 0x7FC00002;

	// Order matters because the first format the codec accepts wins; only the first two entries
	// count as planar for mBSupportYUV420P.
	private static final int[] COLOR_FORMATS = {
		MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 				//19
		MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar, 		//20
		MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,			//21, OMX_COLOR_FormatYUV420SemiPlanar 
		OMX_TI_COLOR_FormatYUV420PackedSemiPlanar,
		OMX_QCOM_COLOR_FormatYVU420SemiPlanar,
		OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka,
		OMX_SEC_COLOR_FormatNV12Tiled,
		OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m,
	};
	private int colorFormat = FAIL_COLOR_FORMAT;	// 用于 mediacodec

	
	private boolean mBMediaCodecStarted					= false;
	private boolean mBSupportYUV420P					= true;
	// Holds the last output buffer that carried SPS/PPS without the key-frame flag; encode
	// attaches it to every result.
	private byte[]  mSPSPPS								= null;
	private MediaCodec mMediaCodec						= null;

	@SuppressLint("NewApi")
	public MediaEncoder(){
		mMediaCodec = null;
		mBMediaCodecStarted = false;
	}
	
	// Each candidate format gets a newly created codec; the first one whose configure and start
	// succeed stays in use.
	public boolean startH264Encoder(int nWidth, int nHeight, int nCrfMode, float fCrf, int nQmax, int nFrameRate, int nGop, String sSPreset,  String sSTune, String sSPrf, boolean bNotSupYUV420P)
	{
		Log.w(TAG, "startH264Encoder");
		boolean bRet = false;
		try{
			for (int cformat : COLOR_FORMATS) {
				colorFormat = cformat;
				bRet = reconfigEncH264(nWidth, nHeight, nCrfMode, fCrf, nQmax, nFrameRate, nGop, sSPreset, sSTune, sSPrf);
				if (bRet) {
					break;
				}
				// Resets the format, so that if every candidate fails the sentinel remains and the
				// check below returns false.
				colorFormat = FAIL_COLOR_FORMAT;
			}
			// True only when the chosen format is one of the two planar YUV420 entries.
			mBSupportYUV420P = (colorFormat == COLOR_FORMATS[0] || colorFormat == COLOR_FORMATS[1])? true:false;
			if(colorFormat == FAIL_COLOR_FORMAT)
			{
				Log.w(TAG, "startH264Encoder fail");
				return false;
			}
			else
			{
				mBMediaCodecStarted = true;
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.w(TAG, "startH264Encoder fail");
			return false;
		}
	}

	public boolean reconfigEncH264(int nWidth, int nHeight, int nCrfMode, float fCrf, int nQmax, int nFrameRate, int nGop, String sSPreset,  String sSTune, String sSPrf)
	{
			MediaFormat format = null;
			boolean bRet = true;
		try {
			// Bitrate is 70% of nQmax, so 1000000 gives 700000; nGop is divided as an integer, so
			// 2000 gives 2 and anything under 1000 gives 0.
			int nBitrate = (int)(nQmax*0.7);
			int IFRAME_INTERVAL = nGop/1000;
			format = MediaFormat.createVideoFormat(MIME_TYPE, nWidth, nHeight);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, nFrameRate);
			format.setInteger(MediaFormat.KEY_BIT_RATE, nBitrate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
			if(bRet && configureEncoder(format)){		
				Log.i(TAG, "configureEncoder format:" + format.toString());
			}
			else{
				bRet = false;
			}
		} catch (Exception e) {
			StringBuffer strBuffer = new StringBuffer("configureEncoder fail");
			if(format != null){
				strBuffer.append(" format:").append(format.toString());
			}
			Log.i(TAG,strBuffer.toString());
			e.printStackTrace();
			bRet = false;
		}
		return bRet;	
	}


	// Stops and releases any previous codec before creating a new one, so each attempt starts from
	// a fresh instance. If configure or start fails, the codec is released and mMediaCodec ends up
	// null.
	private boolean configureEncoder(MediaFormat format) {
		boolean bRet = true;
		
		try {
			if (mMediaCodec != null) {
				// Errors from stop are ignored because release follows anyway.
				mMediaCodec.stop();
			}
		} catch (Exception e) {
			// ignore
			e.printStackTrace();
		}
		releaseMediaCodec();

		createMediaCodec();
		if (mMediaCodec == null) {
			Log.w(TAG, "configureEncoder is null");
			bRet =  false;
		} else {
			try {
				mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				mMediaCodec.start();
				bRet = true;
			} catch (Exception e) {
				e.printStackTrace();
				releaseMediaCodec();
				bRet = false;
			}
		}
		return bRet;
	}


	// Parses the string form of the SDK level and returns 0 if it is not a number.
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	
	// On failure mMediaCodec stays null, since releaseMediaCodec cleared it first, and
	// configureEncoder checks for that.
	private void createMediaCodec() {
		try {
				mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseMediaCodec() {
		if (mMediaCodec != null) {
			mMediaCodec.release();
			mMediaCodec = null;
		}
		mBMediaCodecStarted = false;
	}

	// Makes up to MAX_TRY_COUNT rounds of submitting the frame and polling for output, and returns
	// null when no buffer could be read.
	public MedaiEncodeRslt encode(byte[] cfRawData, long cllTimeStampUs) {
		
		Log.d(TAG, "encode ");
        ByteBuffer[] inBuffers 	= mMediaCodec.getInputBuffers();
        ByteBuffer[] outBuffers = mMediaCodec.getOutputBuffers();
        MedaiEncodeRslt h264EncodeRslt = null;
        int tryCount = 0;
        while (tryCount++ < MAX_TRY_COUNT) {
            try {
                // 先提交 input
                int InBufferIdx = mMediaCodec.dequeueInputBuffer(-1);
                if (InBufferIdx >= 0) {
                    ByteBuffer inBuffer = inBuffers[InBufferIdx];
                    inBuffer.clear();
                    	inBuffer.put(cfRawData);
                    //xxxxxxx疑问：如果mBuffer里数据不够，（即不够一帧的大小），用mediacodec压缩后的数据会不会是错的呢,是否需要事先在mBuffer后补零，然后再调用encoder压缩呢？
                    mMediaCodec.queueInputBuffer(InBufferIdx, 0, cfRawData.length, cllTimeStampUs, 0);
                }
                //再获取 output 这里可能需要等待一点点时间
                int trycount = 0;
                MediaCodec.BufferInfo outBufInfo = new MediaCodec.BufferInfo();
                // Up to 40 polls of TIMEOUT_USEC each, about 200 ms at most.
                while (trycount ++ < 40) {
                    int outBufIdx;
                    try {
                        outBufIdx = mMediaCodec.dequeueOutputBuffer(outBufInfo, TIMEOUT_USEC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // After the array is refreshed, the negative index still reaches the continue
                    // below.
                    if (outBufIdx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outBuffers = mMediaCodec.getOutputBuffers();
                    }
                    if (outBufIdx < 0) {
                        continue;
                    }
                    try {
                        ByteBuffer outBuffer = outBuffers[outBufIdx];

                        h264EncodeRslt = new MedaiEncodeRslt();
                        h264EncodeRslt.rsltData = new byte[outBufInfo.size];
                        outBuffer.get(h264EncodeRslt.rsltData);
                        h264EncodeRslt.rsltDataSize = h264EncodeRslt.rsltData.length;
                        /*
						* static final int 	BUFFER_FLAG_CODEC_CONFIG
						* static final int 	BUFFER_FLAG_END_OF_STREAM
						* static final int 	BUFFER_FLAG_KEY_FRAME
						* static final int 	BUFFER_FLAG_SYNC_FRAME*/
                        h264EncodeRslt.isKeyFrame = (outBufInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                        h264EncodeRslt.presentationTimeUs = outBufInfo.presentationTimeUs;

                        // Byte 4 is the NAL header after a four-byte start code, and its low five
                        // bits give the type; 0x67 & 0x1f = 7 (SPS) and 8 is PPS.
                        h264EncodeRslt.hasPPSSPS = (h264EncodeRslt.rsltData[4] & 0x1f) == 7
                                || (h264EncodeRslt.rsltData[4] & 0x1f) == 8;


                        // Only config output without the key-frame flag replaces the saved copy.
                        if (h264EncodeRslt.hasPPSSPS && !h264EncodeRslt.isKeyFrame) {
                            mSPSPPS = h264EncodeRslt.rsltData;
                        }
                        h264EncodeRslt.PPSSPS = mSPSPPS;

						Log.d(TAG, "encode MedaiEncodeRslt:" + h264EncodeRslt.rsltDataSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        h264EncodeRslt = null;
                    }

                    try {
                        // Releases the buffer even when copying failed, so the codec gets it back.
                        mMediaCodec.releaseOutputBuffer(outBufIdx, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Takes only one output buffer per round.
                    break;
                }
                Log.d(TAG, "encode outputBuffer:" + trycount);
                // When the first output after a start holds only codec config, the same frame is
                // queued again to obtain real encoded data.
                if (h264EncodeRslt != null && !h264EncodeRslt.isKeyFrame && h264EncodeRslt.hasPPSSPS) {
                    // only SPS/PPS came out, submit the input again
                    continue;
                }
            } catch (Exception e) {
                // An exception uses up one of the MAX_TRY_COUNT rounds.
                e.printStackTrace();
                continue;
            }
            break;
        }
		Log.d(TAG, "encode tryCount:" + tryCount);
        
        return h264EncodeRslt;
    }


	// mMediaCodec must be non-null here, which holds only after startH264Encoder has succeeded.
	public void stopEncoder() {
		Log.d(TAG, "stopEncoder");
		mBMediaCodecStarted = false;
		mMediaCodec.stop();
		mMediaCodec.release();
	}

}
