/*
 * Holds the display values for one QA navigation tile and creates them through a mutable Builder
 * whose setters each return the builder, so calls can be chained. Type links each tile state to an
 * integer view type and back, so an adapter can switch on viewType and recover the Type. build
 * copies the builder's current values into a new model, so later builder changes never alter a
 * model already built.
 */
package com.melletra.mobile.production.data

/**
 * UI model for a QA navigation tile, created through [Builder].
 */
class QaNavUiModel private constructor(val type: Type,
                        val isPulseEnabled: Boolean,
                        val background: Int,
                        val icon: Int,
                        val title: Int,
                        val status: Int,
                        val textColour: Int,
                        val opacity: Float,
                        val backgroundTint: Int) {
    enum class Type(val viewType: Int) {
        ACTIVE(0),
        INACTIVE(1),
        LOCKED(2),
        SIMPLE_TRANSITION(3);

        companion object {
            /**
             * Built once from values(); the four viewType numbers are distinct, so no entry
             * overwrites another.
             */
            private val lookup: Map<Int, Type> = values().associateBy { it.viewType }

            /**
             * Returns null for a number with no Type. For example, Type[7] is null and Type[2] is
             * LOCKED.
             */
            operator fun get(viewType: Int) = lookup[viewType]
        }
    }
    /**
     * Only type must be given. opacity defaults to fully opaque 1F, and every other field defaults
     * to 0 or false.
     */
    data class Builder(
        var type: Type,
        var isPulseEnabled: Boolean = false,
        var background: Int = 0,
        var icon: Int = 0,
        var title: Int = 0,
        var status: Int = 0,
        var textColour: Int = 0,
        var opacity: Float = 1F,
        var backgroundTint: Int = 0
    ) {

        fun type(type: Type) = apply { this.type = type }
        fun isPulseEnabled(isPulseEnabled: Boolean) = apply { this.isPulseEnabled = isPulseEnabled }
        fun background(background: Int) = apply { this.background = background }
        fun icon(icon: Int) = apply { this.icon = icon }
        fun title(title: Int) = apply { this.title = title }
        fun status(status: Int) = apply { this.status = status }
        fun textColour(textColour: Int) = apply { this.textColour = textColour }
        fun opacity(opacity: Float) = apply { this.opacity = opacity }
        fun backgroundTint(backgroundTint: Int) = apply { this.backgroundTint = backgroundTint }
        fun build() = QaNavUiModel(
                type,
                isPulseEnabled,
                background,
                icon,
                title,
                status,
                textColour,
                opacity,
                backgroundTint
        )
    }

}
