package com.foodsoul.presentation.utils.animation

import androidx.recyclerview.widget.DefaultItemAnimator

// Rows that change are redrawn in place, without a cross-fade
class DefaultAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
