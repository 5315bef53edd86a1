/*
 * Copies the entries of the given extras at construction, then lets callers set and read typed
 * values.
 */
package app.viewmodel

class MutableExtras(initialExtras: CreationExtras = CreationExtras.EmptyExtras) : CreationExtras() {

    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get2(key: CreationExtras.ExtrasKey<T>): T? = map[key] as? T

    operator fun <T> set(key: CreationExtras.ExtrasKey<T>, t: T) {
        map[key] = t
    }

}
