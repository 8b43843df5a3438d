package vkid.model

import json.JsonKey

/**
 * @param version версия мета-данных.
 * @param udiId идентификатор udi.
 * @param createTime время создания мета-данных.
 */
internal data class MetaData(
    @JsonKey("ver") val version: Int,
    @JsonKey("udi_id") val udiId: String,
    @JsonKey("createTime") val createTime: Long,
) {

    /**
     * The label ver follows the JSON key, not the property name version.
     */
    override fun toString(): String = "VKIDMetaData(ver=$version, udiId=$udiId, createTime=$createTime)"
}
