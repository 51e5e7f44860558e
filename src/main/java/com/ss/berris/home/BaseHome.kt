/*
 * Runs a launcher home screen whose look comes from a theme APK, loaded through the DL
 * dynamic-load library and reached through a DLProxyImpl. onCreate builds the helpers, then init
 * reads the launcher intent, loads a click sound and hands off to startWithTheme, which writes the
 * theme package and class into the activity intent, loads the APK and either prints a timed boot
 * text or calls loadTheme directly. Once loadTheme has created the proxy, getAssets, getResources,
 * getClassLoader and getTheme return the proxy's values where it has them. Lifecycle, key, menu
 * and touch callbacks are passed to remotePlugin once attach has stored it. Package broadcasts and
 * EventBus events can restart or finish the screen.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.aris.launcher.hacker2.R
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.ryg.dynamicload.DLPlugin
import com.ryg.dynamicload.internal.DLPluginManager
import com.ryg.dynamicload.internal.DLProxyImpl
import com.ryg.dynamicload.internal.DLProxyImpl.DLProxy
import com.ss.berris.DialogFactory
import com.ss.berris.analytics.Analytics
import com.ss.berris.launch.LaunchHelper
import com.ss.berris.splash.SplashActivity
import com.ss.arison.event.LabelValue
import com.ss.berris.configs.WallpaperPickerActivity
import com.ss.berris.impl.BuildHelper
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemePackageHelper
import com.ss.common.Logger
import com.ss.common.ui.ActivityUtils

import billing.BillingManager
import dimension.DimensionHelper
import app.ids.RemoteConfigManager
import text.TextFactory
import indi.shinado.piping.bridge.IAnalysisBridge
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.InternalConfigs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseHome : WallpaperPickerActivity(), DLProxy, DialogFactory, IAnalysisBridge {

    // device admin request; the screen is locked once it succeeds
    private val requestCode = 1023
    /**
     * Created on first use by findCachedView; a null lookup result is stored too, but because a
     * null entry triggers the lookup again, missing views are searched for on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set once in init from the launcher intent; startWithTheme uses it with !!, so a launcher
     * intent without a package makes the start throw.
     */
    var pluginPackage: String? = null
        private set

    /**
     * Stays null until attach is called; every forwarding callback checks it, so events before
     * then reach only the superclass.
     */
    var remotePlugin: DLPlugin? = null
        private set

    /**
     * Null until loadTheme runs; while null, the resource, asset, class loader and theme getters
     * return the activity's own values.
     */
    private var proxy: DLProxyImpl? = null

    lateinit var preference: LauncherIntentProvider

    private var soundPool: SoundPool? = null
    /**
     * Stays 0 until the load listener stores the real sample id, so sounds played before loading
     * finishes use id 0.
     */
    private var soundId: Int = 0

    lateinit var launchHelper: LaunchHelper

    //would this consume too much memory?
    lateinit var billingManager: BillingManager

    /**
     * This and the other lateinit helpers are assigned in onCreate before init runs; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var configurations: InternalConfigs

    lateinit var dimensionHelper: DimensionHelper

    /**
     * The order matters: preference must exist before launcherIntent is read, and the sound pool
     * must be loading before startWithTheme can start the boot text that plays it.
     */
    private fun init(savedInstanceState: Bundle?) {

        preference = LauncherIntentProvider(this)

        val launcher = preference.launcherIntent

        pluginPackage = launcher.pluginPackage

        soundPool = createSoundPool()
        // Loading is asynchronous; soundId is only filled in by the listener set in
        // createSoundPool.
        soundPool!!.load(this, R.raw.stdout, 1)

        val theme = Theme().apply {
            themePackage = launcher.pluginPackage
            themeClass = launcher.pluginClass
        }

        startWithTheme(savedInstanceState, theme)
    }

    private fun startWithTheme(savedInstanceState: Bundle?, theme: Theme) {
        val themeClass = theme.themeClass

        // If another home is already running, this one posts its own hash code so every other
        // instance finishes, and the boot text is skipped.
        val shouldAnimate = HomeStatus.isStarted()
        if (shouldAnimate) EventBus.getDefault().post(DestroyHomeEvent(hashCode()))

        val isLaunchedWithAction = isLaunchedWithAction()
        val hasScript = intent.hasExtra("extra.script")
        val script = intent.getStringExtra("extra.script")
        // The boot text shows only on a cold start with no intent action and no script, e.g. a
        // start through an intent with ACTION_MAIN gives false.
        val shouldShowTutorial = !shouldAnimate && !isLaunchedWithAction and (!hasScript)

        Logger.d(tag, "script: $script")

        Logger.d(
            tag,
            "should animate: $shouldAnimate, $isLaunchedWithAction, $hasScript -> $shouldShowTutorial"
        )

        Logger.d(tag, intent.extras?.toString())

        // These extras stay on the activity intent, which loadTheme later passes to
        // DLProxyImpl.onCreate.
        intent.putExtra("extra.package", pluginPackage)
        intent.putExtra("extra.class", themeClass)
        intent.putExtra("extra.should.animate", shouldShowTutorial)

        val newBundle = intent.extras ?: Bundle()

        newBundle.let {
            intent.putExtras(it)
        }

        val loader: DLPluginManager = DLPluginManager.getInstance(this)
        // The APK path comes from pluginPackage; the APK is loaded here, before either branch
        // below reaches loadTheme.
        loader.loadApk(ThemePackageHelper.getApkPath(pluginPackage!!, this))

        Logger.d(tag, "initialize")

        // When the boot text runs, loadTheme is deferred until the last line has been printed.
        if (shouldShowTutorial) {
            showInitText { loadTheme() }
        } else loadTheme()
    }

    private fun reportTutorial(tutorial: String, sub: String) = report("Tutorials_${tutorial}_${sub}")

    /**
     * If the remote flag is off, then runs at once on the calling thread and nothing is printed.
     */
    private fun showInitText(then: () -> Unit) {
        log("init initialize")
        val config = RemoteConfigManager()
        if (!config.getBoolean(RemoteConfigManager.showBootLog)) {
            log("init then2")
            then()
            return
        }

        // The text is chosen by build variant and printed one array element per tick.
        var messages = if (BuildHelper.isOddVersion()) {
            InitText.oddVersionText().split("\n")
        } else InitText.defaultText().split("\n")

        // Values of i after printing that get a long pause: after the 10th line i is 10, so the
        // next tick waits 240 ms instead of 40 ms.
        val breaks = arrayOf(10, 30, 57)
        var i = 0

        val sb = StringBuilder()
        // The no-argument Handler binds to the calling thread's looper; here that is the thread
        // running onCreate.
        val handler = Handler()

        // prints one line at a time, pausing longer after the break lines, until this home is destroyed
        object : Runnable {
            override fun run() {
                // A destroyed home stops printing, and then (loadTheme) is never called for it.
                if (isDestroyed) return
                if (i < messages.size) {
                    log("init set text")
                    sb.append(messages[i++]).append("\n")
                    (findCachedView(com.ss.base.R.id.initTextView) as TextView).text = sb.toString()
                    playSoundNow()
                    // 4 * 60 gives 240 ms after a break line and 4 * 10 gives 40 ms otherwise.
                    handler.postDelayed(this, if (i in breaks) 4 * 60L else 4 * 10L)
                } else {
                    log("init then")
                    then()
                }
            }
        }.run()
    }

    val tag = "BaseHome"
    /**
     * Every build subscribes to "notify", and odd or doger builds also to "test2"; the results are
     * only logged.
     */
    private fun subscribeToTopics() {
        val token = FirebaseInstanceId.getInstance().token
        log("token: $token")

        if (BuildHelper.isOddVersion() || BuildHelper.isDoger())
            FirebaseMessaging.getInstance().subscribeToTopic("test2")
                .addOnCompleteListener { log("subscribe: ${it.isSuccessful}") }

        FirebaseMessaging.getInstance().subscribeToTopic("notify")
            .addOnCompleteListener { log("subscribe: ${it.isSuccessful}") }

    }

    /**
     * Any action at all counts, whatever its value.
     */
    private fun isLaunchedWithAction() = intent?.action != null


    @Subscribe
    fun onDestroyHomeEvent(event: DestroyHomeEvent) {
        Logger.d("Home", "DestroyHomeEvent: [${hashCode()}], [${event.homeHashCode}]")

        // The instance that posted the event matches its own hash code and stays; any other
        // instance receiving it finishes.
        if (hashCode() != event.homeHashCode) {
            finish()
        }
    }

    /** A chosen or themed wallpaper (colour or image) takes effect as the stored one does at the start. */
    @Subscribe
    fun onWallpaperEvent(event: LabelValue) {
        SplashActivity.applyWallpaper(this, event.value)
    }

    /**
     * Called at the end of onCreate and undone in onDestroy; the "package" data scheme is needed
     * because package broadcasts carry package: URIs.
     */
    private fun registerPackageReceiver() {
        val packageFilter = IntentFilter()
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    private val packageReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // For example "package:com.example.theme" becomes "com.example.theme".
            val packageName = intent.dataString?.replace("package:", "")
            Logger.d(tag, "$packageName installed")
            // Only a newly added package equal to the current theme relaunches the home with the
            // same intent, so the fresh APK is loaded; removals are only logged.
            if (intent.action == Intent.ACTION_PACKAGE_ADDED && packageName == pluginPackage) {
                Logger.d(tag, "theme $packageName updated")
                startActivity(this@BaseHome.intent)
                finish()
            }
        }

    }

    /**
     * API 21 and above uses the builder with media attributes, older versions the stream-type
     * constructor; both allow up to 10 streams.
     */
    private fun createSoundPool(): SoundPool {

        val soundPool: SoundPool = if (Build.VERSION.SDK_INT >= 21) {
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build()
            SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(attributes)
                .build()
        } else {
            SoundPool(10, AudioManager.STREAM_MUSIC, 1)
        }
        soundPool.setOnLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {

            override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
                // Only one sample is loaded in init, so the last id seen is the click sound's.
                soundId = sampleId
                Logger.d("SkullWidget", "sound load complete: $sampleId")
            }

        })
        return soundPool
    }

    private fun playSoundNow() {
        // Full volume on both channels, priority 1, no loop (0) and normal rate (1f).
        soundPool!!.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    private fun onThemeReady() {

    }

    /**
     * The builder gets a HostThemeContext with R.style.Dialog rather than the activity, whose
     * getResources and getTheme may return the plugin's values once the proxy exists.
     */
    override fun createAlertDialog(
        title: Int,
        message: Int,
        positiveText: Int,
        positiveListener: DialogInterface.OnClickListener,
        negativeText: Int,
        negativeListener: DialogInterface.OnClickListener
    ): DialogInterface {
        return AlertDialog.Builder(
            HostThemeContext(
                this@BaseHome,
                R.style.Dialog
            )
        )
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
            .setNegativeButton(negativeText, negativeListener).show()
    }

    override fun showDismissDialog(view: View?): DialogInterface {
        // The button text is read through getSuperResources so that R.string.dismiss comes from
        // the activity's own resources, not the proxy's.
        return AlertDialog.Builder(
            HostThemeContext(
                this@BaseHome,
                R.style.Dialog
            )
        )
            .setView(view)
            .setPositiveButton(getSuperResources().getString(R.string.dismiss), null)
            .show()
    }

    override fun showViewDialog(
        view: View?,
        positive: String,
        listener: DialogInterface.OnClickListener
    ): DialogInterface {
        return AlertDialog.Builder(
            HostThemeContext(
                this@BaseHome,
                R.style.Dialog
            )
        )
            .setView(view)
            .setPositiveButton(positive, listener)
            .show()
    }

    /**
     * Relaunches with the activity's current intent plus flag 0, the action and an extraValues
     * string that may be null; onNewIntent never replaces that intent, so a restart from there
     * reuses the launch intent.
     */
    fun restart(action: Int = 0, extraValue: String? = null) {
        Logger.d(tag, "restart")
        finish()
        startActivity(
            intent
                .putExtra("flag", 0)
                .putExtra("extraValues", extraValue)
                .putExtra("action", action)
        )

    }

    override fun log(s: String) {
        Logger.d(tag, s)
    }

    /**
     * Only the plugin is kept; the plugin manager argument is not stored.
     */
    override fun attach(remoteActivity: DLPlugin, pluginManager: DLPluginManager) {
        remotePlugin = remoteActivity
    }

    override fun showDialog(view: View): DialogInterface {
        val dialog = Dialog(this, R.style.Dialog_Translucent)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        //todo not thread safe
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * Like the other getters below, this prefers the proxy's value and falls back to the
     * superclass when there is no proxy or it returns null.
     */
    override fun getAssets(): AssetManager {
        return if (proxy != null && proxy!!.getAssets() != null) {
            proxy!!.getAssets()
        } else super.getAssets()
    }

    override fun getClassLoader(): ClassLoader {
        return if (proxy != null && proxy!!.getClassLoader() != null) {
            proxy!!.getClassLoader()
        } else super.getClassLoader()
    }

    override fun getResources(): Resources {
        return if (proxy != null && proxy!!.getResources() != null) {
            proxy!!.getResources()
        } else super.getResources()
    }

    /**
     * Returns null until init has read the launcher intent.
     */
    override fun getTargetPackageName(): String? = pluginPackage

    override fun getTheme(): Resources.Theme {
        return if (proxy != null && proxy!!.getTheme() != null) {
            proxy!!.getTheme()
        } else super.getTheme()
    }

    /**
     * A fresh dialog with the MGDialog style on each call.
     */
    override fun getDialog(): Dialog {
        return Dialog(this, R.style.MGDialog)
    }

    /**
     * Called from onKeyDown when back was handled neither by the plugin nor by launchHelper; by
     * default it does nothing.
     */
    open fun onBackKeyPressed() {

    }

    /**
     * The plugin and dimensionHelper see every result, including the device-admin one; the screen
     * is locked only for that request code with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        remotePlugin?.onActivityResult(requestCode, resultCode, data)

        dimensionHelper.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val policyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                policyManager.lockNow()
            }
        }
    }

    /**
     * The plugin is told first, but super.onBackPressed runs whatever the plugin does.
     */
    override fun onBackPressed() {
        if (remotePlugin != null) remotePlugin!!.onBackPressed()
        super.onBackPressed()
    }

    /**
     * Window setup and the layout come before HomeInitializer; dimensionHelper needs
     * billingManager, and init needs all the helpers, so init and the receiver come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.setupWindow(this)

        overridePendingTransition(0, 0)

        setContentView(R.layout.layout_home)

        //first
        HomeInitializer(this).initialize()
        //after initialized

        launchHelper = LaunchHelper(this);

        billingManager = BillingManager(this)

        configurations = InternalConfigs(this)
        dimensionHelper = DimensionHelper(this, billingManager)

        TextFactory.init(this);

        dimensionHelper.init()

        subscribeToTopics()

        // The orientation label comes from a boolean resource and is only used for logging and
        // analytics.
        val layout : String = if (resources.getBoolean(R.bool.landscape)) "landscape" else "vertical"
        Logger.d(tag, "onCreate. action == " + intent?.action + "; orientation == " + layout + "; savedInstanceState == null? " + (savedInstanceState == null))
        if (isLaunchedWithAction()) {
            Analytics.logEvent(this, "launch_from", "home", layout)
            reportTutorial("setDefaultLauncher", "start_home")
        } else {
            Analytics.logEvent(this, "launch_from", "null", layout)
        }

        init(savedInstanceState)
        registerPackageReceiver()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (remotePlugin != null) remotePlugin!!.onCreateOptionsMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The plugin is told before the activity tears down; billing, the package receiver and the
     * sound pool are released afterwards.
     */
    override fun onDestroy() {
        if (remotePlugin != null) remotePlugin!!.onDestroy()
        super.onDestroy()
        billingManager.release()
        unregisterReceiver(packageReceiver)
        soundPool?.release()
    }


    /**
     * Back is always consumed: the plugin gets it first, then launchHelper, then onBackKeyPressed.
     * Home is consumed with no action, and other keys go to the plugin and then the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (remotePlugin == null || !remotePlugin!!.onKeyDown(
                        keyCode,
                        event
                    )
                ) {
                    if (!launchHelper.handleBackPressed()) onBackKeyPressed()
                }
                return true
            }

            KeyEvent.KEYCODE_HOME -> return true
            else -> return if (remotePlugin != null && remotePlugin!!.onKeyDown(keyCode, event)) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * A "restart" extra relaunches the home; a script is run only when the plugin implements
     * IScriptExecutor and is otherwise ignored.
     */
    override fun onNewIntent(intent: Intent) {
        if (remotePlugin != null) remotePlugin!!.onNewIntent(intent)
        super.onNewIntent(intent)

        Logger.d(tag, "onNewIntent: ${intent.extras?.toString()}")

        if (intent.hasExtra("restart")) restart()
        if (intent.hasExtra("extra.script")) {
            val script = intent.getStringExtra("extra.script")
            if (remotePlugin is IScriptExecutor) (remotePlugin as IScriptExecutor).execute(
                script
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (remotePlugin != null) remotePlugin!!.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        Analytics.onPause(this)
        if (remotePlugin != null) remotePlugin!!.onPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (remotePlugin != null) remotePlugin!!.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onRestart() {
        if (remotePlugin != null) remotePlugin!!.onRestart()
        super.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (remotePlugin != null) remotePlugin!!.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        Analytics.onResume(this)
        if (remotePlugin != null) remotePlugin!!.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (remotePlugin != null) remotePlugin!!.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        if (remotePlugin != null) remotePlugin!!.onStart()
        super.onStart()
    }

    override fun onStop() {
        if (remotePlugin != null) remotePlugin!!.onStop()
        super.onStop()
    }

    /**
     * The superclass result is discarded; without a plugin the event is reported as not handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return remotePlugin?.onTouchEvent(event) ?: false
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams) {
        if (remotePlugin != null) remotePlugin!!.onWindowAttributesChanged(params)
        super.onWindowAttributesChanged(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (remotePlugin != null) remotePlugin!!.onWindowFocusChanged(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun report(s: String) {
        Analytics.report(this, s)
    }

    /**
     * Creates the plugin proxy for the current theme.
     */
    open fun loadTheme() {
        Logger.d(tag, "create theme")
        proxy = DLProxyImpl(this)
        // If the proxy cannot be created, the whole start fails with this exception and
        // onThemeReady is not reached.
        if (!proxy!!.onCreate(intent)) throw IllegalArgumentException("Load theme failed[onCreate]. ")

        onThemeReady()
    }

    /**
     * Skips the proxy, so callers always get the activity's own resources, e.g. for host strings
     * such as R.string.dismiss.
     */
    fun getSuperResources(): Resources {
        return super.getResources()
    }
}
