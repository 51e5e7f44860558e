/*
 * Builds a location card: it gets the device's location, fetches a static map image for it,
 * animates the image into place and offers a share flow. The no-argument load() checks the
 * location permission and hands off to doLoad(), which reads a location and calls the coordinate
 * load(). That load() fetches the map and passes the bitmap to onLocationImageLoaded(), which
 * starts the image, text, icon and ripple animations. The send button runs tryShare(), which uses
 * remote config and the profile to choose between a login round-trip, a one-time dialog or a
 * direct doShare(), whose encrypted text and card bitmap are cached per location. hasLocated gates
 * pause() and resume(), and destroy() releases the sound pool and the EventBus registration.
 */
package indi.shinado.piping.pipes.impl.action.mylocation

import android.animation.Animator
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.kuassivi.component.RipplePulseRelativeLayout
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.R
import com.ss.bitmap.LocationHelper
import com.ss.bitmap.NameCardGenerator
import com.ss.berris.IDialog
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.utils.ViewCapture
import com.ss.common.utils.share.ShareBuilder
import com.ss.views.CodingTextView
import com.ss.views.LoadingDialog

import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.config.InternalConfigs

import app.ids.RemoteConfigManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The view is inflated with attachToRoot false, so group only supplies layout parameters and each
 * load() returns the view for the caller to add; from becomes the label of every analytics event.
 */
class MyLocationView(private val console: Console, private val context: Context, group: ViewGroup? = null, val from: String) {

    private val view = LayoutInflater.from(context).inflate(R.layout.layout_location, group, false)
    /**
     * Stays 500 ms until animateAllOthers copies in the ripple's pulse duration.
     */
    private var duration = 500L
    /**
     * Set on the first displayed image and never reset; pause() and resume() do nothing before
     * that.
     */
    private var hasLocated = false
    private var soundPool: SoundPool? = null
    /**
     * Set asynchronously by the pool's load-complete listener once the beep sample finishes
     * loading.
     */
    private var soundId = 0
    private var userProfile: String? = null
    private var userName = "UNKNOWN"
    /**
     * Together with shareBm, caches the result of the first doShare(); the coordinate load()
     * clears both, so a new location is encrypted again.
     */
    private var sharingText: String? = null
    private var shareBm: Bitmap? = null
    /**
     * Read once at construction; when true, load(lat, lng, ...) wires the send button only if a
     * profile was set beforehand through withUserInfo().
     */
    private val showSendButtonOnlyWithProfile =
        RemoteConfigManager().getBoolean(RemoteConfigManager.companion.getLocationShowSendBtn())
    private var invitationCode: String? = null
    private var level: Int = 1
    private var loginThen: (UserInfo?) -> Unit = {}

    /**
     * pauseSoundEffect() sets this to null, so the safe calls drop any posts until resume()
     * installs a new Handler.
     */
    private var handler: Handler? = Handler()

    // Keeps re-posting itself at the ripple's pulse interval while the handler is alive
    val runnable: Runnable = object : Runnable {
        override fun run() {
            handler?.postDelayed(this, duration)
        }
    }


    /**
     * Runs from animateLocationImage's delayed action, 500 ms into the image animation, so the
     * text and ripple start while the image is still settling.
     */
    private fun animateAllOthers(name: String) {

        view.findViewById<CodingTextView>(R.id.agent_name_tv).animateText(name)
        view.findViewById<CodingTextView>(R.id.agent_located_tv).animateText(context.getString(R.string.agent_located))

        val ripple =
            view.findViewById<RipplePulseRelativeLayout>(R.id.ripple)
        // Must come before the post at the end, or the loop would keep the 500 ms default instead
        // of the pulse interval.
        duration = ripple.pulseDuration.toLong()

        // On detach the ripple gets the same stopPulse() call that pause() makes.
        ripple.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                (v as? RipplePulseRelativeLayout)?.stopPulse()
            }

