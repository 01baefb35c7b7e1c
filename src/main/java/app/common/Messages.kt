/*
 * Shows a string resource in an error dialog; the action runs on OK.
 */
package app.common

import androidx.fragment.app.Fragment
import app.utils.showErrorDialog

fun Fragment.showMessage(resId: Int, action: () -> Unit = {}) {
    showErrorDialog(getString(resId), action)
}
