package standin.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.util.Size
import android.view.TextureView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/**
 * Camera stand-in (README, stubs/): stands in for a phone's back camera under Robolectric, which has
 * no camera that delivers frames. It is a set of shadows of the camera2 classes, [SHADOWS], which a
 * test or the start command registers with @Config(shadows = [...]), and this entry point, which
 * gives the host's camera service a back camera (ids 0 and 3, with the characteristics below) and
 * names the still image that the camera sees. The capture session then sends YUV_420_888 frames of
 * that image (the Y plane holds its luma, scaled to fit the reader's size) through the app's own image
 * reader and capture-result listeners on the handlers the app gives, as a device does; torch,
 * focus and zoom requests are accepted and recorded here.
 */
object CameraStandIn {
    /** The shadows to register, e.g. @Config(shadows = [StandInCameraDevice::class, ...]). */
    @JvmField
    val SHADOWS: Array<Class<*>> = arrayOf(
        StandInCameraDevice::class.java, StandInCaptureSession::class.java,
        StandInImageReader::class.java, StandInTextureView::class.java
    )

    /** Sensor active array of the stand-in camera (4:3, as a phone's main camera). */
    val ACTIVE_ARRAY = Rect(0, 0, 4080, 3072)

    /** The sizes the camera offers for YUV_420_888, JPEG and the preview (SurfaceTexture). */
    val OUTPUT_SIZES = listOf(
        Size(4080, 3072), Size(3840, 2160), Size(2560, 1920), Size(1920, 1440), Size(1920, 1080),
        Size(1440, 1080), Size(1280, 960), Size(1280, 720), Size(1024, 768), Size(640, 480),
        Size(640, 360), Size(320, 240), Size(320, 180)
    )

    /** Time between frames, in ms. */
    @Volatile
    @JvmStatic
    var frameIntervalMs = 33L

    @Volatile
    var installed = false
        private set

    /** The image seen, as luma rows, or null for a plain grey view. */
    @Volatile
    private var luma: Luma? = null
    private val planeCache = HashMap<Size, ByteArray>()

    /** Each torch change that a request made: true on, false off. */
    @JvmField
    val torch = CopyOnWriteArrayList<Boolean>()

    /** The metering area of each focus trigger (null when the request named none). */
    @JvmField
    val focus = CopyOnWriteArrayList<MeteringRectangle?>()

    /** Each change of the sensor crop region (zoom); null is the full field of view. */
    @JvmField
    val zoom = CopyOnWriteArrayList<Rect?>()

    @JvmStatic
    val torchOn: Boolean get() = torch.lastOrNull() ?: false

    internal val sessions = CopyOnWriteArrayList<StandInCaptureSession>()
    private var lastFlash: Int? = null
    private var lastCrop: Rect? = null

