/*
 * Sends breadcrumb log events to debug logging and keeps Mixpanel super properties and user
 * identity up to date through an injected instance factory. initialize registers the app name and
 * a "business" object holding the brand, then identifies the customer. updateBusinessProperties
 * reads that stored object back and merges site and location fields into it, so initialize must
 * run first. Every call asks the factory for an instance again.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import com.weldaza.fma.util.toMap
import events.BreadcrumbEvent
import logging.LogEvent
import logging.LogSink
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import domain.invoke

class MixpanelLogger : LogSink, KoinComponent {
    private val mixpanelFactory: MixpanelInstanceFactory by inject()

    override fun isLoggable(log: LogEvent): Boolean {
        return when (log) {
            is BreadcrumbEvent -> log.message.isNotEmpty()
            else -> false
        }
    }

    override fun logEvent(log: LogEvent) {
        when (log) {
            is BreadcrumbEvent -> logBreadcrumb(log)
            else -> {
                // Ignore all other log types
            }
        }
    }

    /**
     * Only the details go to Timber; nothing reaches Mixpanel from here.
     */
    private fun logBreadcrumb(log: BreadcrumbEvent) {
        Timber.tag("BMA Mixpanel").d("MixpanelLogger breadcrumb ${log.details}")
    }

    fun initialize(ownerId: String, ownerName: String, customerId: String) {
        setInitSuperProperties(ownerId, ownerName)
        identifyUser(customerId)
        Timber.tag("BMA Mixpanel").d("MixpanelLogger initialized")
    }

    private fun setInitSuperProperties(ownerId: String, ownerName: String) {
        val properties = mapOf(
            "app" to "branded_mobile",
            "business" to mapOf(
                "brand_name" to ownerName,
                "brand_id" to ownerId
            )
        )
        mixpanelFactory.invoke().registerSuperPropertiesMap(properties)
        Timber.tag("BMA Mixpanel").d("Set init super properties: $properties")
    }

    fun updateBusinessProperties(
        siteId: String,
        locationId: String,
        siteName: String? = null,
        locationName: String? = null
    ) {
        // org.json's get throws if "business" is absent, and the cast throws if the value is not a
        // JSONObject.
        val business = mixpanelFactory
            .invoke()
            .getSuperProperties()
            .get("business")
            .let { it as JSONObject }
            .let { it.toMap().toMutableMap() }
            .apply {
                // Null names are still stored under their keys, while brand_name and brand_id from
                // initialize carry over.
                this["customer_name"] = siteName
                this["customer_id"] = siteId
                this["location_name"] = locationName
                this["location_id"] = locationId
            }
        // The merged map replaces the whole previous "business" super property.
        mixpanelFactory.invoke().registerSuperPropertiesMap(mapOf("business" to business))
        Timber.tag("BMA Mixpanel").d("Update business properties to $business")
    }

    fun identifyUser(userId: String?) {
        mixpanelFactory.invoke().identify(userId)
        Timber.tag("BMA Mixpanel").d("Updating user to $userId")
    }

    companion object
}
