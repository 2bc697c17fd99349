// Camera stand-in (README, stubs/): Robolectric shadows of the camera2 device, capture session and
// image reader and of TextureView, standing in for a phone's camera (CameraStandIn.kt tells the
// whole). Each keeps Robolectric's own behaviour until CameraStandIn.install runs.
package standin.camera

import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.impl.CameraDeviceImpl
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.View
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowTextureView
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger

/** The camera device: capture request templates hold a device's defaults (3A auto, flash off). */
@Implements(value = CameraDeviceImpl::class, isInAndroidSdk = false)
class StandInCameraDevice : ShadowCameraDeviceImpl() {
    @Implementation
    override fun createCaptureRequest(templateType: Int): CaptureRequest.Builder {
        val builder = super.createCaptureRequest(templateType)
        // Every template type gets these same 3A and flash values, unlike a device, whose
        // templates differ by use case.
        if (CameraStandIn.installed) {
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            builder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO)
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        }
        return builder
    }
}

/**
 * The capture session: a repeating request makes a frame every CameraStandIn.frameIntervalMs on
 * the session's own thread. The frame goes to each stand-in image reader that the request
 * targets, then its capture result (same sensor timestamp) goes to the request's callback on its
 * handler. A single capture gets its result only.
 */
@Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class StandInCaptureSession : ShadowCameraCaptureSessionImpl() {
    @RealObject
    lateinit var session: CameraCaptureSessionImpl

    private class Repeating(val request: CaptureRequest, val callback: CameraCaptureSession.CaptureCallback?, val handler: Handler?)

    @Volatile
    private var repeating: Repeating? = null
    private var thread: Thread? = null
    private val sequence = AtomicInteger()
    private var frameNumber = 0L
    private val startNanos = System.nanoTime()

    @Implementation
    override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
        if (!CameraStandIn.installed) return super.setRepeatingRequest(request, callback, handler)
        CameraStandIn.record(request)
        repeating = Repeating(request, callback, handler)
        synchronized(this) {
            if (thread == null) {
                CameraStandIn.sessions.add(this)
                thread = Thread({ run() }, "CameraStandIn frames").apply { isDaemon = true; start() }
            }
        }
        return sequence.incrementAndGet()
    }

    @Implementation
    override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
        if (!CameraStandIn.installed) return super.capture(request, callback, handler)
        CameraStandIn.record(request)
        val id = sequence.incrementAndGet()
        // A single capture sends no frame to its target readers, unlike a real camera, which fills
        // each target surface; only the callback hears of it.
        complete(request, callback, handler, nextTimestamp())
        return id
    }

    @Implementation
    protected fun stopRepeating() {
        repeating = null
    }

    @Implementation
    override fun close() {
        stopFrames()
        super.close()
    }

    internal fun stopFrames() {
        repeating = null
        CameraStandIn.sessions.remove(this)
        synchronized(this) {
            thread?.interrupt()
            thread = null
        }
    }

    /**
     * Timestamps step a fixed 33.3 ms per frame from the session's creation time, unlike a device,
     * whose sensor timestamps mark each frame's actual exposure start.
     */
    @Synchronized
    private fun nextTimestamp(): Long = startNanos + 33_333_333L * frameNumber++

    private fun run() {
        try {
            while (!Thread.currentThread().isInterrupted) {
                Thread.sleep(CameraStandIn.frameIntervalMs)
                val r = repeating ?: continue
                val timestamp = nextTimestamp()
                @Suppress("UNCHECKED_CAST")
                val targets = ReflectionHelpers.callInstanceMethod<Collection<Surface>>(r.request, "getTargets")
                for (target in targets) StandInImageReader.forSurface(target)?.deliver(timestamp)
                complete(r.request, r.callback, r.handler, timestamp)
            }
        } catch (e: InterruptedException) {
            // the session closed
        }
    }

    private fun complete(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?, timestamp: Long) {
        if (callback == null) return
        val afTrigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER)
        // Focus locks at once on a trigger, and AE and AWB report converged from the first result.
        // A device may pass through scanning states first or fail to lock.
        val afState = when {
            afTrigger == CaptureRequest.CONTROL_AF_TRIGGER_START -> CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
            request.get(CaptureRequest.CONTROL_AF_MODE) == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE -> CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
            else -> CaptureResult.CONTROL_AF_STATE_INACTIVE
        }
        val builder = TotalCaptureResultBuilder.newBuilder()
            .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
            .set(CaptureResult.CONTROL_AF_STATE, afState)
            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
            .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED)
        request.get(CaptureRequest.FLASH_MODE)?.let { builder.set(CaptureResult.FLASH_MODE, it) }
        request.get(CaptureRequest.SCALER_CROP_REGION)?.let { builder.set(CaptureResult.SCALER_CROP_REGION, it) }
        val result = builder.build()
        // Callbacks with no handler go to the main looper here; camera2 uses the looper of the
        // calling thread instead.
        val number = frameNumber
        (handler ?: Handler(Looper.getMainLooper())).post {
            callback.onCaptureStarted(session, request, timestamp, number)
            callback.onCaptureCompleted(session, request, result)
        }
    }
}

/**
 * The image reader: frames from the capture session take its buffers (at most maxImages, queued
 * or acquired; a frame that finds none free is dropped, as a camera drops it) and its listener is
 * told through ImageReader's own event path, on the listener's handler.
 */
