/*
 * Tests the services list that NavigationActivity shows against the stub booking API. It checks
 * the section headers, prices, frequencies and deal tags, and that picking a service ends in the
 * payment-unavailable toast. Separately, it binds POSServicesAdapter with no items to check the
 * empty-list message.
 */
package com.weldaza.fma

import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.views.fragments.adapters.POSServicesAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class ServicesTest {
    private val api = StubApiRule()
    private val compose = createEmptyComposeRule()

    /**
     * The API rule is outermost, so the server URL is stored before the compose rule runs and Koin
     * and the server stop only after it finishes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(api).around(compose)

    @Test
    fun servicesAreListedUnderTheirHeadersWithPricesAndFrequencies() {
        ActivityScenario.launch<NavigationActivity>(NavigationActivityHelper.createIntent(ApplicationProvider.getApplicationContext(), bundleOf()))
        // The list loads over the network, so this waits up to 10 seconds for a node whose text
        // contains the name.
        compose.waitForText("Monthly Unlimited")
        listOf("Autopays", "$99.00", "Autopay", "Services", "$399.00", "10 classes", "1 class", "Unlimited", "$120.00", "FREE")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // Exactly two services carry the Deal tag.
        compose.onAllNodesWithText("Deal").assertCountEquals(2)
        compose.onNodeWithText("Single Session").performClick()
        // No billing is available in tests, so tapping a service ends in this toast instead of a
        // purchase.
        assertEquals("Payment is not available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyListShowsTheEmptyMessage() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val adapter = POSServicesAdapter(context, koin(), emptyList(), AutopaysLabel.AUTOPAYS, NonAutopaysLabel.SERVICES, "", "", false)
        // Even with no items, position 0 gets a view type: the row holding the empty message.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        assertEquals("No services available", (holder.itemView as TextView).text)
    }
}
