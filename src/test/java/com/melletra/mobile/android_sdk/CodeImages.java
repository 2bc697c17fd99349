package com.melletra.mobile.android_sdk;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melletra.mobile.android_sdk.core.decoding.ContentEncoder;
import com.melletra.mobile.android_sdk.core.decoding.EncodingFormat;
import com.melletra.mobile.android_sdk.core.decoding.MelletraParameters;

import java.util.EnumMap;
import java.util.Map;

/** Code images for the tests: a QR drawn into a grey frame, a blur, and ST code ids. */
public final class CodeImages {
    /**
     * Holds only static helpers; no instances.
     */
    private CodeImages() {
    }

    /** The ST code id AB12CD34EF + the encoded parameters + GH56JK78MN. */
    public static String codeId(int[] values, int[] bits) throws Exception {
        // With no parameters this gives the 20-character id "AB12CD34EFGH56JK78MN"; with
        // parameters, they sit between the two halves.
        return "AB12CD34EF" + params(values, bits) + "GH56JK78MN";
    }

    /** The parameters as a code id (or the server) carries them. */
    public static String params(int[] values, int[] bits) throws Exception {
        return new ContentEncoder(EncodingFormat.QR_LIMITED_ALPHANUMERIC).encode(new MelletraParameters(values, bits));
    }

    /** A w x h frame of grey bytes with the code drawn at module px a module, centred, rows stride apart. */
    public static byte[] frame(String text, int module, int w, int h, int stride) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // With margin 0 the matrix holds only modules; the grey frame around the code acts as its
        // quiet zone.
        hints.put(EncodeHintType.MARGIN, 0);
        // A requested size of 0 by 0 yields the matrix at one pixel per module, which the loop
        // below scales by module.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
        byte[] img = new byte[stride * h];
        java.util.Arrays.fill(img, (byte) 230);
        // Centring offsets. For example, a 25-module code at 6 px in 640 wide gives (640 - 150) /
        // 2 = 245. The code must fit the frame, or the offsets go negative and the writes fall
        // outside the array.
        int ox = (w - m.getWidth() * module) / 2, oy = (h - m.getHeight() * module) / 2;
        for (int y = 0; y < m.getHeight() * module; y++)
            for (int x = 0; x < m.getWidth() * module; x++)
                if (m.get(x / module, y / module)) img[(oy + y) * stride + ox + x] = (byte) 25;
        return img;
    }

    /** Three passes of a box blur of the given radius (about a Gaussian). */
    public static byte[] blur(byte[] img, int r, int w, int h, int stride) {
        int[] a = new int[img.length];
        // Masking reads each byte as 0..255 instead of signed.
        for (int i = 0; i < img.length; i++) a[i] = img[i] & 0xff;
        // Each pass blurs horizontally into b, then vertically back into a.
        for (int pass = 0; pass < 3; pass++) {
            int[] b = new int[a.length];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int s = 0, n = 0;
                    for (int d = -r; d <= r; d++) {
                        // Clamping repeats the edge pixel, so n is always 2r + 1.
                        int xx = Math.min(Math.max(x + d, 0), w - 1);
                        s += a[y * stride + xx];
                        n++;
                    }
                    // Integer division truncates, so a pass can darken by at most one level.
                    b[y * stride + x] = s / n;
                }
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int s = 0, n = 0;
                    for (int d = -r; d <= r; d++) {
                        int yy = Math.min(Math.max(y + d, 0), h - 1);
                        s += b[yy * stride + x];
                        n++;
                    }
                    a[y * stride + x] = s / n;
                }
        }
        byte[] out = new byte[img.length];
        // An average of 0..255 values stays in range, so the cast back to byte loses nothing.
        for (int i = 0; i < a.length; i++) out[i] = (byte) a[i];
        return out;
    }
}