@Implements(ImageReader::class)
class StandInImageReader : ShadowImageReader() {
    @RealObject
    lateinit var reader: ImageReader

    private val queued = ArrayDeque<FrameImage>()
    private var acquired = 0

    @Implementation
    override fun nativeGetSurface(): Surface {
        val surface = super.nativeGetSurface()
        synchronized(readers) { readers[surface] = WeakReference(this) }
        return surface
    }

    internal fun deliver(timestamp: Long) {
        // Readers in any format but YUV_420_888, JPEG included, get no frames, unlike a camera,
        // which fills them too.
        if (reader.imageFormat != ImageFormat.YUV_420_888) return
        synchronized(this) {
            if (queued.size + acquired >= reader.maxImages) return
            queued.add(FrameImage(reader.width, reader.height, CameraStandIn.rowStride(reader.width),
                CameraStandIn.yPlane(reader.width, reader.height), timestamp) { release() })
        }
        ReflectionHelpers.callStaticMethod<Any>(ImageReader::class.java, "postEventFromNative",
            ClassParameter.from(Any::class.java, WeakReference(reader)))
    }

    @Implementation
    protected fun acquireLatestImage(): Image? {
        if (!CameraStandIn.installed) return reflector(ImageReaderReflector::class.java, reader).acquireLatestImage()
        synchronized(this) {
            while (queued.size > 1) queued.poll()
            return queued.poll()?.also { acquired++ }
        }
    }

    @Implementation
    protected fun acquireNextImage(): Image? {
        if (!CameraStandIn.installed) return reflector(ImageReaderReflector::class.java, reader).acquireNextImage()
        synchronized(this) {
            return queued.poll()?.also { acquired++ }
        }
    }

    @Implementation
    override fun close() {
        synchronized(this) { queued.clear() }
        super.close()
    }

    @Synchronized
    private fun release() {
        acquired--
    }

    @ForType(ImageReader::class)
    internal interface ImageReaderReflector {
        @Direct
        fun acquireLatestImage(): Image?

        @Direct
        fun acquireNextImage(): Image?
    }

    companion object {
        private val readers = java.util.WeakHashMap<Surface, WeakReference<StandInImageReader>>()

        internal fun forSurface(surface: Surface): StandInImageReader? = synchronized(readers) { readers[surface]?.get() }
    }
}

/**
 * The preview's TextureView: once it has a listener and has been laid out with a size, its
 * SurfaceTexture becomes available and the listener is told, as a hardware-drawn window does.
 */
@Implements(TextureView::class)
class StandInTextureView : ShadowTextureView() {
    @RealObject
    lateinit var view: TextureView

    @Implementation
    protected fun setSurfaceTextureListener(listener: TextureView.SurfaceTextureListener?) {
        reflector(TextureViewReflector::class.java, view).setSurfaceTextureListener(listener)
        if (listener == null || !CameraStandIn.installed) return
        if (view.width > 0 && view.height > 0) {
            view.post { makeAvailable() }
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    if (r - l <= 0 || b - t <= 0) return
                    v.removeOnLayoutChangeListener(this)
                    v.post { makeAvailable() }
                }
            })
        }
    }

    private fun makeAvailable() {
        if (view.isAvailable) return
        val texture = SurfaceTexture(false)
        texture.setDefaultBufferSize(view.width, view.height)
        ReflectionHelpers.setField(view, "mSurface", texture)
        view.surfaceTextureListener?.onSurfaceTextureAvailable(texture, view.width, view.height)
    }

    @ForType(TextureView::class)
    internal interface TextureViewReflector {
        @Direct
        fun setSurfaceTextureListener(listener: TextureView.SurfaceTextureListener?)
    }
}

/** A YUV_420_888 frame: Y plane from the still image, U and V planes neutral (interleaved). */
class FrameImage internal constructor(
    private val width: Int,
    private val height: Int,
    rowStride: Int,
    y: ByteArray,
    private var timestamp: Long,
    private val onClose: () -> Unit
) : Image() {
    private val planes: Array<Plane>

    init {
        // the planes wrap the stand-in's shared arrays: frames of one image are alike
        val chroma = ByteBuffer.wrap(CameraStandIn.neutralPlane(rowStride * (height / 2)))
        planes = arrayOf(
            FramePlane(ByteBuffer.wrap(y), rowStride, 1),
            FramePlane(chroma.duplicate(), rowStride, 2),
            FramePlane(chroma.duplicate().position(1) as ByteBuffer, rowStride, 2)
        )
        mIsImageValid = true
    }

    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = width
    override fun getHeight() = height
    override fun getTimestamp(): Long = timestamp
    override fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }
    override fun getTransform() = 0
    override fun getScalingMode() = 0

    override fun getPlanes(): Array<Plane> {
        throwISEIfImageIsInvalid()
        return planes
    }

    override fun close() {
        synchronized(this) {
            if (!mIsImageValid) return
            mIsImageValid = false
        }
        onClose()
    }

    private class FramePlane(private val buffer: ByteBuffer, private val rowStride: Int, private val pixelStride: Int) : Plane() {
        override fun getRowStride() = rowStride
        override fun getPixelStride() = pixelStride
        override fun getBuffer(): ByteBuffer = buffer
    }
}
