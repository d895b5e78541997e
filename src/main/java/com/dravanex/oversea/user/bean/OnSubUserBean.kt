package com.dravanex.oversea.user.bean

/** The sub-users of an account. */
class OnSubUserBean {
    var subUsers: List<UserInfoBean>? = null
}
