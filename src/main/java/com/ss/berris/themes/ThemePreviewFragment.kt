/*
 * Shows one theme's preview picture on a store screen. onViewCreated reads the Theme passed under
 * the "theme" argument and loads its preview URL into preview_image, then calls onPrepare to show
 * the bottom bar. onRefresh hides the screenshot and fades the bar out over 300 ms.
 */
package com.ss.berris.themes

import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aris.launcher.hacker2.R
import com.ss.berris.store.BaseStoreFragment
import com.ss.common.WrapImageLoader
import kotlinx.android.synthetic.main.fragment_theme_preview.*

class ThemePreviewFragment : BaseStoreFragment() {

    // Set in onViewCreated; reading it before then throws because it is lateinit.
    lateinit var theme: Theme

    private val tag = "ThemePreview"

    override fun onPrepare() {
        super.onPrepare()
        store_bottom_bar.visibility = View.VISIBLE
    }

    override fun onRefresh() {
        super.onRefresh()
        screenshot_image.visibility = View.GONE
        store_bottom_bar.animate().alpha(0.0f).setDuration(300).start()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 21) {
            // The shared-element transition is only set on API 21 and above.
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_preview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments or "theme" does not hold a Theme.
        theme = arguments!!.getSerializable("theme") as Theme

        WrapImageLoader.getInstance().displayImage(ThemePreviewUrls.getUrl(theme), preview_image)

        onPrepare()
    }


    companion object

}// Required empty public constructor
