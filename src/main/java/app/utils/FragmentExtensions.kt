package app.utils

import android.app.AlertDialog
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kz.FoodSoul.AlmatyAdalCatering.R

fun View.setViewVisible(visible: Boolean) {
    isVisible = visible
}

fun Fragment.showErrorDialog(message: String, listener: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> listener() }
        .show()
}

fun Fragment.showViewDialog(view: View) {
    AlertDialog.Builder(requireContext())
        .setView(view)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

// Stand-in for the sign-in screen, a service not rebuilt here: it tells the user to sign in
fun Fragment.showAuthScreen() {
    showErrorDialog(getString(R.string.auth_required)) {}
}
