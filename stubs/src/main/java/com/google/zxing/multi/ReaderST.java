/*
 * Stand-in for the maker's zxing "ST" layer, which no registry serves: a Reader that also gives
 * the symbol's size in modules (decodeST). Written from the callers (TwoDCodeProcessor,
 * ByQuadrantReaderST).
 */
package com.google.zxing.multi;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.Result2D;

import java.util.Map;

public interface ReaderST extends Reader {

    /** The plain reads answer what decodeST reads; a reader writes only decodeST(image, hints). */
    @Override
    default Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decodeST(image, null).getResult();
    }

    @Override
    default Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        return decodeST(image, hints).getResult();
    }

    default Result2D decodeST(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decodeST(image, null);
    }

    Result2D decodeST(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException;
}
