/*
 * Two composable bodies for POS services list rows, each holding the data it draws. The header
 * shows a title and a caption, with a 16dp spacer above when withSpacer is set. The service row
 * shows the title, an optional subtitle, a deal label when isDeal is set, the price and an
 * optional divider below. Each applies AppTheme itself, so it renders themed wherever it is
 * composed.
 */
package com.weldaza.fma.views.fragments.adapters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.skyhighstudios.R

internal class POSServicesAdapterHeaderHolderBindClosure(
    private val withSpacer: Boolean,
    private val header: String,
    private val subHeader: String,
) {
    @Composable
    operator fun invoke() {
        AppTheme {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                if (withSpacer) Spacer(modifier = Modifier.height(16.dp))
                Text(text = header, style = MaterialTheme.typography.h6)
                Text(text = subHeader, style = MaterialTheme.typography.caption)
            }
        }
    }
}

internal class POSServicesAdapterServiceHolderBindClosure(
    private val title: String,
    private val subtitle: String,
    private val price: String,
    private val isDeal: Boolean,
    private val withDivider: Boolean,
    private val adapter: POSServicesAdapter,
    private val holder: POSServicesAdapter.ServiceHolder,
) {
    @Composable
    operator fun invoke() {
        AppTheme {
            // The whole column, divider included, takes the click; the handler is built from
            // adapter and holder.
            Column(modifier = Modifier.clickable(onClick = POSServicesAdapterServiceHolderBindClosure1x1x1x1(adapter, holder))) {
                Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the text column the leftover width, which pushes the deal
                    // label and price to the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = title, style = MaterialTheme.typography.subtitle1)
                        // An empty subtitle is skipped rather than drawn as a blank line.
                        if (subtitle.isNotEmpty()) Text(text = subtitle, style = MaterialTheme.typography.caption)
                    }
                    if (isDeal) Text(text = stringResource(R.string.pos_deal), color = MaterialTheme.colors.secondary, modifier = Modifier.padding(end = 8.dp))
                    Text(text = price, style = MaterialTheme.typography.subtitle1)
                }
                if (withDivider) Divider()
            }
        }
    }
}
