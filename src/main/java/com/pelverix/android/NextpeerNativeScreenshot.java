/*
 * Captures screenshots through native offscreen rendering and hands them back as Bitmaps.
 * initRenderOffscreen loads the native library matching the device ABI and sets up a power-of-two
 * texture; a capture then runs doPreDraw, doPostDraw and doCopyBuffer. The static nativeCallback
 * methods route native reports to the shared instance from getInstance. A one-permit semaphore
 * ties the steps together: doPreDraw takes the permit and proccessBuffer returns it, so a new
 * capture waits until the previous buffer was processed. Results and failures go to the registered
 * NPNativeScreenshotCallback.
 */
package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Semaphore;

public final class NextpeerNativeScreenshot {

	public interface NPNativeScreenshotCallback {
		void screenshotProccessCompleted(Bitmap bitmap);
		
		void nativeCrashed();
		
		void initializationCompleted();
	}

	/**
	 * Screenshot size set by initRenderOffscreen; proccessBuffer builds bitmaps of exactly this
	 * size.
	 */
	private int width = 0;
	private int height = 0;
	private NPNativeScreenshotCallback mScreenshotCallback;
	/**
	 * One permit, held from doPreDraw until proccessBuffer, and briefly during
	 * initRenderOffscreen.
	 */
	private Semaphore mSemaphore;
	
	private static NextpeerNativeScreenshot sInstance = null;
	
	public NextpeerNativeScreenshot() {
		mSemaphore = new Semaphore(1);
	}
	
	public static NextpeerNativeScreenshot getInstance() {
		if (sInstance == null) {
			sInstance = new NextpeerNativeScreenshot();
		}
		
		return sInstance;
	}
	
	public final void doPreDraw() {
    	
    	try {
			mSemaphore.acquire();
		} catch (InterruptedException e) {
			ScreenshotLog.debug("Thread " + Thread.currentThread().getId()
			+ " interrapted while waiting on doPreDrow");
			nativeCrashed();
		}
		
		ScreenshotLog.debug("Doing a pre draw");
    	nativePreDraw();
    }
    
	public final void doPostDraw() {
    	ScreenshotLog.debug("Doing a post draw");
    	nativePostDraw();
    }
    
	public final void doCopyBuffer() {
    	ScreenshotLog.debug("Doing copy buffer");
    	nativeCopyBuffer();
    }
    
	// Gets next power of two
    private static int nextPowerOfTwo(int n) {
    	// A power of two has a single bit set, so (n - 1) & n is zero and n is returned, e.g. 512
    	// gives 512. Otherwise floor(log2 n) + 1 is the shift, since + binds tighter than <<: 600
    	// gives log2 about 9.23, so 1 << 10 = 1024. An input of 0 also passes the test and returns
    	// 0.
    	if (((n - 1) & n) == 0) {
    		return n;
    	} else {
    		return 1 << (int)(Math.log(n) / Math.log(2)) + 1;
    	}
    }
    
	public final void initRenderOffscreen(Context context, int width, int height, final NPNativeScreenshotCallback callback) {
    	
    	// Stored first so that failures below can already be reported through nativeCrashed.
    	this.mScreenshotCallback = callback;
    	
    	try {
			mSemaphore.acquire();
		} catch (InterruptedException e) {
			ScreenshotLog.error("Thread " + Thread.currentThread().getId()
			+ " interrapted while waiting on initRenderOffscreen, Exception - " + e.getMessage());
			
			nativeCrashed();
		}
		
    	String abi = null;
    	
        // SUPPORTED_ABIS lists the preferred ABI first; before API 21 only CPU_ABI exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API 21, Android version 5.0-5.02, L developer preview

            String[] abis = Build.SUPPORTED_ABIS;

            if(null != abis && abis.length > 0) {
                abi = Build.SUPPORTED_ABIS[0];
            }

        } else {
            abi = Build.CPU_ABI;
        }

        ScreenshotLog.debug("Device abi (Application binary interface) -  " + abi);

        // Stays 0 when the ABI matches none of the four cases.
        int lib = 0;

