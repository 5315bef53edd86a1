/*
 * Stores values under typed keys in a shared map; EmptyExtras answers null for every key.
 */
package app.viewmodel

abstract class CreationExtras {
    val map = mutableMapOf<ExtrasKey<*>, Any?>()

    object EmptyExtras : CreationExtras() {
        override fun <T> get2(key: ExtrasKey<T>): T? = null
    }

    abstract fun <T> get2(key: ExtrasKey<T>): T?

    interface ExtrasKey<T>
}
