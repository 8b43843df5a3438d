package dialog

import android.app.Dialog
import android.content.Context
import com.caldefen.pelladex.R

/** The VKID loading overlay (vkid_layout_loading_screen) over the current page; one at a time. */
object LoadingDialog {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        hide()
        dialog = Dialog(context, R.style.DialogTheme).apply {
            setContentView(R.layout.vkid_layout_loading_screen)
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }

    fun dismiss() = hide()
}
