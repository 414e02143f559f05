/*
 * Turns off the shifting behaviour of a BottomNavigationView by reflectively setting the menu
 * view's private mShiftingMode flag to false. It then re-applies each item's checked state so the
 * items update under the new mode. If the field is missing or inaccessible, the exception is
 * swallowed and the view is left as it was.
 */
package com.telnevan.kotlin.util

import android.annotation.SuppressLint

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * description  ： BottomNavigationView的帮助类，用于关闭BottomNavigationView的偏移
 */
class BottomNavigationViewHelper {
    companion object {
        @SuppressLint("RestrictedApi")
        fun disableShiftMode(view: BottomNavigationView) {
            val menuView = view.getChildAt(0) as BottomNavigationMenuView
            try {
                // The field is looked up by name on the menu view's runtime class, so a library
                // without mShiftingMode lands in the NoSuchFieldException catch.
                val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
                shiftingMode.setAccessible(true)
                shiftingMode.setBoolean(menuView, false)
                shiftingMode.setAccessible(false)

                var i = 0
                val size: Int = menuView.childCount
                while (i < size) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView
                    // This passes each item its own current checked state, so the state is
                    // re-applied rather than changed.
                    item.setChecked(item.itemData?.isChecked!!)
                    i++
                }
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
        }
    }

}
