package com.tools.app

import stubs.server.AppServer
import stubs.server.RecognitionServer

/**
 * Both stand-in servers behind one address on 127.0.0.1, set as flower.server: RecognitionServer
 * answers and passes the app server's paths on to AppServer.
 */
object StandIns {
    val appServer = AppServer()

    /**
     * Started once on first read of base and shared by every test class in the JVM. The trailing
     * slash is dropped so paths can be appended.
     */
    val base: String by lazy { RecognitionServer(appServer).start().trimEnd('/') }

    /** Call before the app starts (in @BeforeClass): App.onCreate already talks to the servers. */
    fun use() {
        System.setProperty("flower.server", base)
    }
}
