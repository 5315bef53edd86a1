package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Class which stores ViewModel initializers.
 *
 * @param clazz A class for which an initializer will be used to create an instance.
 * @param initializer An initializer that creates an instance of the requested class.
 */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: (CreationExtras) -> T
)
