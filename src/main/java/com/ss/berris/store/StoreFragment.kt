package com.ss.berris.store

import android.content.Context
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aris.launcher.hacker2.R
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.common.ui.TerminalActivity2

/**
 * The theme store: its pages under ViewPagerTitle tabs, the store's own arguments handed on to
 * each. It counts the theme launchers installed in the background; ThemeStoreFragment reads the
 * count to choose how a theme is paid for.
 */
class StoreFragment : BaseStoreFragment() {
    private var installedThemes: List<ResolveInfo>? = null

    fun getThemeCount() = installedThemes?.size ?: 0

    fun isLoadingThemes() = installedThemes == null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.store_pager)
        @Suppress("DEPRECATION")
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = 1

            override fun getItem(position: Int) = ThemeStoreFragment().apply { arguments = this@StoreFragment.arguments }

            override fun getPageTitle(position: Int) = getString(R.string.store_themes_tab)
        }
        view.findViewById<ViewPagerTitle>(R.id.store_title).attachViewPager(pager)

        val context = requireContext().applicationContext
        val main = Handler(Looper.getMainLooper())
        Thread {
            val list = ThemeStoreUtils.helper.getInstalledThemes(context)
            main.post { installedThemes = list }
        }.start()
    }

    companion object {
        @JvmField
        val companion = this

        /** Opens the store for the launcher of that package. */
        fun openThemeStore(context: Context, packageName: String) {
            open(context, Bundle().apply { putString("packageName", packageName) })
        }

        /** Opens the store in the fragment host, without its toolbar (the tabs head it). */
        fun open(context: Context, bundle: Bundle?) {
            TerminalActivity2.launch(context, StoreFragment::class.java, bundle, 1048592)
        }
    }
}
