package com.pelverix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NextpeerNativeScreenshotTest
{
    private static class Callback implements NextpeerNativeScreenshot.NPNativeScreenshotCallback
    {
        final List<Bitmap> _bitmaps = new ArrayList<Bitmap>();
        int _crashes;
        int _initializations;

        @Override
        public void screenshotProccessCompleted(Bitmap bitmap)
        {
            _bitmaps.add(bitmap);
        }

        @Override
        public void nativeCrashed()
        {
            _crashes++;
        }

        @Override
        public void initializationCompleted()
        {
            _initializations++;
        }
    }

    private final Context _context = RuntimeEnvironment.getApplication();

    // One test loads the library: each test has its own files dir, and copies loaded into the
    // same sandbox would each keep their own sizes.
    @Test
    public void captureHandsTheFrameFlippedAtScreenSizeFromASquarePowerOfTwoTexture()
    {
        assertEquals("armeabi-v7a", Build.SUPPORTED_ABIS[0]);
        // {width, height, texture side}: the larger side's next power of two, or the side itself
        int[][] sizes = { { 720, 1280, 2048 }, { 512, 300, 512 }, { 1025, 64, 2048 }, { 600, 3, 1024 } };
        Callback callback = null;
        NextpeerNativeScreenshot screenshot = NextpeerNativeScreenshot.getInstance();
        for (int[] size : sizes)
        {
            ShadowLog.clear();
            callback = new Callback();
            screenshot.initRenderOffscreen(_context, size[0], size[1], callback);
            assertEquals(1, callback._initializations);
            String texture = "Initializing off screen rendering for width " + size[2] + " and height " + size[2];
            boolean logged = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NextpeerScreenshot"))
            {
                logged |= texture.equals(item.msg);
            }
            assertTrue(texture, logged);
        }

        // the permit taken by each pre-draw comes back with the buffer, so frames follow one another
        for (int frame = 1; frame <= 2; frame++)
        {
            screenshot.doPreDraw();
            screenshot.doPostDraw();
            screenshot.doCopyBuffer();
            assertEquals(frame, callback._bitmaps.size());
        }
        Bitmap bitmap = callback._bitmaps.get(1);
        assertEquals(600, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        // Robolectric's bitmaps keep what they were made from: the buffer's rows (row n is grey n),
        // turned upside down by the matrix
        ShadowBitmap made = Shadows.shadowOf(bitmap);
        for (int y = 0; y < 3; y++)
        {
            assertEquals(0xff000000 | y * 0x010101, made.getCreatedFromBitmap().getPixel(599, y));
        }
        float[] matrix = new float[9];
        made.getCreatedFromMatrix().getValues(matrix);
        assertEquals(1f, matrix[Matrix.MSCALE_X], 0f);
        assertEquals(-1f, matrix[Matrix.MSCALE_Y], 0f);
        assertEquals(0, callback._crashes);
    }

    @Test
    public void libraryThatFailsToLoadReportsNativeCrashedAndGivesThePermitBack() throws Exception
    {
        // x86 has only a placeholder file, and an unlisted ABI has no library at all; one instance,
        // so a permit kept by the first failure would hold the next call for ever
        NextpeerNativeScreenshot screenshot = new NextpeerNativeScreenshot();
        for (String abi : new String[] { "x86", "arm64-v8a" })
        {
            ShadowBuild.setSupportedAbis(new String[] { abi });
            Callback callback = new Callback();
            Thread init = new Thread(() -> screenshot.initRenderOffscreen(_context, 600, 3, callback));
            init.setDaemon(true);
            init.start();
            init.join(10_000);
            assertFalse(abi, init.isAlive());
            assertEquals(abi, 1, callback._crashes);
            assertEquals(abi, 0, callback._initializations);
        }
    }
}
