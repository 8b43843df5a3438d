package vkid.model

import com.google.gson.annotations.SerializedName

/**
 * Элемент списка часто задаваемых вопросов.
 *
 * @param question Текст часто задаваемого вопроса.
 * @param answer Текст часто задаваемого ответа.
 * @param boldText Выделенный текст часто задаваемого ответа.
 * @param expanded Развернут ли элемент.
 */
data class FaqItem(
    @SerializedName("question") var question: String,
    @SerializedName("answer") var answer: String,
    @SerializedName("boldText") var boldText: String? = null,
    var expanded: Boolean? = null,
) {

    /**
     * expanded has no SerializedName and is printed as isExpand. All fields are var, so hashCode changes
     * after mutation.
     */
    override fun toString(): String =
        "VKIDFaqItem(question=$question, answer=$answer, boldText=$boldText, isExpand=$expanded)"
}
