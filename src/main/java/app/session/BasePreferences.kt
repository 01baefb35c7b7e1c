/*
 * Serves as the base for preference stores. It opens a private SharedPreferences file named after
 * the package and the subclass's prefName. On top of that file it offers typed get and put
 * helpers, JSON conversion through a lazily built Gson, and a map encoding stored as a string set.
 * Every put ends with apply(), so the in-memory value changes at once and the disk write follows
 * asynchronously.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.CallSuper
import app.network.ApiProvider
import com.foodsoul.domain.App
import com.foodsoul.domain.delegates.CachedValueFactory
import com.foodsoul.domain.utils.ErrorLogger

abstract class BasePreferences {

    abstract val prefName: String

    private val sharedPreferencesDelegate = CachedValueFactory.create {
        with(App.application) {
            getSharedPreferences(packageName + prefName, Context.MODE_PRIVATE)
        }
    }

    protected val preferences: SharedPreferences by sharedPreferencesDelegate

    private val gson by lazy {
        ApiProvider.createGson()
    }

    @CallSuper
    open fun clear() {
        preferences
                .edit()
                .clear()
                .apply()
    }

    /**
     * Logs and returns null when Gson throws, so a caller that passes the result to putString
     * removes the key.
     */
    protected fun toJsonString(o: Any?): String? {
        return try {
            gson.toJson(o)
        } catch (e: Exception) {
            ErrorLogger.log("createJsonString error ${e.message})")
            null
        }
    }

    protected fun getBoolean(key: String, def: Boolean): Boolean {
        return preferences.getBoolean(key, def)
    }

    protected fun getInt(key: String, def: Int): Int {
        return preferences.getInt(key, def)
    }

    /**
     * Returns null for a missing key; unparseable JSON is logged and also yields null.
     */
    protected fun <T> getJsonObject(key: String, classOfT: Class<T>): T? {
        return preferences.getString(key, null)
                ?.let {
                    try {
                        gson.fromJson(it, classOfT)
                    } catch (e: Exception) {
                        ErrorLogger.log("getJsonObject error ${e.message})")
                        null
                    }
                }
    }

    protected fun getLong(key: String, def: Long): Long {
        return preferences.getLong(key, def)
    }

    /**
     * Each set entry holds an escaped key and a value joined at the first '_'. Decoding undoes %5F
     * before %25, so "a%5Fb%25_v" gives key "a_b%" and value "v". An entry with no '_' maps to a
     * null value.
     */
    protected fun getStringMap(key: String): Map<String, String?> {
        return preferences.getStringSet(key, emptySet())
                ?.mapNotNull {
                    val splitted = it.split("_", limit = 2)
                    Pair(splitted.getOrNull(0)?.replace("%5F", "_")?.replace("%25", "%") ?: return@mapNotNull null, splitted.getOrNull(1))
                }
                ?.toMap()
                ?: emptyMap()
    }

    protected fun getString(key: String, def: String?): String? {
        return preferences.getString(key, def)
    }

    /**
     * Stores false for a null value, just as putInt and putLong store 0.
     */
    protected fun putBoolean(key: String, value: Boolean?) {
        preferences
                .edit()
                .putBoolean(key, value ?: false)
                .apply()
    }

    protected fun putInt(key: String, value: Int?) {
        preferences
                .edit()
                .putInt(key, value ?: 0)
                .apply()
    }

    protected fun putLong(key: String, value: Long?) {
        preferences
                .edit()
                .putLong(key, value ?: 0)
                .apply()
    }

    /**
     * Drops entries with null values. Keys escape '%' before '_', so the '%' of each inserted %5F
     * is not escaped again. Values are written unescaped, since reading splits only at the first
     * '_'.
     */
    protected fun putStringMap(key: String, values: Map<String, String?>) {
        preferences
                .edit()
                .putStringSet(key, values
                        .mapNotNull {
                            Pair(it.key, it.value ?: return@mapNotNull null)
                        }
                        .mapTo(mutableSetOf()) {
                            "${it.first.replace("%", "%25").replace("_", "%5F")}_${it.second}"
                        }
                )
                .apply()
    }

    protected fun putString(key: String, value: String?) {
        preferences
                .edit()
                .putString(key, value)
                .apply()
    }

}
