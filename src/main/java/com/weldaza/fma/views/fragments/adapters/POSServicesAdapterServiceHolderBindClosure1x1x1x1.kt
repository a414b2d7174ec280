package com.weldaza.fma.views.fragments.adapters

import booking.POSServiceListItem

// Forwards a click on a service row to the adapter's item listener.
internal class POSServicesAdapterServiceHolderBindClosure1x1x1x1(
  private val adapter: POSServicesAdapter,
  private val holder: POSServicesAdapter.ServiceHolder,
) : () -> Unit {
  override fun invoke() {
    val listener = adapter.onItemClickListener
    // The position is read at click time, since the row may have moved since binding, and is
    // checked before any item is fetched.
    if (listener != null && adapter.isPositionValid(holder.bindingAdapterPosition)) {
      val item = adapter.getItem(holder.bindingAdapterPosition) as POSServiceListItem
      listener.onItemClick(item)
    }
  }
}
