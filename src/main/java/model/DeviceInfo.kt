/*
 * Holds device and app facts as mutable fields filled in after construction; numeric fields read 0
 * and text fields read null until they are set.
 */
package model

/** The device facts every analytics event carries. */
class DeviceInfo {
    var model: String? = null
    var screenHeight: Int = 0
    var screenWidth: Int = 0
    var osName: String? = null
    var platform: String? = null
    var osVersion: String? = null
    var deviceId: String? = null
    var timeZone: String? = null
    var appVersion: String? = null
    var appVersionCode: Int = 0
}
