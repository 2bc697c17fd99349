/*
 * Holds geometry, images and quality scores read from one 2D code, on top of BarcodeData; callers
 * fill its fields piece by piece.
 */
package com.melletra.mobile.android_sdk.core

import com.melletra.mobile.android_sdk.core.metrics.PoseInfo
import com.melletra.mobile.android_sdk.def.CropType

class CodeData2D(
    var width: Int = 0,
    var height: Int = 0,
    var corners: Array<FPoint>? = null,
    var blurScore: Float = 0f,
    var baseImage: SimpleImage? = null,
    var cropImage: SimpleImage? = null,
    var cropOffsets: IntArray? = null,
    var glareProportion: Float = 0f,
    var sizeProportion: Float = 0f,
    var angleInfo: PoseInfo? = null
) : BarcodeData() {

    fun setCropResult(cropResult: CropResult) {
        // Carrier crops set baseImage and replace corners; other crops set only cropImage. Either
        // way offsets are overwritten, so the last crop wins.
        if (cropResult.getCropType() == CropType.CARRIER) {
            baseImage = cropResult.getCrop()
            corners = cropResult.getNewPatternCenters()
            cropOffsets = cropResult.getOffsets()
        } else {
            cropImage = cropResult.getCrop()
            cropOffsets = cropResult.getOffsets()
        }
    }
}
