package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the back end's sign-in API that the login module calls: password login, the OTP
 * step, password reset, the company's login method and the SSO (WorkOS) initiation. Users and
 * companies come from users.json beside this file; a login checks the password of the user and
 * answers the MFA and error cases from the state of the user. As the real API, MFA answers come
 * with 200 and the plain 400/403/404 answers carry no error_code. Tokens are issued through the
 * shell's account state ([issueLoginTokens]), so api/v2/me/ (ShellRoutes) knows the signed-in user.
 */
class LoginState(file: File = File("stubs/server/standin/users.json")) {
    class Company(val id: Int, val slug: String, val name: String, val method: String, val provider: String? = null)
    class User(
        val id: Int, val email: String, var password: String, val first_name: String?, val last_name: String?,
        val role: String?, val company: Int, val mfa: String? = null, var otp: String? = null,
        val active: Boolean? = null
    ) {
        /** Wrong passwords in a row; at [MAX_FAILURES] the account is locked (login.failed). */
        var failures = 0
        val isActive get() = active != false
    }
    private class Data(val companies: List<Company>, val users: List<User>)

    val companies: MutableMap<String, Company>
    val users: MutableMap<String, User>
    /** MFA auth code -> (user e-mail, expiry in epoch seconds); a code is used once. */
    val authCodes = mutableMapOf<String, Pair<String, Long>>()
    /** E-mail addresses a reset mail went to, in order. */
    val resetMails = mutableListOf<String>()
    /** SSO initiations, as the JSON bodies received. */
    val ssoRequests = mutableListOf<JsonObject>()
    var authCodeLifetimeSeconds = 300L
    val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }

    init {
        val data = Gson().fromJson(file.readText(), Data::class.java)
        companies = data.companies.associateBy { it.slug }.toMutableMap()
        users = data.users.associateBy { it.email.lowercase() }.toMutableMap()
    }

    fun now() = System.currentTimeMillis() / 1000

    fun newAuthCode(user: User): String =
        UUID.randomUUID().toString().also { authCodes[it] = user.email to now() + authCodeLifetimeSeconds }

    /** A signed HS256 JWT with [payload]. */
    fun jwt(payload: Map<String, Any>): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val body = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(Gson().toJson(payload).toByteArray())
        return body + "." + enc.encodeToString(sign(body))
    }

    private fun sign(data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray())

    companion object {
        const val MAX_FAILURES = 5
    }
}

