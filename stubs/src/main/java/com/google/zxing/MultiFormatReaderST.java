/*
 * Stand-in for the maker's MultiFormatReaderST (zxing "ST" layer), which no registry serves: a
 * ReaderST for QR and Data Matrix, trying the formats that the POSSIBLE_FORMATS hint allows
 * (both when there is no hint).
 */
package com.google.zxing;

import com.google.zxing.datamatrix.DataMatrixReaderST;
import com.google.zxing.multi.ReaderST;
import com.google.zxing.multi.qrcode.QRCodeMultiReaderST;

import java.util.Collection;
import java.util.Map;

public final class MultiFormatReaderST implements ReaderST {
    private final QRCodeMultiReaderST qrReader = new QRCodeMultiReaderST();
    private final DataMatrixReaderST dmReader = new DataMatrixReaderST();

    @Override
    public Result2D decodeST(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        Collection<?> formats = hints == null ? null : (Collection<?>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        if (formats == null || formats.contains(BarcodeFormat.QR_CODE)) {
            try {
                return qrReader.decodeST(image, hints);
            } catch (ReaderException e) {
                // try Data Matrix
            }
        }
        if (formats == null || formats.contains(BarcodeFormat.DATA_MATRIX)) {
            try {
                return dmReader.decodeST(image, hints);
            } catch (ReaderException e) {
                // nothing found
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public void reset() {
        qrReader.reset();
        dmReader.reset();
    }
}
