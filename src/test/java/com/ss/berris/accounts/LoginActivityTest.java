/*
 * Robolectric test of LoginActivity started with the direct extra. SignIn's static account decides
 * whether sign-in succeeds, UserManager holds the signed-in user, and each UserLoginEvent on the
 * default EventBus is collected by user id. The @After hook resets the static account to null
 * after each test.
 */
package com.ss.berris.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.aris.launcher.hacker2.R;

import indi.shinado.piping.account.UserLoginEvent;
import indi.shinado.piping.account.UserManager;
import signin.SignIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Signing in to keep the points: nobody is signed in unless the test provides an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> logins = new ArrayList<>();

  /**
   * Records the id of each signed-in user. The test registers only around the two sign-ins that
   * succeed.
   */
  @Subscribe public void on(UserLoginEvent e) { logins.add(e.getUser().getId()); }

  @After public void noAccount() { SignIn.setAccount(null); }

  /**
   * Builds and sets up the activity, then idles the main looper so the sign-in result is handled
   * before the caller checks whether the activity is finishing.
   */
  private LoginActivity signIn() {
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
        new Intent(app, LoginActivity.class).putExtra("direct", true)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void failsWithoutAnAccountAndFindsTheSameUserAgain() {
    // With no account, the activity stays open, shows the failure toast and stores no user.
    assertFalse(signIn().isFinishing());
    assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    assertNull(new UserManager(app).getUser());

    EventBus.getDefault().register(this);
    SignIn.setAccount(new SignIn.Account("g-1", "agent", null));
    assertTrue(signIn().isFinishing());
    // After signing out, signing in again with the same account posts a second event with the same
    // id. The stored nickname comes from the account's second argument.
    new UserManager(app).signOut();
    assertTrue(signIn().isFinishing());
    EventBus.getDefault().unregister(this);
    assertEquals(2, logins.size());
    assertEquals(logins.get(0), logins.get(1));
    assertEquals("agent", new UserManager(app).getUser().getNickName());
  }
}
