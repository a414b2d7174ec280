// Stand-in for the maker's unpublished sales model: a package of services, a contract when it renews by autopay.
package com.mindbodyonline.android.api.sales.model.pos.packages

import java.math.BigDecimal

data class CatalogPackage(val name: String, val isContract: Boolean, val pricing: PackagePricing)

data class PackagePricing(val price: BigDecimal, val autopayPrice: BigDecimal?, val discountPrice: BigDecimal?)
