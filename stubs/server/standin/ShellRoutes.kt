package standin

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

/**
 * Stand-in for the back end's account API that the app's shell calls: the signed-in user
 * (api/v2/me/), the user's memberships and the switch between them (api/v2/me/memberships/...),
 * and the sentinel token refresh and logout (api/v2/auth/sentinel/...). Users, companies and
 * memberships are set up by the caller in [ShellState]; tokens are issued by [ShellState.signIn]
 * and by refresh, and checked on every call.
 */
class ShellState {
    data class Company(val id: Int, val name: String, val loginMethod: String = "internal")
    data class Membership(val id: Int, val userId: Int, val companyId: Int, val role: Int = 2, val accepted: Boolean = true)
    class User(val id: Int, val email: String, var companyId: Int, val role: String? = null,
               val firstName: String? = null, val lastName: String? = null)

    val companies = mutableMapOf<Int, Company>()
    val users = mutableMapOf<Int, User>()
    val memberships = mutableListOf<Membership>()
    /** Access token -> (user id, expiry in epoch seconds). */
    val access = mutableMapOf<String, Pair<Int, Long>>()
    /** Refresh token -> user id. */
    val refresh = mutableMapOf<String, Int>()
    /** Lifetime of the access tokens issued from now on. */
    var accessLifetimeSeconds = 3600L
    /** The calls answered, as "METHOD path", in order, for tests to read. */
    val calls = mutableListOf<String>()

    /** Issues a token pair for [email], as login would. */
    fun signIn(email: String): Pair<String, String> = issue(users.values.first { it.email == email })

    fun issue(user: User): Pair<String, String> {
        val exp = System.currentTimeMillis() / 1000 + accessLifetimeSeconds
        val enc = Base64.getUrlEncoder().withoutPadding()
        val payload = """{"username":"${user.email}","exp":$exp,"user_id":${user.id}}"""
        val token = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(payload.toByteArray()) + "." + UUID.randomUUID().toString().replace("-", "")
        val refreshToken = UUID.randomUUID().toString()
        access[token] = user.id to exp
        refresh[refreshToken] = user.id
        return token to refreshToken
    }
}

internal fun StandInServer.shellRoutes() {
    route("/api/v2/me/") { ex ->
        val path = ex.requestURI.path
        val switchMatch = Regex("/api/v2/me/memberships/(\\d+)/switch/").matchEntire(path)
        synchronized(state) {
            val shell = state.shell
            shell.calls.add("${ex.requestMethod} $path")
            val user = shellUser(ex) ?: return@synchronized reply(ex, 401, mapOf(
                "detail" to "Given token not valid for any token type", "code" to "token_not_valid"))
            when {
                path == "/api/v2/me/" -> reply(ex, 200, shellUserJson(user))
                path == "/api/v2/me/memberships/" -> {
                    val list = shell.memberships.filter { it.userId == user.id }.map { m ->
                        val c = shell.companies.getValue(m.companyId)
                        mapOf("id" to m.id, "is_default" to (m.companyId == user.companyId),
                            "company" to mapOf("id" to c.id, "name" to c.name, "slug" to slug(c.name),
                                "login_method" to c.loginMethod),
                            "role" to m.role, "accepted" to m.accepted, "user" to user.id)
                    }
                    reply(ex, 200, mapOf("count" to list.size, "next" to null, "previous" to null, "results" to list))
                }
                switchMatch != null && ex.requestMethod == "PATCH" -> {
                    val m = shell.memberships.firstOrNull {
                        it.id == switchMatch.groupValues[1].toInt() && it.userId == user.id && it.accepted
                    }
                    if (m == null) reply(ex, 404, mapOf("detail" to "Not found."))
                    else {
                        user.companyId = m.companyId
                        reply(ex, 200, null)
                    }
                }
                else -> reply(ex, 404, mapOf("detail" to "Not found."))
            }
        }
    }
    tokenRoute("/api/v2/auth/sentinel/refresh/", ShellState::refresh) { ex, shell, userId ->
        val (access, refresh) = shell.issue(shell.users.getValue(userId))
        reply(ex, 200, mapOf("access_token" to access, "refresh_token" to refresh))
    }
    tokenRoute("/api/v2/auth/sentinel/logout/", ShellState::access) { ex, shell, session ->
        // A logout ends the user's refresh tokens too.
        shell.refresh.values.removeAll { it == session.first }
        reply(ex, 204, null)
    }
}

/** The user whose unexpired access token the Authorization header ("JWT <token>") carries. */
private fun StandInServer.shellUser(ex: HttpExchange): ShellState.User? {
    val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("JWT ") ?: return null
    val (userId, exp) = state.shell.access[token] ?: return null
    if (exp <= System.currentTimeMillis() / 1000) return null
    return state.shell.users[userId]
}

private fun StandInServer.shellUserJson(user: ShellState.User): Map<String, Any?> {
    val c = state.shell.companies.getValue(user.companyId)
    return mapOf("id" to user.id, "email" to user.email, "role" to user.role,
        "first_name" to user.firstName, "last_name" to user.lastName,
        "company" to mapOf("id" to c.id, "name" to c.name, "slug" to slug(c.name)))
}

private fun slug(name: String) = name.lowercase().replace(Regex("[^a-z0-9]+"), "-")

/** A route that takes the form's token out of [tokens], the call recorded; a token not there is refused. */
private fun <T> StandInServer.tokenRoute(path: String, tokens: (ShellState) -> MutableMap<String, T>,
                                         handle: (HttpExchange, ShellState, T) -> Unit) = route(path) { ex ->
    val token = shellForm(ex)["token"]
    synchronized(state) {
        val shell = state.shell
        shell.calls.add("${ex.requestMethod} ${ex.requestURI.path}")
        val found = tokens(shell).remove(token)
        if (found == null) reply(ex, 401, mapOf("detail" to "Token is invalid or expired", "code" to "token_not_valid"))
        else handle(ex, shell, found)
    }
}

private fun shellForm(ex: HttpExchange): Map<String, String> =
    String(ex.requestBody.readBytes()).split("&").filter { it.contains("=") }.associate {
        val (k, v) = it.split("=", limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
