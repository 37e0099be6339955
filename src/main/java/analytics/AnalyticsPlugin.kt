/*
 * Turns each tracked event into one flat analytics payload and forwards it to AnalyticsSync off
 * the caller's thread. `track` first copies the caller's values out of a lambda-filled map, then
 * launches a coroutine that does three things: it maps those values onto numbered extra-data and
 * eVar keys, adds device, user and session details read from AppConstants, TrackingState and
 * SessionTracker, and cleans the mapped values. TrackingState is shared across calls. It holds the
 * current and last page, a cached city and the last payload sent, and a payload identical to that
 * last one is not sent again. `setUser` supplies the user id and msisdn that later `track` calls
 * include.
 */
package analytics

import app.logging.ErrorLogger
import app.config.AppConstants
import util.ConnectionInfo
import app.background.MediaActionContinuation
import app.sync.AnalyticsSync
import com.zalmevex.agile.learning.LMSApplication
import com.zalmevex.clickstream.model.AddressList
import com.google.gson.Gson
import tracking.TrackingState
import plugin.PluginBase
import android.text.TextUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class AnalyticsPlugin : PluginBase() {


    /**
     * Written by `setUser` and read inside the `track` coroutine when it runs, so an event gets
     * whatever value is set at that moment, not the value at the time `track` was called.
     */
    private var userId : String?= null
    private  var msisdn : String?= null
    private val dispatcher : CoroutineDispatcher = Dispatchers.IO
    /**
     * The SupervisorJob keeps one failed `track` coroutine from cancelling the scope, so later
     * events still launch.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    override fun initialize(application: LMSApplication?, uniqueID: String, vararg pluginVarArgs: PluginBase) {
        // Starts analytics setup on the IO dispatcher and returns at once. `application` must be
        // non-null here, because `!!` throws inside the coroutine otherwise.
        scope.launch(dispatcher) { MediaActionContinuation().initAnalytics(application!!, uniqueID) }
    }

    override fun track(
        eventName: String, params: (HashMap<String, Any>) -> Unit
    ) {
        // The caller's lambda fills a fresh map on the caller's thread, and all values are read
        // from it before the coroutine launches. "section" is required and must be a String: the
        // hard cast on the next line throws in the caller otherwise, while every other key may be
        // absent or non-String and becomes null.
        val map = HashMap<String, Any>()
        params(map)
        val section = map["section"] as String
        val value = map["value"] as? String
        val customValue = map["customValue"] as? String
        val subSection = map["subSection"] as? String
        val status = map["status"] as? String
        val eventCategory = map["eventCategory"] as? String
        val index = map["index"] as? String
        val firmware = map["firmware"] as? String
        val customLabel = map["customLabel"] as? String
        val course_id = map["Course ID"] as? String
        val module_id = map["Module ID"] as? String
        val module_name = map["Module Name"] as? String
        val activity_id = map["Activity ID"] as? String
        val activity_name = map["Activity Name"] as? String
        val quiz_id = map["Quiz ID"] as? String
        val quiz_name = map["Quiz Name"] as? String

        scope.launch {
            var mapResult = HashMap<String, Any?>()
            var mapDynamic = HashMap<String, Any?>()
            // Each event field goes under a fixed, numbered output key. The setUser values go
            // under "extraData17", "eVar20" and "msisdn".
            mapDynamic["extraData5"] = "atlas-ga-logs"
            mapDynamic["extraData6"] = eventName
            mapDynamic["extraData7"] = section
            mapDynamic["extraData8"] = value
            mapDynamic["extraData9"] = customValue
            mapDynamic["extraData10"] = subSection
            mapDynamic["extraData11"] = status
            mapDynamic["extraData12"] = eventCategory
            mapDynamic["extraData13"] = index
            mapDynamic["extraData14"] = firmware
            mapDynamic["extraData15"] = customLabel
            mapDynamic["extraData17"] =userId
            mapDynamic["eVar20"] =msisdn
            mapDynamic["msisdn"] = msisdn
            mapDynamic["eVar43"] = course_id
            mapDynamic["eVar44"] = module_id
            mapDynamic["eVar45"] = activity_id
            mapDynamic["eVar47"] = quiz_id
            mapDynamic["eVar48"] = activity_name
            mapDynamic["eVar9"] = module_name
            mapDynamic["eVar8"] = quiz_name

            if (mapDynamic.size > 0) {
                for ((key, value) in mapDynamic) {
                    if (key == null || key.isBlank()) continue
                    mapResult[key.toString()] = value
                }
            }
            // This sets currentPage to the event category, which may be null. The page-status
            // check below replaces it with curScreen, or "" when curScreen is null.
            TrackingState.currentPage = eventCategory
            mapResult["appKey"] = "<APP_KEY>"

            val map = HashMap<String, Any?>()
            var sta = status
            if (sta == "" && mapResult["eventAction"] != null) {
                sta = mapResult["eventAction"] as String
            }
            var curScreen: String?
            curScreen = if (eventCategory != null && !eventCategory.isBlank())
            eventCategory
            else
                mapResult["eventCategory"] as String?
            if (sta == "pageOpen" || sta == "pageopen" || sta == "pageClose" || sta == "pageclose" || sta == "pageLoaded" || sta == "pageLoad" || sta == "app open") {
                TrackingState.currentPage = curScreen ?: ""
            }

            if (TrackingState.getLastCategory() == null
                || TrackingState.getLastCategory() != curScreen
            ) {
                TrackingState.lastCategory = curScreen
            }
            // The value is read after the current-page updates above, so "previousPageName" holds
            // this event's page in lowercase, or "" if the page is unset.
            map["previousPageName"] = TrackingState.currentPage?.lowercase(Locale.ENGLISH) ?: ""
            var msisdnValue: String? = ""
            try {
                // Each preference read sits in its own empty try. If one read fails, only that
                // field keeps its "" default and the rest of the payload is still built.
                msisdnValue = AppConstants.getString("airtelappregisterednumber", "")
            } catch (e: Exception) {
            }
            if (msisdnValue != null && msisdnValue.isBlank()) {
                msisdnValue = ""
            }
            map["msisdn"] = msisdnValue
            var isOtt = false
            try {
                // The preferences are initialised on demand before the read. If that fails,
                // `isOtt` stays false and the number type falls back to the second value.
                if (AppConstants.prefs == null) AppConstants.init(
                    AppConstants.appContext
                )
                isOtt = AppConstants.prefs.getBoolean(
                    "preference_is_ott",
                    false
                )
            } catch (e: java.lang.Exception) {
            }
            var primaryNumberType: String? = null
            primaryNumberType = if (isOtt) {
                "non-examplenet"
            } else {
                "examplenet"
            }
            map["primaryNumberType"] = primaryNumberType.lowercase(Locale.ENGLISH)
            map["secondaryNumberType"] = "".lowercase(Locale.ENGLISH)
            map["horizontalPosition"] = "-1"
            map["verticalPosition"] = "-1"
            var primaryLob: String? = ""
            try {
                primaryLob = AppConstants.getString(
                    "airtelappregisterednumbertypekey",
                    ""
                )
            } catch (e: java.lang.Exception) {
            }
            map["primaryLob"] = primaryLob?.lowercase(Locale.ENGLISH) ?: ""
            map["secondaryMsisdn"] = ""
            map["language"] = AppConstants.getString(
                "Accept-Language",
                "en"
            ).lowercase(Locale.ENGLISH)
            var circleV: String? = ""
            try {
                circleV = AppConstants.getString(
                    "registered_number_circle_key",
                    ""
                )
            } catch (e: java.lang.Exception) {
            }
            map["circle"] = circleV?.lowercase(Locale.ENGLISH) ?: ""
            map["secondaryLob"] = TrackingState.normalize("")
            map["customerTier"] = AppConstants.getString(
                "user_tier",
                ""
            ).lowercase(Locale.ENGLISH)
            // The city is parsed from the stored location JSON only while the cached
            // TrackingState.city is null or blank. After the first successful parse, later events
            // reuse the cached value.
            try {
                if (TrackingState.city == null || TrackingState.city
                        .isBlank()
                ) {
                    val locationJson = AppConstants.getString(
                        "locationCountryJson",
                        ""
                    )
                    if (!locationJson.isNullOrEmpty()) {
                        // The inner try means a bad JSON string is only logged. Latitude and
                        // longitude are still added from preferences, defaulting to "0.0000".
                        try {
                            val list = Gson().fromJson(
                                locationJson,
                                AddressList::class.java
                            )
                            if (list != null) {
                                TrackingState.city = list.getCity()
                            }
                        } catch (e: Exception) {
                            ErrorLogger.logException(e)
                        }
                    }
                }
                map["city"] = if (TrackingState.city == null) "" else TrackingState.city
                map["latitude"] = AppConstants.getString(
                    "userCurrentLat",
                    "0.0000"
                )
                map["longitude"] = AppConstants.getString(
                    "userCurrentLng",
                    "0.0000"
                )
            } catch (e: java.lang.Exception) {
                ErrorLogger.logException(e)
            }
            // A null category, or a null result from normalize, becomes "". Note that the cleaning
            // loop below covers only the mapped keys, not these derived fields.
            map["eventCategory"] = TrackingState.normalize(
                eventCategory?.lowercase(Locale.ENGLISH)
            ) ?: ""
            map["section"] = TrackingState.normalize(
                section.lowercase(Locale.ENGLISH)
            ) ?: ""
            map["eventAction"] = sta?.lowercase(Locale.ENGLISH)
            map["eventLabel"] = ""
            map["subSection"] = TrackingState.normalize(subSection)
                ?.lowercase(Locale.ENGLISH) ?: ""
            map["eventValue"] = TrackingState.normalize(eventName)
                ?.lowercase(Locale.ENGLISH) ?: ""
            map["customLabel"] = TrackingState.normalize(customLabel)
                ?.lowercase(Locale.ENGLISH) ?: ""
            map["customValue"] = TrackingState.normalize(value)
                ?.lowercase(Locale.ENGLISH) ?: ""
            map["transactionSource"] = ""
            map["paymentFlow"] = ""
            // "0" marks a passive event. For example, status "impression" gives "0", while "click"
            // or a null status gives "1". The match is case-sensitive, so "pageopen" also gives
            // "1".
            map["isInteractive"] = if (sta == "impression"
                || sta == "na"
                || sta == "pageLoad"
                || sta == "pageClose"
                || sta == "error"
                || sta == "dismiss"
                || sta == "pageOpen"
                || sta == "start"
                || sta == "pageLoaded"
            ) "0" else "1"
            map["newInstrumentation"] = "1"
            map["isOneAirtel"] = AppConstants.getString("is_one_airtel_user", "0")
                .toString()
            map["timeSpent"] = (0.0f).toString()
            map["newApp"] = null
            // Account counts come from AppConstants.getCount and are sent as strings.
            map["prepaidCount"] = AppConstants.getCount("prepaidCount").toString()
            map["postpaidCount"] = AppConstants.getCount("postpaidCount")
                .toString()
            map["dthCount"] = AppConstants.getCount("dthCount").toString()
            map["broadbandCount"] = AppConstants.getCount("broadbandCount")
                .toString()
            map["oappostCount"] = AppConstants.getCount("oappostCount").toString()
            map["oapdthCount"] = AppConstants.getCount("oapdthCount").toString()
            map["oapbbCount"] = AppConstants.getCount("oapbbCount").toString()
            // Clean every value except abVariable and p10: replace disallowed characters, collapse spaces, lowercase
            for (key in mapResult.keys) {
                // Null values are skipped and stay null in the result. The loop only replaces
                // values of existing keys, so updating the map while iterating its key set does
                // not change its structure.
                if (mapResult[key] == null) {
                    continue  //do nothing
                }
                if (key == "abVariable" || key == "p10") {
                    mapResult[key] = mapResult[key].toString()
                } else {
                    var value = mapResult[key].toString()
                    // For example, "Quiz #2: Intro" has "#" and ":" replaced with spaces and is
                    // trimmed to "Quiz  2  Intro". The second pattern then collapses the space
                    // runs to "Quiz 2 Intro", and lowercasing gives "quiz 2 intro".
                    val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9\\-\\.\\,\\'\\|]")
                    val matcher: Matcher = pattern.matcher(value)
                    val clean = matcher.replaceAll(" ").trim()
                    val pattern2: Pattern = Pattern.compile(" +")
                    val matcher2: Matcher = pattern2.matcher(clean)
                    val clean2 = matcher2.replaceAll(" ")
                    mapResult[key] = clean2.lowercase(Locale.ENGLISH)
                }
            }
            // Keys in mapResult overwrite keys of the same name built above. For example, "msisdn"
            // ends up as the setUser value, including null, rather than the number read from
            // preferences.
            map.putAll(mapResult)
            val standardAPIData = map
            val mSecondaryMsisdn = standardAPIData["secondaryMsisdn"] as? String
            val homesIdCollection = AppConstants.getString(
                "homesIdCollection",
                ""
            )
            var homesId = ""
            if (!homesIdCollection.isNullOrEmpty()) {
                var isOtt = false
                try {
                    if (AppConstants.prefs == null) AppConstants.init(
                        AppConstants.appContext
                    )
                    isOtt = AppConstants.prefs.getBoolean(
                        "preference_is_ott",
                        false
                    )
                } catch (e: java.lang.Exception) {
                }
                if (!isOtt) {
                    try {
                        // The stored collection is parsed as a JSON object keyed by number. If the
                        // key is missing or the JSON is invalid, getString throws, the exception
                        // is logged and homesId stays "".
                        homesId = JSONObject(homesIdCollection).getString(
                            if (!mSecondaryMsisdn.isNullOrEmpty()) mSecondaryMsisdn else {
                                var registeredNumber: String? = ""
                                try {
                                    registeredNumber = AppConstants.getString(
                                        "airtelappregisterednumber",
                                        ""
                                    )
                                } catch (e: java.lang.Exception) {
                                }
                                registeredNumber
                            }
                        )
                    } catch (e: java.lang.Exception) {
                        ErrorLogger.logException(e)
                    }
                }
            }
            standardAPIData["homesId"] = homesId
            // Session id and attribution come from the SessionTracker instance on each lookup. The
            // campaign value is written under two keys: "uc" and "camId" for external attribution,
            // and "uic" and "iCamId" for internal attribution.
            standardAPIData["sid"] = SessionTracker.getInstance(AppConstants.appContext).sessionId
            val source =
                SessionTracker.getInstance(AppConstants.appContext).attribution.source
            val medium =
                SessionTracker.getInstance(AppConstants.appContext).attribution.medium
            val campaign =
                SessionTracker.getInstance(AppConstants.appContext).attribution.campaign
            standardAPIData["us"] = source
            standardAPIData["um"] = medium
            standardAPIData["uc"] = campaign
            standardAPIData["camId"] = campaign
            standardAPIData["uis"] = SessionTracker.getInstance(AppConstants.appContext)
                .internalAttribution.source
            standardAPIData["uim"] = SessionTracker.getInstance(AppConstants.appContext)
                .internalAttribution.medium
            standardAPIData["uic"] = SessionTracker.getInstance(AppConstants.appContext)
                .internalAttribution.campaign
            standardAPIData["iCamId"] = SessionTracker.getInstance(AppConstants.appContext)
                .internalAttribution.campaign
            standardAPIData["p49"] = ""
            standardAPIData["p41"] = TrackingState.p41Value
            var isRepeat = false
            try {
                if (AppConstants.userPrefs == null) AppConstants.init(
                    AppConstants.appContext
                )
                isRepeat = AppConstants.userPrefs.getBoolean(
                    "is_repeat_user", false
                )
            } catch (e: java.lang.Exception) {
            }
            // "ut" is "repeat" only when the user preference is true. A missing preference or a
            // failed read gives "new".
            standardAPIData["ut"] =
                if (isRepeat) "repeat" else "new"
            standardAPIData["cid"] = ""
            standardAPIData["r"] = ""
            standardAPIData["channel"] = ""
            standardAPIData["gaid"] = ""
            var isuli: String? = ""
            try {
                isuli = AppConstants.getString(
                    "airtelappregisterednumber",
                    ""
                )
            } catch (e: java.lang.Exception) {
            }
            // "isuli" is "true" when a registered number is stored, and "false" when the read is
            // empty, null or failed.
            standardAPIData["isuli"] = if (TextUtils.isEmpty(isuli)) "false" else "true"
            standardAPIData["ns"] = ConnectionInfo.networkStatus

            // Send only when the payload differs from the last one sent
            val last =TrackingState.lastPayload
            // The comparison uses the map's string form, ignoring case. Two events that produce
            // identical payloads back to back, such as a repeated tap, are sent once.
            val current = standardAPIData.toString()
            val equal = last != null &&
                    current != null &&
                    last.isNotEmpty() &&
                    current.isNotEmpty() &&
                    last.equals(current, ignoreCase = true)

            if (!equal) {
                // lastPayload is recorded before the send, and send exceptions are swallowed. So
                // if a send fails, the same payload will not be attempted again until a different
                // one is sent.
                TrackingState.lastPayload = standardAPIData.toString()
                try {
                    AnalyticsSync.sendMapMessage(standardAPIData)

                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Only stores the values and does not send anything. `userName` is not used, and the values
     * reach the next `track` coroutine that runs.
     */
    override fun setUser(userId: String?, userName: String?, msisdn : String?) {
        this.userId = userId
        this.msisdn = msisdn
    }
}
