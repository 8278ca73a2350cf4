/*
 * Holds a user's account profile and derives from it a display name and which subscriptions are
 * active, valid or recent. Subscription startTs and validity are treated as seconds and are
 * multiplied by 1000 before each comparison with System.currentTimeMillis(). Subscriptions are
 * selected by comparing status with codes from SubscriptionStatus.int. The wrappers at the end
 * expose the same logic as properties and plain functions.
 */
package com.valtelin.vpn.lib.httpclient.dto

import com.valtelin.vpn.lib.httpclient.constants.SignConstants
import com.valtelin.vpn.lib.utils.R
import com.valtelin.vpn.lib.utils.TimeUtils
import com.valtelin.vpn.lib.utils.ext.resString

/**
 * updateTs defaults to the time the instance is built, so each profile created without it is
 * stamped separately.
 */
data class ProfileData(
    val email : String = "",
    val uuid : String = "",
    val status : String = "",
    val subscriptions : List<Subscription> = emptyList(),
    val clients : List<client> = emptyList(),
    val message : Message? = null,
    val updateTs : Long = System.currentTimeMillis()
) {
    /**
     * Only delete, read and seen can change after construction, and all default to false. As data
     * class fields they take part in equals and hashCode, so changing a flag changes equality.
     */
    data class Message(
        val id : String,
        val popup : Boolean,
        val time : Long,
        val title : String,
        val content : String,
        var delete: Boolean = false,
        var read: Boolean = false,
        var seen: Boolean = false
    )

    /**
     * startTs and validity are in seconds here, as the extensions below multiply their sum by
     * 1000.
     */
    data class Subscription(
        var id: String,
        var productId: String,
        var plan: String,
        var client: String,
        var createTs: Long,
        var startTs: Long,
        var validity: Long,
        var period: Int,
        var quota: Long,
        var usage: Long,
        var type: Long,
        var status: Int,
        var pcount: Int,
    )
    data class client(
        val id: String,
        val tag: String,
        val type: String,
        val model: String
    )
}

/**
 * The receiver is first converted by TimeUtils.coverToTimeMillis, and interval is in milliseconds.
 * If the converted value is now minus 5000 and interval is 3000, the result is true.
 */
fun Long.exceedIntervalValue(interval: Long) = System.currentTimeMillis() - with(TimeUtils) { coverToTimeMillis() } > interval

/**
 * Anonymous addresses, as judged by SignConstants, and empty ones both fall back to the default
 * display-name resource.
 */
fun ProfileData.getAccountDes(): String {
    val email = this.email
    return if (SignConstants.isAnonymEmail(email)) {
        resString(R.string.account_default_display_name)
    } else {
        if (email.isNullOrEmpty()) {
            resString(R.string.account_default_display_name)
        } else {
            email
        }
    }
}

/**
 * 获取第一个已被激活的订阅记录（理论只存在一个）
 */
fun ProfileData.getActivatedSubscription(): ProfileData.Subscription? {
    // Returns the first activated entry in list order, or null when there is none.
    val activeList = mutableListOf<ProfileData.Subscription>()
    this.subscriptions.forEach {
        if (it.status == SubscriptionStatus.int(SubscriptionStatus.SubActivated)) {
            activeList.add(it)
        }
    }
    return activeList.firstOrNull()
}

/**
 * Needs both activated status and an unexpired window. For startTs 1000 and validity 86400, it
 * stays true until 87,400,000 ms.
 */
fun ProfileData.hasActivatedSubscription(): Boolean {
    val subscription = this.getActivatedSubscription()
    return subscription != null && System.currentTimeMillis() < (subscription.startTs + subscription.validity) * 1000
}

/**
 * Keeps activated and not-yet-effective entries in their original order, and gives an empty list
 * if neither is present.
 */
fun ProfileData.getAvailableSubscription(): List<ProfileData.Subscription> {
    val activeList = mutableListOf<ProfileData.Subscription>()
    val subs = this.subscriptions
    subs.forEach {
        if (it.status == SubscriptionStatus.int(SubscriptionStatus.SubActivated) || it.status == SubscriptionStatus.int(SubscriptionStatus.SubNotEffective)
        ) {
            activeList.add(it)
        }
    }
    return activeList
}

/**
 * 根据时间来查询订阅信息
 * @param timeLimit 相对当前毫秒数
 */
fun ProfileData.querySubscriptionByTime(timeLimit: Long): MutableList<ProfileData.Subscription> {
    // timeLimit is subtracted in milliseconds and the cutoff is then turned into seconds. A limit
    // of 3,600,000 keeps entries that started within the last hour, as well as any with a later
    // startTs.
    val now = (System.currentTimeMillis() - timeLimit) / 1000
    val activeList = mutableListOf<ProfileData.Subscription>()

    val subs = this.subscriptions
    subs.forEach {
        if (it.startTs >= now) {
            activeList.add(it)
        }
    }
    return activeList
}

/**
 * The test is strict, so usage equal to quota does not count as exceeded.
 */
fun ProfileData.Subscription.isExceeded() = this.usage > this.quota

fun ProfileData.Subscription.isValidity(): Boolean {
    return System.currentTimeMillis() < (this.startTs + this.validity) * 1000
}

/**
 * 31,536,000,000 ms is 365 days, so this holds when validity is at least 31,536,000 seconds.
 */
fun ProfileData.Subscription.isYear(): Boolean {
    // 365 天（毫秒）
    return this.validity * 1000 >= 31536000000L
}

/**
 * Picks the trial entry with the latest startTs, keeping the first one on ties. With no trial
 * entry, startTime is 0, the difference is huge, and the result is false. A future startTs makes
 * the difference negative, so the result is true.
 */
fun ProfileData.hasSubTrailPlanIn24h(): Boolean {
    val itemList = mutableListOf<ProfileData.Subscription>()
    subscriptions.forEach {
        if (it.productId.contains("xlnt_trial")) {
            itemList.add(it)
        }
    }

    var subItem: ProfileData.Subscription? = itemList.firstOrNull()
    var max = subItem?.startTs ?: 0L
    itemList.forEach {
        if (max < it.startTs) {
            max = it.startTs
            subItem = it
        }
    }
    val startTime = (subItem?.startTs ?: 0L) * 1000L
    val currentTime = System.currentTimeMillis()

    return currentTime - startTime < (1000L * 60L * 60L * 24L)
}

// Callers also use these as properties or as plain functions of the profile.
val ProfileData.activatedSubscription: ProfileData.Subscription? @JvmName("activatedSubscriptionOf") get() = getActivatedSubscription()
/**
 * Each JvmName keeps its wrapper's JVM signature from colliding with the extension it wraps.
 * Without them, getActivatedSubscription(ProfileData) would compile twice.
 */
@JvmName("getActivatedSubscriptionOf") fun getActivatedSubscription(profile: ProfileData): ProfileData.Subscription? = profile.getActivatedSubscription()
val ProfileData.availableSubscription: List<ProfileData.Subscription> @JvmName("availableSubscriptionOf") get() = getAvailableSubscription()
@JvmName("getAvailableSubscriptionOf") fun getAvailableSubscription(profile: ProfileData): List<ProfileData.Subscription> = profile.getAvailableSubscription()
val ProfileData.accountDes: String @JvmName("accountDesOf") get() = getAccountDes()
/**
 * Takes the extension's receiver as its first argument.
 */
@JvmName("exceedIntervalValueOf") fun exceedIntervalValue(timestamp: Long, interval: Long): Boolean = timestamp.exceedIntervalValue(interval)
