package com.melletra.mobile.android_sdk.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melletra.mobile.android_sdk.core.sgv.ConfigReader;
import com.melletra.mobile.android_sdk.core.sgv.EncodedParams;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CodeOrigin;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.MatcherResultBase;
import com.melletra.mobile.android_sdk.util.BaseMatcher;
import com.melletra.mobile.android_sdk.util.ContentMatcher;
import com.melletra.mobile.android_sdk.util.STMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

/**
 * Processor based on ZXing library
 */

public class MultiFormatCodeProcessor {

    public final ArrayList<BarcodeFormatST> formats;
    public final ContentMatcher contentMatcher;
    public boolean rotateInput = false;
    public final MultiFormatReader reader;
    public final boolean tryHarder;

    /**
     * Creates processor instance
     * @param formats barcode formats to be found
     * @param tryHarder whether to use slower but more efficient algorithms
     */
    public MultiFormatCodeProcessor(ArrayList<BarcodeFormatST> formats, boolean tryHarder) {
        // Defaults to a single STMatcher for content matching.
        this(formats, Collections.<BaseMatcher>singletonList(new STMatcher()), tryHarder);
    }

    public MultiFormatCodeProcessor(ArrayList<BarcodeFormatST> formats, List<BaseMatcher> matchers, boolean tryHarder) {
        this.formats = formats;
        this.tryHarder = tryHarder;
        contentMatcher = new ContentMatcher(matchers);

        // for the purposes of following comparison
        BarcodeFormatST array[] = {BarcodeFormatST.AZTEC, BarcodeFormatST.DATA_MATRIX,
                BarcodeFormatST.MAXICODE, BarcodeFormatST.QR_CODE};

        // Holds the 2D formats, which ZXing can read in any orientation. Only 1D formats need the
        // frame rotated first.
        List arrayList = new ArrayList<BarcodeFormatST>(Arrays.asList(array));

        // internally used by ZXing
        ArrayList<BarcodeFormat> readerFormats = new ArrayList<>();

        // set reader formats from eligible formats
        for(BarcodeFormatST format : formats){
            // represents format
            readerFormats.add(BarcodeFormat.valueOf(format.name()));

            // if the format is none of AZTEC, DATA_MATRIX, MAXICODE, QR_CODE
            if(!rotateInput && !arrayList.contains(format)){
                // hence the input frames should be rotated
                rotateInput = true;
            }
        }

        // zxing hints
        EnumMap<DecodeHintType,Object> hints = new EnumMap<>(DecodeHintType.class);

        // put hints
        hints.put(DecodeHintType.POSSIBLE_FORMATS, readerFormats);
        hints.put(DecodeHintType.TRY_HARDER, tryHarder);

        // The reader is reused across frames. decodeWithState depends on hints set once here, and
        // MultiFormatReader keeps state, so concurrent getData calls should not share it.
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    /**
     * Process given frame interpreting byte[] as luminance data
     * @param data frame data
     * @param width frame width
     * @param height frame height
     * @return content of detected code
     */
    public BarcodeData getData(byte[] data, int width, int height){
        BarcodeData codeData = new BarcodeData();

        // luminance source (rotation if needed)
        LuminanceSource source = rotateInput
                ? new RotatedLuminanceSource(width, height, data)
                : new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);

        // convert to binary bitmap
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        // result of processing
        Result result = null;

        try {
            // find barcodes of given formats
            result = reader.decodeWithState(bitmap);
        } catch (Exception ex){
            System.err.println(ex.toString());
        }

        // if nothing found
        if(result == null) {
            codeData.setState(CodeState.UNREADABLE);
            return codeData;
        }

        // if barcode found
        codeData.setBarcodeFormat(BarcodeFormatST.valueOf(result.getBarcodeFormat().name()));
        codeData.setMessage(result.getText());

        String text = result.getText();

        // get result of matchers
        MatcherResultBase matcherResult = contentMatcher.matchContent(text);

        codeData.setMatcherResult(matcherResult);
        codeData.setOrigin(matcherResult.getOrigin());

        // not MelleTra code
        if(!matcherResult.getMatches()){
            codeData.setState(CodeState.NOT_PROPRIETARY);
            return codeData;
        }

        // any origin other than regular => valid
        if(matcherResult.getOrigin() != CodeOrigin.REGULAR){
            codeData.setState(CodeState.OK);
            return codeData;
        }

        // regular origin

        // check regular origin code parameters
        if(matcherResult.getEncodedParamsString() == null || matcherResult.getEncodedParamsString().isEmpty()){
            codeData.setState(CodeState.NOT_PARAMETRIZED);
            return codeData;
        }

        // try to decode the parameters
        int[] params = ConfigReader.decodeParamString(matcherResult.getEncodedParamsString());

        // cannot decode params
        if(params == null) {
            // A parameter string that cannot be decoded is reported the same way as a
            // non-proprietary code.
            codeData.setState(CodeState.NOT_PROPRIETARY);
            return codeData;
        }

        EncodedParams encodedParams = ConfigReader.getEncodedParams(params);

        codeData.setEncodedParams(encodedParams);
        codeData.setParams(params);

        // not authentic code => for visual inspection
        if(encodedParams != null && encodedParams.getVersion() == 6){
            codeData.setState(CodeState.NO_AUTH);
        }
        else {
            // everything ok - also params
            codeData.setState(CodeState.OK);
        }

        return codeData;
    }

    /**
     * @return eligible formats for the instance of the processor
     */
    public ArrayList<BarcodeFormatST> getFormats() {
        return formats;
    }

    /**
     * @return whether the processor uses more robust (but slower) algorithm
     */
    public boolean isTryHarder() {
        return tryHarder;
    }
}
