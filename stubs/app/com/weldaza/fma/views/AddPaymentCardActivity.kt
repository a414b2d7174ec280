// Stand-in for the payment service's add-card screen (billing cannot be had here): it adds no card and answers so.
package com.weldaza.fma.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.weldaza.skyhighstudios.R

class AddPaymentCardActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Toast.makeText(this, R.string.payment_unavailable, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        fun createIntent(context: Context, cardId: String?, isBooking: Boolean) =
            Intent(context, AddPaymentCardActivity::class.java).putExtra("cardId", cardId).putExtra("isBooking", isBooking)
    }
}
