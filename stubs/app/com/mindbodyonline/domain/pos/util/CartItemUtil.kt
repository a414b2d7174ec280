// Stand-in for the maker's unpublished cart helpers.
package com.mindbodyonline.domain.pos.util

import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

object CartItemUtil {
    /** A package is a deal when it sells below its price. */
    fun isDeal(catalogPackage: CatalogPackage): Boolean =
        catalogPackage.pricing.discountPrice?.let { it < catalogPackage.pricing.price } == true
}
