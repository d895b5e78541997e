package com.dravanex.oversea.jsbridge.error

import com.yolanda.jsbridgelib.jsbridge.error.H5ErrorCode
import com.yolanda.jsbridgelib.jsbridge.error.H5ErrorCodeManager

/**
 * The app's error codes sent to the page with a rejection; the first two are the bridge's own.
 */
object H5ErrorCodeOverSeaProject {
    val ERROR_UNKNOWN_ERROR: H5ErrorCode = H5ErrorCodeManager.impl.ERROR_UNKNOWN_ERROR
    val ERROR_ARGUMENT_ILLEGAL: H5ErrorCode = H5ErrorCodeManager.impl.ERROR_ARGUMENT_ILLEGAL
    val ERROR_LOCATION_PERMISSIONS_CLOSE = H5ErrorCode(2001, "location permission closed")
    val USER_CANCAL_AUTHORIZATION = H5ErrorCode(2002, "user cancelled authorization")
    val ERROR_REQUEST_FAIL = H5ErrorCode(2003, "request failed")
    val ERROR_THIRD_AUTH_FAIL = H5ErrorCode(2004, "third-party authorization failed")
}
