/*
 * Wraps the chat SDK's singleton, both to query the unread count through a listener and to start a
 * chat screen with the application context.
 */
package com.aldetia.accountant.exam.chat

import com.aldetia.accountant.exam.App
import com.moor.imkf.IMChatManager

object ImChatManager {
    @JvmStatic
    fun getInstance() = this

    fun queryUnRead(l: IMChatManager.HttpUnReadListen) {
        IMChatManager.getInstance().getMsgUnReadCountFromService(l)
    }

    fun startChat() {
        IMChatManager.getInstance().startChat(App.getContext())
    }
}
