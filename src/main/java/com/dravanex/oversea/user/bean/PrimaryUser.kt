package com.dravanex.oversea.user.bean

/** The account's primary user and its multi-device modes. */
class PrimaryUser {
    var userInfoBean: UserInfoBean = UserInfoBean()
    var multiDeviceModes: MultiDeviceModes = MultiDeviceModes()

    class MultiDeviceModes {
        var multiDeviceModeFlag: Int = 0
        var multiDeviceRegisterFlag: Int = 0
    }
}
