/*
 * Presents an untyped flow as a Flow<List<String>>, mapping each emission through
 * CategoryMappingCollector.
 */
package com.example.ui

import kotlinx.coroutines.flow.Flow

class CategoryMappingFlow(
    private val upstream: Flow<Any?>
) : Flow<List<String>> {

    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<List<String>>
    ) {

        upstream.collect(
            CategoryMappingCollector(collector)
        )
    }
}
