/*
 * Reads and writes the app's private nbplayer preference file, choosing the typed
 * SharedPreferences call from the runtime type of the default or of the value. init must run
 * before any other call, or the lateinit field throws.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preference file. The type of a value follows the default (get) or the value (put).
 */
object PrefsUtil {

    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("nbplayer", Context.MODE_PRIVATE)
    }

    /**
     * The default's type picks the reader: 0 reads an Int and 0L a Long, while a null or any other
     * default reads a String.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    operator fun <T> get(key: String, def: T): T = when (def) {
        is Boolean -> prefs.getBoolean(key, def)
        is Int -> prefs.getInt(key, def)
        is Long -> prefs.getLong(key, def)
        is Float -> prefs.getFloat(key, def)
        else -> prefs.getString(key, def as String?)
    } as T

    @JvmStatic
    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        // A type without its own case is stored as text, so a Double 1.5 is saved as the string
        // 1.5.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply changes the in-memory values at once and writes them to disk asynchronously.
        editor.apply()
    }

    @JvmStatic
    fun getInt(key: String, def: Int): Int? = prefs.getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = put(key, value)

    @JvmStatic
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) = put(key, value)
}
