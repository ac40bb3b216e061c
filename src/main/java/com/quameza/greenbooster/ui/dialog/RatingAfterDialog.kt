/*
 * Shows a dialog with a gradient-text OK button and a close icon, both of which only dismiss it;
 * nothing is passed back to the caller. It takes no constructor arguments, so there is no callback
 * to lose on recreation and no dismiss-on-restore check. It also stays cancelable by back press or
 * an outside tap.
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
import com.quameza.greenbooster.databinding.DialogAfterRatingBinding

class RatingAfterDialog : DialogFragment() {
    private lateinit var bindingView: DialogAfterRatingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Material_Light_Dialog_NoMinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindingView = DialogAfterRatingBinding.inflate(inflater)
        return bindingView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val paint: Paint = bindingView.buttonOk.paint
        // Descent minus ascent is the text line height, for example 8 - (-30) = 38, so the
        // gradient runs from the top to the bottom of one line.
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

            // Setting the shader on the button's Paint changes how its text is drawn. CLAMP holds
            // the edge colors beyond the 0..height span instead of repeating the gradient.
            bindingView.buttonOk.paint.setShader(
                textShader
            )
        }

        bindingView.ivClose.setOnClickListener {
            dismiss()
        }

        bindingView.buttonOk.setOnClickListener {
            dismiss()
        }

        // Back press and outside taps also dismiss it, just like the two controls.
        isCancelable = true
        AlertDialog.Builder(context).setView(bindingView.root).create()
    }
}
