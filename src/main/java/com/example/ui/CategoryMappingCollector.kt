/*
 * Turns each upstream channel list into a list of category options.
 */
package com.example.ui

import com.example.data.model.Channel

class CategoryMappingCollector(

    private val downstream:

    kotlinx.coroutines.flow.FlowCollector<List<String>>

) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        val list = value as List<Channel>
        // "All" always leads and distinct keeps first-seen order, so News, Sport, News gives All,
        // News, Sport.
        val categories = listOf("All") + list.map { it.category }.distinct()

        downstream.emit(

            categories

        )
    }
}
