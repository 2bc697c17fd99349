package com.melletra.mobile.android_sdk.def;

/**
 * State of a read code, as judged by the processors and the flows.
 */
public enum CodeState {
    NONE,
    OK,
    UNREADABLE,
    NOT_PROPRIETARY,
    NO_AUTH,
    NOT_PARAMETRIZED,
    GLARE,
    BLURRY,
    TOO_SMALL,
    TOO_BIG,
    FP_NOT_IN_FRAME,
    // states of the production and calibration flows
    BEING_DETECTED,
    CODE_FOUND,
    COMPLETED_OK,
    ERROR_GLARE,
    ERROR_NO_FINDER_PATTERN,
    ERROR_TOO_CLOSE,
    ERROR_TOO_FAR,
    FOCUS,
    GLARE_FOUND,
    IMAGE_DARK,
    JUST_SCAN,
    MANUAL_ENTRY,
    MF_FLASH_REQUEST,
    NOT_READ_GLOBAL_CODE,
    NO_FP_IN_FRAME,
    PS_CODE,
    RELEVANT_ABNORMAL,
    RELEVANT_NORMAL,
    RELEVANT_NOTINWO,
    SUCCESSFUL_READ,
    TOO_CLOSE,
    TOO_FAR,
    TOUCH_TO_FOCUS,
    UNAUTHORIZED_LOCATION
}
