/*
 * Reads a picked content Uri through the ContentResolver: its display name, its MIME type and its
 * bytes.
 */
package chat.rocket.android.chatroom.domain

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import javax.inject.Inject

/** Reads the file a user picks to send: its name, its type and its content. */
class UriInteractor @Inject constructor(
    private val context: Context
) {
    /**
     * Falls back from the provider's display name to the Uri's last path segment, then to "file".
     */
    fun getFileName(uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"

    /**
     * Tries the provider's type first, then a guess from the extension in the Uri text, then a
     * generic binary type.
     */
    fun getMimeType(uri: Uri): String = context.contentResolver.getType(uri)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        ?: "application/octet-stream"

    /**
     * Reads the whole content into memory, and throws when the provider cannot open the Uri.
     */
    fun getBytes(uri: Uri): ByteArray = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
}
