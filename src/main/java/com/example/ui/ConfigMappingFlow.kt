/*
 * Wraps an untyped flow as a Flow<AdConfig>, routing every collection through
 * ConfigMappingCollector.
 */
package com.example.ui

import com.example.data.model.AdConfig
import kotlinx.coroutines.flow.Flow

class ConfigMappingFlow(
    private val upstream: Flow<Any?>
) : Flow<AdConfig> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<AdConfig>) {

        upstream.collect(ConfigMappingCollector(collector))
    }
}
