/*
 * Builds a code-only list of purchasable pricing options for an optional appointment. Gym settings
 * and options load in a coroutine tied to the view lifecycle. toListItems groups them into autopay
 * (contract) and non-autopay sections under headers. A tap sends the item's name to
 * Checkout.purchase.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import booking.POSServiceListItem
import booking.ServiceData
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.android.api.sales.model.pos.packages.PackagePricing
import com.mindbodyonline.android.util.api.model.ProgramType
import com.weldaza.fma.core.data.remote.BookingApi
import com.weldaza.fma.core.data.remote.model.RemotePricingOption
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.views.Checkout
import com.weldaza.fma.views.fragments.adapters.ArrayRecyclerAdapter
import com.weldaza.fma.views.fragments.adapters.POSServicesAdapter
import com.weldaza.skyhighstudios.R
import config.AppConfig
import credentials.CredentialManager
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.math.BigDecimal

class POSServicesFragment : Fragment() {
    private val api: BookingApi by inject()
    private val appConfig: AppConfig by inject()
    private val credentialManager: CredentialManager by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // No layout is inflated; the empty list is returned at once and gets its adapter later,
        // when loading finishes.
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }
        @Suppress("DEPRECATION")
        val appointment = arguments?.getParcelable<Appointment>("posServicesFragment_ARG_APPOINTMENT")
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching turns any failure in either call into null, so one toast covers both.
            val gym = runCatching { appConfig.gym() }.getOrNull()
            val options = runCatching { api.pricingOptions(appointment?.sessionType?.id) }.getOrNull()
            // Rethrows if the view's scope was cancelled during the calls, so requireContext() is
            // never reached after the view is destroyed.
            ensureActive()
            // On failure the list keeps no adapter and stays empty.
            if (gym == null || options == null) {
                Toast.makeText(requireContext(), R.string.generic_error_message, Toast.LENGTH_SHORT).show()
                return@launch
            }
            list.adapter = POSServicesAdapter(
                requireContext(), credentialManager, toListItems(options), gym.autopaysLabel, gym.nonAutopaysLabel,
                getString(R.string.pos_autopay_subheader), getString(R.string.pos_non_autopay_subheader), appointment != null
            ).apply {
                onItemClickListener = ArrayRecyclerAdapter.OnItemClickListener { item ->
                    val name = (item as? POSServiceListItem.ServiceItem)?.data?.let { it.item?.name ?: it.getPackage().name }.orEmpty()
                    if (!Checkout.purchase(name)) Toast.makeText(requireContext(), R.string.payment_unavailable, Toast.LENGTH_SHORT).show()
                }
            }
        }
        return list
    }

    companion object {
        fun toListItems(options: List<RemotePricingOption>): List<POSServiceListItem> {
            // partition keeps the original order within each group.
            val (contracts, others) = options.partition { it.contract }
            // Example: [A contract, B, C contract] becomes [AutopayHeader, A, C, NonAutopayHeader,
            // B]. A group with no options gets no header, and empty input gives an empty list.
            return listOfNotNull(POSServiceListItem.AutopayHeader.takeIf { contracts.isNotEmpty() }) + contracts.map(::toItem) +
                listOfNotNull(POSServiceListItem.NonAutopayHeader.takeIf { others.isNotEmpty() }) + others.map(::toItem)
        }

        private fun toItem(option: RemotePricingOption) = POSServiceListItem.ServiceItem(
            if (option.contract || option.`package`) {
                // Autopay and discount prices stay null when the option lacks them.
                val pricing = PackagePricing(option.price.toBigDecimal(), option.autopayPrice?.toBigDecimal(), option.discountPrice?.toBigDecimal())
                ServiceData(null, CatalogPackage(option.name, option.contract, pricing))
            } else {
                val item = CatalogItem(
                    option.name, BigDecimal.valueOf(option.price), option.isDeal,
                    CatalogItem.SeriesType.values().firstOrNull { it.name == option.seriesType },
                    ProgramType.valueOf(option.programType), option.sessionCount
                )
                ServiceData(item, null)
            }
        )
    }
}
