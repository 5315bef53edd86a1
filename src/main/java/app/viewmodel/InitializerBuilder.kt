package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

//内部DSL - 使用Kotlin建立DSL
class InitializerBuilder() {
    /**
     * Kept in insertion order, so the factory uses the last entry added for a given class.
     */
    private val initializers: MutableList<ViewModelInitializer<*>> = mutableListOf()

    /**
     * 适用于给定创建类的初始化器 [extras][CreationExtras].
     *
     * @param clazz The `ViewModel` subclass to return out of the factory
     * @param initializer A lambda to execute that returns a new instance of a `ViewModel`
     */
    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: CreationExtras.() -> T
    ) {
        // A repeated class is not rejected; it is appended and later shadows the earlier entry.
        initializers.add(
            ViewModelInitializer(
                clazz.java, initializer
            )
        )
    }

    /**
     * 使用定义的配置构建一个ViewModelProvider.Factory
     */
    @PublishedApi
    internal fun build(): ViewModelProvider.Factory {
        // The factory gets its own array, so initializers added after build do not reach it.
        return InitializerFactory(*initializers.toTypedArray())
    }
}
