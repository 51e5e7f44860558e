package kotlinx.android.synthetic.main.fragment_theme_preview

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.aris.launcher.hacker2.R

// Views of R.layout.fragment_theme_preview by id, as Kotlin Android Extensions generated them.

val Fragment.store_bottom_bar: View
    get() = requireView().findViewById(R.id.store_bottom_bar)

val Fragment.screenshot_image: ImageView
    get() = requireView().findViewById(R.id.screenshot_image)

val Fragment.preview_image: ImageView
    get() = requireView().findViewById(R.id.preview_image)
