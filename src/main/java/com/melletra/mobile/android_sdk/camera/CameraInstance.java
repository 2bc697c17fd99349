/*
 * Wraps the legacy android.hardware.Camera API. It opens the camera, picks a focus mode, turns the
 * flash off, chooses a preview size and zoom index, sizes the AutoFitSurfaceView and reports the
 * result through CameraInstanceListener. startCamera must run first. It fills camera, the preview
 * size and previewBuffer, then either starts the preview at once through setupPreview or waits for
 * surfaceCallback, whose destroy event calls releaseCamera. Zoom, torch, focus and release work on
 * the same camera object and flags, largely inside blocks synchronized on the static LOCK. Setup
 * failures are shown as long toasts through a main-looper handler.
 */
package com.melletra.mobile.android_sdk.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.melletra.mobile.android_sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one camera plus its chosen preview geometry and zoom. Every field is public, so the state
 * below can also be changed from outside these methods.
 */
public class CameraInstance {

    /**
     * Pairs a preview size with a zoom ratio in hundredths (150 means 1.5x) taken from the keys of
     * zoomRatioSizeArray; startCamera turns that ratio into a list position with indexOf.
     */
    public class SizeAndIndex{
        public final Camera.Size size;
        public final int zoomRatio;

        public SizeAndIndex(Camera.Size size, int zoomRatio) {
            this.size = size;
            this.zoomRatio = zoomRatio;
        }
    }

    public Camera camera = null;
    /**
     * Allocated once by startCamera when still null, then handed to addCallbackBuffer in
     * setupPreview.
     */
    public byte[] previewBuffer;
    public int previewWidth, previewHeight;
    /**
     * zoomIndex is a position in the camera's getZoomRatios list; zoomRatio is the matching
     * multiplier, e.g. 2.0 for a list entry of 200.
     */
    public int zoomIndex;
    public float zoomRatio;
    /**
     * Requested magnification. The validating constructor accepts 1 to 4 and requires exactly 4
     * when useZoom is false; the other constructor keeps this 4.0 default.
     */
    public float zoomLevel = 4.0f;
    /**
     * Set by releaseCamera and cleared by startCamera after a successful open; setupPreview and
     * doAutoFocus return early while it is true.
     */
    public boolean cameraStopped = false;
    public boolean torchOn;
    public boolean previewStarted = false;
    public String defaultFocusMode;
    /**
     * smoothZooming is true while the zoom thread ramps; zoomDone is set when it finishes. Either
     * one makes doSmoothZoomIn return until setNoZoom or startCamera clears both.
     */
    public boolean smoothZooming;
    public boolean zoomDone;
    public final Context context;
    public final boolean useZoom;
    public final Point screenSize;
    public final AutoFitSurfaceView surfaceView;
    /**
     * Static, so every instance synchronizes on the same object and blocks the others as well as
     * itself.
     */
    public static final Object LOCK = new Object();
    public final Camera.PreviewCallback previewCallback;
    public final CameraInstanceListener listener;

