/*
 * requestFinish calls finishWithResult, which by default just finishes.
 */
package com.aldetia.accountant.exam.base

abstract class BaseAdActivity : BaseActivity() {
    open fun finishWithResult() {
        finish()
    }

    fun requestFinish() = finishWithResult()
}
