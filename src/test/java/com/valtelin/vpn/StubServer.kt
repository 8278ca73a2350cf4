package com.valtelin.vpn

import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Starts stubs/server/ApiServer.java once per test JVM on the port of the shipped
 * global_config.json, and reads what it prints (the codes it "e-mails", captchas, bind codes).
 * The JVM trusts its certificate through -Djavax.net.ssl.trustStore (pom.xml, surefire argLine).
 */
object StubServer {
    const val PORT = 8443
    private val lines = LinkedBlockingQueue<String>()
    private val process: Process by lazy {
        File("target/stub-server").mkdirs()
        ProcessBuilder("java", "stubs/server/ApiServer.java", "$PORT", "stubs/server/start-data.json")
            .redirectErrorStream(true).start().also { p ->
                Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
                Thread {
                    p.inputStream.bufferedReader().forEachLine { println("[stub] $it"); lines.put(it) }
                }.apply { isDaemon = true }.start()
                awaitLine(Regex("ApiServer listening"), 60)
            }
    }

    fun start() = process.isAlive

    /** Waits for the next line of the server's output that matches, and returns its match. */
    fun awaitLine(pattern: Regex, seconds: Long = 20): MatchResult {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            val left = end - System.currentTimeMillis()
            val line = lines.poll(left.coerceAtLeast(0), TimeUnit.MILLISECONDS)
                ?: throw AssertionError("stub server printed no line matching $pattern")
            pattern.find(line)?.let { return it }
        }
    }
}
