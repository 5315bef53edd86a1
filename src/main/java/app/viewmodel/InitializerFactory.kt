/*
 * Builds ViewModels by finding the requested class among the initializers given at construction
 * and running the matching lambda with the supplied extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class InitializerFactory(vararg val initializer: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    // The framework asks this method, so it answers through the initializers with empty extras.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, CreationExtras.EmptyExtras)

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        var viewModel: ViewModel? = null
        // The loop does not stop at a match, so if a class appears twice, the last initializer
        // wins. Matching uses exact class equality, so a subclass does not match.
        for (initializer in initializer) {
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer.invoke(extras) as? ViewModel
            }
        }

        require(viewModel != null) {
            "No initializer set for given class ${modelClass.name}"
        }

        return viewModel as T
    }
}
