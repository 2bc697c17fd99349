/*
 * Room type converters that store a CodeApplicationType as its Int typeId and rebuild it with
 * CodeApplicationType.fromId.
 */
package com.melletra.mobile.production.room.converters

import androidx.room.TypeConverter

import com.melletra.mobile.production.defs.CodeApplicationType

class CodeApplicationConverter {
    @TypeConverter
    fun fromCodeApplication(codeApplication: CodeApplicationType) = codeApplication.typeId

    /**
     * Takes the stored Int id, not a String.
     */
    @TypeConverter
    fun fromString(id: Int) = CodeApplicationType.fromId(id)
}
