/*
 * Builds the settings list once the view exists. It reads the flag bits from the arguments and
 * adds rows in a fixed order: boot text, then text colour and keyboard button colour when their
 * bits are set, then clearing store themes. One ConfigAdapter holds all the rows. Colour rows show
 * the current colour as "#RRGGBB" and offer the entries of config_colors. A pick is parsed with
 * Color.parseColor, stored in InternalConfigs and posted on the EventBus for the running launcher.
 */
package com.ss.berris.configs

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.hacker2.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.event.ColorStyle
import com.ss.berris.ThemeBundleHelper
import com.ss.berris.configs.events.KeyboardButtonColorEvent
import com.ss.common.ui.BaseFragment
import com.ss.common.ui.TerminalActivity2
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

/**
 * The configuration screen. Its arguments may be a theme's bundle (ThemeBundleHelper): the rows of
 * what that theme supports (text colour, keyboard button colour) join the rows every launcher has
 * (boot text, clearing the stored store themes). A change is stored and posted to the launcher.
 */
class ConfigFragment : BaseFragment() {
    private val adapter = ConfigAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the flag is 0, so only the boot text and clear themes rows appear.
        val args = arguments ?: Bundle()
        val flag = args.getInt("flag")
        val configs = InternalConfigs(requireContext())
        val colors = resources.getStringArray(R.array.config_colors)
        val items = ArrayList<ConfigItem>()

        items.add(ConfigItem(ConfigItem.typeInput, R.string.title_config_init_text, R.string.desc_config_init_text,
                configs.initText ?: "") { position, value ->
            InputDialog(context).show(value, R.string.title_config_init_text, arrayOf(R.string.desc_config_init_text),
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
                configs.initText = it
                // An input row's tap leaves its value alone, so the saved text is written into the
                // row here and the row is rebound.
                adapter.data[position].value = it
                adapter.notifyItemChanged(position)
            }
        })
        if (flag and ThemeBundleHelper.flagTextureAris != 0) {
            // Only the base text colour is offered as a row.
            val type = ITextureAris.ColorType.BASE
            // When the bundle has no colour for this type, the row shows white, "#FFFFFF".
            items.add(ConfigItem(R.string.title_config_text_color, R.string.desc_config_text_color,
                    colorName(args.getInt(ThemeBundleHelper.textColorKey + type, Color.WHITE)), colors) { _, value ->
                configs.setTextColor(type, Color.parseColor(value))
                EventBus.getDefault().post(ColorStyle(type, Color.parseColor(value)))
            })
        }
        if (flag and ThemeBundleHelper.flagKeyboardButton != 0) {
            // This key has no default, so a missing colour reads as 0 and shows as "#000000".
            items.add(ConfigItem(R.string.title_config_keyboard_button_color, R.string.desc_config_keyboard_button_color,
                    colorName(args.getInt(ThemeBundleHelper.keyboardButtonColorKey)), colors) { _, value ->
                configs.keyboardButtonColor = Color.parseColor(value)
                EventBus.getDefault().post(KeyboardButtonColorEvent(Color.parseColor(value)))
            })
        }
        // The value is empty, and a tap hands the position and "" to ClearThemesFunction2.
        items.add(ConfigItem(ConfigItem.typeInput, R.string.title_config_clear_themes, R.string.desc_config_clear_themes,
                "", ClearThemesFunction2))

        val list = view.findViewById<RecyclerView>(R.id.config_rv)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.addData(items)
    }

    /**
     * Masks off alpha, e.g. 0xFF33AA00 becomes "#33AA00".
     */
    private fun colorName(color: Int) = String.format("#%06X", 0xFFFFFF and color)

    companion object {
        // Lets Java callers reach the companion as ConfigFragment.companion.
        @JvmField
        val companion = this

        /** Opens the screen in the fragment host, the bundle as its arguments. */
        @JvmOverloads
        fun open(context: Context, bundle: Bundle, theme: Int = 1048592) {
            // The theme value is passed on to the host unchanged.
            TerminalActivity2.launch(context, ConfigFragment::class.java, bundle, theme)
        }
    }
}
