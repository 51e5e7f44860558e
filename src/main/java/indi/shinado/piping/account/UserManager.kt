package indi.shinado.piping.account

import android.content.Context

/**
 * Keeps the signed-in user in the app's preferences; no user means signed out.
 */
class UserManager(context: Context?) {
    private val prefs = context!!.getSharedPreferences("user_info", Context.MODE_PRIVATE)

    val user: UserInfo?
        get() {
            val id = prefs.getString("id", null) ?: return null
            return UserInfo(
                id,
                prefs.getString("nickName", "") ?: "",
                prefs.getString("profilePic", null),
                prefs.getString("invitationCode", null),
                prefs.getString("points", "{}") ?: "{}"
            )
        }

    fun signIn(user: UserInfo) {
        prefs.edit()
            .putString("id", user.id)
            .putString("nickName", user.nickName)
            .putString("profilePic", user.profilePic)
            .putString("invitationCode", user.invitationCode)
            .putString("points", user.pointsByApp)
            .apply()
    }

    fun signOut() {
        prefs.edit().clear().apply()
    }

    /** Stores the points JSON that UserInfo.putPoints returned; ignored when signed out. */
    fun updatePoints(pointsByApp: String) {
        if (prefs.contains("id")) prefs.edit().putString("points", pointsByApp).apply()
    }
}
