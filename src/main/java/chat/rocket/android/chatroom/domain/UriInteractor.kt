package chat.rocket.android.chatroom.domain

import android.content.Context
import javax.inject.Inject

/** Reads the files a user picks to upload (with the chat room screen). */
class UriInteractor @Inject constructor(
    private val context: Context
)
