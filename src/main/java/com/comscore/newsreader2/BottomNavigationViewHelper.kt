package com.comscore.newsreader2

import android.annotation.SuppressLint
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

class BottomNavigationViewHelper {
    @SuppressLint("RestrictedApi")
    companion object {
        /**
         * Turns off the shift mode of the menu view via reflection and shows the label on every item.
         */
        fun disableShiftMode(view: BottomNavigationView) {
            // A first child that is not a BottomNavigationMenuView throws outside the try.
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                // If the field is missing or cannot be written, the exception is swallowed and no
                // item is changed.
                val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                // Access is turned back off once the write is done.
                shiftingMode.isAccessible = false
                for (i in 0 until menuView.childCount) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView
                    // always show the label
                    item.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED)
                    // set once again checked value, so view will be updated
                    item.setChecked(item.itemData.isChecked)
                }
            } catch (e: Exception) {
            }
        }
    }
}
