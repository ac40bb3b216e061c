/*
 * Shows a non-cancelable error dialog whose single OK button has its text painted with a two-color
 * vertical gradient. The caller passes onActionOk, which runs when OK is tapped, just before the
 * dialog closes. Back press and outside taps do nothing, so OK is the only way out for the user.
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
import com.quameza.greenbooster.databinding.DialogErrorPermissionsBinding

class ErrorPermissionsDialog(val onActionOk: () -> Unit = {}) : DialogFragment() {
    private lateinit var bindingView: DialogErrorPermissionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_Material_Light_Dialog_NoMinWidth)
        // A copy restored after the activity is recreated has lost its callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindingView = DialogErrorPermissionsBinding.inflate(inflater)
        return bindingView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        val paint: Paint = bindingView.buttonOk.paint
        // This is the text line height in pixels. Ascent is negative, so ascent -30 and descent 8
        // give 38, the span the gradient covers.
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

            bindingView.buttonOk.paint.setShader(
                textShader
            )
        }

        // The callback runs before dismiss, so it fires while this fragment is still attached.
        bindingView.buttonOk.setOnClickListener {
            onActionOk()
            dismiss()
        }

        AlertDialog.Builder(context).setView(bindingView.root).create()
    }
}
