/*
 * Shows a purchasable services list in which each row is either an autopay header, a non-autopay
 * header or a service entry drawn from a catalog item or a package. The base adapter asks for view
 * types, creates holders and binds rows, and every row is rendered through a ComposeView. The
 * currency formatter is built once at construction from the location settings and reused for every
 * price row. Header text comes from the label objects given to the constructor, and service rows
 * get a title, frequency text, price string, deal flag and divider flag.
 */
package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import booking.POSServiceListItem
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.fma.util.CurrencyUtils
import com.weldaza.skyhighstudios.R
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.util.api.model.ProgramType
import com.mindbodyonline.domain.pos.util.CartItemUtil
import credentials.CredentialManager
import labels.toAutopayHeader
import labels.toNonAutopayHeader
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * Adapter listing the services available for purchase, grouped under autopay and
 * non-autopay headers.
 */
class POSServicesAdapter(
  context: Context,
  credentialManager: CredentialManager,
  objects: List<POSServiceListItem>,
  private val autopayLabel: AutopaysLabel,
  private val nonAutopayLabel: NonAutopaysLabel,
  private val autopaySubheader: String,
  private val nonAutopaySubheader: String,
  private val isBuyAndBook: Boolean,
) : ArrayRecyclerAdapter<POSServiceListItem>(
  context,
  R.layout.pos_header_row,
  android.R.id.text1,
  objects,
  null
) {
  /**
   * Assigned only in init, from the studio locale and the region-currency flag, so every price row
   * uses the same format.
   */
  private val priceFormat : NumberFormat

  init {
    val (studioLocale, _, useRegionCurrency) = credentialManager.getLocationSettings()
    priceFormat = CurrencyUtils.getFormatter(studioLocale, useRegionCurrency)
  }

  companion object {
    /**
     * View type returned for both header kinds, which createViewHolder turns into a HeaderHolder.
     */
    internal const val HEADER = 233
  }

  /**
   * Every view type inflates the same Compose container layout, so the holder class alone decides
   * what a row shows.
   */
  override fun getViewLayoutRes(viewType: Int): Int {
    return R.layout.view_compose
  }

  override fun getItemViewType(position: Int): Int {
    val item = getItem(position)
    return if (item is POSServiceListItem.AutopayHeader || item == POSServiceListItem.NonAutopayHeader) {
      HEADER
    } else {
      super.getItemViewType(position)
    }
  }

  override fun adjustItemHeight(
    position: Int,
    holder: RecyclerView.ViewHolder
  ) {
    super.adjustItemHeight(position, holder)
    // Runs after the base call, so this fixed dimension replaces whatever height the base adapter
    // set, on every row.
    holder.itemView.layoutParams.height = holder.itemView.context.resources
      .getDimensionPixelSize(R.dimen.fabHeightWithMargin)
    holder.itemView.requestLayout()
  }

  override fun onBindItem(
    position: Int,
    viewHolder: RecyclerView.ViewHolder,
    viewType: Int
  ) {
    val item = getItem(position)
    if (item is POSServiceListItem.AutopayHeader) {
      val autoPaychargeTerms = autopayLabel.toAutopayHeader(context)
      (viewHolder as HeaderHolder).bind(autoPaychargeTerms, autopaySubheader, isBuyAndBook)
      return
    } else if (item is POSServiceListItem.NonAutopayHeader) {
      val nonAutoPayLabel = nonAutopayLabel.toNonAutopayHeader(context)
      (viewHolder as HeaderHolder).bind(
        nonAutoPayLabel,
        nonAutopaySubheader,
        isBuyAndBook || (position != 0)
      )
      return
    } else if (item is POSServiceListItem.ServiceItem) {
      val serviceHolder = viewHolder as ServiceHolder
      val title: String
      var price: BigDecimal?
      var frequency: String
      val isDeal: Boolean

      if (item.data.item != null) {
        val ci = item.data.item
        title = ci.name
        // Rounded to two decimals with half-even rounding, so a sale price of 10.125 becomes
        // 10.12.
        price = ci.salePrice.setScale(2, RoundingMode.HALF_EVEN)
        isDeal = ci.isDeal
        frequency = ""
        val seriesType = ci.seriesType
        val programType = ci.programTypeEnum

        // Frequency text is filled only for class and enrollment items: a time series shows the
        // unlimited label, and a count series uses the plural resource with sessionCount, so 5
        // gives the form for five classes.
        when (programType) {
          ProgramType.CLASS, ProgramType.ENROLLMENT -> {
            when (seriesType) {
              CatalogItem.SeriesType.Time -> {
                frequency = context.getString(R.string.pos_unlimited_series)
              }
              CatalogItem.SeriesType.Count -> {
                val count = ci.sessionCount
                frequency = context.resources.getQuantityString(
                  R.plurals.plural_pos_series_classes, count, count
                )
              }
              else -> {}
            }
          }
          else -> {}
        }
      } else {
        // Rows without a catalog item take their data from a package instead.
        val cp = item.data.getPackage()
        title = cp.name

        if (cp.isContract) {
          // Contract packages use the autopay price without rounding. Other packages use the
          // discount price rounded to two decimals.
          price = cp.pricing.autopayPrice
        } else {
          price = cp.pricing.discountPrice?.setScale(2, RoundingMode.HALF_EVEN)
        }

        if (price == null) {
          // A missing price becomes zero, which the check below shows as the free label.
          price = BigDecimal.ZERO
        }

        frequency = ""
        if (cp.isContract) {
          frequency = context.getString(R.string.pos_autopay)
        }
        isDeal = CartItemUtil.isDeal(cp)
      }

      // Only a positive price is currency-formatted. Zero or a negative value shows the uppercased
      // free string.
      var formattedPrice = if (price.compareTo(BigDecimal.ZERO) > 0) {
        priceFormat.format(price)
      } else {
        context.getString(R.string.pos_free).uppercase()
      }

      // The divider is hidden on the last row and on a row directly above the non-autopay header.
      // Because the last-row check comes first, getItem(position + 1) is never reached past the
      // end.
      val showDivider =
        !(position == (itemCount - 1) || (getItem(position + 1) is POSServiceListItem.NonAutopayHeader))

      serviceHolder.bind(title, frequency, formattedPrice, isDeal, showDivider)
    }
  }

  override fun createViewHolder(viewType: Int, itemView: View): RecyclerView.ViewHolder {
    return when (viewType) {
      HEADER -> {
        // The cast works only because getViewLayoutRes inflates the Compose container for every
        // view type.
        HeaderHolder(itemView as ComposeView)
      }
      else -> {
        ServiceHolder(itemView as ComposeView)
      }
    }
  }

  override fun getEmptyMessage(): CharSequence {
    return context.getString(R.string.pos_empty_category)
  }

  inner class HeaderHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
    fun bind(header: String, subHeader: String, withSpacer: Boolean) {
      // setContent replaces the composition on each bind, so a recycled holder shows only the
      // latest header.
      composeView.setContent { POSServicesAdapterHeaderHolderBindClosure(withSpacer, header, subHeader)() }
    }
  }

  inner class ServiceHolder (private val composeView: ComposeView) : ItemViewHolder(composeView) {
    fun bind(title: String, subtitle: String, price: String, isDeal: Boolean, withDivider: Boolean) {
      composeView.setContent {
        // The adapter and this holder are passed into the closure along with the row values.
        POSServicesAdapterServiceHolderBindClosure(
          title,
          subtitle,
          price,
          isDeal,
          withDivider,
          this@POSServicesAdapter,
          this
        )()
      }
    }
  }
}
