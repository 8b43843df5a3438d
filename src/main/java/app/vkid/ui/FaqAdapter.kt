/*
 * Shows FAQ entries in a RecyclerView, drawing each entry collapsed or expanded according to its
 * expanded flag. Tapping an entry flips that flag in the shared list and asks the adapter to
 * rebind every row. getItemViewType is then asked again, so the row is recreated with the other
 * holder type.
 */
package app.vkid.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.boldSubstring
import app.util.underline
import com.caldefen.pelladex.R
import vkid.model.FaqItem

internal class FaqAdapter(private val faqList: List<FaqItem>) :
    RecyclerView.Adapter<FaqAdapter.FaqHolder>() {

    abstract inner class FaqHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val questionView: TextView = view.findViewById(R.id.faqQuestion)

        /**
         * The listener is set once per holder and reads adapterPosition at tap time, so it follows
         * the holder after recycling.
         */
        init {
            val listener = View.OnClickListener {
                onQuestionClicked(this@FaqAdapter, this, it)
            }

            itemView.setOnClickListener(listener)
        }

        // Toggles the expanded state of the tapped question and redraws the list
        private fun onQuestionClicked(adapter: FaqAdapter, holder: FaqHolder, v: View?) {
            adapter.selectedPosition = holder.adapterPosition
            // A null flag counts as collapsed: null or false becomes true, and true becomes false.
            adapter.faqList[adapter.selectedPosition].expanded =
                !(adapter.faqList[adapter.selectedPosition].expanded ?: false)
            adapter.notifyItemRangeChanged(0, adapter.faqList.size)
        }

        open fun bindItem(item: FaqItem) {
            questionView.underline()
            questionView.text = item.question
        }
    }

    inner class CollapsedFaqHolder(view: View) : FaqHolder(view)

    inner class ExpandedFaqHolder(view: View) : FaqHolder(view) {

        private val descriptionView: TextView = view.findViewById(R.id.faqDesc)

        override fun bindItem(item: FaqItem) {
            super.bindItem(item)
            // A null or empty boldText shows the answer unchanged; otherwise the answer goes
            // through boldSubstring with that text.
            descriptionView.text =
                if (item.boldText.isNullOrEmpty()) item.answer else item.answer.boldSubstring(item.boldText.orEmpty())
        }
    }

    var selectedPosition = 0

    /**
     * View types are the layout ids themselves, which onCreateViewHolder inflates directly; a null
     * flag gives the collapsed layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (faqList[position].expanded == true) {
            R.layout.vkid_item_faq_expand
        } else {
            R.layout.vkid_item_faq_collapse
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FaqHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(viewType, viewGroup, false)
        return if (viewType == R.layout.vkid_item_faq_expand) ExpandedFaqHolder(v) else CollapsedFaqHolder(
            v
        )
    }

    override fun onBindViewHolder(viewHolder: FaqHolder, position: Int) {
        viewHolder.bindItem(faqList[position])
    }

    override fun getItemCount(): Int = faqList.size

}
