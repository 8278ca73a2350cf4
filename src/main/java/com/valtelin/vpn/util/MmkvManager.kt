/*
 * Keeps the app's state in separate MMKV stores, mostly as Gson JSON written through encodeJson
 * and read through decodeJson. Readers return a default object, an empty list or null when their
 * key is absent. Server configs live one per guid in the SERVER_CONFIG store, while their order
 * lives as a guid list under ANG_CONFIGS in the main store, so encodeServerConfig and removeServer
 * update both together. decodeRoute lays the measured route copies from the ROUTE store over the
 * global config's routes. The nested Profile, Note and Wholesale objects each own a store, and
 * clearAccount empties Profile, Wholesale and the traffic store together.
 */
package com.valtelin.vpn.util

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.valtelin.vpn.lib.httpclient.dto.Catalogs
import com.valtelin.vpn.lib.httpclient.dto.GlobalConfig
import com.valtelin.vpn.lib.httpclient.dto.PlansData
import com.valtelin.vpn.lib.httpclient.dto.ProfileData
import com.valtelin.vpn.lib.httpclient.dto.ProfileGPBLPurchase
import com.valtelin.vpn.lib.httpclient.dto.ReviewRecord
import com.valtelin.vpn.lib.httpclient.dto.ServerAffiliationInfo
import com.valtelin.vpn.lib.httpclient.dto.SignData
import com.valtelin.vpn.lib.httpclient.dto.SubscriptionItem
import com.valtelin.vpn.lib.httpclient.dto.Traffic
import com.valtelin.vpn.lib.httpclient.dto.WholeInventory
import com.valtelin.vpn.lib.httpclient.dto.getActivatedSubscription
import com.valtelin.vpn.lib.utils.ext.GsonUtils
import config.ServerConfig
import java.util.UUID

/**
 * The app's stored state, kept as JSON in MMKV stores that every app process shares
 * (MULTI_PROCESS_MODE).
 */
object MmkvManager {

    /**
     * Each id names its own MMKV instance. The first three are public and the rest can only be
     * opened from within this object.
     */
    const val ID_MAIN = "MAIN"
    const val ID_SETTING = "SETTING"
    const val ID_SERVER_RAW = "SERVER_RAW"
    private const val ID_ROUTE = "ROUTE"
    private const val ID_SERVER_CONFIG = "SERVER_CONFIG"
    private const val ID_SERVER_AFF = "SERVER_AFF"
    private const val ID_TRAFFIC = "TRAFFIC"
    private const val ID_PROFILE = "PROFILE"
    private const val ID_NOTE = "NOTE"
    private const val ID_WHOLESALE = "WHOLESALE"

    /**
     * Keys are scoped to their store, so a key can share its text with a store id without
     * clashing.
     */
    private const val KEY_SIGN_DATA = "SIGN_DATA"
    private const val KEY_SIGN_SEND_EMAIL_TS = "SIGN_SEND_EMAIL_TS"
    private const val KEY_SIGN_SEND_EMAIL = "SIGN_SEND_EMAIL"
    private const val KEY_GLOBAL_CONFIG = "GLOBAL_CONFIG"
    private const val KEY_SELECTED_ROUTE = "SELECTED_ROUTE"
    private const val KEY_ANG_CONFIGS = "ANG_CONFIGS"
    private const val KEY_PLANS_CONFIG = "PLANS_CONFIG"
    /**
     * This value is both the default selected key and the value for which decodeRoute picks the
     * lowest-latency route.
     */
    private const val ROUTE_AUTO = "auto"

    /**
     * Every store opens on first use, not when the object loads.
     */
    private val mainStorage by lazy(MainStorageFactory)
    private val serverRawStorage by lazy(ServerRawStorageFactory)
    private val subStorage by lazy(SubStorageFactory)
    private val routeStorage by lazy { mmkv(ID_ROUTE) }
    private val serverStorage by lazy { mmkv(ID_SERVER_CONFIG) }
    private val serverAffStorage by lazy { mmkv(ID_SERVER_AFF) }
    private val trafficStorage by lazy { mmkv(ID_TRAFFIC) }

