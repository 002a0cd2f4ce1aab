package com.tools.app

import java.net.InetAddress
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import stubs.server.AppServer
import stubs.server.RecognitionServer

/**
 * Both stand-in servers behind one address on 127.0.0.1, set as flower.server: the app server's
 * /api/ paths go to AppServer, everything else to RecognitionServer.
 */
object StandIns {
    val appServer = AppServer()

    val base: String by lazy {
        val recognition = RecognitionServer().start().trimEnd('/')
        val client = OkHttpClient()
        val front = MockWebServer()
        front.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path!!.startsWith("/api/")) return appServer.dispatch(request)
                val body = request.body.readByteArray()
                val forward = Request.Builder().url(recognition + request.path)
                    .method(request.method!!, if (request.method == "GET") null
                        else body.toRequestBody(request.getHeader("Content-Type")?.toMediaTypeOrNull()))
                    .build()
                return client.newCall(forward).execute().use {
                    MockResponse().setResponseCode(it.code)
                        .setHeader("Content-Type", it.header("Content-Type") ?: "application/json")
                        .setBody(Buffer().write(it.body!!.bytes()))
                }
            }
        }
        front.start(InetAddress.getByName("127.0.0.1"), 0)
        "http://127.0.0.1:${front.port}"
    }

    /** Call before the app starts (in @BeforeClass): App.onCreate already talks to the servers. */
    fun use() {
        System.setProperty("flower.server", base)
    }
}
