/*
 * Forwards each upstream value as an AdConfig, substituting a default AdConfig() for null.
 */
package com.example.ui

import com.example.data.model.AdConfig

class ConfigMappingCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<AdConfig>
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        val config = value as AdConfig?
        downstream.emit(config ?: AdConfig())
    }
}
