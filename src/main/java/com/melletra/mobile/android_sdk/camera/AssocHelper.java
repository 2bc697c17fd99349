/*
 * Matches camera Images to the CaptureResult with the same sensor timestamp, whichever of the two
 * arrives first. putData and putImage both lock the same monitor, compare the newcomer with the
 * oldest waiting item of the other kind, and hand matched pairs to the listener. Items that can no
 * longer match are delivered alone with a null partner, closed or discarded. Unmatched images wait
 * in imageQueue and unmatched results wait in resultQueue, and reset empties both.
 */
package com.melletra.mobile.android_sdk.camera;

import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pairs camera images with their capture results by sensor timestamp.
 */
public class AssocHelper {
    public final Camera2Instance.Camera2InstanceListener listener;

    /**
     * Images still waiting for a result, oldest first. imageCount mirrors this queue's size and
     * changes alongside every add and poll.
     */
    public final ConcurrentLinkedQueue<Image> imageQueue = new ConcurrentLinkedQueue<>();

    public ConcurrentLinkedQueue<CaptureResult> resultQueue = new ConcurrentLinkedQueue<>();

    public final AtomicInteger imageCount = new AtomicInteger(0);

    /**
     * Guards both queues together, so a match check and the polls that follow see one consistent
     * state. reset can swap resultQueue because it holds this lock.
     */
    public final Object lock = new Object();

    public AssocHelper(Camera2Instance.Camera2InstanceListener listener) {
        this.listener = listener;
    }

    public void putData(CaptureResult result) {
        synchronized (lock) {

            // Unboxes a Long, so a result without a sensor timestamp throws NullPointerException.
            long resultTime = result.get(CaptureResult.SENSOR_TIMESTAMP);

            Image par = imageQueue.peek();

            if (par != null) {

                long imTime = par.getTimestamp();

                if (imTime == resultTime) {
                    listener.onImageAvailable(imageQueue.poll(), result);
                    imageCount.decrementAndGet();

                    Log.d("yuv", "image found" + imageCount.get() + "            data " + resultTime);
                } else if (resultTime < imTime) {
                    Log.d("yuv", "data is old" + imageCount.get() + "            data " + resultTime + " im time " + imTime);
                } else {
                    // The result is newer than the oldest image, so that image can never match; it
                    // goes out with null and the walk continues. Example: images 100, 200 and 300
                    // with result 200 deliver 100 with null, deliver 200 with the result, and
                    // leave 300 queued.
                    Iterator<Image> imageIterator = imageQueue.iterator();
                    boolean handleNext = true;

                    // Steps past the head, which the next poll removes. The loop therefore starts
                    // at the second image, and each poll inside it removes the image just read.
                    imageIterator.next();
                    listener.onImageAvailable(imageQueue.poll(), null);
                    imageCount.decrementAndGet();

                    while (imageIterator.hasNext()) {
                        Image im = imageIterator.next();

                        if (resultTime == im.getTimestamp()) {
                            Log.d("yuv", "next image found" + imageCount.get() + "            data " + resultTime);
                            listener.onImageAvailable(imageQueue.poll(), result);
                            imageCount.decrementAndGet();
                            handleNext = false;
                            break;
                        } else if (resultTime < im.getTimestamp()) {
                            Log.d("yuv", "next image is younger" + imageCount.get() + "            data " + resultTime + " im time " + im.getTimestamp());
                            handleNext = false;
                            break;
                        } else {
                            Log.d("yuv", "next no data send image" + imageCount.get() + "            data " + resultTime + " im time " + im.getTimestamp());
                            listener.onImageAvailable(imageQueue.poll(), null);
                            imageCount.decrementAndGet();
                        }
                    }

                    // Every waiting image was older and has already gone out, so the result waits
                    // for a later image.
                    if (handleNext) {
                        Log.d("yuv", "add data" + imageCount.get() + "            " + resultTime);
                        resultQueue.add(result);
                    }
                }

            } else {
                Log.d("yuv", "no image --> add data" + imageCount.get() + "            data " + resultTime);
                resultQueue.add(result);
            }
        }
    }

    public void putImage(Image image) {
        synchronized (lock) {
        long timestamp = image.getTimestamp();
        CaptureResult res = resultQueue.peek();
        if (res == null) {
            // With no results and three images waiting, the oldest is closed and the next is
            // delivered with null. One image is left before the new one is added.
            if (imageCount.get() == 3) {
                imageQueue.poll().close();
                imageCount.decrementAndGet();
                listener.onImageAvailable(imageQueue.poll(), null);
                imageCount.decrementAndGet();
            }
            Log.d("yuv", "no data --> add image" + imageCount.get() + "            " + timestamp);
            imageQueue.add(image);
            imageCount.incrementAndGet();
        } else {
            long resTime = res.get(CaptureResult.SENSOR_TIMESTAMP);
            if (timestamp == resTime) {
                Log.d("yuv", "data found" + imageCount.get() + "            " + timestamp);
                listener.onImageAvailable(image, resultQueue.poll());
            } else if (timestamp < resTime) {
                Log.d("yuv", "image old" + imageCount.get() + "            " + timestamp + " data time " + resTime);
                listener.onImageAvailable(image, null);
            } else {
                // The image is newer than the oldest result, which is dropped. Later results are
                // dropped until one matches or is newer; if none is left, the image is queued.
                Iterator<CaptureResult> res_iter = resultQueue.iterator();
                boolean handleNext = true;
                res_iter.next();
                resultQueue.poll();
                while (res_iter.hasNext()) {
                    CaptureResult result = res_iter.next();
                    if (timestamp == result.get(CaptureResult.SENSOR_TIMESTAMP)) {
                        handleNext = false;
                        Log.d("yuv", "next data found" + imageCount.get() + "            " + timestamp);
                        listener.onImageAvailable(image, resultQueue.poll());
                        break;
                    } else if (timestamp < result.get(CaptureResult.SENSOR_TIMESTAMP)) {
                        handleNext = false;
                        Log.d("yuv", "next data younger" + imageCount.get() + "            " + timestamp + " data time " + result.get(CaptureResult.SENSOR_TIMESTAMP));
                        listener.onImageAvailable(image, null);
                        break;
                    } else {
                        Log.d("yuv", "next drop data" + imageCount.get() + "            " + timestamp + " data time " + result.get(CaptureResult.SENSOR_TIMESTAMP));
                        resultQueue.poll();
                    }
                }
                if (handleNext) {
                    Log.d("yuv", "add image" + imageCount.get() + "            " + timestamp);
                    imageQueue.add(image);
                    imageCount.incrementAndGet();
                }
            }
        }
        }
    }

    /**
     * Closes and removes every waiting image, zeroes the count and replaces the result queue with
     * an empty one.
     */
    public void reset() {
        synchronized (lock) {
            imageCount.set(0);
            Iterator<Image> imageIterator = imageQueue.iterator();
            while (imageIterator.hasNext()) {
                Image im = imageIterator.next();
                im.close();
                imageIterator.remove();
            }

            resultQueue = new ConcurrentLinkedQueue<>();
        }
    }
}
