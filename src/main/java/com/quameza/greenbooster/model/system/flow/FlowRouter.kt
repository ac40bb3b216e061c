package com.quameza.greenbooster.model.system.flow

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.quameza.greenbooster.R
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Allows to start/finish flow at any moment.
 */
class FlowRouter(private val appRouter: Router) : Router() {

    /**
     * Delegates to the app-level router, so the new flow is pushed on top of the current one
     * rather than inside it.
     */
    fun startFlow(screen: SupportAppScreen) = appRouter.navigateTo(screen)

    fun newRootFlow(screen: SupportAppScreen) = appRouter.newRootScreen(screen)

    fun finishFlow() = appRouter.exit()

    /**
     * The dialog cannot be cancelled. The neutral button exits the app router. The positive button
     * only runs onPositiveClick.
     */
    fun showCloseAlertDialog(context: Context, onPositiveClick: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.alert_dialog_close_message)
            .setCancelable(false)
            .setNeutralButton(R.string.yes) { _, _ -> appRouter.exit() }
            .setPositiveButton(R.string.no) { _, _ -> onPositiveClick() }
            .show()
            .getButton(AlertDialog.BUTTON_NEUTRAL)
            .setTextColor(context.resources.getColor(R.color.black_20))
    }

}
