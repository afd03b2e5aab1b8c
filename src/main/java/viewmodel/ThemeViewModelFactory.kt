package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the theme module's view models. */
class ThemeViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        ThemeInstallViewModel2::class.java -> ThemeInstallViewModel2(application) as T
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    }
}
