/*
 * Index-based key lookup that applies key to items[index]; an out-of-range index throws.
 */
package com.example.ui.screens

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
