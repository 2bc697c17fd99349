/*
 * Hosts the authentication flow on a single portrait screen. The window draws edge to edge, and an
 * insets listener pads the container by the system bar sizes so content is not hidden. The toolbar
 * becomes the action bar with an up arrow. The navigation host is then started on the auth graph,
 * with the launching intent's extras as its start arguments.
 */
package com.melletra.mobile.qa_authentication

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController

class AuthActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With fitting turned off, content can draw under the status and navigation bars, which is
        // why the insets listener below is needed.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_auth)
        // Keep the content clear of the system bars when drawing edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.container)) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Insets are returned unconsumed so child views can still read them.
            windowInsets
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        
        val toolBar = findViewById<Toolbar>(R.id.topAppBar)
        setSupportActionBar(toolBar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // Passing the intent extras here hands them to the graph's start destination as arguments;
        // if the host fragment is not found, no graph is set.
        navHostFragment?.findNavController()?.setGraph(R.navigation.auth_nav_graph, intent.extras)
    }
}
