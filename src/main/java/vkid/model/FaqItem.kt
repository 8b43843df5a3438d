package vkid.model

import json.JsonKey

/**
 * Элемент списка часто задаваемых вопросов.
 *
 * @param question Текст часто задаваемого вопроса.
 * @param answer Текст часто задаваемого ответа.
 * @param boldText Выделенный текст часто задаваемого ответа.
 * @param expanded Развернут ли элемент.
 */
data class FaqItem(
    @JsonKey("question") var question: String,
    @JsonKey("answer") var answer: String,
    @JsonKey("boldText") var boldText: String? = null,
    var expanded: Boolean? = null,
) {

    /**
     * expanded has no JsonKey and is printed as isExpand. All fields are var, so hashCode changes
     * after mutation.
     */
    override fun toString(): String =
        "VKIDFaqItem(question=$question, answer=$answer, boldText=$boldText, isExpand=$expanded)"
}
