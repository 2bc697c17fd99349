/*
 * Picks scan settings for the current device by uppercasing its model name and testing it first
 * against exact Pixel names, then against Samsung model patterns in a fixed order. The first match
 * returns its focal resolutions, blur levels, zoom choices and support modes. Any other device
 * gets settings with both support modes set to NONE and every other field left at the ScanSettings
 * defaults. The model lookup is split from the settings choice so the choice can be tested with
 * any model string.
 */
package com.melletra.mobile.qa.device_conf

import com.melletra.mobile.android_sdk.def.AuthSupportMode
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import java.util.regex.Pattern

class Configurations {
    companion object {
        fun getConfiguration(): ModelSettingsManager.ModelsSettings.ScanSettings {
            return getConfigurationForModel(normalizedModel())
        }

        /**
         * Expects a name already normalized by normalizeModelName, since the Pixel branch compares
         * exact uppercase strings.
         */
        internal fun getConfigurationForModel(modelName: String): ModelSettingsManager.ModelsSettings.ScanSettings {
            return when (modelName) {
                "PIXEL 11 PRO",
                "PIXEL 10 PRO",
                "PIXEL 9 PRO" -> {
                    ModelSettingsManager.ModelsSettings.ScanSettings(
                        focalResolution_1 = 1900f,
                        focalResolution_2 = 3000f,
                        blurLevel_1 = 90,
                        blurLevel_2 = 90,
                        false,
                        hyperZoom = true,
                        hyperZoomSwitchValue_1 = "0",
                        hyperZoomSwitchValue_2 = "3",
                        authSupportMode = AuthSupportMode.MACRO,
                        qaSupportMode = QASupportMode.MACRO,
                        cameraZoom = 2.3f
                    )
                }
                else -> {
                    // matches() needs the whole name to match, so each alternative stands alone:
                    // "SM-G981B" matches, and so do "SCG01" and "SC-51A". "SM-G981" with no suffix
                    // fails because {1,4} needs at least one trailing character.
                    if (Pattern.compile("^SM-G98[0156][A-Z_0-9/]{1,4}|SCG0[12]|SC-51A$").matcher(modelName).matches()) {
                        return ModelSettingsManager.ModelsSettings.ScanSettings(
                            focalResolution_1 = 1600f,
                            focalResolution_2 = 1850f,
                            blurLevel_1 = 91,
                            blurLevel_2 = 91,
                            authSupportMode = AuthSupportMode.ALL,
                            qaSupportMode = QASupportMode.WITH_OPTICS
                        )
                    }
                    // For example, "SM-G991U1" is SM-G99, then 1, then the two-character suffix
                    // "U1", so it gets focal resolutions 1600 and 1840.
                    if (Pattern.compile("^SM-G99[16][A-Z_0-9/]{1,4}|SCG(09|10)|SC-51B$").matcher(modelName).matches()) {
                        return ModelSettingsManager.ModelsSettings.ScanSettings(
                            focalResolution_1 = 1600f,
                            focalResolution_2 = 1840f,
                            blurLevel_1 = 91,
                            blurLevel_2 = 91,
                            authSupportMode = AuthSupportMode.ALL,
                            qaSupportMode = QASupportMode.WITH_OPTICS
                        )
                    }
                    // This is the only branch whose auth mode is WITH_OPTICS instead of ALL.
                    if (Pattern.compile("^SM-G998[A-Z_0-9/]{1,4}|SC-52B$").matcher(modelName).matches()) {
                        return ModelSettingsManager.ModelsSettings.ScanSettings(
                            focalResolution_1 = 1450f,
                            focalResolution_2 = 1520f,
                            blurLevel_1 = 91,
                            blurLevel_2 = 91,
                            authSupportMode = AuthSupportMode.WITH_OPTICS,
                            qaSupportMode = QASupportMode.WITH_OPTICS
                        )
                    }
                    // Only this branch and the next use different first and second blur levels, 88
                    // and 90.
                    if (Pattern.compile("^SM-G97[0357][A-Z_0-9/]{1,4}$").matcher(modelName).matches()) {
                        return ModelSettingsManager.ModelsSettings.ScanSettings(
                            focalResolution_1 = 1600f,
                            focalResolution_2 = 1845f,
                            blurLevel_1 = 88,
                            blurLevel_2 = 90,
                            authSupportMode = AuthSupportMode.ALL,
                            qaSupportMode = QASupportMode.WITH_OPTICS
                        )
                    }
                    if (Pattern.compile("^SM-G96[05][A-Z_0-9/]{1,4}$").matcher(modelName).matches()) {
                        return ModelSettingsManager.ModelsSettings.ScanSettings(
                            focalResolution_1 = 1333f,
                            focalResolution_2 = 1500f,
                            blurLevel_1 = 88,
                            blurLevel_2 = 90,
                            authSupportMode = AuthSupportMode.ALL,
                            qaSupportMode = QASupportMode.WITH_OPTICS
                        )
                    }
                    // Reached by any name the exact cases and all five patterns reject, including
                    // an empty name.
                    ModelSettingsManager.ModelsSettings.ScanSettings(
                        authSupportMode = AuthSupportMode.NONE,
                        qaSupportMode = QASupportMode.NONE,
                    )
                }
            }
        }
    }
}
