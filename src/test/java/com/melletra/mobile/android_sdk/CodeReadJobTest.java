/*
 * Runs one grey frame through the local auth pipeline and checks each stage in turn. verify turns
 * a stride-padded plane into a full-size grey array and a half-size array, then passes both to
 * verifyScan. The same sharp frame then feeds the capture-quality setup, one quality check and a
 * carrier crop. A blurred copy of it must come back as blurry. Last, a plain QR is read both by
 * the QR processor and by the multi-format reader.
 */
package com.melletra.mobile.android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melletra.mobile.android_sdk.core.BarcodeData;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.CropResult;
import com.melletra.mobile.android_sdk.core.MultiFormatCodeProcessor;
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing;
import com.melletra.mobile.android_sdk.core.auth.QrProcessor;
import com.melletra.mobile.android_sdk.core.sgv.Sgv4EncodedParams;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CaptureQualityEvent;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.MatcherResultBase;
import com.melletra.mobile.android_sdk.util.JniInterfacer;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A grey frame read end to end: JniInterfacer, verifyScan, CaptureQualityManager, getCrop; and
 * the content read of a plain QR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodeReadJobTest {
    /**
     * STRIDE is larger than W, so each row carries 32 padding bytes that the extraction has to
     * skip. STEP 2 halves both sides of the scaled plane.
     */
    static final int W = 640, H = 480, STRIDE = 672, STEP = 2;

    /** A frame of grey bytes with the code drawn at module px a module, rows padded to STRIDE. */
    static byte[] frame(String text, int module) throws Exception {
        return CodeImages.frame(text, module, W, H, STRIDE);
    }

    /** Three passes of a box blur of the given radius (about a Gaussian). */
    static byte[] blur(byte[] img, int r) {
        return CodeImages.blur(img, r, W, H, STRIDE);
    }

    static CodeData2D verify(LocalProcessing processing, byte[] plane) {
        byte[] gray = new byte[W * H];
        // At STEP 2 this is 320 x 240 bytes for the 640 x 480 frame.
        byte[] scaled = new byte[(W / STEP) * (H / STEP)];
        new JniInterfacer().scaleAndExtractFromBuffer(ByteBuffer.wrap(plane), W, H, STRIDE, STEP, gray, scaled);
        return processing.verifyScan(gray, W, H, scaled, STEP, false, false);
    }

    @Test
    public void readsChecksAndCropsACodeAndReadsAPlainQr() throws Exception {
        // These are the encoded values with their bit widths. The asserts below read 6, 10, 100, 4
        // and 2 back from the decoded parameters.
        int[] values = {4, 6, 10, 100, 3, 4, 2};
        int[] bits = {10, 8, 6, 8, 5, 8, 8};
        String codeId = CodeImages.codeId(values, bits);
        byte[] sharp = frame("https://x.st4.ch/" + codeId, 6);
        LocalProcessing processing = new LocalProcessing(100f, 2000f, 98, 98, new QrProcessor());

        CodeData2D code = verify(processing, sharp);
        assertEquals(CodeState.OK, code.getState());
        MatcherResultBase matched = code.getMatcherResult();
        assertEquals(codeId, matched.getCodeId());
        assertEquals("x.st4.ch", matched.getHost());
        Sgv4EncodedParams decoded = (Sgv4EncodedParams) code.getEncodedParams();
        assertEquals(6, decoded.getCellSizeInPixels());
        assertEquals(10, decoded.getPlaceholderSizeCells());
        assertEquals(100, decoded.getPhysicalSize());
        assertEquals(4, decoded.getMarkerSize());
        assertEquals(2, decoded.getBorderSize());

        // A box of radius 1, three passes in each direction, is enough to make the same code
        // BLURRY.
        assertEquals(CodeState.BLURRY, verify(processing, blur(sharp, 1)).getState());

        CaptureQualityManager quality = new CaptureQualityManager(98, 5, 20);
        long t = 0;
        while (!quality.isSetup()) quality.addToSetup(t += 50, 50, verify(processing, sharp));
        CodeData2D frame = verify(processing, sharp);
        // A frame read the same way as the setup frames raises no quality event.
        assertEquals(CaptureQualityEvent.NONE, quality.treatResult(frame, t + 50, 50).getCaptureQualityEvent());
        CropResult crop = processing.getCrop(frame, CropType.CARRIER, false);
        assertNotNull(crop);
        assertTrue(crop.getCrop().getWidth() > 0 && crop.getCrop().getHeight() > 0);

        byte[] plain = new byte[W * H];
        // getYArray copies the padded plane into a W x H array without scaling, which is the size
        // the two QR readers below take.
        new JniInterfacer().getYArray(ByteBuffer.wrap(frame("hello world", 5)), W, H, STRIDE, plain);
        CodeData2D qr = new QrProcessor().getContent(plain, W, H, false);
        // Plain text content is still read, but its state is NOT_PROPRIETARY.
        assertEquals(CodeState.NOT_PROPRIETARY, qr.getState());
        assertEquals("hello world", qr.getMessage());
        BarcodeData any = new MultiFormatCodeProcessor(new ArrayList<>(Collections.singletonList(BarcodeFormatST.QR_CODE)), true)
                .getData(plain, W, H);
        assertEquals("hello world", any.getMessage());
        assertEquals(BarcodeFormatST.QR_CODE, any.getBarcodeFormat());
    }
}
