/*
 * Builds server queries that collect conditions, an order key and a limit, and run against
 * CloudStore only when find is called. find posts the lookup to the main looper, so the lookup and
 * the callback both run on the main thread, after find has returned. Results arrive wrapped as
 * LCObject for the queried table. An SQLException is turned into onFailed.
 */
package indi.shinado.piping.saas

import android.content.Context
import android.database.SQLException
import android.os.Handler
import android.os.Looper
import cloud.CloudStore
import com.ss.berris.saas.LCObject
import java.util.Date

/**
 * Entry to the theme-and-user server: queries answer on the main thread.
 */
object SaasFactory {

    @JvmStatic
    fun getQuery(context: Context, table: String): ISQuery = Query(context.applicationContext, table)

    private class Query(private val context: Context, private val table: String) : ISQuery {
        // greaterThan and lessThan store a date as epoch-millisecond text, e.g. a date at 1000 ms
        // becomes the condition ">" "1000".
        private val conditions = ArrayList<CloudStore.Condition>()
        private var order: String? = null
        // Stays 0 unless limit is called.
        private var limit = 0

        override fun equalTo(key: String, value: String): ISQuery = apply { conditions.add(CloudStore.Condition(key, "=", value)) }

        override fun greaterThan(key: String, date: Date): ISQuery = apply { conditions.add(CloudStore.Condition(key, ">", date.time.toString())) }

        override fun lessThan(key: String, date: Date): ISQuery = apply { conditions.add(CloudStore.Condition(key, "<", date.time.toString())) }

        override fun orderByDescending(key: String): ISQuery = apply { order = key }

        override fun limit(limit: Int): ISQuery = apply { this.limit = limit }

        override fun find(callback: IFoundCallback) {
            // The CloudStore query itself runs inside this posted block on the main thread, not
            // only the callback.
            Handler(Looper.getMainLooper()).post {
                val found = try {
                    CloudStore.get(context).find(table, conditions, order, true, limit)
                } catch (e: SQLException) {
                    callback.onFailed()
                    // return@post leaves only the lambda, so found is never called after onFailed.
                    return@post
                }
                callback.found(found.mapTo(ArrayList<ISObject>()) { LCObject(table, it) })
            }
        }
    }
}
