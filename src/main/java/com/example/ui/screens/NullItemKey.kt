/*
 * Key function that returns null for any item passed in.
 */
package com.example.ui.screens

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
