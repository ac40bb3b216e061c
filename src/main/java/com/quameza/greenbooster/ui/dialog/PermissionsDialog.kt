/*
 * Asks the user to grant a permission, taking the body text from dialogType and offering Allow and
 * Cancel buttons. Each button runs its own callback and then dismisses. Back press and outside
 * taps are ignored, so the user can only close it through Allow or Cancel. The Allow button text
 * gets the same two-color vertical gradient used by the other dialogs here.
 */
package com.quameza.greenbooster.ui.dialog

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.DialogPermissionsBinding

/**
 * All three parameters have defaults, STORAGE and no-op lambdas, so the class can also be built
 * with no arguments.
 */
class PermissionsDialog(
    val dialogType: PermissionsDialogType = PermissionsDialogType.STORAGE,
    val onActionAllow: () -> Unit = {},
    val onActionCancel: () -> Unit = {}
) : DialogFragment() {
    private lateinit var bindingView: DialogPermissionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Material_Light_Dialog_NoMinWidth)
        // A copy restored after the activity is recreated has lost its type and callbacks, so it
        // closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window is made transparent so only the inflated layout's own background shows around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindingView = DialogPermissionsBinding.inflate(inflater)
        return bindingView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        val paint: Paint = bindingView.buttonAllow.paint
        // Ascent is negative, so descent minus ascent is the full text height; ascent -30 and
        // descent 8 give 38 px.
        val height = paint.fontMetrics.run {
            descent - ascent
        }

        // Vertical gradient over the button text
        context?.let { ctx ->
            val textShader: Shader = LinearGradient(
                0f, 0f, 0f, height, intArrayOf(
                    ContextCompat.getColor(ctx, R.color.rating_dialog_gradient_color_1),
                    ContextCompat.getColor(ctx, R.color.rating_dialog_gradient_color_2)
                ), null, Shader.TileMode.CLAMP
            )

            bindingView.buttonAllow.paint.setShader(
                textShader
            )
        }

        // Only the description text changes with the type; both buttons behave the same for either
        // value.
        when (dialogType) {
            PermissionsDialogType.STORAGE -> {
                bindingView.description.text = getString(R.string.text_dialog_storage_permissions_desc)
            }
            PermissionsDialogType.USAGE -> {
                bindingView.description.text = getString(R.string.text_dialog_usage_permissions_desc)
            }
        }

        bindingView.buttonAllow.setOnClickListener {
            onActionAllow()
            dismiss()
        }

        bindingView.buttonCancel.setOnClickListener {
            onActionCancel()
            dismiss()
        }

        AlertDialog.Builder(context).setView(bindingView.root).create()
    }
}
