/*
 * Checks that UserSession keeps token, address and client in persistent storage, that clear() and
 * clearToken() drop different parts, and that BasePreferences string maps round-trip awkward text.
 */
package app.session

import app.resetApp
import com.foodsoul.data.dto.Client
import com.foodsoul.data.dto.address.Address
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun theTokenUserAndClientAreStoredAndClearingKeepsTheToken() {
        UserSession.saveToken("abc_def")
        UserSession.address = Address("Abay Ave 52")
        UserSession.client = Client(1500.0)
        // Drop the in-memory copies, as a new process would
        listOf("cache" to mutableMapOf<String, String?>(), "currentUser" to null, "currentClient" to null).forEach { (name, value) ->
            UserSession::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }

        // Each value now comes from storage, since the reflection above emptied the cache and
        // nulled the held user and client.
        assertEquals("abc_def", UserSession.token)
        assertEquals("Abay Ave 52", UserSession.address.address)
        assertEquals(1500.0, UserSession.balance, 0.0)

        UserSession.clear()
        // clear leaves the token but empties the address.
        assertEquals("abc_def", UserSession.token)
        assertNull(UserSession.address.address)
    }

    @Test
    fun aStoredMapKeepsKeysAndValuesWithUnderscores() {
        val store = object : BasePreferences() {
            override val prefName = "map"
            fun roundTrip(map: Map<String, String?>) = putStringMap("KEY", map).let { getStringMap("KEY") }
        }
        // Underscores and the literal text %5F must come back unchanged, so the way the map is
        // joined or escaped for storage can't mix them up.
        assertEquals(mapOf("a_b" to "c_d", "%5F" to "e"), store.roundTrip(mapOf("a_b" to "c_d", "%5F" to "e")))
    }

    @Test
    fun theClientIsKnownOnlyWhileLoggedIn() {
        UserSession.saveToken("abc")
        UserSession.client = Client(10.0)
        assertTrue(UserSession.isLoggedIn)

        UserSession.clearToken()
        assertFalse(UserSession.isLoggedIn)
        // Clearing the token also forgets the client, so balance falls back to 0.0 rather than the
        // 10.0 set above.
        assertNull(UserSession.client)
        assertEquals(0.0, UserSession.balance, 0.0)
    }
}
