/*
 * Stand-in for the maker's patched QRCodeMultiReader (zxing "ST" layer), which no registry serves
 * (stock QRCodeMultiReader is final, so this is a class of its own): stock zxing's QR detector and
 * decoder, keeping the sampled grid so that the result carries the symbol's size in modules.
 * Points: bottom-left, top-left and top-right finder centres, then the alignment pattern when the
 * version has one.
 */
package com.google.zxing.multi.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.Result2D;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.ReaderST;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QRCodeMultiReaderST implements ReaderST {

    @Override
    public Result2D decodeST(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        return decodeDetected(new Detector(image.getBlackMatrix()).detect(hints), hints);
    }

    /**
     * Every QR code found in the image; throws NotFoundException when none decodes.
     */
    public Result2D[] decodeMultipleST(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        List<Result2D> results = new ArrayList<>();
        for (DetectorResult detected : new MultiDetector(image.getBlackMatrix()).detectMulti(hints)) {
            try {
                results.add(decodeDetected(detected, hints));
            } catch (ReaderException e) {
                // try the next one
            }
        }
        if (results.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return results.toArray(new Result2D[0]);
    }

    @Override
    public void reset() {
        // no state
    }

    static Result2D decodeDetected(DetectorResult detected, Map<DecodeHintType, ?> hints)
            throws ChecksumException, FormatException {
        DecoderResult decoded = new Decoder().decode(detected.getBits(), hints);
        ResultPoint[] points = detected.getPoints();
        if (decoded.getOther() instanceof QRCodeDecoderMetaData) {
            ((QRCodeDecoderMetaData) decoded.getOther()).applyMirroredCorrection(points);
        }
        Result result = new Result(decoded.getText(), decoded.getRawBytes(), points, BarcodeFormat.QR_CODE);
        int modules = detected.getBits().getWidth();
        return new Result2D(result, modules, modules);
    }
}
