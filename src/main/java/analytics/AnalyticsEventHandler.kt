/*
 * Turns a caller's key/value map into a stored analytics event. handleMessage takes a serialized
 * "map" from the Message bundle and passes it to sendEvent. sendEvent makes sure AnalyticsSync
 * holds a key mapping (from saved preferences or the built-in default), fills device, time and
 * session defaults, renames caller keys through the mapping, serializes the result with Gson and
 * inserts it through AnalyticsRepository. After each event, handleMessage may ask AnalyticsSync to
 * sync. The key mapping and device info held by AnalyticsSync and the SessionTracker hit counter
 * are shared state, and loadMapping must run before the mapping is read.
 */
package analytics

import analytics.db.AnalyticsRepository
import app.config.AppConstants
import app.sync.AnalyticsSync
import android.content.Context
import android.os.Message
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.logging.ErrorLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import android.os.Handler
import android.os.Looper

/**
 * Handles sending analytics events.
 */
class AnalyticsEventHandler(val context: Context?, val isDebug: Boolean) : Handler(Looper.getMainLooper()) {

    /**
     * Sends the event by processing data and storing it in the repository.
     */
    fun sendEvent(context: Context, map: Map<String, Any?>?) {
        // Any exception, from loading the mapping through the insert, is logged and the event is
        // dropped, so nothing reaches handleMessage's own catch from here.
        try {
            loadMapping(context)
            val event_params: HashMap<String, Any?> = HashMap()

            // Defaults go in first. Mapped caller values may only fill keys that are absent, null
            // or blank, such as the "" defaults of e25, e41 and e42.
            addDefaultParams(event_params, map)

            // Map custom params to keys
            if (map != null) {
                // This may still be null if loadMapping failed; then every caller key is copied
                // under its own name.
                val data = AnalyticsSync.getKeyMapping()

                for ((key, value) in map.entries) {
                    // Keys in the mapping are renamed. For example, a caller "osName" maps to
                    // "os", which the defaults already set, so the caller value is used only when
                    // the device osName was null and "os" was left blank.
                    if (data != null && data.containsKey(key)) {
                        val mappedKey = data.get(key)
                        // A key that maps to a JSON null is skipped entirely; it is not copied
                        // under its original name.
                        if (mappedKey != null) {
                            if (!event_params.containsKey(mappedKey)) {
                                event_params.put(mappedKey, value)
                            } else if (event_params.get(mappedKey) == null || event_params.get(mappedKey) == "") {
                                event_params.put(mappedKey, value)
                            }
                        }
                    } else {
                        // Unmapped keys are written without checks, so they replace any default of
                        // the same name. "p41" is not a mapping key, so a caller "p41" overwrites
                        // the default with its original value.
                        event_params.put(key, value)
                    }
                }
            }

            val gson = GsonBuilder().create()
            // Gson by default leaves out entries whose value is null, and key order follows
            // HashMap iteration rather than insertion.
            val jsonString = gson.toJson(event_params)

            // The log line is skipped for empty output, but the insert below runs either way.
            if (jsonString != null && jsonString.length > 0) {
                Log.i("AnalyticsV2", jsonString)
            }

            // The event is stored as the plain JSON string.
            AnalyticsRepository.insertEvent(context, jsonString)

        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * When AnalyticsSync.mDeviceInfo is null, nothing is added and the hit counter is not
     * advanced, so the event carries only caller keys. The caller map is consulted only for "p41".
     */
    fun addDefaultParams(event_params: HashMap<String, Any?>, map: Map<String, Any?>?) {
        val deviceInfo = AnalyticsSync.mDeviceInfo

        if (deviceInfo != null) {
            event_params.put("vid", deviceInfo.deviceId ?: "")
            event_params.put("techEvent", false)
            event_params.put("e25", "")
            event_params.put("e41", "")
            event_params.put("e42", "")

            event_params.put("osv", deviceInfo.osVersion ?: "")
            event_params.put("e5", deviceInfo.platform ?: "")
            // The screen sizes are stored as strings, so they serialize as quoted JSON values.
            event_params.put("bh", deviceInfo.screenHeight.toString())
            event_params.put("bw", deviceInfo.screenWidth.toString())

            // Lowercasing with Locale.ENGLISH keeps the output independent of the device locale.
            val osLower = deviceInfo.osName?.lowercase(Locale.ENGLISH) ?: ""
            event_params.put("os", osLower)

            // One Date is used throughout, so nt, pt, ct, eventDate and eventTs all describe the
            // same instant; dt is always "0".
            val date = Date()
            event_params.put("nt", date.getTime().toString())
            event_params.put("dt", "0")
            event_params.put("pt", date.getTime().toString())
            event_params.put("ct", date.getTime().toString())
            event_params.put("tz", deviceInfo.timeZone?.lowercase(Locale.ENGLISH) ?: "")
            event_params.put("platform", "android")
            event_params.put("dn", deviceInfo.model?.lowercase(Locale.ENGLISH) ?: "")
            event_params.put("av", deviceInfo.appVersion?.lowercase(Locale.ENGLISH) ?: "")

            // Session/Hit Info
            val deviceId = if (map != null && map.get("p41") != null) map.get("p41")!!.toString().lowercase(Locale.ENGLISH) else ""
            // The value comes from the caller's raw "p41", lowercased, or "" when it is absent.
            event_params.put("p41", deviceId)

            // SimpleDateFormat uses the device's default time zone, so eventDate and eventTs are
            // local times. eventTs uses a 24-hour clock.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            event_params.put("eventDate", simpleDateFormat.format(date))

            val simpleDateFormatTS = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            event_params.put("eventTs", simpleDateFormatTS.format(date))

            // Incrementing hit number
            val tracker = SessionTracker.getInstance(context)
            // This is a read-increment-write on the shared tracker: a stored 4 yields "5" and
            // stores 5. Calls arriving through handleMessage run one at a time on the main looper.
            val hitNumber = tracker.hitNumber + 1
            tracker.hitNumber = hitNumber // Update tracker
            event_params.put("hitNumber", hitNumber.toString())

            // The visit number is only read here and never changed.
            event_params.put("visitNumber", SessionTracker.getInstance(context).visitNumber.toString())
            event_params.put("appNumber", deviceInfo.appVersionCode.toString().lowercase(Locale.ENGLISH))
            event_params.put("appKey", "YOUR_APP_KEY")
            // An unset cohort is sent as "".
            val userFsCohort = AppConstants.get("userFsCohort", "")
            event_params.put("p48", userFsCohort)

        }
    }

    /**
     * Three separate try blocks keep a failed cast or a failed send from reaching the looper. A
     * failed cast or send returns before the sync check runs.
     */
    override fun handleMessage(message: Message) {
        var map: Map<String, Any>? = null
        try {
            // An absent "map" yields null, and sendEvent then stores defaults only. A value of
            // another type throws here and the message is discarded without logging.
            map = message.data.getSerializable("map") as Map<String, Any>?
        } catch (e: Exception) {
            return
        }

        try {
            // With a null context nothing is stored, yet in debug mode a sync message is still
            // queued below.
            if (context != null) {
                sendEvent(context, map)
            }
        } catch (e: Exception) {
            return
        }

        try {
            // Hand off to the sync handler in debug mode or once more than 20 events are stored
            if (isDebug || (context != null && AnalyticsRepository.getEventCount(context) > 20)) {
                val msg = Message()
                if (isDebug) {
                    msg.what = 5
                } else {
                    msg.what = 6
                }
                // Failures while counting or enqueuing are ignored.
                AnalyticsSync.enqueueMessage(msg)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Loads the key mapping from preferences, falling back to the built-in default.
     */
    fun loadMapping(context: Context) {
        try {
            // This runs only while AnalyticsSync holds no mapping, so once a load succeeds, later
            // calls do nothing and a newer saved mapping is not reread here.
            if (AnalyticsSync.getKeyMapping() == null) {
                val prefs = context.applicationContext.getSharedPreferences("airtel_analytics_v2", Context.MODE_PRIVATE)
                // "mapping" is the JSON that MappingSyncHandler.syncMapping writes into this same
                // preferences file.
                val savedMapping = prefs.getString("mapping", null)

                val gson = Gson()
                // The empty map supplies only its runtime class, so Gson builds a HashMap from the
                // JSON.
                val map = HashMap<String?, String?>()

                if (savedMapping != null) {
                    AnalyticsSync.setKeyMapping(gson.fromJson(savedMapping, map.javaClass) as Map<String?, String?>)
                } else {
                    // Several long names share one short key. For example, "circle" and "eVar25"
                    // both give "e25", and "deviceId" and "prop41" both give "p41".
                    val defaultMapping = "{\"subCategory\":\"p46\",\"previousPageName\":\"ppn\",\"addressSelectionType\":\"p34\",\"leadName\":\"p12\",\"userHierarchy\":\"e9\",\"secondaryNumberType\":\"p21\",\"planName\":\"p5\",\"language\":\"lg\",\"isMember\":\"e49\",\"cityChanged\":\"p42\",\"deviceId\":\"p41\",\"connectionType\":\"e40\",\"savedCards\":\"e44\",\"offerSource\":\"e29\",\"secondaryAddedAccounts\":\"e46\",\"paymentStack\":\"p3\",\"isHighRise\":\"p33\",\"feasibilityBucket\":\"e10\",\"speechIcon\":\"e47\",\"leadId\":\"e8\",\"deviceType\":\"p6\",\"pincode\":\"e33\",\"cityResolutionType\":\"e4\",\"citySource\":\"e35\",\"journey\":\"e26\",\"upgrade\":\"p36\",\"numberOfFloors\":\"e39\",\"thirdPartyPartnerId\":\"p18\",\"targetPlan\":\"e43\",\"pageVersion\":\"p31\",\"childMsisdn\":\"p30\",\"transactionId\":\"e23\",\"vasCode\":\"e37\",\"accountId\":\"p24\",\"notificationMessageId\":\"e14\",\"contentGenre\":\"e28\",\"contentSource\":\"e6\",\"leadEmail\":\"p14\",\"contentLanguage\":\"e19\",\"offerId\":\"e30\",\"primaryNumberType\":\"p20\",\"circle\":\"e25\",\"contentPackageId\":\"e48\",\"notificationStatus\":\"e13\",\"cityAutoPick\":\"e34\",\"gender\":\"p38\",\"publicWifiAttach\":\"e12\",\"secondaryMsisdn\":\"e21\",\"customerSegmentId\":\"e42\",\"customerTier\":\"e27\",\"customCampaignId\":\"e3\",\"feedUserType\":\"p8\",\"error\":\"e32\",\"contentPercentage\":\"e16\",\"paymentType\":\"e24\",\"leadAddress\":\"p13\",\"metaData\":\"p35\",\"oneAirtelsLob\":\"p9\",\"basePackId\":\"e38\",\"slotTime\":\"e41\",\"leadExtraData\":\"p26\",\"abVariable\":\"p10\",\"msisdn\":\"e20\",\"serviceId\":\"e15\",\"map\":\"e7\",\"planRental\":\"p4\",\"arp\":\"p27\",\"primaryLob\":\"p23\",\"thanksBenefitDetails\":\"p11\",\"homepageCitySelection\":\"p44\",\"secondaryLob\":\"p22\",\"os\":\"e5\",\"googleClickKeyword\":\"e18\",\"googleClickId\":\"e11\",\"bundleId\":\"p16\",\"cardType\":\"e31\",\"airtelWeekend\":\"p32\",\"leadRtn\":\"e36\",\"primaryAddedAccounts\":\"e45\",\"slotDate\":\"p0\",\"partnerId\":\"p19\",\"childSimType\":\"p47\",\"category\":\"p45\",\"couponCode\":\"p25\",\"cmsPageId\":\"p40\",\"browserHeight\":\"bh\",\"isUserLoggedIn\":\"isuli\",\"visitorId\":\"vid\",\"eVar9\":\"e9\",\"eVar8\":\"e8\",\"eVar7\":\"e7\",\"eVar6\":\"e6\",\"eVar5\":\"e5\",\"eVar4\":\"e4\",\"eVar3\":\"e3\",\"eVar2\":\"e2\",\"feedData1\":\"fd1\",\"feedData3\":\"fd3\",\"feedData2\":\"fd2\",\"feedData5\":\"fd5\",\"feedData4\":\"fd4\",\"osVersion\":\"osv\",\"eVar1\":\"e1\",\"eVar0\":\"e0\",\"correlationId\":\"cid\",\"sessionId\":\"sid\",\"colorDepth\":\"cd\",\"internalCampaignId\":\"iCamId\",\"prop40\":\"p40\",\"deviceName\":\"dn\",\"prop39\":\"p39\",\"extraData8\":\"ed8\",\"prop38\":\"p38\",\"extraData9\":\"ed9\",\"networkSpeed\":\"ns\",\"extraData6\":\"ed6\",\"extraData7\":\"ed7\",\"extraData4\":\"ed4\",\"extraData5\":\"ed5\",\"extraData2\":\"ed2\",\"extraData3\":\"ed3\",\"prop31\":\"p31\",\"prop30\":\"p30\",\"extraData1\":\"ed1\",\"prop33\":\"p33\",\"prop32\":\"p32\",\"prop35\":\"p35\",\"prop34\":\"p34\",\"prop37\":\"p37\",\"prop36\":\"p36\",\"utm_campaign\":\"uc\",\"prop49\":\"p49\",\"prop42\":\"p42\",\"prop41\":\"p41\",\"prop44\":\"p44\",\"prop43\":\"p43\",\"prop46\":\"p46\",\"prop45\":\"p45\",\"prop48\":\"p48\",\"utm_source\":\"us\",\"prop47\":\"p47\",\"internal_source\":\"uis\",\"referrer\":\"r\",\"eVar23\":\"e23\",\"eVar22\":\"e22\",\"appVersion\":\"av\",\"eVar21\":\"e21\",\"eVar20\":\"e20\",\"eVar27\":\"e27\",\"eVar26\":\"e26\",\"eVar25\":\"e25\",\"eVar24\":\"e24\",\"eVar29\":\"e29\",\"eVar28\":\"e28\",\"eVar30\":\"e30\",\"isAppUser\":\"isau\",\"eVar34\":\"e34\",\"eVar33\":\"e33\",\"eVar32\":\"e32\",\"eVar31\":\"e31\",\"eVar38\":\"e38\",\"eVar37\":\"e37\",\"campaignId\":\"camId\",\"ctaTS\":\"ct\",\"eVar36\":\"e36\",\"eVar35\":\"e35\",\"eVar39\":\"e39\",\"pageLoadTS\":\"pt\",\"eVar41\":\"e41\",\"eVar40\":\"e40\",\"extraData19\":\"ed19\",\"extraData17\":\"ed17\",\"extraData18\":\"ed18\",\"prop17\":\"p17\",\"prop16\":\"p16\",\"prop19\":\"p19\",\"prop18\":\"p18\",\"prop11\":\"p11\",\"extraData20\":\"ed20\",\"prop10\":\"p10\",\"prop13\":\"p13\",\"prop12\":\"p12\",\"prop15\":\"p15\",\"prop14\":\"p14\",\"eVar12\":\"e12\",\"eVar11\":\"e11\",\"eVar10\":\"e10\",\"eVar16\":\"e16\",\"eVar15\":\"e15\",\"eVar14\":\"e14\",\"eVar13\":\"e13\",\"eVar19\":\"e19\",\"prop9\":\"p9\",\"eVar18\":\"e18\",\"prop8\":\"p8\",\"eVar17\":\"e17\",\"prop7\":\"p7\",\"osName\":\"os\",\"prop6\":\"p6\",\"prop5\":\"p5\",\"prop4\":\"p4\",\"prop3\":\"p3\",\"prop28\":\"p28\",\"prop2\":\"p2\",\"prop27\":\"p27\",\"prop1\":\"p1\",\"prop0\":\"p0\",\"prop29\":\"p29\",\"internal_medium\":\"uim\",\"prop20\":\"p20\",\"prop22\":\"p22\",\"prop21\":\"p21\",\"prop24\":\"p24\",\"prop23\":\"p23\",\"prop26\":\"p26\",\"browserWidth\":\"bw\",\"prop25\":\"p25\",\"utm_medium\":\"um\",\"navigationstartTS\":\"nt\",\"extraData11\":\"ed11\",\"extraData12\":\"ed12\",\"userType\":\"ut\",\"extraData10\":\"ed10\",\"extraData15\":\"ed15\",\"extraData16\":\"ed16\",\"extraData13\":\"ed13\",\"extraData14\":\"ed14\",\"eVar45\":\"e45\",\"eVar44\":\"e44\",\"eVar43\":\"e43\",\"eVar42\":\"e42\",\"eVar49\":\"e49\",\"eVar48\":\"e48\",\"timezone\":\"tz\",\"eVar47\":\"e47\",\"eVar46\":\"e46\",\"currentPageName\":\"cpn\",\"domContentLoadTS\":\"dt\",\"cookieSupport\":\"cs\",\"internal_campaign\":\"uic\"}"
                    AnalyticsSync.setKeyMapping(gson.fromJson(defaultMapping, map.javaClass) as Map<String?, String?>)

                }
            }
        } catch (e: Exception) {
            // On failure the mapping stays null, and sendEvent then copies caller keys unchanged.
            ErrorLogger.logException(e)
        }
    }

}
