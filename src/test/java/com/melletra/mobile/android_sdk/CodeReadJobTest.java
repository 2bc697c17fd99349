package com.melletra.mobile.android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melletra.mobile.android_sdk.core.BarcodeData;
import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.core.CropResult;
import com.melletra.mobile.android_sdk.core.MultiFormatCodeProcessor;
import com.melletra.mobile.android_sdk.core.auth.LocalProcessing;
import com.melletra.mobile.android_sdk.core.auth.QrProcessor;
import com.melletra.mobile.android_sdk.core.decoding.ContentEncoder;
import com.melletra.mobile.android_sdk.core.decoding.EncodingFormat;
import com.melletra.mobile.android_sdk.core.decoding.MelletraParameters;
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
import java.util.EnumMap;
import java.util.Map;

/**
 * A grey frame read end to end: JniInterfacer, verifyScan, CaptureQualityManager, getCrop; and
 * the content read of a plain QR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodeReadJobTest {
    static final int W = 640, H = 480, STRIDE = 672, STEP = 2;

    /** A frame of grey bytes with the code drawn at module px a module, rows padded to STRIDE. */
    static byte[] frame(String text, int module) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
        byte[] img = new byte[STRIDE * H];
        java.util.Arrays.fill(img, (byte) 230);
        int ox = (W - m.getWidth() * module) / 2, oy = (H - m.getHeight() * module) / 2;
        for (int y = 0; y < m.getHeight() * module; y++)
            for (int x = 0; x < m.getWidth() * module; x++)
                if (m.get(x / module, y / module)) img[(oy + y) * STRIDE + ox + x] = (byte) 25;
        return img;
    }

    /** Three passes of a box blur of the given radius (about a Gaussian). */
    static byte[] blur(byte[] img, int r) {
        int[] a = new int[img.length];
        for (int i = 0; i < img.length; i++) a[i] = img[i] & 0xff;
        for (int pass = 0; pass < 3; pass++) {
            int[] b = new int[a.length];
            for (int y = 0; y < H; y++)
                for (int x = 0; x < W; x++) {
                    int s = 0, n = 0;
                    for (int d = -r; d <= r; d++) {
                        int xx = Math.min(Math.max(x + d, 0), W - 1);
                        s += a[y * STRIDE + xx];
                        n++;
                    }
                    b[y * STRIDE + x] = s / n;
                }
            for (int y = 0; y < H; y++)
                for (int x = 0; x < W; x++) {
                    int s = 0, n = 0;
                    for (int d = -r; d <= r; d++) {
                        int yy = Math.min(Math.max(y + d, 0), H - 1);
                        s += b[yy * STRIDE + x];
                        n++;
                    }
                    a[y * STRIDE + x] = s / n;
                }
        }
        byte[] out = new byte[img.length];
        for (int i = 0; i < a.length; i++) out[i] = (byte) a[i];
        return out;
    }

    static CodeData2D verify(LocalProcessing processing, byte[] plane) {
        byte[] gray = new byte[W * H];
        byte[] scaled = new byte[(W / STEP) * (H / STEP)];
        new JniInterfacer().scaleAndExtractFromBuffer(ByteBuffer.wrap(plane), W, H, STRIDE, STEP, gray, scaled);
        return processing.verifyScan(gray, W, H, scaled, STEP, false, false);
    }

    @Test
    public void readsChecksAndCropsACodeAndReadsAPlainQr() throws Exception {
        int[] values = {4, 6, 10, 100, 3, 4, 2};
        int[] bits = {10, 8, 6, 8, 5, 8, 8};
        String params = new ContentEncoder(EncodingFormat.QR_LIMITED_ALPHANUMERIC).encode(new MelletraParameters(values, bits));
        String codeId = "AB12CD34EF" + params + "GH56JK78MN";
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

        assertEquals(CodeState.BLURRY, verify(processing, blur(sharp, 1)).getState());

        CaptureQualityManager quality = new CaptureQualityManager(98, 5, 20);
        long t = 0;
        while (!quality.isSetup()) quality.addToSetup(t += 50, 50, verify(processing, sharp));
        CodeData2D frame = verify(processing, sharp);
        assertEquals(CaptureQualityEvent.NONE, quality.treatResult(frame, t + 50, 50).getCaptureQualityEvent());
        CropResult crop = processing.getCrop(frame, CropType.CARRIER, false);
        assertNotNull(crop);
        assertTrue(crop.getCrop().getWidth() > 0 && crop.getCrop().getHeight() > 0);

        byte[] plain = new byte[W * H];
        new JniInterfacer().getYArray(ByteBuffer.wrap(frame("hello world", 5)), W, H, STRIDE, plain);
        CodeData2D qr = new QrProcessor().getContent(plain, W, H, false);
        assertEquals(CodeState.NOT_PROPRIETARY, qr.getState());
        assertEquals("hello world", qr.getMessage());
        BarcodeData any = new MultiFormatCodeProcessor(new ArrayList<>(Collections.singletonList(BarcodeFormatST.QR_CODE)), true)
                .getData(plain, W, H);
        assertEquals("hello world", any.getMessage());
        assertEquals(BarcodeFormatST.QR_CODE, any.getBarcodeFormat());
    }
}
