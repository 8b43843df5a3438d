package state

import androidx.lifecycle.LiveData
import vkid.model.PageItem

/** What the VKID activity reads from its view model: the start destination and the page's header and footer. */
interface NavStateSource {
    fun uiState(): LiveData<PageItem>

    fun resolveDestination(code: Int): Int
}