    /**
     * Installs the camera in the host's camera service and shows it [imageFile]. The shadows in
     * [SHADOWS] must be registered.
     */
    @JvmStatic
    fun install(imageFile: File) {
        check(Shadow.extract<Any>(TextureView(RuntimeEnvironment.getApplication())) is StandInTextureView) {
            "The camera stand-in's shadows are not registered: @Config(shadows = [" + SHADOWS.joinToString { it.simpleName + "::class" } + "])"
        }
        uninstall()
        show(imageFile)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        for ((id, facing) in listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT,
                "3" to CameraMetadata.LENS_FACING_BACK)) {
            if (id !in manager.cameraIdList) shadowOf(manager).addCamera(id, characteristics(facing))
        }
        installed = true
    }

    /** The camera now sees [imageFile] (a PNG, JPEG, BMP or GIF the JDK reads). */
    @JvmStatic
    fun show(imageFile: File) {
        val image = ImageIO.read(imageFile) ?: throw IllegalArgumentException("Not an image: $imageFile")
        val w = image.width
        val h = image.height
        val y = ByteArray(w * h)
        // a grey image's samples are its luma already (getRGB would apply a gamma)
        val grey = image.raster.numBands == 1 && image.colorModel.getComponentSize(0) == 8
        for (j in 0 until h) for (i in 0 until w) {
            if (grey) {
                y[j * w + i] = image.raster.getSample(i, j, 0).toByte()
                continue
            }
            val rgb = image.getRGB(i, j)
            y[j * w + i] = ((299 * (rgb shr 16 and 0xff) + 587 * (rgb shr 8 and 0xff) + 114 * (rgb and 0xff)) / 1000).toByte()
        }
        synchronized(planeCache) {
            luma = Luma(w, h, y)
            planeCache.clear()
        }
    }

    /** Closes every running session's frame stream and clears what was recorded. */
    @JvmStatic
    fun uninstall() {
        installed = false
        sessions.forEach { it.stopFrames() }
        sessions.clear()
        torch.clear(); focus.clear(); zoom.clear()
        lastFlash = null; lastCrop = null
        synchronized(planeCache) { luma = null; planeCache.clear() }
    }

    /** Records the torch, focus and zoom settings of a request that the camera accepts. */
    @Synchronized
    internal fun record(request: CaptureRequest) {
        val flash = request.get(CaptureRequest.FLASH_MODE)
        if (flash != null && flash != lastFlash) {
            if (lastFlash != null || flash == CaptureRequest.FLASH_MODE_TORCH) torch.add(flash == CaptureRequest.FLASH_MODE_TORCH)
            lastFlash = flash
        }
        val crop = request.get(CaptureRequest.SCALER_CROP_REGION)
        if (crop != lastCrop) {
            zoom.add(crop)
            lastCrop = crop
        }
        if (request.get(CaptureRequest.CONTROL_AF_TRIGGER) == CaptureRequest.CONTROL_AF_TRIGGER_START) {
            focus.add(request.get(CaptureRequest.CONTROL_AF_REGIONS)?.firstOrNull())
        }
    }

    /**
     * The Y plane of a width x height frame, rows [rowStride] bytes apart: the image scaled to fit
     * (area mean when smaller, bilinear when larger), centred on the mean grey of its border.
     */
    internal fun yPlane(width: Int, height: Int): ByteArray = synchronized(planeCache) {
        planeCache.getOrPut(Size(width, height)) {
            val stride = rowStride(width)
            val out = ByteArray(stride * height)
            val src = luma
            if (src == null) {
                // With no image, every frame is flat mid-grey, where a real sensor always delivers
                // scene content.
                out.fill(128.toByte())
                return@getOrPut out
            }
            fun at(x: Int, y: Int) = src.y[y * src.w + x].toInt() and 0xff
            var edge = 0L
            for (i in 0 until src.w) edge += at(i, 0) + at(i, src.h - 1)
            for (j in 0 until src.h) edge += at(0, j) + at(src.w - 1, j)
            out.fill((edge / (2 * (src.w + src.h))).toByte())
            val scale = minOf(width.toDouble() / src.w, height.toDouble() / src.h)
            val w = (src.w * scale).toInt().coerceIn(1, width)
            val h = (src.h * scale).toInt().coerceIn(1, height)
            val ox = (width - w) / 2
            val oy = (height - h) / 2
            for (j in 0 until h) for (i in 0 until w) {
                val v = if (scale < 1) {
                    val x0 = (i / scale).toInt()
                    val y0 = (j / scale).toInt()
                    val x1 = maxOf(x0 + 1, minOf(src.w, ((i + 1) / scale).toInt()))
                    val y1 = maxOf(y0 + 1, minOf(src.h, ((j + 1) / scale).toInt()))
                    var sum = 0
                    for (yy in y0 until y1) for (xx in x0 until x1) sum += at(xx, yy)
                    sum / ((y1 - y0) * (x1 - x0))
                } else {
                    val fx = ((i + 0.5) / scale - 0.5).coerceIn(0.0, src.w - 1.0)
                    val fy = ((j + 0.5) / scale - 0.5).coerceIn(0.0, src.h - 1.0)
                    val x0 = fx.toInt()
                    val y0 = fy.toInt()
                    val x1 = minOf(x0 + 1, src.w - 1)
                    val y1 = minOf(y0 + 1, src.h - 1)
                    val ax = fx - x0
                    val ay = fy - y0
                    ((at(x0, y0) * (1 - ax) + at(x1, y0) * ax) * (1 - ay) + (at(x0, y1) * (1 - ax) + at(x1, y1) * ax) * ay + 0.5).toInt()
                }
                out[(oy + j) * stride + ox + i] = v.toByte()
            }
            out
        }
    }

    /** A chroma plane of [size] bytes, all neutral (128). */
    internal fun neutralPlane(size: Int): ByteArray = synchronized(planeCache) {
        // Every chroma byte is 128, so the app gets colourless frames whatever the image's
        // colours, unlike a real camera's YUV_420_888 output.
        neutral.takeIf { it.size == size } ?: ByteArray(size) { 128.toByte() }.also { neutral = it }
    }

    private var neutral = ByteArray(0)

    /** Rows of a plane are padded to a multiple of 64 bytes, as camera buffers commonly are. */
    internal fun rowStride(width: Int) = (width + 63) / 64 * 64

    private fun characteristics(facing: Int): CameraCharacteristics {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        val s = shadowOf(c)
        val map = StreamConfigurationMapBuilder.newBuilder()
        for (size in OUTPUT_SIZES) {
            map.addOutputSize(ImageFormat.YUV_420_888, size)
            map.addOutputSize(0x21, size) // HAL_PIXEL_FORMAT_BLOB, which JPEG is stored as
            map.addOutputSize(size)
        }
        s.set(CameraCharacteristics.LENS_FACING, facing)
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraMetadata.LENS_FACING_FRONT) 270 else 90)
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, ACTIVE_ARRAY)
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        // fx, fy, cx, cy, skew in active-array pixels
        s.set(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION, floatArrayOf(3100f, 3100f, 2040f, 1536f, 0f))
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f)
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing != CameraMetadata.LENS_FACING_FRONT)
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1)
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, intArrayOf(
            CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO,
            CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE))
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, intArrayOf(CameraMetadata.CONTROL_AWB_MODE_OFF, CameraMetadata.CONTROL_AWB_MODE_AUTO))
        s.set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, intArrayOf(
            CameraMetadata.NOISE_REDUCTION_MODE_OFF, CameraMetadata.NOISE_REDUCTION_MODE_FAST))
        return c
    }

    private class Luma(val w: Int, val h: Int, val y: ByteArray)
}
