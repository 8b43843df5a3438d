package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.NavStateSource
import vkid.model.PageItem

/** A view model that picks the start destination for a use-case code and carries the shown page's item. */
abstract class BaseNavViewModel : ViewModel(), NavStateSource {
    private val pageItem = MutableLiveData<PageItem>()

    abstract fun navigationId(code: Int): Int

    override fun resolveDestination(code: Int) = navigationId(code)

    override fun uiState(): LiveData<PageItem> = pageItem

    fun setPageItem(item: PageItem) {
        pageItem.value = item
    }
}