    /**
     * Multi-process mode lets the app's other processes read what one process writes to these
     * stores.
     */
    private fun mmkv(id: String): MMKV = MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)

    /**
     * The anonymous TypeToken keeps generic arguments such as MutableList<String> for Gson. A
     * missing key gives null without calling Gson.
     */
    private inline fun <reified T> MMKV.decodeJson(key: String): T? =
        decodeString(key)?.let { GsonUtils.GSON.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    /**
     * Null removes the key, so a later decodeJson returns null for it.
     */
    private fun MMKV.encodeJson(key: String, value: Any?) {
        if (value == null) removeValueForKey(key) else encode(key, GsonUtils.toJson(value))
    }

    /**
     * Gives one key=value line per key, sorted by key, and "" for an empty store.
     */
    private fun dump(storage: MMKV): String =
        storage.allKeys().orEmpty().sorted().joinToString("\n") { "$it=${storage.decodeString(it)}" }

    // ---------------------------------------------------------------- account

    fun decodeSignData(): SignData = mainStorage.decodeJson<SignData>(KEY_SIGN_DATA) ?: SignData()

    /**
     * The caller's JSON string is stored as given, and decodeSignData parses it later. When the
     * key is missing, decodeSignData returns a default SignData.
     */
    fun encodeSignData(json: String) {
        mainStorage.encode(KEY_SIGN_DATA, json)
    }

    /** When a verification mail last went to this address; 0 when the last one went elsewhere. */
    fun decodeSignSendEmailTS(email: String): Long =
        if (mainStorage.decodeString(KEY_SIGN_SEND_EMAIL) == email) mainStorage.decodeLong(KEY_SIGN_SEND_EMAIL_TS) else 0L

    /**
     * The address and the time are written as a pair. For example, after a send to a@x at 1000, a
     * query for b@y returns 0.
     */
    fun encodeSignSendEmailTS(email: String, ts: Long) {
        mainStorage.encode(KEY_SIGN_SEND_EMAIL, email)
        mainStorage.encode(KEY_SIGN_SEND_EMAIL_TS, ts)
    }

    /**
     * Forgets the signed-in account: its sign data, profile, traffic and wholesale data.
     */
    fun clearAccount() {
        // The last send address, the global config, the routes and the server list are left in
        // place.
        mainStorage.removeValueForKey(KEY_SIGN_DATA)
        mainStorage.removeValueForKey(KEY_SIGN_SEND_EMAIL_TS)
        Profile.storage.clearAll()
        trafficStorage.clearAll()
        Wholesale.storage.clearAll()
    }

    /**
     * The uuid the global config assigns to this installation.
     */
    fun decodeUID(): String = decodeGlobalConfig().uuid

    /**
     * The uuid of the signed-in account.
     */
    fun decodeUserId(): String = decodeSignData().uuid

    // ---------------------------------------------------------------- global config and routes

    /**
     * The stored config, or the defaults (no routes) when none is stored.
     */
    fun decodeGlobalConfig(): GlobalConfig =
        mainStorage.decodeJson<GlobalConfig>(KEY_GLOBAL_CONFIG) ?: GlobalConfig()

    /**
     * This config supplies the routes, uuid and checkoutRoute that the readers below use.
     */
    fun encodeGlobalConfig(config: GlobalConfig) {
        mainStorage.encodeJson(KEY_GLOBAL_CONFIG, config)
    }

    /**
     * The route with this key, its measured copy first. "auto" gives the config's route with the
     * lowest latency.
     */
    fun decodeRoute(key: String): GlobalConfig.RouteBean? {
        // Each config route is replaced by the ROUTE store's copy under the same key, if one
        // exists. For example, if config routes a and b have a stored a with latency 80, a uses
        // latency 80 and b uses its config value. With no routes, "auto" gives null.
        val routes = decodeGlobalConfig().routes.map { routeStorage.decodeJson<GlobalConfig.RouteBean>(it.key) ?: it }
        return if (key == ROUTE_AUTO) {
            routes.minByOrNull { it.latency }
        } else {
            // A stored copy wins even if its key is no longer in the config. If neither source has
            // the key, the result is null.
            routeStorage.decodeJson<GlobalConfig.RouteBean>(key) ?: routes.find { it.key == key }
        }
    }

    /**
     * The copy is keyed by route.key, so each measurement replaces the previous one.
     */
    fun encodeRoute(route: GlobalConfig.RouteBean) {
        routeStorage.encodeJson(route.key, route)
    }

    /**
     * Gives only the ROUTE store's copies, in allKeys order, not the config's route list.
     */
    fun decodeRoutes(): List<GlobalConfig.RouteBean> =
        routeStorage.allKeys().orEmpty().mapNotNull { routeStorage.decodeJson<GlobalConfig.RouteBean>(it) }

    /**
     * The key the user picked in the route list, or "auto" when none is picked.
     */
    fun selectedRouteKey(): String = mainStorage.decodeString(KEY_SELECTED_ROUTE) ?: ROUTE_AUTO

    /**
     * This is true only when the key is absent. A stored "auto" string makes selectedRouteKey
     * return "auto", yet this still returns false.
     */
    fun isAutoRoute(): Boolean = !mainStorage.containsKey(KEY_SELECTED_ROUTE)

    // ---------------------------------------------------------------- plans and traffic

    fun decodePlansConfig(): PlansData? = mainStorage.decodeJson<PlansData>(KEY_PLANS_CONFIG)

    /**
     * Null cannot be passed here, so there is no path that removes the stored plans.
     */
    fun encodePlansConfig(plans: PlansData) {
        mainStorage.encodeJson(KEY_PLANS_CONFIG, plans)
    }

    /**
     * The account's activated subscription.
     */
    fun decodeSubPlan(): ProfileData.Subscription? = Profile.decodeProfile().getActivatedSubscription()

    /**
     * Traffic is stored per subscription id.
     */
    fun decodeTraffic(subId: String): Traffic? = trafficStorage.decodeJson<Traffic>(subId)

    fun setTraffic(traffic: Traffic) {
        trafficStorage.encodeJson(traffic.subId, traffic)
    }

    /**
     * Adds the traffic to what is stored for its subscription; total grows by up plus down.
     */
    fun appendTrafficUsage(traffic: Traffic) {
        // The first usage of a subId starts from a new Traffic built from that subId and
        // productId. For example, a stored up 100, down 200, total 300 plus an input of up 10,
        // down 20 becomes 110, 220 and 330.
        val stored = decodeTraffic(traffic.subId) ?: Traffic(traffic.subId, traffic.productId)
        stored.up += traffic.up
        stored.down += traffic.down
        stored.total += traffic.up + traffic.down
        // The quota is replaced by the newest value, not added.
        stored.quota = traffic.quota
        setTraffic(stored)
    }

    // ---------------------------------------------------------------- server list

    fun decodeServerList(): MutableList<String> =
        mainStorage.decodeJson<MutableList<String>>(KEY_ANG_CONFIGS) ?: mutableListOf()

    /**
     * An empty guid returns null without reading the store.
     */
    fun decodeServerConfig(guid: String): ServerConfig? =
        if (guid.isEmpty()) null else serverStorage.decodeJson<ServerConfig>(guid)

    /**
     * Stores the config under guid, or under a new key when guid is empty, and returns the key. A
     * new key goes to the front of the server list.
     */
    fun encodeServerConfig(guid: String, config: ServerConfig): String {
        // A new key is a random UUID without its dashes, which is 32 hex characters.
        val key = guid.ifEmpty { UUID.randomUUID().toString().replace("-", "") }
        serverStorage.encodeJson(key, config)
        val serverList = decodeServerList()
        // A guid that is already listed keeps its position. A passed guid that is missing from the
        // list is inserted at the front as well.
        if (!serverList.contains(key)) {
            serverList.add(0, key)
            mainStorage.encodeJson(KEY_ANG_CONFIGS, serverList)
        }
        return key
    }

    /**
     * The guid is removed from the list and from the config, raw and delay stores. An unknown guid
     * only rewrites the list unchanged.
     */
    fun removeServer(guid: String) {
        val serverList = decodeServerList()
        serverList.remove(guid)
        mainStorage.encodeJson(KEY_ANG_CONFIGS, serverList)
        serverStorage.removeValueForKey(guid)
        serverRawStorage.removeValueForKey(guid)
        serverAffStorage.removeValueForKey(guid)
    }

    /**
     * The result is wrapped in ServerAffiliationInfo and stored under the server's guid.
     */
    fun encodeServerTestDelayMillis(guid: String, testResult: Long) {
        serverAffStorage.encodeJson(guid, ServerAffiliationInfo(testResult))
    }

    fun clearAllTestDelayResults() {
        serverAffStorage.clearAll()
    }

    /**
     * Each key in this store is a subscription id, paired here with its decoded item.
     */
    fun decodeSubscriptions(): List<Pair<String, SubscriptionItem>> =
        subStorage.allKeys().orEmpty().mapNotNull { id ->
            subStorage.decodeJson<SubscriptionItem>(id)?.let { Pair(id, it) }
        }

    /**
     * This is for inspection; each value is read as a string.
     */
    fun dumpMainStorage(): String = dump(mainStorage)

    // ---------------------------------------------------------------- profile

    object Profile {
        // These keys live in the PROFILE store.
        private const val KEY_PROFILE = "PROFILE"
        private const val KEY_MESSAGES = "MESSAGES"
        private const val KEY_GPBL_PURCHASES = "GPBL_PURCHASES"

        // It is internal so that clearAccount can empty it.
        internal val storage by lazy { mmkv(ID_PROFILE) }

        // A missing profile gives a default ProfileData, never null.
        fun decodeProfile(): ProfileData = storage.decodeJson<ProfileData>(KEY_PROFILE) ?: ProfileData()

        // The raw JSON is stored without re-encoding.
        fun encodeProfile(json: String) {
            storage.encode(KEY_PROFILE, json)
        }

        fun dumpInfo(): String = dump(storage)

        // The list is mutable so that updateMessage can change entries in place before writing
        // them back.
        fun decodeMessages(): MutableList<ProfileData.Message> =
            storage.decodeJson<MutableList<ProfileData.Message>>(KEY_MESSAGES) ?: mutableListOf()

        fun encodeMessages(messages: List<ProfileData.Message>) {
            storage.encodeJson(KEY_MESSAGES, messages)
        }

        // This marks the message read through updateMessage.
        fun readMessage(message: ProfileData.Message) {
            updateMessage(message) { it.read = true }
        }

        // This marks the message seen; the read flag, which hasUnreadMessage checks, is not
        // changed.
        fun seenMessage(message: ProfileData.Message) {
            updateMessage(message) { it.seen = true }
        }

        /**
         * Marks the message deleted; it stays stored, so the server cannot add it again.
         */
        fun deleteMessage(message: ProfileData.Message) {
            updateMessage(message) { it.delete = true }
        }

        // Deleted messages never count as unread, even if they were never read.
        fun hasUnreadMessage(): Boolean = decodeMessages().any { !it.read && !it.delete }

        /** Stores one placeholder message to try the messages screen with; true when stored. */
        fun buildFakeMessages(): Boolean {
            // This replaces every stored message. The timestamp is in seconds.
            encodeMessages(listOf(ProfileData.Message("fake", false, System.currentTimeMillis() / 1000, "Welcome", "A placeholder message.")))
            return true
        }

        // Messages are matched by id, so the stored copy changes even when the passed object is
        // out of date. With no match, the list is written back unchanged.
        private fun updateMessage(message: ProfileData.Message, change: (ProfileData.Message) -> Unit) {
            val messages = decodeMessages()
            messages.filter { it.id == message.id }.forEach(change)
            encodeMessages(messages)
        }

        // A missing key gives an empty list.
        fun decodeGPBLPurchase(): List<ProfileGPBLPurchase> =
            storage.decodeJson<List<ProfileGPBLPurchase>>(KEY_GPBL_PURCHASES) ?: emptyList()

        // A purchase that is already stored, compared with equals, is not added again.
        fun addGPBLPurchase(purchase: ProfileGPBLPurchase) {
            val purchases = decodeGPBLPurchase()
            if (!purchases.contains(purchase)) {
                storage.encodeJson(KEY_GPBL_PURCHASES, purchases + purchase)
            }
        }

        // Only the first equal entry is removed. An absent purchase leaves the list as it was.
        fun removeGPBLPurchase(purchase: ProfileGPBLPurchase) {
            storage.encodeJson(KEY_GPBL_PURCHASES, decodeGPBLPurchase() - purchase)
        }
    }

    // ---------------------------------------------------------------- notes

    object Note {
        /**
         * These keys live in the NOTE store.
         */
        private const val KEY_TEMP_SERVER_CONFIG = "TEMP_SERVER_CONFIG"
        private const val KEY_REVIEW_RECORD = "REVIEW_RECORD"

        /**
         * Unlike the Profile and Wholesale stores, this store is private, so clearAccount leaves
         * it alone.
         */
        private val storage by lazy { mmkv(ID_NOTE) }

        /**
         * The config of the connection just started.
         */
        fun encodeTempServerConfig(json: String) {
            // Each call overwrites the previous connection's config.
            storage.encode(KEY_TEMP_SERVER_CONFIG, json)
        }

        /**
         * Returns every NOTE entry as sorted key=value lines.
         */
        fun dumpTempStorage(): String = dump(storage)

        /**
         * A missing record gives a record with updated set to false.
         */
        fun decodeReviewRecord(): ReviewRecord =
            storage.decodeJson<ReviewRecord>(KEY_REVIEW_RECORD) ?: ReviewRecord(updated = false)

        /**
         * The record is written as JSON under its own key.
         */
        fun encodeReviewRecord(record: ReviewRecord) {
            storage.encodeJson(KEY_REVIEW_RECORD, record)
        }
    }

    // ---------------------------------------------------------------- wholesale

    object Wholesale {
        /**
         * These keys live in the WHOLESALE store.
         */
        private const val KEY_CATALOGS = "CATALOGS"
        private const val KEY_INVENTORY = "INVENTORY"

        /**
         * It is internal so that clearAccount can empty it.
         */
        internal val storage by lazy { mmkv(ID_WHOLESALE) }

        fun decodeCatalogs(): Catalogs? = storage.decodeJson<Catalogs>(KEY_CATALOGS)

        /**
         * Passing null removes the stored catalogs.
         */
        fun encodeCatalogs(catalogs: Catalogs?) {
            storage.encodeJson(KEY_CATALOGS, catalogs)
        }

        /**
         * Null means no inventory is stored, which is different from an empty list.
         */
        fun decodeInventory(): MutableList<WholeInventory>? =
            storage.decodeJson<MutableList<WholeInventory>>(KEY_INVENTORY)

        /**
         * Passing null removes the stored inventory.
         */
        fun encodeInventory(list: List<WholeInventory>?) {
            storage.encodeJson(KEY_INVENTORY, list)
        }
    }
}
