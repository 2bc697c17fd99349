package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in server (README, stubs/): the app's back end can't be had here, so the start command and
 * the tests start this one on 127.0.0.1 on a free port. It answers the app's calls from the
 * in-memory [State] it is started with and keeps up to date from the requests. Each area of the
 * app has its routes in a file of its own beside this one, installed in init.
 */
class StandInServer(val state: State = State()) : AutoCloseable {
    /** The per-app version constraints of versions.json. */
    data class VersionConstraints(val latest: String, val minimum: String, val obsolete: List<String> = emptyList())

    class State {
        val versions = mutableMapOf<String, VersionConstraints>()
        val calibration = CalibrationState()
        val shell = ShellState()
        val auth = AuthState()
        val login = LoginState()
        val production = ProductionState()
        val troubleshoot = TroubleshootState()
    }

    val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL that the app's server selection stores to reach this server. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        route("/mobile/versions.json") { ex ->
            reply(ex, 200, mapOf("android" to synchronized(state) { state.versions.toMap() }))
        }
        calibrationRoutes()
        shellRoutes()
        authRoutes()
        loginRoutes()
        productionRoutes()
        troubleshootRoutes()
        server.start()
    }

    /** Serves every request whose path starts with [path]; an exception answers 500. */
    fun route(path: String, handler: (HttpExchange) -> Unit) {
        server.createContext(path) { ex ->
            try {
                handler(ex)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(ex, 500, mapOf("detail" to e.toString()))
            }
        }
    }

    fun reply(ex: HttpExchange, status: Int, body: Any?) {
        val bytes = (if (body == null) "" else gson.toJson(body)).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
