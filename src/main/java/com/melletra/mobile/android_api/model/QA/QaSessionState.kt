/*
 * Lists QA session states keyed by integer codes, each with a display description.
 */
package com.melletra.mobile.android_api.model.QA

import java.io.Serializable

enum class QaSessionState(val value: Int, val description: String) : Serializable {

    OPEN(1, "Open"),

    CANCELED(2, "Canceled"),
    COMPLETED(3, "Completed"),
    ERROR(4, "Error"),
    OTHER(5, "Other"),

    UNKNOWN(-1, "Unknown");

    companion object{
        /**
         * Null or any unmatched code, such as 0 or 7, yields UNKNOWN, whose own code -1 also
         * matches it.
         */
        fun fromInt(value : Int?) : QaSessionState{
            for(state in values()){
                if(value!=null && state.value==value){
                    return state
                }
            }
            return UNKNOWN
        }
    }


}