internal fun StandInServer.loginRoutes() {
    loginRoute("/api/v2/auth/sentinel/login/") { ex, form, login ->
        val email = form["email"].orEmpty()
        val password = form["password"].orEmpty()
        val user = login.users[email.lowercase()]
        when {
            email.isBlank() || password.isBlank() -> reply(ex, 400, fieldErrors(
                "email" to email, "password" to password))
            user == null -> reply(ex, 400, mapOf(
                "non_field_errors" to listOf("Unable to log in with provided credentials.")))
            !user.isActive -> reply(ex, 403, mapOf(
                "error_code" to "login.deactivated", "error_message" to "This account is deactivated."))
            user.failures >= LoginState.MAX_FAILURES -> reply(ex, 403, mapOf(
                "error_code" to "login.failed", "error_message" to "Too many failed attempts."))
            user.password != password -> {
                user.failures++
                reply(ex, 400, mapOf("non_field_errors" to listOf("Unable to log in with provided credentials.")))
            }
            user.mfa == "required" || user.mfa == "setup_required" -> {
                user.failures = 0
                reply(ex, 200, mapOf("error_code" to "auth.mfa.${user.mfa}",
                    "error_message" to "Two-factor authentication ${if (user.mfa == "required") "required" else "setup required"}.",
                    "auth_code" to login.newAuthCode(user)))
            }
            else -> {
                user.failures = 0
                reply(ex, 200, issueLoginTokens(user))
            }
        }
    }
    loginRoute("/api/v2/auth/sentinel/otp-login/") { ex, form, login ->
        val code = form["auth_code"].orEmpty()
        val otp = form["otp"].orEmpty()
        val pending = login.authCodes[code]
        val user = pending?.let { login.users[it.first.lowercase()] }
        when {
            code.isBlank() || otp.isBlank() -> reply(ex, 400, fieldErrors("auth_code" to code, "otp" to otp))
            pending == null || user == null || pending.second <= login.now() -> {
                login.authCodes.remove(code)
                reply(ex, 400, mapOf("auth_code" to listOf("The authentication code is invalid or has expired.")))
            }
            user.otp == null -> reply(ex, 400, mapOf("otp" to listOf("Two-factor authentication is not set up.")))
            user.otp != otp -> reply(ex, 400, mapOf("otp" to listOf("Invalid code.")))
            else -> {
                login.authCodes.remove(code)
                reply(ex, 200, issueLoginTokens(user))
            }
        }
    }
    loginRoute("/api/v2/auth/forgot-password/") { ex, form, login ->
        val email = form["email"].orEmpty()
        val user = login.users[email.lowercase()]
        when {
            email.isBlank() -> reply(ex, 400, fieldErrors("email" to email))
            user == null -> reply(ex, 404, mapOf("detail" to "Not found."))
            !user.isActive -> reply(ex, 403, mapOf("detail" to "This account is disabled."))
            else -> {
                login.resetMails.add(user.email)
                reply(ex, 200, mapOf("detail" to "Password reset e-mail has been sent."))
            }
        }
    }
    route("/api/v2/auth/get-login-method/") { ex ->
        val slug = loginQuery(ex)["company"].orEmpty()
        synchronized(state) {
            val company = state.login.companies[slug.lowercase()]
            if (company == null) reply(ex, 400, mapOf("company" to listOf("Unknown company.")))
            else reply(ex, 200, mapOf("company" to mapOf("slug" to company.slug, "name" to company.name),
                "method" to company.method))
        }
    }
    route("/api/v2/auth/workos/initiate/") { ex ->
        val body = gson.fromJson(ex.requestBody.reader(), JsonObject::class.java) ?: JsonObject()
        synchronized(state) {
            val login = state.login
            login.ssoRequests.add(body)
            val company = body.get("company")?.takeIf { !it.isJsonNull }?.asString?.let { login.companies[it.lowercase()] }
            when {
                company == null -> reply(ex, 400, mapOf("company" to listOf("Unknown company.")))
                company.method != "sso" -> reply(ex, 400, mapOf(
                    "error_code" to "sso.not_available", "error_message" to "SSO is not enabled for this company."))
                else -> reply(ex, 200, mapOf(
                    "company" to mapOf("slug" to company.slug, "name" to company.name),
                    "provider" to company.provider,
                    "url" to baseUrl + "sso/authorize/?company=" + company.slug + "&state=" + UUID.randomUUID()))
            }
        }
    }
}

/**
 * A token pair for [user] from the shell's account state (the user and its company registered
 * there first), as api/v2/me/ and the token refresh check them.
 */
internal fun StandInServer.issueLoginTokens(user: LoginState.User): Map<String, String> {
    val company = state.login.companies.values.first { it.id == user.company }
    state.shell.companies.getOrPut(company.id) { ShellState.Company(company.id, company.name, company.method) }
    val shellUser = state.shell.users.getOrPut(user.id) { ShellState.User(user.id, user.email, company.id, user.role, user.first_name, user.last_name) }
    val (access, refresh) = state.shell.issue(shellUser)
    return mapOf("access_token" to access, "refresh_token" to refresh)
}

/** {"field": ["This field is required."]} for each blank field, as the API's form validation. */
private fun fieldErrors(vararg fields: Pair<String, String>): Map<String, List<String>> =
    fields.filter { it.second.isBlank() }.associate { it.first to listOf("This field is required.") }

/** A route on the login state: [handle] gets the request's form, under the state's lock. */
private fun StandInServer.loginRoute(path: String, handle: (HttpExchange, Map<String, String>, LoginState) -> Unit) =
    route(path) { ex ->
        val form = loginForm(ex)
        synchronized(state) { handle(ex, form, state.login) }
    }

private fun loginForm(ex: HttpExchange): Map<String, String> = decodePairs(String(ex.requestBody.readBytes()))

private fun loginQuery(ex: HttpExchange): Map<String, String> = decodePairs(ex.requestURI.rawQuery.orEmpty())

private fun decodePairs(s: String): Map<String, String> =
    s.split("&").filter { it.contains("=") }.associate {
        val (k, v) = it.split("=", limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }
