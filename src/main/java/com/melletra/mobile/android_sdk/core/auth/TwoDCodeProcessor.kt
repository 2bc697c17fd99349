package com.melletra.mobile.android_sdk.core.auth

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReaderST
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result2D
import com.google.zxing.ResultPoint
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.datamatrix.DataMatrixReaderST as DataMatrixReader
import com.google.zxing.multi.ReaderST
import com.google.zxing.multi.qrcode.QRCodeMultiReaderST as QRCodeMultiReader
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.FPoint
import com.melletra.mobile.android_sdk.core.SimpleImage
import com.melletra.mobile.android_sdk.core.decoding.ContentEncoder
import com.melletra.mobile.android_sdk.core.decoding.EncodingFormat
import com.melletra.mobile.android_sdk.core.decoding.ParameterException
import com.melletra.mobile.android_sdk.core.sgv.ConfigReader
import com.melletra.mobile.android_sdk.def.BarcodeFormatST
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.util.BaseMatcher
import com.melletra.mobile.android_sdk.util.ContentMatcher
import com.melletra.mobile.android_sdk.util.STMatcher
import java.util.Arrays
import java.util.EnumMap

/**
 * A class to read 2D barcodes
 * It defaults to a QR and DM Multi Format reader. To limit it to QR only or DM only, obtainFormats
 * should be overriden
 */
open class TwoDCodeProcessor @JvmOverloads constructor(matchers: List<BaseMatcher> = arrayListOf(STMatcher())) {
    @JvmField
    val contentMatcher : ContentMatcher = ContentMatcher(matchers)
    @JvmField
    val decodeHints: EnumMap<DecodeHintType, Any>
    @JvmField
    val reader: ReaderST

    open fun obtainFormats() : Set<BarcodeFormatST> {
        return setOf(BarcodeFormatST.QR_CODE, BarcodeFormatST.DATA_MATRIX)
    }

    /**
     * May be overriden if necessary. Controls the decoder's effort
     */
    open fun obtainTryHarder() : Boolean {
        return true
    }

    open fun getExpectedNumberOfCorners() : Int{
        return 4
    }

    /**
     * It defaults to a QR and DM Multi Format reader. To limit it to QR only or DM only, obtainFormats
     * should be overriden
     */
    init {
        // Overrides run during base construction, so obtainFormats, obtainTryHarder and
        // getExpectedNumberOfCorners must not depend on subclass fields, which are not yet
        // initialized.
        val formats = obtainFormats()
        if (formats != null && !formats.isEmpty()) {
            for (format in formats) {
                // Any format other than QR or Data Matrix is rejected here, before the hints and
                // the reader are built.
                if (format != BarcodeFormatST.QR_CODE && format != BarcodeFormatST.DATA_MATRIX) {
                    throw IllegalArgumentException("Only the QR Code and DataMatrix formats are allow for the moment.")
                }
            }
        }
        val possibleFormats = ArrayList<BarcodeFormat?>(formats.size)
        for (format in formats) {
            // This relies on BarcodeFormatST constants having the same names as the ZXing
            // BarcodeFormat constants; a missing name makes valueOf throw.
            possibleFormats.add(BarcodeFormat.valueOf(format.name))
        }
        val decodeHints = EnumMap<DecodeHintType, Any>(
            DecodeHintType::class.java)
        decodeHints[DecodeHintType.POSSIBLE_FORMATS] = possibleFormats
        decodeHints[DecodeHintType.TRY_HARDER] = obtainTryHarder()

        this.decodeHints = decodeHints
        // One format picks a dedicated reader; two formats fall back to the multi-format reader.
        reader =
            if (formats.size == 1 && formats.contains(BarcodeFormatST.QR_CODE)) QRCodeMultiReader() else if (formats.size == 1 && formats.contains(
                    BarcodeFormatST.DATA_MATRIX)) DataMatrixReader() else MultiFormatReaderST()
    }

    /**
     * Reads the provided image.
     * @param scaledY A grayscale scaled image
     * @param width The frame width
     * @param height The frame height
     * @param factor The ratio between the input frame and the scaled frame
     * @return The parsed image data
     */
    fun getData(scaledY: ByteArray, width: Int, height: Int, factor: Int): CodeData2D {
        return getData(scaledY, width, height, factor, true)
    }

