/*
 * Lets the user pick a rating and reports it to the caller through onAction. The rating view's
 * listener keeps the latest value in rating and enables OK only for values above zero. Tapping OK
 * passes that value to onAction and dismisses. Closing through the icon, back press or an outside
 * tap dismisses without calling onAction.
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
import com.quameza.greenbooster.databinding.DialogRatingBinding

class RatingDialog(val onAction: (Float) -> Unit = {}) : DialogFragment() {
    private lateinit var bindingView: DialogRatingBinding

    // This holds the last value reported by the rating view and stays 0 until the user changes it.
    private var rating = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Material_Light_Dialog_NoMinWidth)
        // A copy restored after the activity is recreated has lost its callback, so it closes;
        // the main screen shows a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindingView = DialogRatingBinding.inflate(inflater)
        return bindingView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val paint: Paint = bindingView.buttonOk.paint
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

        bindingView.ratingView.setOnRatingChangeListener { _, newRating, _ ->
            bindingView.buttonOk.isEnabled = newRating > 0
            rating = newRating
        }

        bindingView.ivClose.setOnClickListener {
            dismiss()
        }

        bindingView.buttonOk.setOnClickListener {
            // This sends the stored rating rather than reading the view again, so it is whatever
            // the listener last recorded.
            onAction(rating)
            dismiss()
        }

        // Unlike the permission dialogs, this one is cancelable, so the user can leave without
        // rating and onAction is simply not called.
        isCancelable = true
        AlertDialog.Builder(context).setView(bindingView.root).create()
    }
}
