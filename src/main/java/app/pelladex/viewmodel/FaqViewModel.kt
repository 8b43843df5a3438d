package app.pelladex.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.fromJson
import app.util.readAssetText
import com.caldefen.vos.vslogger.LogLevel
import fragmentviewmodel.FragmentViewModel
import kotlinx.coroutines.launch
import vkid.model.FaqItem
import vkid.sdk.LogManager

/** The FAQ page's view model: the questions and answers shipped in assets/vkid_faq.json, the asked one opened. */
class FaqViewModel : FragmentViewModel() {
    var bottomViewModel: LogManager? = null

    private val faq = MutableLiveData<List<FaqItem>>()
    val faqLiveData: LiveData<List<FaqItem>>
        get() = faq

    fun loadFaq(context: Context, question: String) {
        viewModelScope.launch {
            try {
                val items = context.readAssetText("vkid_faq.json").fromJson(Array<FaqItem>::class.java).toList()
                items.forEach { it.expanded = it.question == question }
                faq.postValue(items)
            } catch (e: Exception) {
                bottomViewModel?.log2("VKIDFaq", "FaqViewModel", "Error: ${e.message}", LogLevel.LOG_LEVEL_ERROR)
            }
        }
    }
}
