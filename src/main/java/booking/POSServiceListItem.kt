/*
 * Rows of a point-of-sale service list: two header singletons and a ServiceItem row that wraps
 * ServiceData.
 */
package booking

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

sealed class POSServiceListItem {
    object AutopayHeader : POSServiceListItem()
    object NonAutopayHeader : POSServiceListItem()
    data class ServiceItem(val data: ServiceData) : POSServiceListItem()
}

data class ServiceData(val item: CatalogItem?, private val catalogPackage: CatalogPackage?) {
    /**
     * Requires catalogPackage to be non-null. The !! throws NullPointerException when the data was
     * built without a package.
     */
    fun getPackage(): CatalogPackage = catalogPackage!!
}
