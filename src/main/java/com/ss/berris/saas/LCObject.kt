package com.ss.berris.saas

import android.database.SQLException
import android.os.Handler
import android.os.Looper
import cloud.CloudStore
import com.ss.common.App
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import java.util.Date

/**
 * An object of a server table (named by setName): fields put here are written by save, which
 * creates it or, with an object id set, updates it. Query results come back as these too.
 */
class LCObject() : ISObject {
    private var name = ""
    private var objectId: String? = null
    private var updatedAt: Date? = null
    private val fields = HashMap<String, String>()

    internal constructor(table: String, record: CloudStore.Record) : this() {
        name = table
        objectId = record.objectId
        updatedAt = Date(record.updatedAt)
        fields.putAll(record.fields)
    }

    fun setName(name: String) {
        this.name = name
    }

    fun setObjectId(objectId: String?) {
        this.objectId = objectId
    }

    fun put(key: String, value: Any) {
        fields[key] = value.toString()
    }

    /** Answers on the main thread with the object id, or the failure. */
    fun save(callback: ISucceedCallback) {
        Handler(Looper.getMainLooper()).post {
            try {
                val id = CloudStore.get(App.getInstance()).save(name, objectId, fields)
                objectId = id
                callback.onSucceed(id)
            } catch (e: SQLException) {
                callback.onFail(e.message ?: "save failed")
            }
        }
    }

    override fun getObjectId(): String? = objectId

    override fun getUpdatedAt(): Date? = updatedAt

    override fun getString(key: String): String? = fields[key]

    override fun getInt(key: String): Int = fields[key]?.toIntOrNull() ?: 0
}
