package com.weldaza.fma.core.feature.analytics.mixpanel

import com.weldaza.fma.util.toMap
import events.BreadcrumbEvent
import logging.LogEvent
import logging.LogSink
import org.json.JSONObject

class MixpanelLogger : LogSink, lm.a_2 {
    private val mixpanelFactory: MixpanelInstanceFactory by lazy(wm.a_2.b()) {
        // Resolve from the component's own scope when it has one, otherwise from the root scope
        val component: lm.a_2 = this
        val scope = if (component is lm.b) component.getScope() else component.c().g().d()
        scope.g(MixpanelInstanceFactory::class, null, null)
    }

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

    private fun logBreadcrumb(log: BreadcrumbEvent) {
        gn.a_2.t("BMA Mixpanel").a("MixpanelLogger breadcrumb ${log.details}")
    }

    fun initialize(ownerId: String, ownerName: String, customerId: String) {
        setInitSuperProperties(ownerId, ownerName)
        identifyUser(customerId)
        gn.a_2.t("BMA Mixpanel").a("MixpanelLogger initialized")
    }

    private fun setInitSuperProperties(ownerId: String, ownerName: String) {
        val properties = mapOf(
            "app" to "branded_mobile",
            "business" to mapOf(
                "brand_name" to ownerName,
                "brand_id" to ownerId
            )
        )
        mixpanelFactory.invoke().D(properties)
        gn.a_2.t("BMA Mixpanel").a("Set init super properties: $properties")
    }

    fun updateBusinessProperties(
        siteId: String,
        locationId: String,
        siteName: String? = null,
        locationName: String? = null
    ) {
        val business = mixpanelFactory
            .invoke()
            .p()
            .get("business")
            .let { it as JSONObject }
            .let { it.toMap().toMutableMap() }
            .apply {
                this["customer_name"] = siteName
                this["customer_id"] = siteId
                this["location_name"] = locationName
                this["location_id"] = locationId
            }
        mixpanelFactory.invoke().D(mapOf("business" to business))
        gn.a_2.t("BMA Mixpanel").a("Update business properties to $business")
    }

    fun identifyUser(userId: String?) {
        mixpanelFactory.invoke().t(userId)
        gn.a_2.t("BMA Mixpanel").a("Updating user to $userId")
    }

    companion object
}
