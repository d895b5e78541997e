/*
 * Holds a client id, secret and callback address, defaulting empty, plus an optional display name.
 */
package com.dravanex.oversea.base.net.entry

class FitbitToken {
    var clientId: String = ""
    var clientSecret: String = ""
    var callBackUrl: String = ""
    var displayName: String? = null
}
