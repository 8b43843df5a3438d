package vkid.model

/**
 * What a VKID page shows in the host's header and footer: the link text (which also opens the FAQ), the button
 * text and state, the page dot and the back icon.
 */
class PageItem(index: Int = 0, pageNum: Int = index) {
    val indicatorPosition = pageNum
    val indicatorHidden get() = indicatorPosition == 0
    var hideBottom: Boolean? = null
    var topVisible: Boolean? = null
    var closeIconVisible: Boolean? = null

    @set:JvmName("assignTitleText")
    var titleText: String? = null
    val title get() = titleText

    @set:JvmName("assignButtonText")
    var buttonText: String? = null
    val bottomText get() = buttonText

    var visible: Boolean? = null
    val nextVisible get() = visible

    var checked: Boolean? = null
    val linkEnabled get() = checked

    private var linkShown = true
    val faqUrl get() = if (linkShown) titleText else null

    fun setTitle(title: String) { titleText = title }
    fun setText(text: String) { titleText = text }
    fun setLinkText(text: String) { titleText = text }
    fun setButtonText(text: String) { buttonText = text }
    fun setShowButton(show: Boolean) { visible = show }
    fun setShowNext(show: Boolean) { visible = show }
    fun setNextVisible(show: Boolean) { visible = show }
    fun setShowLink(show: Boolean) { linkShown = show; if (!show) titleText = null }
    fun setShowFaq(show: Boolean) { linkShown = show }
    fun setShowBack(show: Boolean) { topVisible = show }
    fun setShowBackButton(show: Boolean) { topVisible = show }
    fun setBackVisible(show: Boolean) { topVisible = show }
    fun setBackEnabled(enabled: Boolean) { topVisible = enabled }
    fun setShowCloseIcon(show: Boolean) { closeIconVisible = show }
    fun setNavigable(navigable: Boolean) { hideBottom = navigable }
    fun setEnabled(enabled: Boolean) { checked = enabled }
    fun setButtonEnabled(enabled: Boolean) { checked = enabled; visible = enabled }
}
