package harness

import server.ReplacementServer
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.net.URLStreamHandlerFactory

/**
 * Starts the replacement server and sends every http and https connection of the JVM to it.
 * Call [start] before the app reaches the network (@BeforeClass runs before the Application).
 *
 * The URL handler factory can be set once per JVM, but each Robolectric sandbox loads its own
 * copy of this object and of the server; so the factory reads the port from the setting
 * "server.port" at each connection, and [start] points that setting at this copy's server.
 */
object Harness {
    /**
     * Only the copy that installs the factory asks for the server.port setting (0 when it is
     * unset); every later copy passes 0.
     */
    val server: ReplacementServer by lazy {
        val first = try {
            // A URL keeps the handler it was made with: this one keeps the JDK's own http handler.
            URL.setURLStreamHandlerFactory(Redirect(URL("http://127.0.0.1/")))
            true
        } catch (e: Error) {
            false // set by another sandbox
        }
        ReplacementServer(if (first) Integer.getInteger("server.port", 0) else 0)
    }

    /** Points all http and https at [server], with its answers reset to the data files. */
    fun start(): ReplacementServer = server.apply {
        config = null
        apps = null
        tokens.clear()
        System.setProperty("server.port", "$port")
    }

    private class Redirect(private val base: URL) : URLStreamHandlerFactory {
        override fun createURLStreamHandler(protocol: String) =
            if (protocol != "http" && protocol != "https") null
            else object : URLStreamHandler() {
                /**
                 * The base URL carries the JDK handler, so the new URL does not come back through
                 * this factory.
                 */
                override fun openConnection(u: URL): URLConnection =
                    URL(base, "http://127.0.0.1:" + System.getProperty("server.port") + u.file).openConnection()
            }
    }
}
