package vkid.model

import com.google.gson.annotations.SerializedName

/**
 * @param version версия мета-данных.
 * @param udiId идентификатор udi.
 * @param createTime время создания мета-данных.
 */
internal data class MetaData(
    @SerializedName("ver") val version: Int,
    @SerializedName("udi_id") val udiId: String,
    @SerializedName("createTime") val createTime: Long,
) {

    /**
     * The label ver follows the JSON key, not the property name version.
     */
    override fun toString(): String = "VKIDMetaData(ver=$version, udiId=$udiId, createTime=$createTime)"
}
