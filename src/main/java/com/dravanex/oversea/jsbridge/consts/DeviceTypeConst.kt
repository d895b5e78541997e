package com.dravanex.oversea.jsbridge.consts

/**
 * 设备类型常量
 */
object DeviceTypeConst {

    /**
     * 全部
     */
    const val ALL = "all"

    /**
     * scale: 秤
     */
    const val SCALE = "scale"

    /**
     * 厨房秤
     */
    const val KITCHEN = "kitchen"

    /**
     * 筋膜枪
     */
    const val GUN = "gun"

    /**
     * height_weight_scale 身高体重秤
     */
    const val HEIGHT_WEIGHT_SCALE = "height_weight_scale"

    /**
     * jump_rope 跳绳
     * */
    const val JUMP_ROPE = "jump_rope"

    /**
     * blood 血压计
     * */
    const val BLOOD = "blood"

    /**
     * neck_massager 按摩仪
     * */
    const val NECK_MASSAGER = "neck_massager"

    /**
     * ruler 身高尺
     */
    const val RULER = "ruler"

}
