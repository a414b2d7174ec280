package booking

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

/** A row of the services for purchase: a header, or a service. */
sealed class POSServiceListItem {
    object AutopayHeader : POSServiceListItem()
    object NonAutopayHeader : POSServiceListItem()
    data class ServiceItem(val data: ServiceData) : POSServiceListItem()
}

/** A service for purchase: a catalog item, or else a package. */
data class ServiceData(val item: CatalogItem?, private val catalogPackage: CatalogPackage?) {
    fun getPackage(): CatalogPackage = catalogPackage!!
}