    /**
     * Registered by startCamera only when the surface is not yet valid. Create and change both go
     * to setupPreview, which starts the preview only once because of previewStarted. Destroy
     * releases the camera, so startCamera must be called again once a surface returns.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setupPreview(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            setupPreview(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

    };

    /**
     * Bound to the main looper so the toast is shown there whatever thread sends the message;
     * msg.obj must hold a String.
     */
    public final Handler toastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (context != null) {
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Orders sizes by pixel area. The products are taken in long so large sizes cannot overflow
     * int before the subtraction, and signum reduces the result to -1, 0 or 1.
     */
    public static class CompareSizesByArea implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return Long.signum((long) lhs.width * lhs.height - (long) rhs.width * rhs.height);
        }
    }

    /**
     * Scans the camera's zoom ratios (hundredths) for the one nearest 100 * zoomLevel; on a tie
     * the earlier index stays. Example: zoomLevel 2.5 gives 250, and in [100, 150, 200, 260] the
     * entry 260 (diff 10) wins at index 3. It also stores that ratio in zoomRatio. With useZoom
     * false it returns 30 and leaves zoomRatio alone.
     */
    public final int findClosestZoomIndex(Camera.Parameters parameters){
        int index = 30;
        if (useZoom){
            List<Integer> zoomRatios = parameters.getZoomRatios();

            int desiredZoom = (int) (100 * zoomLevel);

            // Reads element 0 without a check, so the list must not be empty.
            int minDiff = Math.abs(zoomRatios.get(0) - desiredZoom);
            int minIndex = 0;

            for (int i=1; i < zoomRatios.size(); i++){
                int diff = Math.abs(zoomRatios.get(i) - desiredZoom);
                if (diff < minDiff){
                    minDiff = diff;
                    minIndex = i;
                }
            }
            index = minIndex;
            zoomRatio = zoomRatios.get(minIndex)/100f;
        }
        return index;
    }

    /**
     * Starts the preview once under LOCK: it rotates the display by 90 degrees, attaches the
     * buffered callback with one buffer, binds the surface and starts. If any step throws, it
     * shows a toast and returns before autofocus. Otherwise autofocus runs outside the lock on
     * every call. Here doAutoFocus(0, 0, 100, 100) gives a focus rect of (-1000, -1000, -400,
     * -400) and a metering rect of (-1000, -1000, -100, -100), the top-left corner of the camera's
     * area space.
     */
    public final void setupPreview(SurfaceHolder surfaceHolder) {
        synchronized (LOCK) {
            // Prevents a late surface callback from using a camera that releaseCamera has already
            // released and set to null.
            if (cameraStopped) return;

            if (!previewStarted) {
                try {
                    this.camera.setDisplayOrientation(90);
                    //set raw callback a buffer
                    camera.setPreviewCallbackWithBuffer(previewCallback);
                    // With setPreviewCallbackWithBuffer, frames arrive only while a queued buffer
                    // is available, so after this single buffer is filled no more frames come
                    // until it is queued again with addCallbackBuffer.
                    camera.addCallbackBuffer(previewBuffer);
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    previewStarted = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.obj = "Camera setup failed.";
                    toastHandler.sendMessage(message);
                    return;
                }
            }
        }
        //Initiate autofocus
        doAutoFocus(0f, 0f, 100, 100);
    }

    /**
     * Appends each camera size to one of five output lists, without clearing them first. Each size
     * also gets an entry in the paired map, keyed width * 10000 + height (1920x1080 gives
     * 19201080), whose value is a zoom key from zoomRatioSizeArray. Sizes with a height in
     * [minDimension, maxDimension] go to the first four lists, chosen by aspect match. Taller
     * sizes go to the fallback list. Sizes shorter than minDimension are dropped.
     */
    public static void categorizeSizes(List<Camera.Size> sizes,
                                 int maxDimension,
                                 int minDimension,
                                 float desiredAspectRatio,
                                 Camera.Size desiredSize,
                                 SparseArray<Size> zoomRatioSizeArray,
                                 ArrayList<Camera.Size> resultArray1,
                                 HashMap<Integer,Integer> zoomArray1,
                                 ArrayList<Camera.Size> resultArray2,
                                 HashMap<Integer, Integer> zoomArray2,
                                 ArrayList<Camera.Size> SizeWithAdmissibleZoomRatiosArray,
                                 HashMap<Integer,Integer> admissibleZoomRatiosArray,
                                 ArrayList<Camera.Size> bestQualitySizeArray,
                                 HashMap<Integer,Integer> bestSuitedForQualityZoomRatiosArray,
                                 ArrayList<Camera.Size> fallbackSizeArray,
                                 HashMap<Integer,Integer> fallbackZoomRatios){

        float desiredAspectRatioNumerator = (float) desiredSize.width;
        float desiredAspectRatioDenominator = (float) desiredSize.height;
        float pictureAspectRatio = desiredAspectRatioNumerator / desiredAspectRatioDenominator;

        for (Camera.Size size : sizes) {
            float currentAspectRatioNumeratorSmall = (float) size.width;
            float currentAspectRatioDenominatorSmall = (float) size.height;
            float currentAspectRatioSmall = currentAspectRatioNumeratorSmall / currentAspectRatioDenominatorSmall;
            // accuracy starts again at 10000 for every size. The last two branches reuse it as the
            // running smallest pixel difference, so their keys are built with the literal 10000
            // instead of accuracy.
            int accuracy = 10000;

            if (size.height <= maxDimension && size.height >= minDimension) {
                // First choice: within 0.05 of the width/height ratio the caller requested, e.g.
                // 1.778 for a 1920x1080 request.
                if (0.05 >= Math.abs(desiredAspectRatio-currentAspectRatioSmall)) { //  case: aspect ratio matches the requested one
                    //find the needed zoomRatio for the current subset

                    float zoomRatioNumerator;
                    float zoomRatioDenominator;
                    if (currentAspectRatioSmall > pictureAspectRatio){
                        zoomRatioNumerator = desiredSize.width;
                        zoomRatioDenominator = size.width;
                    } else {
                        zoomRatioNumerator = desiredSize.height;
                        zoomRatioDenominator = size.height;
                    }
                    // The zoom, in hundredths, that scales this size up to desiredSize along its
                    // limiting side. Example: desiredSize 4000x3000 (1.333) and size 1440x1080
                    // (1.333, not wider) use the heights, 3000 / 1080 * 100 = 277.8.
                    float zoomRatio = (zoomRatioNumerator / zoomRatioDenominator) * 100f;

                    int index = 0;
                    // Any key less than 1000 away replaces this start value. If zoomRatioSizeArray
                    // is empty, the stored zoom key is 0.
                    float minDiff = 1000f;

                    for (int k = 0; k < zoomRatioSizeArray.size(); k++) {
                        float diff = Math.abs(zoomRatioSizeArray.keyAt(k) - zoomRatio);
                        if (diff < minDiff) {
                            index = zoomRatioSizeArray.keyAt(k);
                            minDiff = diff;
                        }
                    }

                    resultArray1.add(size);
                    zoomArray1.put(size.width * accuracy + size.height,index);

                } else if(0.05 >= Math.abs(pictureAspectRatio-(float)size.width / (float)size.height)) { // case: aspect ratio matches the desired picture size
                    //find the needed zoomRatio for the current subset

                    float zoomRatioNumerator;
                    float zoomRatioDenominator;
                    if (currentAspectRatioSmall > pictureAspectRatio){
                        zoomRatioNumerator = desiredSize.width;
                        zoomRatioDenominator = size.width;
                    } else {
                        zoomRatioNumerator = desiredSize.height;
                        zoomRatioDenominator = size.height;
                    }
                    float zoomRatio = (zoomRatioNumerator / zoomRatioDenominator) * 100f;

                    int index = 0;
                    float minDiff = 1000f;
                    float d;
                    for (int k = 0; k < zoomRatioSizeArray.size(); k++) {
                        d = Math.abs(zoomRatioSizeArray.keyAt(k) - zoomRatio);
                        if (d < minDiff) {
                            index = zoomRatioSizeArray.keyAt(k);
                            minDiff = d;
                        }
                    }

                    // Only a key within one hundredth counts as close. Example: for a needed
                    // 277.8, key 278 (diff 0.2) goes to resultArray2, but if the nearest key is
                    // 280 (diff 2.2) the size goes to the admissible list.
                    if (minDiff <= 1f){

                        resultArray2.add(size);
                        zoomArray2.put(size.width * accuracy + size.height,index);

                    } else {

                        SizeWithAdmissibleZoomRatiosArray.add(size);
                        admissibleZoomRatiosArray.put((size.width * accuracy + size.height),index);

                    }
                } else { //Ratio Subset where we couldn't find suited zoom ratio for

                    //store ratio subset
                    int index = 0;
                    for (int k = 0; k < zoomRatioSizeArray.size(); k++) {
                        Size zoomRatioDimensions = zoomRatioSizeArray.get(zoomRatioSizeArray.keyAt(k));
                        int minDiff = 10000;
                        // Compares the limiting side of the size with the matching side of each
                        // zoom-scaled picture size. Example: 1280x720 (1.778) is wider than a
                        // 4000x3000 picture, so widths are compared, and ratio 300 (1333 wide)
                        // differs by 53.
                        minDiff = currentAspectRatioSmall > pictureAspectRatio ? Math.abs(size.width - zoomRatioDimensions.getWidth()) : Math.abs(size.height - zoomRatioDimensions.getHeight());
                        // Strict less-than keeps the earlier key on ties, and SparseArray keys are
                        // iterated in ascending order, so the smaller zoom wins.
                        if (minDiff < accuracy) {
                            index = zoomRatioSizeArray.keyAt(k);
                            accuracy = minDiff;
                        }
                    }
                    bestSuitedForQualityZoomRatiosArray.put(size.width * 10000 + size.height,index);
                    bestQualitySizeArray.add(size);

                }
            } else {//Ratio Subset where the height is above maxDimension -> categorize to fallback
                // Sizes that failed the range check with a height of at least minDimension are the
                // ones above maxDimension.
                if (size.height >= minDimension) {
                    int index = 0;
                    for (int k = 0; k < zoomRatioSizeArray.size(); k++) {
                        Size zoomRatioDimensions = zoomRatioSizeArray.get(zoomRatioSizeArray.keyAt(k));
                        int minDiff = 10000;

                        minDiff = currentAspectRatioSmall > pictureAspectRatio ? Math.abs(size.width - zoomRatioDimensions.getWidth()) : Math.abs(size.height - zoomRatioDimensions.getHeight());

                        if (minDiff < accuracy) {
                            index = zoomRatioSizeArray.keyAt(k);
                            accuracy = minDiff;
                        }

                    }
                    fallbackZoomRatios.put(size.width * 10000 + size.height, index);
                    fallbackSizeArray.add(size);
                }
            }
        }
    }

    /**
     * Derives height bounds from zoomLevel and the smaller side of desiredSize, categorizes the
     * sizes, then returns the smallest-area size from the first non-empty category in priority
     * order, together with its zoom key. It returns null only when every category is empty.
     */
    public final SizeAndIndex chooseSizeAndIndex(List<Camera.Size> sizes, Camera.Size desiredSize, SparseArray<Size> zoomRatioSizeArray, int width, int height) {
        //Categorize Sizes:
        //  aspect ratio matches the requested width/height
        //  aspect ratio matches desiredSize, close to a supported zoom ratio
        //  aspect ratio matches desiredSize, but no close zoom ratio
        //  other aspect ratios within the dimension bounds
        //  sizes above the upper dimension bound

        ArrayList<Camera.Size> resultArray1 = new ArrayList<>(); //aspect ratio matches the requested width/height
        ArrayList<Camera.Size> resultArray2 = new ArrayList<>(); //aspect ratio matches desiredSize, close to a supported zoom ratio
        ArrayList<Camera.Size> SizeWithAdmissibleZoomRatiosArray = new ArrayList<>(); //aspect ratio matches desiredSize, but no close zoom ratio
        ArrayList<Camera.Size> bestQualitySizeArray = new ArrayList<>(); //other aspect ratios within the dimension bounds
        ArrayList<Camera.Size> fallbackSizeArray = new ArrayList<>(); //sizes above the upper dimension bound

        //get dimension bounds for the current zoom level
        int smallerDimension = Math.min(desiredSize.width, desiredSize.height);

        int[] zoomRatios = new int[4];

        if( zoomLevel == 1.0f ){
            zoomRatios[0] = smallerDimension;
            zoomRatios[1] = (int) (smallerDimension / 1.5f);
        } else if(zoomLevel < 2.0f ) {
            zoomRatios[0] = smallerDimension;
            zoomRatios[1] = (int) (smallerDimension/zoomLevel);
        } else {
            zoomRatios[0] = (int) (smallerDimension / (zoomLevel - 1.0f));
            zoomRatios[1] = (int) (smallerDimension / zoomLevel);
        }

        if ( zoomLevel > 2.0f ) {
            zoomRatios[2] = zoomLevel >= 3.0f ? (int) (smallerDimension / (zoomLevel - 2.0f)) :smallerDimension;
            zoomRatios[3] = (int) (smallerDimension / (zoomLevel - 1.0f));
        } else {
            zoomRatios[2] = smallerDimension;
            zoomRatios[3] = smallerDimension;
        }

        float desiredAspectRatioNumerator = (float) width;
        float desiredAspectRatioDenominator = (float) height;
        float desiredAspectRatio = desiredAspectRatioNumerator / desiredAspectRatioDenominator;

        HashMap<Integer, Integer> resultArray1Zoom = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> resultArray2Zoom = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> SizeWithAdmissibleZoomRatiosZoom = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> bestQualityZoom = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> fallbackZoomRatios = new HashMap<Integer, Integer>();

        //Categorize Sizes and
        //calculate the needed zoom ratio if neccessary

        //try to get valid image size with uniform bounds
        categorizeSizes(sizes,
                zoomRatios[0],
                zoomRatios[1],
                desiredAspectRatio,
                desiredSize,
                zoomRatioSizeArray,
                resultArray1,
                resultArray1Zoom,
                resultArray2,
                resultArray2Zoom,
                SizeWithAdmissibleZoomRatiosArray,
                SizeWithAdmissibleZoomRatiosZoom,
                bestQualitySizeArray,
                bestQualityZoom,
                fallbackSizeArray,
                fallbackZoomRatios);

        // When only fallback sizes were found and zoomLevel is above 2, those fallback sizes are
        // categorized again into emptied outputs.
        if (resultArray1.size() == 0 && resultArray2.size() == 0 && SizeWithAdmissibleZoomRatiosArray.size() == 0 &&  bestQualitySizeArray.size() == 0 && zoomLevel > 2.0f){

            // only fallback sizes found: categorize those again
            ArrayList<Camera.Size> previousFallbackSizeArray = fallbackSizeArray;
            // Fresh objects rather than clear(), because previousFallbackSizeArray still points at
            // the old list that serves as the input of the second pass.
            fallbackSizeArray = new ArrayList<Camera.Size>();
            fallbackZoomRatios = new HashMap<Integer, Integer>();

            resultArray1.clear();
            resultArray2.clear();
            SizeWithAdmissibleZoomRatiosArray.clear();
            bestQualitySizeArray.clear();

            resultArray1Zoom.clear();
            resultArray2Zoom.clear();
            SizeWithAdmissibleZoomRatiosZoom.clear();
            bestQualityZoom.clear();

            categorizeSizes(previousFallbackSizeArray,
                    zoomRatios[0],
                    zoomRatios[1],
                    desiredAspectRatio,
                    desiredSize,
                    zoomRatioSizeArray,
                    resultArray1,
                    resultArray1Zoom,
                    resultArray2,
                    resultArray2Zoom,
                    SizeWithAdmissibleZoomRatiosArray,
                    SizeWithAdmissibleZoomRatiosZoom,
                    bestQualitySizeArray,
                    bestQualityZoom,
                    fallbackSizeArray,
                    fallbackZoomRatios);
        }

        //Get the best fitting size
        if (resultArray1.size() > 0) {
            // Each add in categorizeSizes is paired with a put under the same key, so this lookup
            // finds an entry and the unboxing gets a value.
            Camera.Size s = Collections.min(resultArray1, new CompareSizesByArea());
            int index = resultArray1Zoom.get(s.width * 10000 + s.height);
            return new SizeAndIndex(s,index);
        } else if (resultArray2.size() > 0) {
            Camera.Size s = Collections.min(resultArray2, new CompareSizesByArea());
            int index = resultArray2Zoom.get(s.width * 10000 + s .height);
            return new SizeAndIndex(s,index);
        } else if (SizeWithAdmissibleZoomRatiosArray.size() > 0) {
            Camera.Size s = Collections.min(SizeWithAdmissibleZoomRatiosArray, new CompareSizesByArea());
            int index = SizeWithAdmissibleZoomRatiosZoom.get(s.width * 10000 + s .height);
            return new SizeAndIndex(s,index);
        } else if (bestQualitySizeArray.size() > 0) {
            Camera.Size s = Collections.min(bestQualitySizeArray, new CompareSizesByArea());
            int index = bestQualityZoom.get(s.width * 10000 + s .height);
            return new SizeAndIndex(s,index);
        } else if (fallbackSizeArray .size() > 0) {
            Camera.Size s = Collections.min(fallbackSizeArray, new CompareSizesByArea());
            int index = fallbackZoomRatios.get(s.width * 10000 + s .height);
            return new SizeAndIndex(s,index);
        } else {
            return null;
        }
    }

    /**
     * Among sizes within 0.12 of the w/h ratio, picks the height closest to h. If none qualifies,
     * it picks the closest height regardless of ratio. Example w=1920, h=1080: 1280x720 (1.778)
     * qualifies with diff 360, while 1440x1080 (1.333) is skipped. It returns null for a null or
     * empty list.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.12;
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // Strict less-than keeps the first of equally close candidates.
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Example: useZoom false with zoomLevel 2.0 throws, as does any level outside 1 to 4.
     */
    public CameraInstance(Context context, boolean useZoom, Point screenSize, AutoFitSurfaceView surfaceView, Camera.PreviewCallback previewCallback, CameraInstanceListener listener, float zoomLevel){
        if (zoomLevel < 1 ||
                zoomLevel > 4 ||
                (!useZoom && zoomLevel != 4))
            throw new IllegalArgumentException("Unsupported zoom level");
        this.context = context;
        this.useZoom = useZoom;
        this.screenSize = screenSize;
        this.surfaceView = surfaceView;
        this.previewCallback = previewCallback;
        this.listener = listener;
        this.zoomLevel = zoomLevel;
    }

    /**
     * Skips the zoom check and leaves zoomLevel at its 4.0 default.
     */
    public CameraInstance(Context context, boolean useZoom, Point screenSize, AutoFitSurfaceView surfaceView, Camera.PreviewCallback previewCallback, CameraInstanceListener listener){
        this.context = context;
        this.useZoom = useZoom;
        this.screenSize = screenSize;
        this.surfaceView = surfaceView;
        this.previewCallback = previewCallback;
        this.listener = listener;
    }

    /**
     * Resets the zoom flags, opens the camera, fixes focus and flash, chooses the preview size and
     * zoom, sizes the view, notifies the listener, allocates the frame buffer and finally starts
     * or schedules the preview. Failures after open release the camera and end the method.
     */
    public void startCamera() {
        synchronized (LOCK) {
            smoothZooming = false;
            zoomDone = false;
        }
        // Camera.open() returns null when the device has no back-facing camera.
        camera = Camera.open();
        if( camera == null ){
            Message message = Message.obtain();
            message.obj = "Camera setup failed, camera couldn't be opened.";
            toastHandler.sendMessage(message);
            return;
        }
        cameraStopped = false;
        Camera.Parameters parameters = camera.getParameters();
        // Preference order: continuous picture, then continuous video, then auto. If none is
        // offered, the camera's current mode stays.
        List<String> focusModes = parameters.getSupportedFocusModes();
        //detect the supported focus mode
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            //run default
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // Recorded so the autofocus callback and its error path can switch back to this mode after
        // a one-shot focus.
        defaultFocusMode = parameters.getFocusMode();
        // Setup torch mode
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        synchronized (LOCK) {
            torchOn = false;
        }
        // commit the parameters
        camera.setParameters(parameters);

        //set up ideal preview size
        int reqWidth = screenSize.x;
        int reqHeight = screenSize.y;
        final CameraInstanceListener finalListener = this.listener;
        final AutoFitSurfaceView finalSurfaceView = this.surfaceView;
        try {

            Camera.Parameters camParams = camera.getParameters();

            List<Camera.Size> sizes = camParams.getSupportedPreviewSizes();

            int currentOrientation = context.getResources().getConfiguration().orientation;

            if(currentOrientation == Configuration.ORIENTATION_PORTRAIT){
                int help = reqWidth;
                reqWidth = reqHeight;
                reqHeight = help;
            }

            List<Camera.Size> resultSizes;

            List<Camera.Size>  localSizeList = camParams.getSupportedPictureSizes();
            // The largest picture size by area serves as the reference the zoom ratios scale down
            // from.
            Camera.Size desiredPictureSize =Collections.max(localSizeList, new CompareSizesByArea());

            // Without zoom, the index 30 and ratio 4 are fixed values reported to the listener.
            if( !useZoom ) {
                zoomIndex = 30;
                zoomRatio = 4f;
                //choose the preview size closest to the requested width and height

                Camera.Size desiredSize = currentOrientation == Configuration.ORIENTATION_PORTRAIT
                        || currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                        ? getOptimalPreviewSize(sizes, reqWidth, reqHeight) : null;
                    // Camera.Size.equals compares width and height. On an exact match, both
                    // orientation branches set the preview to exactly reqWidth x reqHeight.
                    if (sizes.contains(camera.new Size(reqWidth, reqHeight))) {
                        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            previewWidth = screenSize.y;
                            previewHeight = screenSize.x;
                        } else {
                            previewWidth = screenSize.x;
                            previewHeight = screenSize.y;
                        }
                        camParams.setPreviewSize(previewWidth, previewHeight);
                        camera.setParameters(camParams);
                    } else {
                        // With no exact match and no candidate, the preview size is left unset and
                        // the fields keep their earlier values, 0 on a first start.
                        if (desiredSize != null) {
                            previewWidth = desiredSize.width;
                            previewHeight = desiredSize.height;
                            camParams.setPreviewSize(previewWidth, previewHeight);
                            camera.setParameters(camParams);
                        }
                    }
                //set up surface view

                if (currentOrientation == Configuration.ORIENTATION_UNDEFINED) {
                    // The view gets height and width swapped in portrait and landscape because
                    // setupPreview rotates the display by 90 degrees.
                    finalSurfaceView.setAspectRatio(previewWidth, previewHeight);
                } else {
                    finalSurfaceView.setAspectRatio(previewHeight, previewWidth);
                }
                // Called on the thread running startCamera, before the preview is started.
                finalListener.onProcessingImageSizeReady(new Size(previewWidth, previewHeight), zoomRatio, zoomIndex);
            } else {
                resultSizes = new ArrayList<>();

                //Choose zoom ratio that results in acceptable preview size and no skewing
                final List<Integer> zoomRatios = camParams.getZoomRatios();

                final int smallerDimension = Math.min(desiredPictureSize.width, desiredPictureSize.height);
                final int largerDimension = Math.max(desiredPictureSize.width, desiredPictureSize.height);

                SparseArray<Size> zoomRatioSizeArray = new SparseArray<>();

                // For each ratio from 100 to 400 (1x to 4x), stores the picture size divided by
                // that ratio. Example: 4000x3000 at 200 gives 2000x1500.
                for (Integer item : zoomRatios) {
                    if (item >= 100 && item <= 400){
                        int width = Math.round(largerDimension/((float)item/100f));
                        int height = Math.round(smallerDimension/((float)item/100f));
                        Size sizeOfZoom = new Size(width,height);
                        zoomRatioSizeArray.put(item,sizeOfZoom);
                    }
                }

                // The requested screen dimensions set the first-choice aspect ratio; the picture
                // size drives the bounds and zoom math.
                SizeAndIndex sizeAndIndex = chooseSizeAndIndex(sizes, desiredPictureSize, zoomRatioSizeArray, reqWidth, reqHeight);
                //Set the optimal preview size
                if( sizeAndIndex == null ){
                    // Falls back to the size whose height is closest to screenSize.x. If there is
                    // none, the throw is caught below, which releases the camera and shows a
                    // toast.
                    Camera.Size optimalSize = getOptimalPreviewSize(sizes, screenSize.y, screenSize.x);
                    if( optimalSize == null ) throw new RuntimeException("Couldn't find any sutable preview size");
                    this.previewWidth = optimalSize.width;
                    this.previewHeight = optimalSize.height;
                    zoomIndex = findClosestZoomIndex(camParams);
                    zoomRatio = zoomRatios.get(zoomIndex)/100f;
                } else {
                    int chosenZoomRatio = sizeAndIndex.zoomRatio;
                    // The keys came from getZoomRatios, so indexOf finds them. An empty
                    // zoomRatioSizeArray yields key 0, and indexOf then gives -1.
                    zoomIndex = zoomRatios.indexOf(chosenZoomRatio);
                    zoomRatio = chosenZoomRatio / 100f;
                    previewWidth = sizeAndIndex.size.width;
                    previewHeight = sizeAndIndex.size.height;
                }
                camParams.setPreviewSize(previewWidth,previewHeight);
                camera.setParameters(camParams);
                //set up surface view

                if (currentOrientation == Configuration.ORIENTATION_UNDEFINED) {
                    finalSurfaceView.setAspectRatio(previewWidth, previewHeight);
                } else {
                    finalSurfaceView.setAspectRatio(previewHeight, previewWidth);
                }
                finalListener.onProcessingImageSizeReady(new Size(previewWidth, previewHeight), zoomRatio, zoomIndex);
            }
        } catch (Exception e){
            e.printStackTrace();
            releaseCamera();
            Message message = Message.obtain();
            message.obj = "Camera setup failed.";
            toastHandler.sendMessage(message);
            return;
        }


        // Calculate ideal preview buffer size
        final PixelFormat pixelinfo = new PixelFormat();
        final int imageFormat = ImageFormat.NV21;
        PixelFormat.getPixelFormatInfo(imageFormat, pixelinfo);
        final int bufSize = previewWidth * previewHeight * pixelinfo.bitsPerPixel / 8;

        // Prepare a buffer for the preview callback
        if (previewBuffer == null) {
            previewBuffer = new byte[bufSize];
        }
        // Setup surface callback
        if( surfaceView.getHolder().getSurface().isValid() ) {
            setupPreview(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
    }

    /**
     * Index 0 is the unzoomed view. An index outside the ratio list is ignored silently. The
     * preview is restarted after each change.
     */
    public void setZoom(final int index) {
        synchronized (LOCK) {
            if (camera != null) {
                final Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    List<Integer> zoomRatios = parameters.getZoomRatios();
                    if (index >= 0 && index < zoomRatios.size()) {
                        parameters.setZoom(index);
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                } else {
                    Message message = Message.obtain();
                    message.obj = "Camera zoom is not supported.";
                    toastHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Returns to index 0 and clears both flags so doSmoothZoomIn can run again.
     */
    public void setNoZoom() {
        setZoom(0);
        synchronized (LOCK) {
            zoomDone = false;
            smoothZooming = false;
        }
    }

    /**
     * Returns early when the torch is already in the requested state. A null flash mode means the
     * camera has no flash, which is reported with a toast.
     */
    public void setTorchOnOff(boolean toggle) {
        synchronized (LOCK) {
            if (camera != null) {
                if ((torchOn && toggle) || (!torchOn && !toggle))
                    return;
                final Camera.Parameters parameters = camera.getParameters();
                if( parameters.getFlashMode() == null ) {
                    Message message = Message.obtain();
                    message.obj = "Torch mode is not available.";
                    toastHandler.sendMessage(message);
                    return;
                } else if (toggle)
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                else
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                torchOn = toggle;
                camera.setParameters(parameters);
            } else {
                Logger.d("CameraInstance", "mCamera is null");
            }
        }
    }

    /**
     * Receives the chosen preview size, zoom multiplier and zoom index at the end of startCamera's
     * sizing step.
     */
    public interface CameraInstanceListener{
        void onProcessingImageSizeReady(Size imageSize, float zoomRatio, int zoomIndex);
    }

    /**
     * Claims the zoom under LOCK, then ramps from index 0 to zoomIndex on a new thread. Message 1
     * reports that zoom is unsupported, and in that case smoothZooming stays true. Message 0
     * reports completion.
     */
    public void doSmoothZoomIn(final Handler smoothZoomHandler) {
        synchronized (LOCK) {
            if (smoothZooming || zoomDone)
                return;
            smoothZooming = true;
        }
        if (camera != null) {
            final Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                // fail : this camera doesn't support zoom
                smoothZoomHandler.sendEmptyMessage(1);
            } else {
                // The target is captured now, so later changes to zoomIndex do not affect this
                // ramp.
                final int target = zoomIndex;
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread holds LOCK for the whole ramp, so other LOCK users wait
                        // meanwhile. If camera is already null, no message is sent and
                        // smoothZooming stays true.
                        synchronized (LOCK) {
                            if (camera != null) {
                                boolean finished = false;
                                int i = 0;
                                // Sets indices 0 through target inclusive, one every 5 ms.
                                // Example: target 3 sets 0, 1, 2, 3, about 20 ms. An interrupt
                                // ends the ramp early but still reports completion.
                                while (!finished) {
                                    if (i >= target)
                                        finished = true;
                                    try {
                                        Thread.sleep(5);
                                        parameters.setZoom(i);
                                        if (camera != null) {
                                            camera.setParameters(parameters);
                                            camera.startPreview();
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        finished = true;
                                    }
                                    i++;
                                }
                                smoothZooming = false;
                                zoomDone = true;
                                smoothZoomHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
                th.setName("ZOOM THREAD");
                th.start();
            }
        }
    }

    /**
     * Does nothing when camera is already null. Otherwise it detaches both callbacks before
     * stopping so no further frames arrive, resets the flags, releases the camera and drops the
     * reference. An exception from release is only logged.
     */
    public void releaseCamera() {
        synchronized (LOCK) {
            if (camera != null) {
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                cameraStopped = true;
                previewStarted = false;
                try {
                    camera.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                camera = null;
            }
        }
    }

    /**
     * Runs a one-shot focus around (x, y) in an areaWidth x areaHeight space and restores the
     * default mode in the callback. The first check runs without LOCK. Fixed, infinity and EDOF
     * modes skip focusing.
     */
    public void doAutoFocus(final float x, final float y, final int areaWidth, final int areaHeight) {
        if (camera == null || isCameraStopped() )
            return;
        synchronized (LOCK) {
            final Camera.Parameters parameters;
            try{
                parameters = camera.getParameters();
            } catch (RuntimeException e){
                e.printStackTrace();
                throw new RuntimeException(e);
            }

            final String currentFocusMode = parameters.getFocusMode();
            if (currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)
                    || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                    // No autofocus for fixed-focus optics
                    || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY))
                return;
            // cancel any previous autofocus
            camera.cancelAutoFocus();
            // set focus area if possible
            final Rect areaTouch = calculateFocusArea(areaWidth, x, y, areaHeight, 1.0f);
            final Rect meteringAreaTouch = calculateFocusArea(areaWidth, x, y, areaHeight, 1.5f);

            // Continuous modes are switched to auto so that autoFocus performs a single scan.
            if (currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                    || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            if (parameters.getMaxNumFocusAreas() > 0) {
                final List<Camera.Area> focusAreas = new ArrayList<>();
                // 1000 is the highest weight an area can have.
                focusAreas.add(new Camera.Area(areaTouch, 1000));
                parameters.setFocusAreas(focusAreas);
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                final List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringAreaTouch, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }

            try {
                camera.cancelAutoFocus();
                camera.setParameters(parameters);
                camera.startPreview();
                // Runs when the focus scan ends, whether it succeeded or not. The callback's
                // camera parameter shadows the field here.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, final Camera camera) {
                        if (camera != null) {
                            synchronized (LOCK) {
                                // restore the default focus mode after the focus run
                                final Camera.Parameters parameters = camera.getParameters();
                                if (!parameters.getFocusMode().equals(defaultFocusMode)) {
                                    parameters.setFocusMode(defaultFocusMode);
                                    if (parameters.getMaxNumFocusAreas() > 0)
                                        parameters.setFocusAreas(null);
                                    if (parameters.getMaxNumMeteringAreas() > 0)
                                        parameters.setMeteringAreas(null);
                                    camera.setParameters(parameters);
                                    camera.startPreview();
                                }
                            }
                        }
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
                // Ignore & Retry
                try {
                    parameters.setFocusMode(defaultFocusMode);
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        parameters.setFocusAreas(null);
                    }
                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        parameters.setMeteringAreas(null);
                    }
                    camera.cancelAutoFocus();
                    camera.setParameters(parameters);
                    camera.startPreview();
                } catch (RuntimeException e2) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.obj = "Camera hardware or other low-level error.";
                    toastHandler.sendMessage(message);
                    toastHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (context != null) {
                                ((Activity) context).finishAffinity();
                                System.exit(0);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a square of 30*densityFlot pixels centered on (x, y), shifted to stay inside the
     * area, then mapped to the camera's -1000..1000 area coordinates.
     */
    public static Rect calculateFocusArea(final int areaWidth, final float x, final float y, final int areaHeight, float densityFlot) {
        // The side is 30 times the factor, truncated: 1.0 gives 30 and 1.5 gives 45.
        final int density = Float.valueOf(1f * 30f * densityFlot).intValue();
        final int centerX = (int) x;
        final int centerY = (int) y;
        final int halfdensity = density / 2;
        final int left;
        final int top;
        // A square that would cross an edge is pushed back inside, e.g. x=0 gives left 0 instead
        // of -15.
        if (centerX - halfdensity < 0)
            left = 0;
        else if (centerX + halfdensity > areaWidth)
            left = areaWidth - density;
        else
            left = centerX - halfdensity;
        if (centerY - halfdensity < 0)
            top = 0;
        else if (centerY + halfdensity > areaHeight)
            top = areaHeight - density;
        else
            top = centerY - halfdensity;
        // Scaled from view pixels to the camera's -1000..1000 area coordinates.
        final Rect focusArea = new Rect(left * 2000 / areaWidth - 1000,
                top * 2000 / areaHeight - 1000,
                (left + density) * 2000 / areaWidth - 1000, // right
                (top + density) * 2000 / areaHeight - 1000); // bottom
        return focusArea;
    }

    /**
     * Not synchronized; it reads the flag's value as it is at that moment.
     */
    public boolean isTorchOn() {
        return torchOn;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Returns a boxed Boolean.
     */
    public Boolean isCameraStopped() {
        return cameraStopped;
    }

    /**
     * A new two-element array of {width, height} is built on each call.
     */
    public int[] getPreviewDimensions() {
        return new int[] { previewWidth, previewHeight };
    }
}
