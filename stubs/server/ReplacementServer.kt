// Stands in for the maker's web server: app config, more-apps list, purchase check, push-token
// upload and images. It tells the requests apart by their shape, never by their address.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.LinkedBlockingQueue

/** Listens on 127.0.0.1:[port] (0 = a free port) and answers from the files in stubs/server/data. */
class ReplacementServer(port: Int) {
    /** Set answers replace config.json / apps.json; "" answers nothing (HTTP 503). */
    @Volatile var config: String? = null
    @Volatile var apps: String? = null

    /** The uploaded push tokens, oldest first. */
    val tokens = LinkedBlockingQueue<String>()

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { answer(it) }
        start()
    }

    val port: Int get() = http.address.port

    private fun answer(ex: HttpExchange) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val answer = when {
            // more-apps list: a GET asking for JSON; any other GET is an image (icon, push picture)
            ex.requestMethod == "GET" -> if (type == "application/json") apps ?: read("apps.json")
                else File(DATA, "image.png").readBytes()
            // push token: a form with a "token" field
            type == "application/x-www-form-urlencoded" -> {
                tokens.add(URLDecoder.decode(body.substringAfter("token="), "UTF-8"))
                "{}"
            }
            // purchase check: an array of {"pName","pID","pToken"}; licence-type, always refused
            body.startsWith("[") -> refuse(JSONArray(body))
            // app config: an object with "PackageID"
            body.startsWith("{") && JSONObject(body).has("PackageID") -> config ?: read("config.json")
            else -> ""
        }
        val bytes = if (answer is String) answer.toByteArray() else answer as ByteArray
        if (bytes.isEmpty()) ex.sendResponseHeaders(503, -1)
        else {
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
        ex.close()
    }

    private fun refuse(items: JSONArray): String {
        val list = JSONArray()
        for (i in 0 until items.length()) {
            list.put(JSONObject().put("pID", items.getJSONObject(i).getString("pID")).put("valid", false))
        }
        return JSONObject().put("Success", true).put("PList", list).toString()
    }

    private fun read(name: String) = File(DATA, name).readText()

    companion object {
        private val DATA = File("stubs/server/data")
    }
}
