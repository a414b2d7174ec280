/*
 * Opens the navigation graph at a start destination chosen by the caller, passing the intent
 * extras as arguments to that destination. intent() builds the launching Intent: it copies args
 * and stores the destination id under a private key.
 */
package com.weldaza.fma

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.skyhighstudios.R

class NavigationActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.nav_host })
        // Runs only on first creation. After recreation, the restored NavHostFragment keeps its
        // graph and back stack.
        if (savedInstanceState == null) {
            val host = NavHostFragment()
            // commitNow attaches the host synchronously, so its navController can be used on the
            // next line.
            supportFragmentManager.beginTransaction().replace(R.id.nav_host, host).setPrimaryNavigationFragment(host).commitNow()
            val graph = host.navController.navInflater.inflate(R.navigation.nav_graph)
            // Without a destination extra, the graph keeps its own start destination.
            graph.setStartDestination(intent.getIntExtra(DESTINATION, graph.startDestinationId))
            host.navController.setGraph(graph, intent.extras)
        }
    }

    companion object {
        private const val DESTINATION = "navigation.destination"

        fun intent(context: Context?, destination: Int, args: Bundle): Intent =
            Intent(context, NavigationActivity::class.java).putExtras(args).putExtra(DESTINATION, destination)
    }
}
