package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.g0_2
import androidx.lifecycle.h0_2

internal class InitializerFactory(vararg val initializer: ViewModelInitializer<*>) :
    g0_2.b_2 {

    override fun <T : ViewModel> a(modelClass: Class<T>): T = h0_2.a(this, modelClass)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> b(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        var viewModel: ViewModel? = null
        // There is no break, so when several initializers share a class, the last one added wins.
        for (initializer in initializer) {
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer.invoke(extras) as? ViewModel
            }
        }

        // Throws IllegalArgumentException when no initializer's class equals modelClass exactly; a
        // subclass or superclass does not match.
        require(viewModel != null) {
            "No initializer set for given class ${modelClass.name}"
        }

        return viewModel as T
    }
}
