/*
 * Runs a terminal-styled home activity that builds a console from the configured console style,
 * places it in console_container and keeps its typeface and colors in step with launcher settings.
 * EventBus subscribers react to font changes by pushing the new typeface to every text surface,
 * and to StartPipeEvent by running a pipe from its script. setContentView creates and binds the
 * first console; onConsoleStyleChanged replaces it. startUp and restartConsole start the console
 * and then launch the start-up widget pipes. resetTheme restores theme-package JSON or
 * TerminalSettings and keyboard defaults, posting events so listeners pick up the new values.
 */
package com.ss.terminal

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.aris.launcher.hacker2.R
import com.ss.aris.KeyboardSettings
import com.ss.aris.TerminalSettings
import com.ss.aris.console.AbsTerminalConsoleView
import com.ss.aris.console.ConsoleFactory
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.StartPipeEvent
import com.ss.arison.a3is.A3isTutorialLauncher
import com.ss.arison.a3is.TerminalConsole
import com.ss.arison.event.ColorStyle
import com.ss.arison.event.ConsoleStyleEvent
import com.ss.arison.event.LabelValue
import com.ss.arison.event.LauncherPreference
import com.ss.arison.event.TextValue
import com.ss.berris.ContentHost
import com.ss.berris.OrientedSettings
import com.ss.berris.ViewProvider
import com.ss.berris.configs.ThemeConfigs
import com.ss.berris.impl.PrefsManager
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemePackageHelper
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.IOHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class A3isTerminalHome : A3isTutorialLauncher(), ITextureAris, OrientedSettings, ViewProvider, ContentHost {

    /**
     * Assigned in setContentView and replaced on each TextValue event, so reading it before
     * setContentView throws UninitializedPropertyAccessException.
     */
    lateinit var TYPEFACE: Typeface
    /**
     * Stays null until setContentView runs, so calls made through ?. before then do nothing.
     */
    private var console: TerminalConsole? = null

    private val theme = TerminalSettings()
    /**
     * Created once per activity. When it is null, setupThemeColor skips it and getArisWidget
     * returns null.
     */
    private val widget: ArisWidget? = WidgetFactory.create()

    override fun getTypeface(): Typeface {
        return TYPEFACE
    }

    override fun getView(): View = findViewById<View>(R.id.loading_wallpaper_view)

    /**
     * Bar and background colors come from resources. Theme, contact, pipe and app colors come from
     * the TerminalSettings captured at construction. Any other type falls back to super.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when (type) {
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(R.color.terminal_bar_color)
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(R.color.terminal_console_color)
            ITextureAris.ColorType.THEME -> theme.themeColor
            ITextureAris.ColorType.CONTACT -> theme.contactColor
            ITextureAris.ColorType.PIPE -> theme.pipeColor
            ITextureAris.ColorType.APP -> theme.appColor
            else -> super.getDefaultTextColor(type)
        }
    }

    @Subscribe
    fun onStartPipeEvent(event: StartPipeEvent) {
        // A script that getPipeByScript cannot resolve yields null and is skipped without error.
        pipeManager.getPipeByScript(event.script)?.startExecution()
    }

    @Subscribe
    fun onTerminalFontChange(event: TextValue) {
        // event.value is an asset path. The new typeface then reaches the input display,
        // indicator, IO helper, display view and console before refreshViews redraws.
        TYPEFACE = Typeface.createFromAsset(that.assets, event.value)
        inputDisplay.typeface = getTypeface()
        indicatorTv.typeface = getTypeface()
        // Only IOHelper implementations that are Configurable can take a typeface.
        if (mIOHelper is IOHelper.Configurable) {
            (mIOHelper as IOHelper.Configurable).setTypeface(getTypeface())
        }
        if (displayView != null) {
            displayView.setTypeface(getTypeface())
        }
        console?.setTypeface(getTypeface())
        refreshViews()
    }

    override fun displayViewInTerminal(view: View, pipe: Pipe): ITab? {
        return console?.display(view, pipe)
    }

    /**
     * The old console view is removed before a new console is created from the current
     * consoleStyle. The new console is bound to this host, its view added, its typeface and theme
     * color applied, and it is started with an empty completion block.
     */
    override fun onConsoleStyleChanged(event: ConsoleStyleEvent) {
        super.onConsoleStyleChanged(event)
        val consoleContainer = findViewById<ViewGroup>(R.id.console_container)
        consoleContainer.removeAllViews()
        console = ConsoleFactory.create(configurations.consoleStyle)
        console!!.bind(this)
        consoleContainer.addView(console!!.createView(that, consoleContainer))
        console!!.setTypeface(getTypeface())
        console!!.setThemeColor(getThemeTextColor())
        console!!.start {}

    }

    /**
     * A console view that reports it cannot show the input method vetoes the request and returns
     * false without consulting super. Any other console falls through to super.
     */
    override fun showInputMethod(immediate: Boolean): Boolean {
        val console = console
        if (console is AbsTerminalConsoleView) {
            if (console.canShowInputMethod().not()) {
                return false
            }
        }

        return super.showInputMethod(immediate)
    }

    override fun setContentView() {
        setContentView(R.layout.home_terminal)

        // configurations picks the typeface asset path, with theme.typeface passed in as the
        // default.
        TYPEFACE = Typeface.createFromAsset(that.getAssets(), configurations.getTerminalTypeface(theme.typeface))


        val consoleContainer = findViewById<ViewGroup>(R.id.console_container)

        // The console is only bound and given a view here. Starting it is left to startUp.
        console = ConsoleFactory.create(configurations.consoleStyle)
        console!!.bind(this)
        val view = console!!.createView(that, consoleContainer)
        console!!.setTypeface(TYPEFACE)
        consoleContainer.addView(view)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        console?.setThemeColor(color)
        widget?.setTextColor(color)
    }

    override fun setupConsoleThemeColor(color: Int, titleColor: Int) {
        super.setupConsoleThemeColor(color, titleColor)
        console?.setConsoleThemeColor(color, titleColor)
    }

    override fun resetTheme() {
        super.resetTheme()

        // When a theme package JSON exists, it is applied and the method returns early, which
        // skips every TerminalSettings and keyboard default below.
        ThemePackageHelper.getThemeJson(that)?.let {
            ThemeConfigs.applyTheme(that, it, "", true)
            return
        }

        val settings = TerminalSettings()
        if (settings.wallpaper != null) {
            val prefs = PrefsManager(that)
            prefs.setWppValue(that.packageName, settings.wallpaper)
            EventBus.getDefault().post(LabelValue(settings.wallpaper!!))
        }

        // The display is cleared before the initial text is entered, so the text appears on an
        // empty screen.
        if (settings.initText != null) {
            configurations.initText = settings.initText
            if (displayView != null) {
                displayView.clear(true)
            }
            input(settings.initText)
        }

        // Each color is stored in the configuration and also broadcast as a ColorStyle event.
        applyTextColor(configurations, ITextureAris.ColorType.BASE, settings.baseColor)
        applyTextColor(configurations, ITextureAris.ColorType.THEME, settings.themeColor)
        applyTextColor(configurations, ITextureAris.ColorType.PIPE, settings.pipeColor)
        applyTextColor(configurations, ITextureAris.ColorType.APP, settings.appColor)
        applyTextColor(configurations, ITextureAris.ColorType.CONTACT, settings.contactColor)

        // startUpItems is a list of ids separated by ';'. For example, "3;;7" gives [3, 7],
        // because empty segments are skipped. A non-numeric segment makes toInt throw
        // NumberFormatException.
        if (settings.startUpItems.isNotEmpty()) {
            configurations.startUpItems = settings.startUpItems
            val ids = ArrayList<Int>()
            val numbers = settings.startUpItems.splitToSequence(";")
            for (number in numbers) {
                if (number.isNotEmpty()) {
                    ids.add(number.toInt())
                }
            }

            // Each id becomes a PRI string for pipe id 58 with executable "?widgetId=<id>". It is
            // posted as a StartPipeEvent and handled by onStartPipeEvent.
            ids.forEachIndexed { index, id ->
                val pri = PRI("pipe")
                        .addId(58)
                        .addExecutable("?widgetId=${id}")
                        .toString()

                EventBus.getDefault().post(StartPipeEvent(pri))
            }
        }

        // The keyboard defaults are copied into the configuration. The input method is then
        // broadcast through LauncherPreference.
        val ks = KeyboardSettings()
        configurations.keyboardButtonColor = ks.buttonColor
        configurations.keyboardBackground = ks.background
        configurations.keyboardTextColor = ks.textColor
        configurations.setInputMethod(ks.inputMethod)
        configurations.keyboardStyle = ks.keyboardStyle
        configurations.displaySymbols = ks.displaySymbols

        EventBus.getDefault().post(LauncherPreference(ks.inputMethod))

    }

    private fun applyTextColor(configs: InternalConfigs, type: ITextureAris.ColorType, color: Int) {
        configs.setTextColor(type, color)
        EventBus.getDefault().post(ColorStyle(type, color))
    }

    override fun start(url: String) {
        WebviewActivity.navigator.start(that, url)
    }


    override fun getArisWidget(): ArisWidget? {
        return widget
    }

    /**
     * Startup follows a fixed order: super's startup, then the console start. Only inside the
     * console's start callback do onConsoleStarted, the start-up items and the caller's then run.
     */
    override fun startUp(then: () -> Unit) {
        super.startUp {
            console?.start {
                onConsoleStarted()
                loadStartUpItems()
                then()
            }
        }
    }

    /**
     * Unlike startUp, this loads the start-up items right away without waiting for the console
     * start callback.
     */
    override fun restartConsole() {
        super.restartConsole()
        console?.start {}

        loadStartUpItems()
    }

    /**
     * Until isSystemReady is true, the method reschedules itself every 750 ms with no retry limit.
     * Once ready, it parses startUpItems the same way resetTheme does.
     */
    private fun loadStartUpItems() {
        if (isSystemReady) {
            val items = configurations.startUpItems
            items.split(";").let {
                val ids = ArrayList<Int>()
                for (i in it) {
                    if (i.isNotEmpty()) {
                        ids.add(i.toInt())
                    }
                }

                // start the widget pipes one after another
                ids.forEachIndexed { index, id ->
                    handler.postDelayed({
                        // Each widget pipe is copied from the default pipe of base pipe 58 and
                        // given its widgetId. The delays are 600 ms × (index + 1), so three ids
                        // start at 600, 1200 and 1800 ms.
                        with(getPipeManager().getBasePipeById(58).defaultPipe) {
                            val basePipe = Pipe(this)
                            basePipe.executable = "?widgetId=$id"
                            basePipe.startExecution()
                        }
                    }, 600 * (index + 1).toLong())
                }
            }
        } else {
            // retry until the system is ready
            handler.postDelayed({
                loadStartUpItems()
            }, 750)
        }
    }

    protected override fun loadAssetTheme() {
        super.loadAssetTheme()

        // After super loads its theme, a theme.json in the app's assets, if present, is applied on
        // top.
        FileUtil.getStringFromAssets(that, "theme.json")?.let {
            ThemeConfigs.applyTheme(that, it, "")
        }

    }

    protected override fun onInitCreate() {
        super.onInitCreate()

        // The default theme JSON is applied only when configurations reports first-time use for
        // the "check_default_theme" key.
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            ThemePackageHelper.getDefaultThemeJson(that)?.let {
                ThemeConfigs.applyTheme(that, it, "")
            }
        }
    }

}
