/*
 * Adapts a list of Country values for a spinner. The closed spinner shows only the country code,
 * and each drop-down row shows the code and the dial code. Both paths reuse a recycled view when
 * one is passed, otherwise inflate their own layout, then bind it and fill its text from the item
 * at that position.
 */
package app.vkid.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.caldefen.pelladex.R
import vkid.binding.CountryPickerBinding
import vkid.binding.CountryTextBinding
import vkid.model.Country

/**
 * Resource id 0 is passed because getView and getDropDownView both inflate their own layouts.
 */
internal class CountrySpinnerAdapter(context: Context, countryList: List<Country>) :
    ArrayAdapter<Country>(context, 0, countryList) {

    /**
     * These hold the binding made by the latest bindItemView or bindDropDownView call, and each
     * call replaces them.
     */
    private lateinit var bindingView: CountryPickerBinding
    private lateinit var bindingItem: CountryTextBinding

    @SuppressLint("SetTextI18n")
    private fun bindDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val v = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.vkid_spinner_country_item,
            parent,
            false
        )

        val binding: CountryTextBinding = CountryTextBinding.bind(v)
        bindingItem = binding

        // A null item leaves the reused view's earlier text in place.
        if (item != null) {
            // Two spaces separate code and dial code, so code FR with dial code +33 shows as "FR
            // +33".
            bindingItem.textCountry.text = "${item.code}  ${item.dialCode}"
        }

        return v
    }

    @SuppressLint("SetTextI18n")
    private fun bindItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val v = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.vkid_spinner_country,
            parent,
            false
        )

        val binding: CountryPickerBinding = CountryPickerBinding.bind(v)
        bindingView = binding

        if (item != null) {
            bindingView.textCountry.text = item.code
        }

        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindDropDownView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindItemView(position, convertView, parent)
    }
}
