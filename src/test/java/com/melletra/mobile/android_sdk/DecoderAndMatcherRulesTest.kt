/*
 * Fixes rules of the SDK's code-reading layers: bit fields read most significant bit first from
 * five-bit characters, how matchers split a scanned URL into code id, parameter characters, key
 * and host, how blur and marker checks treat candidates outside the frame or too few, and how a
 * pose estimator without intrinsics calibrates from tilted views of one code. Each input is built
 * in code, so every expected value can be traced from the arithmetic shown.
 */
package com.melletra.mobile.android_sdk

import android.graphics.Point
import com.melletra.mobile.android_sdk.core.FPoint
import com.melletra.mobile.android_sdk.core.SimpleImage
import com.melletra.mobile.android_sdk.core.blur.BlurDetector2D
import com.melletra.mobile.android_sdk.core.blur.SecureGraphicProcessor
import com.melletra.mobile.android_sdk.core.blur.SecureGraphicProcessor.Candidate
import com.melletra.mobile.android_sdk.core.decoding.ContentEncoder
import com.melletra.mobile.android_sdk.core.decoding.EncodingFormat
import com.melletra.mobile.android_sdk.core.decoding.ParameterException
import com.melletra.mobile.android_sdk.core.metrics.CameraPoseEstimator
import com.melletra.mobile.android_sdk.def.CameraPoseSetup
import com.melletra.mobile.android_sdk.core.sgv.ConfigReader
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.MatcherResultST
import com.melletra.mobile.android_sdk.util.ContentMatcher
import com.melletra.mobile.android_sdk.util.CustomPrefixMatcher
import com.melletra.mobile.android_sdk.util.STMatcher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DecoderAndMatcherRulesTest {
    /**
     * One encoder serves every decode call; decode takes field widths in bits and returns one
     * value per width.
     */
    private val encoder = ContentEncoder(EncodingFormat.QR_LIMITED_ALPHANUMERIC)

    @Test
    fun decoderReadsFieldsMsbFirstAndRejectsBadInput() {
        // "0A" = 00000 01010: the 10-bit version 10; "Z" = 31 = 11111
        assertArrayEquals(intArrayOf(10), encoder.decode("0A", intArrayOf(10)))
        // The five one-bits of "Z" split into widths 2 and 3 read 11 = 3 and 111 = 7.
        assertArrayEquals(intArrayOf(3, 7), encoder.decode("Z", intArrayOf(2, 3)))
        assertArrayEquals(encoder.decode("0A", intArrayOf(10)), encoder.decode("0a", intArrayOf(10)))
        // Two characters give exactly the 10 bits asked for, so the refusal comes from the second
        // character, not from the length.
        assertThrows(ParameterException::class.java) { encoder.decode("0U", intArrayOf(10)) }
        // Three characters carry 15 bits, fewer than the 10 + 8 + 6 = 24 asked for, and decode
        // throws instead of padding.
        assertThrows(ParameterException::class.java) { encoder.decode("04X", intArrayOf(10, 8, 6)) }
        // 53 bits need 11 characters, since 10 characters hold only 50.
        assertEquals(11, encoder.bitToStringLength(53))
        // an unknown version (2) gives no parameters
        assertNull(ConfigReader.decodeParamString("02ABCDEF"))
    }

    @Test
    fun matchersSplitTheCodeUrl() {
        // In the 24-character id, characters 11 to 14 are the parameter characters; the segment
        // after the id becomes the custom key, and baseUrl is scheme plus host.
        val st = ContentMatcher(listOf(STMatcher())).matchContent("https://qr1.ch/Q/AB12CD34EF0493GH56JK78MN/key1/") as MatcherResultST
        assertEquals("AB12CD34EF0493GH56JK78MN", st.codeId)
        assertEquals("0493", st.encodedParamsString)
        assertEquals("key1", st.customKey)
        assertEquals("qr1.ch", st.host)
        assertEquals("https://qr1.ch", st.baseUrl)
        // A 20-character id carries no parameter characters, so encodedParamsString is null.
        assertNull(STMatcher().parseAndMakeResult("https://st4.ch/AB12CD34EFGH56JK78MN").encodedParamsString)

        // The bare number is the proofsheet id, and S, R and C prefix the substrate, row and
        // column.
        val ps = STMatcher().parseAndMakeResult("ST://PROOFSHEET/12/S3/R4/C5/") as MatcherResultST
        assertEquals(CodeOrigin.PROOFSHEET, ps.origin)
        assertEquals(listOf(12, 3, 4, 5), listOf(ps.proofsheetId, ps.equipmentSubstrateId, ps.psRow, ps.psColumn))
        // Unmatched content comes back as a result with matches false rather than as an exception.
        assertFalse(ContentMatcher(listOf(STMatcher())).matchContent("ST://PROOFSHEET/12345678901/R4/C5/").matches)
        assertFalse(ContentMatcher(listOf(STMatcher())).matchContent("https://example.com/AB12").matches)

        // The map key is the prefix searched for; regex group 1 is the code id and group 2 the
        // optional key.
        val custom = CustomPrefixMatcher(hashMapOf("brand.example/" to CustomPrefixMatcher.RegexInfo("([A-Z0-9]+)(?:/(\\w+))?", 1, 2)))
        val c = ContentMatcher(listOf(STMatcher(), custom)).matchContent("https://brand.example/AB12CD34EF04ZZGH56JK78MN/k9") as MatcherResultST
        assertEquals(CodeOrigin.REGULAR, c.origin)
        assertEquals("AB12CD34EF04ZZGH56JK78MN", c.codeId)
        // Parameter characters sit at positions 11 to 14 as for STMatcher, and host is the map key
        // itself, trailing slash included.
        assertEquals("04ZZ", c.encodedParamsString)
        assertEquals("k9", c.customKey)
        assertEquals("brand.example/", c.host)
    }

    @Test
    fun markerChecksTakeCandidatesOutsideOrTooFew() {
        // a frame of stripes; a candidate beyond the frame is skipped, not dereferenced
        val frame = ByteArray(40 * 40) { if (it % 4 < 2) 20 else 220.toByte() }
        val inside = Candidate(Point(20, 20), 1.0)
        val alone = BlurDetector2D.testBlur(frame, 40, arrayListOf(inside), 5, 50f)
        // The second candidate lies at x = 90 on a frame 40 pixels wide; the score must equal the
        // lone candidate's exactly.
        val withOutside = BlurDetector2D.testBlur(frame, 40, arrayListOf(inside, Candidate(Point(90, 20), 1.0)), 5, 50f)
        assertEquals(alone.score, withOutside.score, 0f)

        // one dark dot gives fewer than the 12 candidates a model needs: no markers
        val dot = ByteArray(240 * 240) { val x = it % 240 - 120; val y = it / 240 - 120; (200 - 190 * exp(-(x * x + y * y) / 288.0)).toInt().toByte() }
        // The dot is a Gaussian centred at (120, 120), 10 at its centre and nearing 200 outside,
        // with 288 = 2 × 12² giving a spread of 12 pixels.
        assertNull(SecureGraphicProcessor.detectMarkers(SimpleImage(240, 240, dot), 12))
    }

    /**
     * A pose estimator without intrinsics learns them from views of one code at distinct tilts,
     * then gives the view angle from them: a camera of focal length 1000 at the centre of a
     * 1280x720 image, 400 units from the code.
     */
    @Test
    fun poseEstimatorCalibratesFromTiltedViewsOfOneCode() {
        val estimator = CameraPoseEstimator()
        // The estimator's own target points serve as the flat model, all at z = 0.
        val model = estimator.getTargetPoints(25, 1).map { doubleArrayOf(it.x.toDouble(), it.y.toDouble()) }
        fun view(a: Double, b: Double): Array<FPoint> = model.map { (x, y) ->
            // rotated about x by a, then about y by b, and moved in front of the camera
            val y1 = y * cos(a); val z1 = y * sin(a)
            // The offsets place the code off-centre, and adding 400 keeps every point in front of
            // the camera; projection divides by cz, scales by 1000 and adds the principal point
            // (640, 360).
            val cx = x * cos(b) + z1 * sin(b) - 50; val cy = y1 + 50; val cz = -x * sin(b) + z1 * cos(b) + 400
            FPoint((1000 * cx / cz + 640).toFloat(), (1000 * cy / cz + 360).toFloat())
        }.toTypedArray()
        // Tilts are in degrees about x and y; the loop stops once calibration is reached, so later
        // pairs may go unused.
        val tilts = listOf(0.0 to 0.0, 20.0 to 0.0, 0.0 to 28.0, 18.0 to 30.0, 40.0 to 0.0, 0.0 to 45.0)
        var angle = 0.0
        var truth = 0.0
        for ((a, b) in tilts.map { (a, b) -> Math.toRadians(a) to Math.toRadians(b) }) {
            angle = estimator.computeAngle("code", view(a, b), 25, 1, 1280, 720).codeAngle
            // The code's normal, turned by a about x and then b about y, keeps a z component of
            // cos a · cos b. For 18° and 30° that gives acos(0.951 × 0.866) ≈ 34.6°.
            truth = Math.toDegrees(acos(cos(a) * cos(b)))
            if (estimator.calibrationState == CameraPoseSetup.BASIC_CALIBRATION) break
        }
        assertEquals(CameraPoseSetup.BASIC_CALIBRATION, estimator.calibrationState)
        assertNotNull(estimator.extrinsicEstimator)
        // Only the view that completed calibration is compared, within one degree.
        assertEquals(truth, angle, 1.0)
    }
}
