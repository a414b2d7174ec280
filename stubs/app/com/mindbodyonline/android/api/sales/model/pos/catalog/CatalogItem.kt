// Stand-in for the maker's unpublished sales model: an item of the studio's catalog.
package com.mindbodyonline.android.api.sales.model.pos.catalog

import com.mindbodyonline.android.util.api.model.ProgramType
import java.math.BigDecimal

data class CatalogItem(
    val name: String,
    val salePrice: BigDecimal,
    val isDeal: Boolean,
    val seriesType: SeriesType?,
    val programTypeEnum: ProgramType,
    val sessionCount: Int
) {
    /** A series of a number of visits, or of unlimited visits for a time. */
    enum class SeriesType { Time, Count }
}