    /**
     * Reads the provided image.
     * @param scaledY A grayscale scaled image
     * @param width The frame width
     * @param height The frame height
     * @param factor The ratio between the input frame and the scaled frame
     * @param checkCorners If set to true, only results with all the expected corners will be considered
     * as valid
     * @return The parsed image data
     */
    fun getData(
        scaledY: ByteArray,
        width: Int,
        height: Int,
        factor: Int,
        checkCorners: Boolean
    ): CodeData2D {
        val data = CodeData2D()
        val scaledSimpleImage = decodeLum(width, height, scaledY)
        // With checkCorners on, a result with fewer points than expected or with any null point
        // counts as unreadable. With it off, only a missing result does.
        if (checkCorners &&
            (scaledSimpleImage == null || scaledSimpleImage.getResult() == null ||
                    scaledSimpleImage.getResult().getResultPoints() == null ||
                    scaledSimpleImage.getResult().getResultPoints().size < getExpectedNumberOfCorners() ||
                    Arrays.asList(*scaledSimpleImage.getResult().getResultPoints())
                .contains(null))
        ) {
            data.state = CodeState.UNREADABLE
            return data
        } else if (scaledSimpleImage == null || scaledSimpleImage.getResult() == null) {
            data.state = CodeState.UNREADABLE
            return data
        }
        val pointsRaw: Array<ResultPoint> = scaledSimpleImage!!.getResult().getResultPoints()
        // Points are found on the scaled image and multiplied back to input-frame coordinates,
        // e.g. (12.5, 40) with factor 4 gives (50, 160).
        val fixedCorners =
            Array(pointsRaw.size) { FPoint(pointsRaw[it].x * factor, pointsRaw[it].y * factor) }
        data.corners = fixedCorners
        data.message = scaledSimpleImage.getResult().getText()
        data.width = scaledSimpleImage.getWidth()
        data.height = scaledSimpleImage.getHeight()
        data.barcodeFormat = BarcodeFormatST.valueOf(scaledSimpleImage.getResult().getBarcodeFormat().name)
        // Checks whether the content matches any of the registered regular expression
        val matcherResult = contentMatcher.matchContent(
            scaledSimpleImage.getResult().getText()!!)
        data.matcherResult = matcherResult
        data.origin = matcherResult.origin
        if (!matcherResult.matches) {
            data.state = CodeState.NOT_PROPRIETARY
            return data
        }
        // Attempts to decode the parameters
        if (matcherResult.origin === CodeOrigin.REGULAR) {
            // A regular-origin code with an empty parameter string cannot be authenticated, so it
            // stops as NOT_PARAMETRIZED.
            if (matcherResult.encodedParamsString == null || matcherResult.encodedParamsString!!.length == 0) {
                data.state = CodeState.NOT_PARAMETRIZED
                return data
            }
            var parameters: IntArray? = null
            if (matcherResult.encodedParamsString != null) {
                val encoder: ContentEncoder =
                    ContentEncoder(EncodingFormat.QR_LIMITED_ALPHANUMERIC)
                try {
                    // The first two characters encode the protocol version as a single 10-bit
                    // value, which selects the field layout used to decode the full string.
                    // Strings shorter than two characters throw and are caught below.
                    val protocolVersionInput = matcherResult.encodedParamsString!!.substring(0, 2)
                    val config: IntArray =
                        ConfigReader.getConfig(encoder.decode(protocolVersionInput, intArrayOf(10))[0])!!
                    parameters =
                        encoder.decode(matcherResult.encodedParamsString, config)
                } catch (e: ParameterException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (parameters == null) {
                data.state = CodeState.NOT_PROPRIETARY
                return data
            }
            data.encodedParams = ConfigReader.getEncodedParams(parameters)
            data.params = parameters
            // Version 6 parameters mark the code as NO_AUTH. Other versions leave the state unset
            // here, and getContent turns that into OK.
            if (data.encodedParams != null && data.encodedParams!!.getVersion() == 6) {
                data.state = CodeState.NO_AUTH
            }
        } else {
            // Codes of non-regular origin skip parameter decoding and count as OK right away.
            data.state = CodeState.OK
        }
        return data
    }

    /**
     * Reads the provided image.
     * @param scaledY A Ys image
     * @param factor The ratio between the input frame and the scaled frame
     * @return The parsed image data
     */
    fun getData(scaledY: SimpleImage, factor: Int): CodeData2D {
        return getData(
            scaledY.getData(), scaledY.getWidth(), scaledY.getHeight(), factor)
    }

    open fun decodeLum(width: Int, height: Int, scaledY: ByteArray?): Result2D? {
        var d: Result2D? = null
        val source = PlanarYUVLuminanceSource(scaledY, width, height, 0, 0, width, height, false)
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        if (reader is QRCodeMultiReader) {
            try {
                // Only the first of possibly several decoded QR codes is used. Decode failures are
                // logged and yield null.
                d = (reader as QRCodeMultiReader).decodeMultipleST(bitmap, decodeHints)[0]
            } catch (e: Exception) {
                System.err.println(e.toString())
            }
        } else {
            try {
                d = reader.decodeST(bitmap, decodeHints)
            } catch (e: Exception) {
                System.err.println(e.toString())
            }
        }
        return d
    }

    /**
     * This uses factor 1, so corners stay in the coordinates of the given image. Any state not
     * among the failure or no-auth states is normalized to OK.
     */
    fun getContent(
        scaledY: ByteArray,
        width: Int,
        height: Int,
        checkForCorners: Boolean
    ): CodeData2D {
        val data = getData(scaledY, width, height, 1, checkForCorners)
        if (data.state !== CodeState.NOT_PROPRIETARY && data.state !== CodeState.UNREADABLE &&
            data.state !== CodeState.NO_AUTH &&
            data.state !== CodeState.NOT_PARAMETRIZED
        ) {
            data.state = CodeState.OK
        }
        return data
    }

}
