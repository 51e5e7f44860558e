/*
 * Runs sign-in as a chain of callbacks. signIn disables the button and calls the sign-in service,
 * findUser looks up the account id in "Users", and createUser saves a new row when no row is
 * found. Each path ends either in done, which stores the user, posts the event and closes the
 * screen, or in failed, which enables the button again and shows a toast. Because the button stays
 * disabled while a request is out, a second tap cannot start a parallel sign-in.
 */
package com.ss.berris.accounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.aris.launcher.hacker2.R
import com.ss.berris.saas.LCObject
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import signin.SignIn
import java.util.UUID

/**
 * Signs in through the sign-in service, finds the account's user on the server (or makes one),
 * keeps it and posts UserLoginEvent. With "direct" the sign-in starts without a tap.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<View>(R.id.btn_login).setOnClickListener { signIn() }
        // The auto start runs only on first creation, so a recreated activity does not sign in a
        // second time.
        if (savedInstanceState == null && intent.getBooleanExtra("direct", false)) signIn()
    }

    private fun signIn() {
        findViewById<View>(R.id.btn_login).isEnabled = false
        SignIn.signIn(object : SignIn.Callback {
            override fun onSignedIn(account: SignIn.Account) {
                findUser(account)
            }

            override fun onFailed(message: String) {
                failed()
            }
        })
    }

    private fun failed() {
        findViewById<View>(R.id.btn_login).isEnabled = true
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show()
    }

    private fun findUser(account: SignIn.Account) {
        SaasFactory.getQuery(this, "Users").equalTo("accountId", account.id).limit(1).find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) {
                // A null or empty result means the account has no user yet. For a found row, a
                // missing nickName falls back to the account name and missing points fall back to
                // "{}".
                val row = list?.firstOrNull() ?: return createUser(account)
                done(UserInfo(row.objectId, row.getString("nickName") ?: account.name, row.getString("profilePic"),
                        row.getString("invitationCode"), row.getString("points") ?: "{}"))
            }

            override fun onFailed() {
                failed()
            }
        })
    }

    private fun createUser(account: SignIn.Account) {
        // The code is the first six characters of a random UUID in upper case, which are hex
        // digits, e.g. "3f9a1c" becomes "3F9A1C". It is not checked against the codes of other
        // users.
        val code = UUID.randomUUID().toString().take(6).uppercase()
        LCObject().apply {
            setName("Users")
            put("accountId", account.id)
            put("nickName", account.name)
            // The row stores an empty string when there is no photo, while the UserInfo built on
            // success gets the null photoUrl itself.
            put("profilePic", account.photoUrl ?: "")
            put("invitationCode", code)
            put("points", "{}")
            save(object : ISucceedCallback {
                override fun onSucceed(message: String) {
                    // The message passed to onSucceed is used as the user's id, in the place
                    // objectId takes for a found row.
                    done(UserInfo(message, account.name, account.photoUrl, code))
                }

                override fun onFail(error: String) {
                    failed()
                }
            })
        }
    }

    private fun done(user: UserInfo) {
        UserManager(this).signIn(user)
        EventBus.getDefault().post(UserLoginEvent(user))
        finish()
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun start(context: Context?, direct: Boolean) {
            context?.startActivity(Intent(context, LoginActivity::class.java).putExtra("direct", direct))
        }
    }
}
