/*
 * Persists the signed-in user's data through BasePreferences under the "user" name. It keeps
 * in-memory copies of the token map, client and user, so reads after the first avoid parsing
 * preferences. Tokens are keyed by the current subdomain, so switching subdomain changes
 * isLoggedIn, token and client without touching stored data.
 */
package app.session

import com.foodsoul.data.dto.Client
import com.foodsoul.data.dto.User
import com.foodsoul.data.dto.address.Address

object UserSession : BasePreferences() {

    override val prefName: String
        get() = "user"

    val isLoggedIn: Boolean
        get() = !token.isNullOrEmpty()

    private var cache = mutableMapOf<String, String?>()

    // Tokens are stored per subdomain and loaded lazily from preferences
    private val tokens: MutableMap<String, String?>
        get() {
            // The cache is refilled from KEY_4 whenever it is empty, so a session with no saved
            // tokens rereads preferences on each access.
            if (cache.isEmpty())
                cache = getStringMap("KEY_4").toMutableMap()
            return cache
        }

    val token: String?
        get() {
            val subdomain = AppState.getSubdomain()
            return tokens[subdomain]
        }


    fun saveToken(token: String?) {
        val subdomain = AppState.getSubdomain()
        // With no subdomain there is no key to store under, so the token is dropped and nothing is
        // written.
        if (subdomain.isEmpty()) {
            return
        }
        tokens[subdomain] = token
        putStringMap("KEY_4", tokens)
        // Clearing the token also passes null to the client setter, replacing both the in-memory
        // and stored client.
        if (token.isNullOrEmpty()) {
            client = null
        }
    }

    fun clearToken() {
        saveToken(null)
    }

    var address: Address
        get() = user.address
        set(address) {
            val user = user
            user.address = address
            setUser(user)
        }

    val balance: Double
        get() = client?.balance ?: 0.0

    private var currentClient: Client? = null

    var client: Client?
        get() {
            // While logged out, the stored client is hidden but not deleted.
            if (!isLoggedIn)
                return null
            if (currentClient == null) {
                currentClient = getJsonObject("KEY_5", Client::class.java)
            }
            return currentClient
        }
        set(client) {
            currentClient = client
            putString("KEY_5", toJsonString(client))
        }

    var lastSyncTime: Long
        get() = getLong("KEY_3", 0)
        set(millis) = putLong("KEY_3", millis)

    private var currentUser: User? = null

    val user: User
        get() {
            if (currentUser == null) {
                currentUser = getJsonObject("KEY_1", User::class.java)
                // When nothing comes back for KEY_1, an empty User is used, and it is not saved
                // until setUser is called.
                if (currentUser == null)
                    currentUser = User()
            }
            return currentUser!!
        }

    fun setUser(value: User) {
        currentUser = value
        putString("KEY_1", toJsonString(value))
    }

    // Stored tokens survive clearing the rest of the preferences
    override fun clear() {
        // Tokens are read from preferences, not from the cache, before super.clear wipes
        // everything; they are then written back.
        val cache = getStringMap("KEY_4").toMutableMap()
        super.clear()
        putStringMap("KEY_4", cache)
        user.clear()
    }

    fun clearAddress() {
        address = Address()
    }

    fun clearPhone() {
        val user = user
        user.phone = null
        setUser(user)
    }
}
