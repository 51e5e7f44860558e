/*
 * Hosts one fragment, whose class name arrives in the "fragment" intent extra; the "theme" extra
 * carries bit flags that adjust the toolbar and window. onCreate inflates the layout, creates and
 * shows the fragment, binds the toolbar and only then applies the flags, because the flag handlers
 * dereference the toolbar. The hosted fragment receives activity results, back presses and options
 * item selections. A ThemeProvider fragment supplies the menu resource that onPrepareOptionsMenu
 * inflates. Companion helpers build and start the launching intent.
 */
package com.ss.common.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ss.common.App
import com.ss.common.R
import android.content.Context

open class TerminalActivity2 : BaseActivity() {

    /**
     * Set by loadFragment, and stays null if loading fails.
     */
    private var fragment: Fragment? = null
    /**
     * Menu resource taken from a ThemeProvider fragment; 0 means the default menu handling is
     * used.
     */
    private var menuRes: Int = 0
    private var toolbar: Toolbar? = null

    // Applies the bit flags passed in the "theme" extra
    private fun applyFlags(themeFlags: Int) {
        // Each flag is tested on its own, so several can apply together; for example, theme 4097
        // (4096 + 1) applies fullscreen and then the transparent toolbar.
        if (hasFlag(1048576, themeFlags)) {
            hideToolbar()
        }

        if (hasFlag(256, themeFlags)) {

        }

        if (hasFlag(16, themeFlags)) {
            applyLightStatusBar()
        }

        if (hasFlag(4096, themeFlags)) {
            applyFullscreen()
        }

        if (hasFlag(1, themeFlags)) {
            setupTransparentToolbar()
        }
    }

    private fun hasFlag(targetFlag: Int, flags: Int): Boolean {
        // Every bit of targetFlag must be set; a zero target never matches.
        return targetFlag != 0 && (flags and targetFlag) == targetFlag
    }

    private fun applyFullscreen() {
        ActivityUtils.setFullScreen(this)
    }

    private fun applyLightStatusBar() {
        ActivityUtils.setLightStatusBar(this)
        // The light status bar also makes the toolbar transparent, so flag 16 includes the effect
        // of flag 1.
        setupTransparentToolbar()
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.terminal_placeholder, fragment)
                .commit()
    }

    protected open fun getFragmentName(intent: Intent?): String {
        // A null intent or a missing extra yields an empty name, which makes Class.forName throw
        // in loadFragment.
        return if (intent == null) "" else intent.getStringExtra("fragment") ?: ""
    }

    protected fun loadFragment(intent: Intent) {
        val fragmentName = getFragmentName(intent)
        try {
            // Reflection needs a public no-argument constructor. The fragment gets all intent
            // extras as its arguments, including the "fragment" and "theme" keys. The caught
            // failures are only printed, which leaves fragment null and menuRes 0.
            val clazz = Class.forName(fragmentName)
            val fragment = clazz.newInstance() as Fragment
            fragment.arguments = intent.extras

            showFragment(fragment)

            this.fragment = fragment

            if (fragment is ThemeProvider) {
                menuRes = fragment.getMenuRes()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    protected fun hideToolbar() {
        // Precondition: toolbar must already be bound, as onCreate does before applyFlags.
        toolbar!!.visibility = View.GONE
    }

    protected fun setupTransparentToolbar() {
        toolbar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.dim_transparent))
        // Clears all padding on the fragment container.
        findViewById<View>(R.id.terminal_placeholder)?.setPadding(0, 0, 0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val currentFragment = fragment
        if (currentFragment is BaseFragment) {
            // A true result means the fragment consumed the back press, so the default handling is
            // skipped.
            if (currentFragment.onBackPressed()) {
                return
            }
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Flags default to 0, in which case applyFlags changes nothing.
        val flags = intent.getIntExtra("theme", 0)
        setContentView(R.layout.activity_terminal)
        loadFragment(intent)

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar!!)

        applyFlags(flags)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button closes the activity instead of reaching the fragment.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return if (fragment!!.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Clearing first makes the menu rebuild from menuRes each time instead of adding items
        // again.
        menu.clear()

        return if (menuRes == 0) {
            super.onPrepareOptionsMenu(menu)
        } else {
            menuInflater.inflate(menuRes, menu)
            true
        }
    }

    companion object {

        fun createIntent(target: Class<out Fragment>, bundle: Bundle?, theme: Int): Intent {
            val intent = Intent()
            // Targets a component by a fixed class name rather than this class; launchWith targets
            // the class it is given.
            intent.component = ComponentName(App.getInstance(), "com.ss.berris.terminal.TerminalActivity")
            intent.putExtra("fragment", target.name)
            intent.putExtra("theme", theme)
            if (bundle != null) {
                // Bundle extras are added after the fragment and theme keys, so a bundle holding
                // either key overrides them.
                intent.putExtras(bundle)
            }
            return intent
        }

        fun launch(context: Context, target: Class<out Fragment>, bundle: Bundle?, theme: Int) {
            context.startActivity(createIntent(target, bundle, theme))
        }

        fun launchWith(context: Context, activityClass: Class<out TerminalActivity2>, target: Class<out Fragment>, bundle: Bundle?, theme: Int) {
            val intent = Intent(context, activityClass)
            intent.putExtra("fragment", target.name)
            intent.putExtra("theme", theme)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

}
