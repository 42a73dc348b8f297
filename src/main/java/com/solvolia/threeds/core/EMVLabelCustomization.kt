/*
 * Wraps a LabelCustomization that has separate heading and body text styles, and routes each text
 * property by labelType: HEADING touches only the heading fields, OTHER only the base fields
 * through super, and ALL touches both. The type is changed only through setLabelType, and every
 * accessor checks it at call time, so it must be set before a property is read or written.
 */
package com.solvolia.threeds.core

import org.emvco.threeds.core.ui.LabelCustomization

class EMVLabelCustomization internal constructor(
    private val labelCustomization: LabelCustomization
) :
    EMVCustomization(labelCustomization) {
    var labelType: EMVUiLabelType = EMVUiLabelType.ALL
        private set

    override var textColor: String? = null
        get() {
            // HEADING reads the wrapped heading color, and OTHER reads the base class's stored
            // field. ALL returns the heading color only when it equals the wrapped body color, and
            // null otherwise.
            return when (labelType) {
                EMVUiLabelType.HEADING -> labelCustomization.headingTextColor
                EMVUiLabelType.OTHER -> super.textColor
                EMVUiLabelType.ALL -> if (labelCustomization.headingTextColor == labelCustomization.textColor)
                    labelCustomization.headingTextColor
                else
                    null
            }
        }
        set(textColor) {
            field = textColor
            // Null or empty values leave all wrapped values untouched.
            if (!textColor.isNullOrEmpty()) {
                when (labelType) {
                    EMVUiLabelType.HEADING -> labelCustomization.headingTextColor = textColor
                    EMVUiLabelType.OTHER -> super.textColor = textColor
                    EMVUiLabelType.ALL -> {
                        labelCustomization.headingTextColor = textColor
                        // Super's setter writes both the base field and the wrapped body color, so
                        // a later OTHER read sees this value.
                        super.textColor = textColor
                    }
                }
            }
        }

    override var textFontName: String? = null
        get() {
            return when (labelType) {
                EMVUiLabelType.HEADING -> labelCustomization.headingTextFontName
                EMVUiLabelType.OTHER -> super.textFontName
                // Same agreement rule as textColor: differing heading and body fonts yield null.
                EMVUiLabelType.ALL -> if (labelCustomization.headingTextFontName == labelCustomization.textFontName) labelCustomization.headingTextFontName else null
            }
        }
        set(textFontName) {
            field = textFontName
            if (!textFontName.isNullOrEmpty()) {
                when (labelType) {
                    EMVUiLabelType.HEADING -> labelCustomization.headingTextFontName =
                        textFontName

                    EMVUiLabelType.OTHER -> super.textFontName = textFontName
                    EMVUiLabelType.ALL -> {
                        labelCustomization.headingTextFontName = textFontName
                        super.textFontName = textFontName
                    }
                }
            }
        }

    override var textFontSize: Int = 0
        get() {
            return when (labelType) {
                EMVUiLabelType.HEADING -> labelCustomization.headingTextFontSize
                EMVUiLabelType.OTHER -> super.textFontSize
                // Differing sizes give 0; for example, 18 and 14 give 0, while 16 and 16 give 16.
                EMVUiLabelType.ALL -> if (labelCustomization.headingTextFontSize == labelCustomization.textFontSize) labelCustomization.headingTextFontSize else 0
            }
        }
        set(textFontSize) {
            field = textFontSize
            // Sizes of zero or below are ignored for every label type.
            if (textFontSize > 0) {
                when (labelType) {
                    EMVUiLabelType.HEADING -> labelCustomization.headingTextFontSize =
                        textFontSize

                    EMVUiLabelType.OTHER -> super.textFontSize = textFontSize
                    EMVUiLabelType.ALL -> {
                        labelCustomization.headingTextFontSize = textFontSize
                        super.textFontSize = textFontSize
                    }
                }
            }
        }

    /**
     * Returns this so callers can set the type and chain property writes.
     */
    internal fun setLabelType(labelType: EMVUiLabelType): EMVLabelCustomization {
        this.labelType = labelType
        return this
    }
}
