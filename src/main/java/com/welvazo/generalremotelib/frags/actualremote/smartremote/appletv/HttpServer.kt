package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.Response
import java.io.InputStream

/**
 * A small HTTP server on host:port; subclasses answer each request in serve.
 */
abstract class HttpServer(host: String, port: Int) : NanoHTTPD(host, port) {

    /**
     * A response with the whole body in data, e.g. a ByteArrayInputStream.
     */
    class Response2(status: Response.IStatus, mimeType: String, data: InputStream) :
        Response(status, mimeType, data, data.available().toLong())
}
