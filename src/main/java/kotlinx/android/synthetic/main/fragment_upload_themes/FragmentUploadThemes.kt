/*
 * Extension properties that look up views of the upload-themes layout by id on an Activity. Each
 * read calls findViewById again, so nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.fragment_upload_themes

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.hacker2.R

// Views of R.layout.fragment_upload_themes by id, as Kotlin Android Extensions generated them.

val Activity.titleTv: TextView
    get() = findViewById(R.id.titleTv)

val Activity.versionTv: TextView
    get() = findViewById(R.id.versionTv)

val Activity.screenshot: ImageView
    get() = findViewById(R.id.screenshot)

val Activity.btn_start: Button
    get() = findViewById(R.id.btn_start)

val Activity.screenshot_group: View
    get() = findViewById(R.id.screenshot_group)

val Activity.phone: ImageView
    get() = findViewById(R.id.phone)

val Activity.text_image_compressed: TextView
    get() = findViewById(R.id.text_image_compressed)

/**
 * The property name matches the layout id exactly; renaming one without the other breaks the
 * lookup.
 */
val Activity.cb_ues_original_wpp: CheckBox
    get() = findViewById(R.id.cb_ues_original_wpp)
