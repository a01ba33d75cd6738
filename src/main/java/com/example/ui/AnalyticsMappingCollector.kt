/*
 * Casts each untyped upstream value to AdAnalytics before forwarding it downstream.
 */
package com.example.ui

import com.example.data.model.AdAnalytics

class AnalyticsMappingCollector(

    private val downstream:

    kotlinx.coroutines.flow.FlowCollector<AdAnalytics>

) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        // A null becomes a default AdAnalytics(); any other type fails the cast.
        downstream.emit(

            (value as AdAnalytics?)

                ?: AdAnalytics()

        )

    }

}
