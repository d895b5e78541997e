/*
 * Maps each device category name to its numeric code, with two predicates that classify a code. No
 * constant uses 1–6, 9, 10, 13 or 31, so those values match nothing here.
 */
package com.dravanex.oversea.constant

/**
 * 设备类型
 */
object DeviceConst {

    const val CATEGORY_ITO_SCALE = 0 //ITO
    const val CATEGORY_BLE_SCALE = 7 //传统
    const val CATEGORY_DOUBLE_SCALE = 8 //双舱
    const val CATEGORY_WSP_SCALE = 11 //wsp
    const val CATEGORY_WSP_EIGHT_SCALE = 12 //wsp八电极
    const val CATEGORY_HEIGHT_SCALE = 15 //身高秤
    const val CATEGORY_BLE_HEIGHT_SCALE = 18 //蓝牙体脂身高体重秤
    const val CATEGORY_GUN_J2 = 26 //血糖
    const val CATEGORY_BLOOD_PRESSURE = 25 //血压
    const val CATEGORY_ABNORMAL_TN = 24 //异常的泰诺秤
    const val CATEGORY_RULER = 14 //围度尺
    const val CATEGORY_NECK_MASSAGER = 32 //颈部按摩仪
    const val CATEGORY_JUMP_ROPE = 22 //跳绳
    const val CATEGORY_KEY_SCALE = 23 //钥匙秤
    const val CATEGORY_WSP_BATH_ROOM_SCALE = 20 //wsp浴室秤
    const val CATEGORY_VA = 17 //va秤
    const val CATEGORY_VA_TN = 19 //va泰诺秤
    const val CATEGORY_VA_EIGHT_SCALE = 21 //va秤八电极
    const val CATEGORY_KITCHEN_SCALE = 30 //厨房秤
    const val CATEGORY_GUN_20C = 27 //20C耳温枪
    const val CATEGORY_GUN_40A = 28 //40A耳温枪
    const val CATEGORY_GUN_360 = 29 //360耳温枪
    const val CATEGORY_BLE_EIGHT_SCALE_NORMAL = 16 //普通八电极

    /**
     * 是否是秤体脂数据要走服务器
     */
    fun isUserScaleWithServer(category: Int): Boolean {
        // True for exactly six codes: 11, 12, 20, 17, 19 and 21. Every other code returns false,
        // including ITO 0 and BLE 7.
        return category == CATEGORY_WSP_SCALE
                || category == CATEGORY_WSP_EIGHT_SCALE
                || category == CATEGORY_WSP_BATH_ROOM_SCALE
                || category == CATEGORY_VA
                || category == CATEGORY_VA_TN
                || category == CATEGORY_VA_EIGHT_SCALE
    }

    /**
     * 是否是枪类型的设备（血糖、耳温枪）
     */
    fun isGun(category: Int): Boolean{
        // Inclusive range 26..29, which covers GUN_J2, GUN_20C, GUN_40A and GUN_360. Blood
        // pressure (25) falls just below the range and kitchen scale (30) just above it. A new gun
        // code outside 26..29 would not match, and any other category placed inside that range
        // would.
        return category in CATEGORY_GUN_J2..CATEGORY_GUN_360
    }
}