        switch (NativeLibLoader.Abi.fromAbi(abi)) {
            case Armeabi_v7a:
                lib = R.raw.libnativetestarmeabiv7a;
                break;

            case Armeabi:
                lib = R.raw.libnativetestarmeabi;
                break;

            case X86:
                lib = R.raw.libnativetestx86;
                break;

            case MIPS:
                lib = R.raw.libnativetestmips;
                break;
        }

    	if(!NativeLibLoader.load(lib, context)) {
    		ScreenshotLog.error("failed to load native library");
    		// The permit is released before returning so later calls are not blocked.
    		mSemaphore.release();
    		nativeCrashed();
    		return;
    	}
    	
    	this.height = height;
    	this.width = width;
    	// The texture is square, with the larger power of two as its side: 480x800 gives max(512,
    	// 1024) = 1024, a 1024x1024 texture holding a 480x800 screenshot.
    	int power = Math.max(nextPowerOfTwo(width), nextPowerOfTwo(height));
    	
    	ScreenshotLog.debug("Initializing off screen rendering for width " + power + " and height " + power);
    	nativeInitTextureForDrawing(power, power, 0, this.width, this.height);
    	
    	mSemaphore.release();
    }
    
	public final void proccessBuffer(byte buffer[]) {
		
    	Bitmap bitmap = null;
    	
    	// Released first, so a waiting doPreDraw can proceed while this bitmap is still being
    	// built.
    	mSemaphore.release();
		try {
			if (buffer != null) {
				
				ByteBuffer bb = ByteBuffer.wrap(buffer);
				bb.order(ByteOrder.nativeOrder());
				
				// Uses the size stored by initRenderOffscreen; with zero width or height
				// createBitmap throws IllegalArgumentException, which is reported as a crash
				// below.
				final Bitmap btmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	            
	        	if (btmp != null) {
		            btmp.copyPixelsFromBuffer(bb);
		            Matrix matrix = new Matrix();
		            // Scaling y by -1 mirrors the image vertically, so the buffer's first row
		            // becomes the bitmap's bottom row.
		            matrix.preScale(1.0f, -1.0f);
		            
		            bitmap = Bitmap.createBitmap(btmp, 0, 0, btmp.getWidth(), btmp.getHeight(), matrix, false);
	        	}
			}
		} catch (IllegalArgumentException e) {
			ScreenshotLog.error("Failed to copy screenshot to memory, " + e.getMessage());
			nativeCrashed();
		}
    	
		// The callback runs even when bitmap is null, so receivers must handle a null result from
		// a null buffer or a failed copy.
		if (mScreenshotCallback != null) {
			mScreenshotCallback.screenshotProccessCompleted(bitmap);
		} else {
			ScreenshotLog.error("mScreenshotCallback is null!");
		}
    }
    
	public final void nativeCrashed() {
    	if (mScreenshotCallback != null) {
			mScreenshotCallback.nativeCrashed();
		} else {
			ScreenshotLog.error("mScreenshotCallback is null!");
		}
    }
    
	public final void initializationCompleted() {
    	if (mScreenshotCallback != null) {
    		mScreenshotCallback.initializationCompleted();
    	} else {
			ScreenshotLog.error("mScreenshotCallback is null!");
    	}
    }
    
    private static native void nativeInitTextureForDrawing(int wPow2, int hPow2, int pixelGLFormat, int wScreenshotSize, int hScreenshotSize);
    private static native void nativePreDraw();
    private static native void nativePostDraw();
    private static native void nativeCopyBuffer();
    
    /**
     * Entry points for native code; each forwards to the shared instance, so they only reach the
     * callback set on getInstance().
     */
    public static void nativeCallbackProccessBuffer(byte buffer[]) {
    	getInstance().proccessBuffer(buffer);
    }
    
    public static void nativeCallbackCrashed() {
    	ScreenshotLog.debug("nativeCrashed");
    	getInstance().nativeCrashed();
    }
    
    public static void nativeCallbackInitializationCompleted() {
    	getInstance().initializationCompleted();
    }
}
