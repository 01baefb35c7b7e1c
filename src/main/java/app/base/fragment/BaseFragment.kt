/*
 * Base of the app's fragments. Each one injects its dependencies from the application's component
 * when it is attached, and reaches the shared handler, the command executor and back navigation
 * through the router.
 */
package app.base.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import app.utils.RemoteConfig
import com.foodsoul.domain.App
import com.foodsoul.domain.command.CommandExecutor
import com.foodsoul.domain.di.component.AppComponent
import com.foodsoul.domain.handler.UseCaseHandler
import com.foodsoul.presentation.base.view.toolbar.FSToolbar

abstract class BaseFragment : Fragment() {

    val useCaseHandler = UseCaseHandler

    abstract fun inject(appComponent: AppComponent)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate, so injected fields are ready when views are built.
        inject(App.application.appComponent)
    }

    fun getCommandExecutor() = CommandExecutor

    fun setupToolbar(toolbar: FSToolbar) {
        toolbar.setNavigationClickListener { navigateBack() }
    }

    fun navigateBack() {
        RemoteConfig.getRouter().goBack()
    }
}
