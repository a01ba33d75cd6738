/*
 * Presents an untyped flow as a Flow<AdAnalytics>, mapping values through
 * AnalyticsMappingCollector.
 */
package com.example.ui

import com.example.data.model.AdAnalytics
import kotlinx.coroutines.flow.Flow

class AnalyticsMappingFlow(

    private val upstream: Flow<Any?>

) : Flow<AdAnalytics> {

    override suspend fun collect(

        collector: kotlinx.coroutines.flow.FlowCollector<AdAnalytics>

    ) {

        // Every collect call starts a fresh collection of upstream.
        upstream.collect(

            AnalyticsMappingCollector(

                collector

            )

        )

    }

}
