// Stand-in for UMeng's UMConfigure: records the user's privacy-policy answer in SharedPreferences
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    @JvmStatic
    fun submitPolicyGrantResult(context: Context, granted: Boolean) =
        context.getSharedPreferences("umeng", Context.MODE_PRIVATE).edit().putBoolean("policy_granted", granted).apply()
}
