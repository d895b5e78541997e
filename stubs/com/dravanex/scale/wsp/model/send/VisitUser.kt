// Stands in for the maker scale SDK's WSP user slot (index and key); equal slots are equal.
package com.dravanex.scale.wsp.model.send

data class VisitUser(var userIndex: Int = 0, var key: Int = 0)
