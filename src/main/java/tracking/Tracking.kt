/*
 * Small analytics values: the only action type offered is "select", and FeatureOrigin stores a
 * feature's name so it can be serialized.
 */
package tracking

import analytics.AnalyticsFeature
import java.io.Serializable

class ActionType private constructor(val name: String) {
    companion object {
        fun select() = ActionType("select")
    }
}

data class FeatureOrigin(val feature: String) : Serializable {
    companion object {
        fun of(feature: AnalyticsFeature) = FeatureOrigin(feature.name)
    }
}
