// Stands in for the maker scale SDK's answers of a WSP or VA scale to user register, visit and delete.
package com.dravanex.scale.wsp.model.recieve

import com.dravanex.qnble.sim.SimParcel

class UserRegisterResult(var isSuccess: Boolean = false, var userIndex: Int = 0, var userId: String = "") : SimParcel() {
    companion object { @JvmField val CREATOR = creator(UserRegisterResult::class.java) }
}

class UserVisitResult(var visitResult: Int = 0, var userIndex: Int = 0) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(UserVisitResult::class.java) }
}

class UserDeleteResult(var deleteResult: Int = 0, var userIndex: Int = 0) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(UserDeleteResult::class.java) }
}

class UserDefinedDeleteResult(var isDeleteSuccess: Boolean = false) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(UserDefinedDeleteResult::class.java) }
}
