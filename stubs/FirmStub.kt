// Stand-in for the firm's FoodSoul API and its geocoder, outside servers that can't be had here.
// A MockWebServer on 127.0.0.1:443 over TLS: stubs/hosts points the API's and the geocoder's host names at it,
// and the certificate made here for *.app.example and *.app-dev.example is the one the test JVM trusts.
// From stubs/firm.json it answers firm/about/, firm/locations/ and firm/geocoding/?action=protocol; as the
// geocoder, the address of firm.json nearest to the asked coordinates, in the form firm.json's protocol describes.
package stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import kotlin.math.pow

object FirmStub {

    val data: JsonObject = JsonParser.parseString(File("stubs/firm.json").readText()).asJsonObject

    // API paths answered with a server error, e.g. "firm/about/"
    val failing = mutableSetOf<String>()

    val server = MockWebServer()

    private var started = false

    fun start() {
        if (started) return
        // One certificate for the whole JVM, whichever copy of this class makes it
        val pem = System.getProperty("stubs.cert") ?: HeldCertificate.Builder()
            .addSubjectAlternativeName("*.app.example")
            .addSubjectAlternativeName("*.app-dev.example")
            .build()
            .let { it.certificatePem() + it.privateKeyPkcs8Pem() }
            .also { System.setProperty("stubs.cert", it) }
        val certificate = HeldCertificate.decode(pem)
        trust(certificate)
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(hostOf(request), request.requestUrl!!)
        }
        server.start(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), 443)
        started = true
    }

    private fun trust(certificate: HeldCertificate) {
        val file = File("target/stubs-truststore.p12")
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("stubs", certificate.certificate)
            file.outputStream().use { store(it, "stubs".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "stubs")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    // The host asked for: requestUrl names this server's own address, and HTTP/2 sends no Host header
    fun hostOf(request: RecordedRequest) = (request.getHeader(":authority") ?: request.getHeader("Host"))?.substringBefore(':')

    private fun answer(host: String?, url: HttpUrl): MockResponse {
        val path = url.encodedPath.substringAfter("/api/main/v26/")
        return when {
            path in failing -> MockResponse().setResponseCode(500)
            host == "geo.app.example" && path == "/reverse" -> json(geocode(url))
            path == "firm/about/" -> json(data["about"])
            path == "firm/locations/" -> json(data["locations"])
            path == "firm/geocoding/" && url.queryParameter("action") == "protocol" -> json(data["geocoding"])
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun json(body: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    // The nearest address, each of its fields put at the path the protocol gives it
    private fun geocode(url: HttpUrl): JsonObject {
        val protocol = data["geocoding"].asJsonObject["protocols"].asJsonArray[0].asJsonObject
        fun asked(template: String): Double {
            val name = protocol["query"].asJsonObject.entrySet().first { it.value.asString == template }.key
            return url.queryParameter(name)!!.toDouble()
        }
        val latitude = asked("{latitude}")
        val longitude = asked("{longitude}")
        val nearest = data["addresses"].asJsonArray.map { it.asJsonObject }.minBy {
            (it["latitude"].asDouble - latitude).pow(2) + (it["longitude"].asDouble - longitude).pow(2)
        }
        val answer = JsonObject()
        protocol["response"].asJsonObject["fields"].asJsonObject.entrySet().forEach { (field, path) ->
            val keys = path.asString.split('.')
            val parent = keys.dropLast(1).fold(answer) { obj, key -> obj.getAsJsonObject(key) ?: JsonObject().also { obj.add(key, it) } }
            parent.add(keys.last(), nearest[field])
        }
        return answer
    }
}
