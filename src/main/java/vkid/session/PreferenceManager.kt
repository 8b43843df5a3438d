/*
 * Stores a single current user as JSON in the default SharedPreferences, under the SHA-256 hex of
 * the mobile id, with a pointer entry under PreferenceKey's key name holding that storage key. All
 * reads and updates go through the pointer, and createUser writes both entries when no pointer
 * exists yet. One shared instance lives in the companion.
 */
package vkid.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager as AndroidPreferenceManager
import app.util.fromJson
import app.util.sha256Hex
import app.util.toJson
import vkid.model.VKIDUserInfo
import vkid.sdk.LogManager

internal class PreferenceManager(private val context: Context) {

    companion object {
        /**
         * The static instance keeps the Context given to the first getOrCreate call.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: PreferenceManager? = null

        fun getInstance() = instance

        private fun setInstance(preferenceManager: PreferenceManager?) {
            instance = preferenceManager
        }

        /**
         * Later calls return the existing instance and ignore their context argument.
         */
        fun getOrCreate(context: Context): PreferenceManager {
            return (getInstance() ?: PreferenceManager(context).also {
                setInstance(it)
            })
        }
    }

    /**
     * Once a pointer exists, this overwrites that entry even if userInfo.mobileId differs, so the
     * key stays the first user's hash.
     */
    fun updateUser(userInfo: VKIDUserInfo) {
        getCurrentUserKey()?.let {
            putValue(it, userInfo.toJson())
        } ?: run {
            createUser(userInfo)
        }
    }

    /**
     * Removes both the user entry and the pointer in one synchronous commit; logs and returns
     * false when no pointer exists.
     */
    fun clearCurrentUser(): Boolean {
        return getCurrentUserKey()?.let { key ->
            getSharedPreferences().edit().apply {
                remove(key)
                remove(PreferenceKey.getKeyName())
            }.commit()
        } ?: run {
            LogManager.getInstance()
                    .logError("clearCurrentUserData", "VKIDPreferenceManager", "User data doesn't exist")
            false
        }
    }

    fun hasCurrentUser() = getCurrentUserKey() != null

    fun getCurrentUser(): VKIDUserInfo? {
        return loadUser(getCurrentUserKey() ?: "")
    }

    fun getCurrentUserKey(): String? {
        return getValue(PreferenceKey.getKeyName())
    }

    /**
     * The user entry and the pointer are applied as two separate edits, entry first.
     */
    private fun createUser(userInfo: VKIDUserInfo) {
        userInfo.mobileId.toStorageKey().also {
            putValue(it, userInfo.toJson())
            putValue(PreferenceKey.getKeyName(), it)
        }
    }

    private fun loadUser(key: String): VKIDUserInfo? {
        // Because mobileId is transient, it is not filled in from the stored JSON.
        return getValue(key)?.fromJson(VKIDUserInfo::class.java)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so
     * getValue sees the new value immediately.
     */
    private fun putValue(key: String, value: String) {
        getSharedPreferences().edit().apply {
            putString(key, value)
        }.apply()
    }

    private fun getValue(key: String): String? {
        return getSharedPreferences().getString(key, null)
    }

    private fun getSharedPreferences(): SharedPreferences {
        return AndroidPreferenceManager.getDefaultSharedPreferences(context)
    }

    private fun String.toStorageKey(): String {
        return sha256Hex()
    }
}
