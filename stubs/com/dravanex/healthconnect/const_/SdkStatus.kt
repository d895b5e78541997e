// Stands in for the maker's Health Connect library: whether the Health Connect app can be used.
package com.dravanex.healthconnect.const_

enum class SdkStatus { AVAILABLE, UNAVAILABLE, UPDATE_REQUIRED }
