/*
 * Stand-in for the maker's patched DataMatrixReader (zxing "ST" layer), which no registry serves
 * (stock DataMatrixReader is final, so this is a class of its own): stock zxing's Data Matrix
 * detector and decoder, keeping the sampled grid so that the result carries the symbol's size in
 * modules. Points: the four corners as the stock detector gives them.
 */
package com.google.zxing.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.Result2D;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;
import com.google.zxing.multi.ReaderST;

import java.util.Map;

public class DataMatrixReaderST implements ReaderST {

    @Override
    public Result2D decodeST(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        DetectorResult detected = new Detector(image.getBlackMatrix()).detect();
        DecoderResult decoded = new Decoder().decode(detected.getBits());
        Result result = new Result(decoded.getText(), decoded.getRawBytes(), detected.getPoints(), BarcodeFormat.DATA_MATRIX);
        return new Result2D(result, detected.getBits().getWidth(), detected.getBits().getHeight());
    }

    @Override
    public void reset() {
        // no state
    }
}
