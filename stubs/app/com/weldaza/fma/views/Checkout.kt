// Stand-in for the payment service's checkout (billing cannot be had here): every purchase stays unpaid.
package com.weldaza.fma.views

object Checkout {
    /** Buys [serviceName]; answers whether it was paid. */
    fun purchase(serviceName: String): Boolean = false
}
