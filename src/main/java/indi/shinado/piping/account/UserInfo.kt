package indi.shinado.piping.account

import android.content.Context
import org.json.JSONObject

/**
 * A signed-in user. Points are kept per app (JSON of package name to points), since one account
 * serves every app that signs in with it.
 */
class UserInfo(
    val id: String?,
    val nickName: String,
    val profilePic: String?,
    val invitationCode: String?,
    var pointsByApp: String = "{}"
) {
    fun getPoints(context: Context?): Int = JSONObject(pointsByApp).optInt(context?.packageName ?: "", 0)

    /** Sets this app's points and returns the whole JSON, the value the server keeps. */
    fun putPoints(context: Context?, points: Int): String {
        pointsByApp = JSONObject(pointsByApp).put(context!!.packageName, points).toString()
        return pointsByApp
    }

    /** Same steps as the earn-points levels: 0 below 20 points, then one more every 50. */
    fun getLevel(context: Context?): Int {
        val points = getPoints(context)
        return if (points < 20) 0 else 1 + points / 50
    }
}
