// Stand-in for the billing service: answers unpaid (only a test may set testPaid)
package billing

import android.app.Activity

object BillingClient {
    var testPaid = false

    fun purchase(activity: Activity, productId: String, callback: (paid: Boolean) -> Unit) =
        activity.runOnUiThread { callback(testPaid) }
}
