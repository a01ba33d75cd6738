package com.example.ui.screens

/**
 * A key function that ignores its argument and always returns null.
 */
object ItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
