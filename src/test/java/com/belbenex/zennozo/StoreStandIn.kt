package com.belbenex.zennozo

import java.io.File
import java.net.Socket

/**
 * Runs the store stand-in (stubs/store/StoreServer.java) on this machine, at the port the app's
 * store_base_url names, once per test JVM; it is stopped when the JVM exits.
 */
object StoreStandIn {
    const val PORT = 8089
    private var process: Process? = null

    @Synchronized
    fun ensureRunning() {
        if (process?.isAlive == true || listening()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val p = ProcessBuilder(java, "stubs/store/StoreServer.java", PORT.toString())
            .redirectErrorStream(true).start()
        process = p
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        val reader = p.inputStream.bufferedReader()
        while (true) {
            val line = reader.readLine() ?: error("store stand-in did not start")
            if (line.startsWith("store listening")) break
        }
        Thread { reader.forEachLine { } }.apply { isDaemon = true }.start()
    }

    private fun listening() = try { Socket("127.0.0.1", PORT).close(); true } catch (e: Exception) { false }
}
