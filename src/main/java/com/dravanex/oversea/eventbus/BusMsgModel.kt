/*
 * Defines the message carried on the event bus: an action string naming the event and an optional
 * payload of type T, both mutable and defaulting to an empty action and null. The companion lists
 * the action names that senders post and subscribers compare against, covering scanning,
 * connection, measurement, Wi-Fi setup and app foreground state.
 */
package com.dravanex.oversea.eventbus

/**
 * As a data class, equality compares action and payload, so two messages with the same action and
 * equal payloads are equal.
 */
data class BusMsgModel<T>(var action: String = "", var t: T? = null) {

    /**
     * These are compile-time constants, inlined at each use site, so changing a value means
     * recompiling every module that uses it.
     */
    companion object {
        /**
         * Actions are plain strings, so a subscriber matches an event by string equality on
         * action; two constants with the same value could not be told apart.
         */
        const val ACTION_SCAN_FAIL = "action_scan_fail"  //扫描失败
        const val ACTION_DEVICE_APPEAR = "action_device_appear"  //扫描有设备出现
        const val ACTION_STOP_SCAN = "action_stop_scan"  //停止扫描
        const val ACTION_DATA_UPDATE = "action_data_update"  //数据更新
        const val ACTION_BROADCAST_ERROR = "action_broadcast_error"  // 通知h5体脂秤相关信息
        const val ACTION_READ_SCALE_USER = "action_read_scale_user" // 读取用户列表回调
        const val ACTION_DEVICE_LOCK_PASS = "action_device_lock_pass"  //锁屏密码回调
        const val ACTION_START_SCAN = "action_start_scan"//启动扫描
        const val ACTION_AND_SERVER_STARTED = "action_and_server_started"  //服务初始化成功
        const val ACTION_BROADCAST_DEVICE_READY = "action_broadcast_device_ready"//广播的设备准备好了
        const val ACTION_BROADCAST_WSP_WIFI_INFO = "action_broadcast_wsp_wifi_info"//广播wsp体脂秤wifi信息
        const val ACTION_BROADCAST_WIFI_INFO = "action_broadcast_wifi_info" //广播其他wifi设备wifi信息
        const val ACTION_BROADCAST_GET_BATTERY_DATA = "action_broadcast_get_battery_data"//广播更新电量数据
        const val ACTION_BROADCAST_CONNECTION_STATE = "action_broadcast_connection_state" //广播设备链接状态
        const val ACTION_BROADCAST_CONNECT_OUTTIME = "action_broadcast_connect_outtime"  //设备链接超时
        const val ACTION_BROADCAST_GET_STABLE_WEIGHT = "action_broadcast_get_stable_weight"  //广播稳定重量
        const val ACTION_APP_FOREGROUND = "action_app_foreground"  //app回到前台
        const val ACTION_APP_BACKGROUND = "action_app_background"  //app进入后台
        const val ACTION_BROADCAST_GET_REAL_TIME_DATA = "action_broadcast_get_real_time_data" //广播实时数据
        const val ACTION_BROADCAST_GET_REAL_TIME_WEIGHT = "action_broadcast_get_real_time_weight" //广播实时重量
        const val ACTION_BROADCAST_GET_REAL_TIME_HEIGHT = "action_broadcast_get_real_time_height" //广播实时身高

        const val ACTION_SET_FUNCTION_RESPONSE = "action_set_function_response"  //设置功能返回

        const val ACTION_SWITCH_TABBAR_DOT = "action_switch_tabbar_dot"  //通知h5刷新小红点状态

        const val ACTION_GET_FASCIAL_GUN_STATUS = "action_get_fascial_gun_status"  //筋膜枪运行状态
        const val ACTION_GET_TAPE_MEASURE_DATA = "action_get_tape_measure_data"  //围度尺数据
        const val ACTION_GET_AI_GUN_STATUS = "action_get_ai_gun_status"// ai筋膜枪运状态
        const val ACTION_GET_TURGO_MEASURE_DATA = "action_get_turgo_measure_result"// Turgo测量结果
        /**
         * Unlike the other actions, this value is upper case, so it matches only an identical
         * upper-case string.
         */
        const val ACTION_GET_TURGO_SCOPE_WIFI_INFO = "ACTION_GET_TURGO_SCOPE_WIFI_INFO"// 获取Turgo wifi信息
        const val ACTION_GET_FASCIAL_GUN_ACTION = "action_get_fascial_gun_action"// 获取筋膜枪动作
        const val ACTION_GET_HI_LINK_FASCIAL_GUN_STATUS = "action_get_hi_link_fascial_gun_status"// Hi-Link筋膜枪状态

        const val ACTION_WSP_SET_WIFI_STATUS = "action_wsp_set_wifi_status"//设备配网结果（成功/失败）
        const val ACTION_GET_NECK_MASSAGER_STATUS = "action_get_neck_massager_status" // 颈椎仪按摩器对应的参数

    }
}
