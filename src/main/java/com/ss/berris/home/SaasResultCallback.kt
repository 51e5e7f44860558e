/*
 * Adapts ISucceedCallback to a Boolean callback: success reports true and failure reports false,
 * and the message is ignored in both cases.
 */
package com.ss.berris.home

import indi.shinado.piping.saas.ISucceedCallback

class SaasResultCallback internal constructor(private val callback: (Boolean) -> Unit): ISucceedCallback {
    override fun onFail(msg: String?) {
        callback.invoke(false)
    }

    override fun onSucceed(msg: String?) {
        callback.invoke(true)
    }
}
