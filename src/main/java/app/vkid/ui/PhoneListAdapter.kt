/*
 * Lists phone numbers in a RecyclerView. With more than one number, every row is a checkable
 * holder, and a tap moves the single selection, tracked in selectedPosition, to that row. With
 * zero or one number, rows are plain text and nothing is selectable.
 */
package app.vkid.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldefen.pelladex.R
import vkid.model.PhoneNumber

internal class PhoneListAdapter(private val phoneList: List<PhoneNumber>) :
    RecyclerView.Adapter<PhoneListAdapter.PhoneHolder>() {

    abstract inner class PhoneHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindItem(item: PhoneNumber, isSelected: Boolean)
    }

    inner class CheckablePhoneHolder(view: View) : PhoneHolder(view) {

        private val checkedPhoneText: CheckedTextView = view.findViewById(R.id.ctv_phone_number)

        init {
            val listener = View.OnClickListener {
                onPhoneClicked(this@PhoneListAdapter, this, it)
            }
            itemView.setOnClickListener(listener)
            // Both views get the listener, so a tap consumed by the checked text view still
            // changes the selection.
            checkedPhoneText.setOnClickListener(listener)
        }

        // Marks the tapped number as selected and redraws the list
        private fun onPhoneClicked(adapter: PhoneListAdapter, holder: CheckablePhoneHolder, v: View?) {
            adapter.selectedPosition = holder.adapterPosition
            // Rebinding the whole range clears the previous check: with three numbers, tapping
            // index 2 sets selectedPosition to 2 and only that row binds as checked.
            adapter.notifyItemRangeChanged(0, adapter.phoneList.size)
        }

        override fun bindItem(item: PhoneNumber, isSelected: Boolean) {
            checkedPhoneText.isChecked = isSelected
            checkedPhoneText.text = item.number
        }
    }

    inner class PlainPhoneHolder(view: View) : PhoneHolder(view) {

        private val phoneText: TextView = view.findViewById(R.id.txt_phone_number_item)

        override fun bindItem(item: PhoneNumber, isSelected: Boolean) {
            phoneText.text = item.number
        }
    }

    /**
     * Starts at 0, so the first number is checked before any tap.
     */
    var selectedPosition = 0

    /**
     * The holder type depends on the list size, not on viewType; getItemViewType is not
     * overridden, so all rows share one type.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PhoneHolder {
        return if (phoneList.size > 1) {
            CheckablePhoneHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.vkid_item_phone_num_check,
                    viewGroup,
                    false
                )
            )
        } else {
            PlainPhoneHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.vkid_item_phone_num_nocheck,
                    viewGroup,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(viewHolder: PhoneHolder, position: Int) {
        if (viewHolder is CheckablePhoneHolder) {
            viewHolder.bindItem(phoneList[position], position == selectedPosition)
        } else {
            // Plain holders ignore the selection flag.
            viewHolder.bindItem(phoneList[position], false)
        }
    }

    override fun getItemCount(): Int = phoneList.size
}
