/*
 * Gives any ViewModelStoreOwner a shorthand for its default ViewModelProvider.
 */
package jp.co.draratro.mc.camera.view.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun ViewModelStoreOwner.getViewModelProvider() = ViewModelProvider(this)
