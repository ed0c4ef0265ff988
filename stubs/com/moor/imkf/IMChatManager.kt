// Stand-in for the Moor customer-service SDK: no chat server here, so the unread count stays local
package com.moor.imkf

import android.content.Context
import android.content.Intent

class IMChatManager private constructor() {
    interface HttpUnReadListen {
        fun getUnRead(unread: Int)
    }

    var unread = 0

    fun getMsgUnReadCountFromService(listener: HttpUnReadListen) = listener.getUnRead(unread)

    fun startChat(context: Context) {
        unread = 0
        context.startActivity(Intent(context, ChatActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val manager = IMChatManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
