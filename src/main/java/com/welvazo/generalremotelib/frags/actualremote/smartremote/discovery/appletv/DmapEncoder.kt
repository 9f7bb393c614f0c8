/*
 * encode walks the node tree recursively: a container's content is its encoded children one after
 * another, and every node gets an 8-byte header before its content.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.appletv

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * Encodes DMAP (the tagged format of DACP): each node is its 4-character tag, the length of its
 * content as 4 bytes big-endian, then the content.
 */
object DmapEncoder {

    /**
     * A container (children set) holds its encoded children; otherwise the value is the content,
     * read as hex digits when hexFlag is set (e.g. "A480C2B1BBAB1C0D" gives 8 bytes) or as UTF-8.
     */
    class PayloadNode(val tag: String, val value: String?, val hexFlag: Boolean, val children: List<PayloadNode>?)

    fun encode(node: PayloadNode): ByteArray? {
        val content = when {
            node.children != null -> {
                val out = ByteArrayOutputStream()
                for (child in node.children) out.write(encode(child)!!)
                out.toByteArray()
            }
            node.value == null -> ByteArray(0)
            // Reads two hex digits per byte. An odd trailing digit is dropped ("ABC" gives the
            // single byte 0xAB), and a non-hex digit throws NumberFormatException.
            node.hexFlag -> ByteArray(node.value.length / 2) { node.value.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
            else -> node.value.toByteArray(Charsets.UTF_8)
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        /**
         * The tag is written as given, so it must be exactly four ASCII characters to keep the
         * 8-byte header.
         */
        data.write(node.tag.toByteArray(Charsets.US_ASCII))
        /**
         * DataOutputStream writes the length big-endian: 2 bytes of content give 00 00 00 02.
         */
        data.writeInt(content.size)
        data.write(content)
        return out.toByteArray()
    }
}
