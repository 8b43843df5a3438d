/*
 * View helpers for visibility, enabled state, keyboard hiding, underlining and two text styles
 * built from them; the spinner offset helper reaches into AppCompatSpinner by reflection.
 */
package app.util

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.caldefen.pelladex.R

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    // INVISIBLE keeps the view's layout space, whereas hide's GONE releases it.
    this.visibility = View.INVISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.disable() {
    this.isEnabled = false
}

fun View.enable() {
    this.isEnabled = true
}

fun EditText.hideKeyboard() {
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

fun TextView.underline() {
    // ORs in the flag so other paint flags survive; neither style helper below clears it.
    this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun Any.setSpinnerDropDownOffset(dropDownOffset: Int) {
    // Reach the spinner's private popup field by reflection
    val spinnerFiled = AppCompatSpinner::class.java.getDeclaredField("mPopup")
    // The receiver must be an AppCompatSpinner whose popup is a ListPopupWindow (dropdown mode);
    // otherwise the get or the cast throws.
    spinnerFiled.isAccessible = true
    (spinnerFiled[this] as ListPopupWindow).verticalOffset = dropDownOffset
}

fun TextView.setPrimaryStyle() {
    this.enable()
    this.setTextColor(ContextCompat.getColor(this.context, R.color.vkid_color_primary))
    this.underline()
}

fun TextView.setLinkStyle() {
    this.disable()
    this.setTextColor(ContextCompat.getColor(this.context, R.color.vkid_color_heather))
    this.underline()
}
