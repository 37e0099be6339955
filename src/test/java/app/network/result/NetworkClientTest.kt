/*
 * Serves each request from a local JDK HttpServer whose status and body the test sets before
 * calling, then checks whether doNetworkCall yields ApiSuccess, ApiError or HttpFailure. The
 * server's address reaches ApiService through the learning.backend system property, which is set
 * before each test and cleared after it.
 */
package app.network.result

import app.network.ApiService
import com.sun.net.httpserver.HttpServer
import com.zalmevex.agile.learning.models.login.LoginParam
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The rules by which doNetworkCall turns a backend answer into a result, through ApiService. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {
    private lateinit var server: HttpServer
    private var status = 200
    private var body = ""
    /**
     * An empty anonymous subclass, since only NetworkClient's own doNetworkCall is under test.
     */
    private val client = object : NetworkClient() {}
    private val api = ApiService()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, read back below from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One handler for every path answers with whatever status and body the test last stored.
        server.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("learning.backend", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("learning.backend")
    }

    /**
     * Both helpers store the answer before the request runs; the handler reads the fields when the
     * request arrives.
     */
    private fun call(code: Int, json: String): NetworkResult {
        status = code
        body = json
        return runBlocking { client.doNetworkCall { api.getLoginData(LoginParam("u1", "p", "password", "LP_USER", "DB")) } }
    }

    private fun initiate(code: Int, json: String): NetworkResult {
        status = code
        body = json
        return runBlocking { client.doNetworkCall { api.initiateActive("https://api.learning.example:8081/lp-learner/learnerApp/initiate/active") } }
    }

    @Test
    fun statusOtherThanSuccessBecomesApiErrorWithItsMessage() {
        // A 200 whose statusCode is not success still becomes ApiError, carrying statusMessage, or
        // result.message when statusMessage is absent.
        assertEquals(ApiError("Session inactive", 200), initiate(200, """{"status":{"statusCode":"failure","statusMessage":"Session inactive"}}"""))
        assertTrue(initiate(200, """{"status":{"statusCode":"success","statusMessage":""}}""") is ApiSuccess)
        assertEquals(ApiError("Try later", 200), initiate(200, """{"status":{"statusCode":"failure"},"result":{"message":"Try later"}}"""))
    }

    @Test
    fun signupRequiredAndUnauthorizedErrors() {
        // For 451 the message is the userStatus rather than the statusMessage; a 401 with an empty
        // object gets the generic message.
        assertEquals(HttpFailure("SIGNUP_REQUIRED", 451), call(451, """{"status":{"statusMessage":"New user","userStatus":"SIGNUP_REQUIRED"}}"""))
        assertEquals(HttpFailure("Something went wrong!", 401), call(401, "{}"))
    }

    @Test
    fun badRequestBodiesWithoutAStatusKeepTheirText() {
        // A 400 keeps its raw body as the message, even an empty one or plain text.
        assertEquals(HttpFailure("", 400), call(400, ""))
        assertEquals(HttpFailure("Bad request", 400), call(400, "Bad request"))
        assertEquals(HttpFailure("{}", 400), call(400, "{}"))
    }
}
