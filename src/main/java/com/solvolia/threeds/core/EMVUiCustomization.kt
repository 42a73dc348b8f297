/*
 * Wraps a library UiCustomization object and hands out wrappers for its parts: buttons, labels,
 * text box and toolbar. Each wrapper is created on first request, after making sure the matching
 * part exists on the wrapped object. It is then cached, so later calls return the same wrapper.
 * Edits made through any wrapper go into the wrapped object, which ThreeDSSDK reads when it is
 * built.
 */
package com.solvolia.threeds.core

import androidx.annotation.StyleRes
import com.solvolia.nudetect.EMVUiButtonType
import org.emvco.threeds.core.ui.ButtonCustomization
import org.emvco.threeds.core.ui.ButtonType
import org.emvco.threeds.core.ui.LabelCustomization
import org.emvco.threeds.core.ui.TextBoxCustomization
import org.emvco.threeds.core.ui.ToolbarCustomization
import org.emvco.threeds.core.ui.UiCustomization

class EMVUiCustomization {

    /**
     * ThreeDSSDK reads this when it is built, and falls back to a fresh UiCustomization if no
     * EMVUiCustomization was given.
     */
    internal val uiCustomization = UiCustomization()
    /**
     * Cache keyed by the public button type; mutableMapOf keeps insertion order, so buttons()
     * lists types in the order they were first requested.
     */
    private val mButtonCustomizations = mutableMapOf<EMVUiButtonType, EMVButtonCustomization>()
    /**
     * Reuses a label customization already set on the wrapped object, and creates and stores one
     * only if it is null; the text box and toolbar follow the same pattern.
     */
    private val mLabelCustomization by lazy {
        var labelCustomization = uiCustomization.labelCustomization
        if(labelCustomization == null) {
            uiCustomization.labelCustomization = LabelCustomization()
            labelCustomization = uiCustomization.labelCustomization
        }
        EMVLabelCustomization(labelCustomization)
    }

    private val mTextboxCustomization by lazy {
        var textBoxCustomization = uiCustomization.textBoxCustomization
        if(textBoxCustomization == null) {
            uiCustomization.textBoxCustomization = TextBoxCustomization()
            textBoxCustomization = uiCustomization.textBoxCustomization
        }
        EMVTextBoxCustomization(textBoxCustomization)
    }

    private val mToolbarCustomization by lazy {
        var toolbarCustomization = uiCustomization.toolbarCustomization
        if(toolbarCustomization == null) {
            uiCustomization.toolbarCustomization = ToolbarCustomization()
            toolbarCustomization = uiCustomization.toolbarCustomization
        }
        EMVToolbarCustomization(toolbarCustomization)
    }

    fun buttonFor(buttonType: EMVUiButtonType): EMVButtonCustomization {
        val type = buttonTypeMapper(buttonType)
        // On a cache miss, a new ButtonCustomization is stored under the mapped library type, and
        // the wrapper is built from what the wrapped object returns for that type before being
        // cached.
        return mButtonCustomizations[buttonType] ?: run {
            uiCustomization.setButtonCustomization(ButtonCustomization(), type)
            EMVButtonCustomization(
                buttonType,
                this.uiCustomization.getButtonCustomization(type)
            ).also { mButtonCustomizations[buttonType] = it }
        }
    }

    fun buttons(): List<EMVButtonCustomization> {
        // Fills in every public button type not yet requested, the same way buttonFor does, so the
        // returned list covers all enum values.
        EMVUiButtonType.values().forEach {
            if(!mButtonCustomizations.containsKey(it)) {
                val type = buttonTypeMapper(it)
                uiCustomization.setButtonCustomization(ButtonCustomization(), type)
                mButtonCustomizations[it] = EMVButtonCustomization(it, uiCustomization.getButtonCustomization(type))
            }
        }
        return mButtonCustomizations.values.toList()
    }

    fun labelFor(labelType: EMVUiLabelType): EMVLabelCustomization {
       // All label types share one wrapper, and the result is whatever setLabelType returns for
       // it.
       return mLabelCustomization.setLabelType(labelType)
    }

    fun textbox(): EMVTextBoxCustomization {
        return mTextboxCustomization
    }

    fun toolbar(): EMVToolbarCustomization {
        return mToolbarCustomization
    }

    fun setTheme(@StyleRes resId: Int) {
        uiCustomization.setTheme(resId)
    }

    private fun buttonTypeMapper(threeDSButtonType: EMVUiButtonType)
            : ButtonType? {
        // VERIFY and SUBMIT both map to ButtonType.SUBMIT, and any other value gives null.
        return if (threeDSButtonType == EMVUiButtonType.VERIFY)
            ButtonType.SUBMIT
        else if (threeDSButtonType == EMVUiButtonType.CONTINUE)
            ButtonType.CONTINUE
        else if (threeDSButtonType == EMVUiButtonType.NEXT)
            ButtonType.NEXT
        else if (threeDSButtonType == EMVUiButtonType.CANCEL)
            ButtonType.CANCEL
        else if (threeDSButtonType == EMVUiButtonType.RESEND)
            ButtonType.RESEND
        else if (threeDSButtonType == EMVUiButtonType.SUBMIT)
            ButtonType.SUBMIT
        else null
    }

}