            override fun onViewAttachedToWindow(v: View?) {
            }

        })
        ripple.startPulse()
        handler?.post(runnable)
    }

    /**
     * Fades the icon from 0 to 1 over 600 ms and restarts without end; only clearAnimation() in
     * pause() stops it.
     */
    private fun animateLocationIcon() {
        val icon = view.findViewById<View>(R.id.icon_location)
        icon.visibility = View.VISIBLE
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 600
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        animation.interpolator = AccelerateInterpolator()
        icon.startAnimation(animation)
    }

    /**
     * Undoes the pose set in onLocationImageLoaded (offset 600 px, scale 2.5) over 800 ms.
     * delayedAction fires at 500 ms, before the animation ends, and onFinished runs from
     * onAnimationEnd.
     */
    private fun animateLocationImage(delayedAction: () -> Unit, onFinished: () -> Unit) {

        view.findViewById<ImageView>(R.id.location_view).animate()
            .setInterpolator(DecelerateInterpolator())
            .setDuration(800)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    onFinished()
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {

                }
            })
            .translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).start()

        // A fresh Handler rather than the field, so pause() does not cancel this delayed action.
        Handler().postDelayed({ delayedAction() }, 500)
    }

    /**
     * A context that implements IDialog shows an explanation dialog whose OK button starts the
     * share; any other context shares at once.
     */
    private fun displayShareDialog(lat: Double, lng: Double) {
        if (context is IDialog) {
            val v = LayoutInflater.from(context).inflate(R.layout.dialog_display_location_in_feed, null)
            context.createViewDialogWithButton(v, "OK", DialogInterface.OnClickListener { dialog, _ ->
                doShare(lat, lng)
                dialog.dismiss()
            })
        } else doShare(lat, lng)

    }

    /**
     * A null location is ignored here. The timeout callback calls onFailed whatever location it
     * receives.
     */
    private fun doLoad(
        context: Context,
        onLocated: () -> Unit,
        onFailed: () -> Unit = {}
    ) {
        val locationHelper = LocationHelper()
        locationHelper.requestLocation(context, object : LocationHelper.LocationCallback {
            override fun gotLocation(location: Location?) {
                location?.let {
                    val lat = location.latitude
                    val lng = location.longitude
                    // Uses the current userName; the returned view is the same instance already
                    // held, so it is not needed.
                    load(
                        lat,
                        lng,
                        userName,
                        context.getString(R.string.loading_location_image),
                        onLocated,
                        onFailed
                    )
                }
            }

        })

        // 5 * 1000 gives a 5000 ms limit.
        locationHelper.setTimeout(5 * 1000L, object : LocationHelper.LocationCallback {
            override fun gotLocation(location: Location?) {
                onFailed()
            }
        })

    }

    /**
     * The PRI carries id 38, the location as "lat,lng" and the user name; for example lat 51.5 and
     * lng -0.12 give "51.5,-0.12".
     */
    private fun doShare(lat: Double, lng: Double) {
        report("do_share")
        val pri = PRI("pipe").addId(38).addParameter("location", "$lat,$lng").addParameter("name", userName)
        // The first share encrypts the link and may build a card. Later shares of the same
        // location reuse the cached text and bitmap without asking remote config again.
        if (sharingText == null) {
            report("share_encrypting")
            // Without IDialog support no spinner is shown.
            val d = LoadingDialog(context, context as? IDialog).show()
            // Read again on every first share; a card is built only if this is true and
            // userProfile is not null.
            val showBm = RemoteConfigManager.companion.getOrCreateInstance()
                .getBoolean(RemoteConfigManager.companion.getShareNameCardRequired())
            MarketingHelper.appendPRIWithEncryption(context, pri, showBm) {
                sharingText = it
                if (showBm && userProfile != null) {
                    report("share_generating")
                    NameCardGenerator.showLocationCard(
                        context,
                        userName,
                        userProfile!!,
                        ViewCapture.capture(view.findViewById(R.id.location_view)),
                        invitationCode ?: "ARSERROR"
                    ) { bm: Bitmap? ->
                        report("share_generated")
                        shareBm = bm
                        // The share sheet opens only after the loading dialog has been dismissed.
                        d.dismiss {
                            share(it, bm)
                        }
                    }
                } else {
                    report("share_encrypted")
                    d.dismiss {
                        share(it)
                    }
                }
            }
        } else {
            report("share_again")
            share(sharingText!!, shareBm)
        }
    }

    /**
     * API 21 and later use the builder with media attributes, older versions use the stream-type
     * constructor, and both allow 10 streams.
     */
    private fun initSoundEffect(): SoundPool {
        val soundPool: SoundPool = if (Build.VERSION.SDK_INT >= 21) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()

            SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build()
        } else {
            SoundPool(10, AudioManager.STREAM_MUSIC, 1)
        }
        soundPool.setOnLoadCompleteListener { _, sampleId, _ -> soundId = sampleId }

        return soundPool
    }

    private fun login(loginThen: (UserInfo?) -> Unit) {
        // Only the latest callback is kept. onUserLogin calls it once, for the next
        // UserLoginEvent, and until then it is a no-op.
        this.loginThen = loginThen
        // The login result returns through onUserLogin, so it needs this object registered with
        // EventBus, which happens in load(lat, lng, ...).
        EventBus.getDefault().post(LoginRequestEvent(3, 1))
    }

    /**
     * Public, so a caller can supply its own bitmap. The image is placed off to the lower right at
     * 2.5x scale so the animation can bring it home, and the loading layer fades out over 250 ms.
     */
    fun onLocationImageLoaded(name: String, bitmap: Bitmap, onShown: () -> Unit){
        hasLocated = true
        report("display")

        // A new SoundPool is built on each image load, the last one released. The beep loads at
        // priority 1.
        soundPool?.release()
        soundPool = initSoundEffect()
        soundPool!!.load(context, R.raw.beep, 1)
        val imageView = view.findViewById<ImageView>(R.id.location_view)
        imageView.setImageBitmap(bitmap)
        imageView.translationX = 600f
        imageView.translationY = 600f
        imageView.scaleX = 2.5f
        imageView.scaleY = 2.5f

        view.findViewById<View>(R.id.layout_loading).animate().alpha(0f).setDuration(250).start()

        showLocationView(name, onShown)
    }

    /**
     * Stops the self-posting loop and drops the handler; resume() is the only place a new one is
     * made.
     */
    private fun pauseSoundEffect() {
        handler?.removeCallbacks(runnable)
        handler = null
    }

    /**
     * All events share one category and differ only by the from label and the event name.
     */
    fun report(event: String) {
        Analytics.logEvent(context, "Location6_f", from, event)
    }

    fun setButtonStyle(backgroundColor: Int, typeface: Typeface? = null, textColor: Int = Color.WHITE){
        view.findViewById<View>(R.id.location_send_line).setBackgroundColor(backgroundColor)
        view.findViewById<TextView>(R.id.location_send_tv).apply {
            setTextColor(textColor)
            setTypeface(typeface)
        }
    }

    /**
     * The bitmap is optional; each platform the user picks is logged as "share_to_" followed by
     * its name.
     */
    private fun share(text: String, bm: Bitmap? = null) {
        report("share_displayed")
        ShareBuilder(context, text).withBitmap(bm).withListener(object : ShareBuilder.ShareListener {
            override fun share(platform: String) {
                report("share_to_$platform")
            }

        }).show()
    }

    private fun showLocationView(name: String, onShown :() -> Unit) {
        animateLocationImage({
            animateLocationIcon()
            animateAllOthers(name)
        }, onShown)
    }

    /**
     * Name card required, profile empty and profile mandatory: log in first and share from the
     * callback. Required but profile optional: maybe use the default picture, then share. Not
     * required: show the dialog on first use, otherwise share.
     */
    private fun tryShare(lat: Double, lng: Double) {
        report("share_start")
        val remoteConfigManager = RemoteConfigManager.companion.getOrCreateInstance()
        if (remoteConfigManager.getBoolean(RemoteConfigManager.companion.getShareNameCardRequired())) {
            if (userProfile.isNullOrEmpty()) {

                report("empty_profile")
                if (remoteConfigManager.getBoolean(RemoteConfigManager.companion.getShareNameCardProfileMustSet())) {

                    report("profile_must_set")
                    login { t ->
                        if (t != null) {
                            report("profile_has_set")
                            withUserInfo(t.nickName, t.profilePic, t.invitationCode, t.getLevel(context))

                        } else report("profile_has_not_set")
                        if (userProfile.isNullOrEmpty() && remoteConfigManager.getBoolean(RemoteConfigManager.companion.getProfileNotRequiredUseDefault()))
                            userProfile = "drawable://${R.drawable.agent_profile}"
                        doShare(lat, lng)
                    }

                    // Returning here keeps doShare from also running now; it runs once, from the
                    // login callback.
                    return
                } else {
                    report("profile_check_ignored")
                    if (remoteConfigManager.getBoolean(RemoteConfigManager.companion.getProfileNotRequiredUseDefault()))
                        userProfile = "drawable://${R.drawable.agent_profile}"
                }

            }
        } else {
            if (InternalConfigs(context).isFirstTimeUsing("dialog_share_location")) {
                displayShareDialog(lat, lng)
                return
            }
        }
        doShare(lat, lng)
    }

    /**
     * Returns this so calls can be chained. Call it before load(lat, lng, ...), because that load
     * reads userProfile to decide on the send button and passes the current name on.
     */
    fun withUserInfo(
        name: String,
        userProfile: String? = null,
        invitationCode: String? = null,
        level: Int = 1
    ): MyLocationView {
        userName = name
        this.userProfile = userProfile
        this.invitationCode = invitationCode
        this.level = level
        return this
    }

    /**
     * Checking isRegistered first keeps the unregister call from failing when load() never
     * registered this object.
     */
    fun destroy() {
        pauseSoundEffect()
        soundPool?.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The URL puts longitude before latitude, then zoom 15 and bearing 0, at 600x600; lat 40.0 and
     * lng -74.0 give ".../-74.0,40.0,15,0/600x600". A null bitmap is ignored, so neither callback
     * runs.
     */
    fun load(
        lat: Double,
        lng: Double,
        name: String,
        loadingText: String,
        callback: () -> Unit = {},
        failed: () -> Unit = {}
    ): View {
        report("location loaded")
        sharingText = null
        shareBm = null

        val url =
            "https://api.mapbox.com/styles/v1/mapbox/dark-v10/static/$lng,$lat,15,0/600x600?access_token=YOUR_MAPBOX_ACCESS_TOKEN"

        // Logs the URL only up to the access-token query.
        Logger.d("MyLocationView", url.substringBefore("?access_token"))

        Handler().postDelayed({
            WrapImageLoader.getInstance()
                .loadImage(url, object : WrapImageLoader.OnImageLoadCallback {
                    override fun onFailed() {
                        failed()
                    }

                    override fun onImageLoaded(bitmap: Bitmap?) {
                        bitmap?.let {
                            onLocationImageLoaded(name, it, callback)
                        }
                    }
                })
        }, 200)

        // Set at once, so the text shows during the 200 ms delay and the fetch.
        view.findViewById<TextView>(R.id.loading_text).text = loadingText

        if (!showSendButtonOnlyWithProfile || userProfile != null) {
            view.findViewById<View>(R.id.location_send).setOnClickListener {
                tryShare(lat, lng)
                // Stops any animation on the button once it is tapped.
                it.clearAnimation()
            }
        }

        // EventBus throws when the same subscriber is registered twice, so repeated loads just
        // swallow that.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            // already registered
        }

        return view
    }

    /**
     * Display-only mode: the permission, loading and send views are hidden, a failed fetch does
     * nothing and the current userName is shown.
     */
    fun load(imageUrl: String): View {
        view.findViewById<View>(R.id.layout_grant_permission).visibility = View.GONE
        view.findViewById<View>(R.id.layout_loading).visibility = View.GONE
        view.findViewById<View>(R.id.location_send).visibility = View.GONE
        WrapImageLoader.getInstance()
            .loadImage(imageUrl, object : WrapImageLoader.OnImageLoadCallback {
                override fun onFailed() {

                }

                override fun onImageLoaded(bitmap: Bitmap?) {

                    bitmap?.let {
                        onLocationImageLoaded(userName, it, {})
                    }

                }
            })

        return view
    }

    /**
     * With the permission granted it goes straight to doLoad(). Otherwise a tap-to-grant view is
     * shown, and a denial restores it so the user can try again; the never flag is not used.
     */
    fun load(
        callback: () -> Unit = {},
        failed: () -> Unit = {}
    ): View {

        val tapView = view.findViewById<View>(R.id.layout_grant_permission)
        val loadingView = view.findViewById<View>(R.id.layout_loading)
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_FINE_LOCATION"
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            report("loading....")
            tapView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE

            (view.findViewById<TextView>(R.id.loading_text)).setText(R.string.loading_location)
            doLoad(context, callback, failed)
        } else {

            report("not permitted")
            tapView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            tapView.setOnClickListener {
                loadingView.visibility = View.VISIBLE
                tapView.visibility = View.GONE
                console.requestPermission(arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                    object : PermissionCallback {
                        override fun onPermissionResult(granted: Boolean, never: Boolean) {
                            if (granted) doLoad(context, callback, failed)
                            else {
                                loadingView.visibility = View.GONE
                                tapView.visibility = View.VISIBLE
                            }
                        }

                    })
            }
        }

        return view
    }

    /**
     * Swapping in a no-op before the call runs each callback at most once, even if it leads to
     * another login event; a null user is handled by tryShare's callback.
     */
    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        val then = loginThen
        loginThen = {}
        then(event.user)
    }

    /**
     * Replaces the button's label and any listener that load() set, and logs each click.
     */
    fun overrideActionButton(name: String, onClickListener: View.OnClickListener) {
        view.findViewById<TextView>(R.id.location_send_tv).text = name
        view.findViewById<View>(R.id.location_send).setOnClickListener {
            onClickListener.onClick(it)
            it.clearAnimation()
            report("action_clicked")
        }
    }

    /**
     * Shows the grant view with custom text and hides the loading layer whatever the permission
     * state is.
     */
    fun overrideGrantPermissionView(text: String, onClickListener: View.OnClickListener) {
        (view.findViewById<TextView>(R.id.text_grant_permission)).apply {
            this.text = text
        }
        view.findViewById<View>(R.id.layout_grant_permission).apply {
            visibility = View.VISIBLE
            view.findViewById<View>(R.id.layout_loading).visibility = View.GONE
            setOnClickListener(onClickListener)
        }
    }

    /**
     * Before the first image nothing is running, so there is nothing to stop.
     */
    fun pause() {
        if (hasLocated) {
            (view.findViewById<RipplePulseRelativeLayout>(R.id.ripple)).stopPulse()
            view.findViewById<View>(R.id.icon_location).apply {
                clearAnimation()
                visibility = View.INVISIBLE
            }
            pauseSoundEffect()
        }
    }

    fun resume() {
        if (hasLocated) {
            (view.findViewById<RipplePulseRelativeLayout>(R.id.ripple)).startPulse()
            animateLocationIcon()
            // A new Handler is needed because pause() set the field to null.
            handler = Handler()
            handler?.post(runnable)
        }
    }
}
