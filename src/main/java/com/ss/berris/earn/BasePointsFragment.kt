package com.ss.berris.earn

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.aris.launcher.hacker2.R
import com.ss.berris.impl.PrefsManager
import com.ss.common.ui.BaseFragment
import com.ss.views.ProgressLineView
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the points screens: the points total (in PrefsManager) shown in the header, the
 * signed-in user, whose points are read from the server and handed to onUserLoaded (also after a
 * sign-in), and the settings the level rewards change.
 */
abstract class BasePointsFragment : BaseFragment() {
    val userPrefs: InternalConfigs by lazy { InternalConfigs(requireContext()) }
    val userManager: UserManager by lazy { UserManager(requireContext()) }

    fun getPrefs() = PrefsManager(requireContext())

    fun getUser(): UserInfo? = userManager.user

    fun showPoints() = getPrefs().getPoints()

    /** Points from elsewhere (the account) are merged: the total becomes the larger of the two. */
    fun insertRewardPoints(points: Int) {
        if (points > showPoints()) {
            getPrefs().addPoints(points - showPoints())
            view?.let { showHeader(it) }
        }
    }

    /** True once the screen is gone, so late callbacks must not touch it. */
    fun isInitDone() = isInvalid()

    abstract fun onUserLoaded(user: UserInfo)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHeader(view)
        EventBus.getDefault().register(this)
        val user = getUser() ?: return
        SaasFactory.getQuery(requireContext(), "Users").equalTo("objectId", user.id ?: "").limit(1)
            .find(object : IFoundCallback {
                override fun found(list: MutableList<ISObject>?) {
                    if (isInitDone()) return
                    list?.firstOrNull()?.getString("points")?.let {
                        user.pointsByApp = it
                        userManager.updatePoints(it)
                    }
                    onUserLoaded(user)
                }

                override fun onFailed() {
                    if (!isInitDone()) onUserLoaded(user)
                }
            })
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        val user = event.user ?: return
        if (!isInitDone()) onUserLoaded(user)
    }

    private fun showHeader(view: View) {
        view.findViewById<TextView>(R.id.agent_points_tv)?.text = showPoints().toString()
        view.findViewById<ProgressLineView>(R.id.agent_points_progressView)?.updateProgress(showPoints() * 100 / 150)
    }
}
