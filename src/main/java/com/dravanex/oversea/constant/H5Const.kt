package com.dravanex.oversea.constant

/*
* H5Const: 记录所有h5 页面的链接
* */
object H5Const {

    /**
     * QnHealthReport 标识
     */
    val TEST_SET_H5_URL = "test_set_h5_url"                         //运动数据设置页面
    val TEST_ROPE_H5_URL = "test_rope_h5_url"                       //跳绳运动记录详情页面
    val TEST_FOODIET_H5_URL = "test_foodiet_h5_url"                 //查看当日饮食记录

    /**
     * Renaming one of these changes the remark type string every caller sends.
     */
    const val REMARK_TYPE_MEASURE = "measure"                       //测量数据备注
    const val REMARK_TYPE_GIRTH = "girth"                           //围度数据备注
    const val REMARK_TYPE_BODYFAT_CALCULATION = "bodyfat_calculation"//体脂数据备注
    const val REMARK_TYPE_JUMP_ROPE = "jump_rope"                   //跳绳数据备注

    /*tabbar*/
    val WELCOME = "index.html?moduleName=Login&pageName=Home"
    /**
     * SUB_USERS_SWITCH_PRELOAD_URLS is built from HEALTH, so changing this route changes that list
     * too. WEIGHT_HOME holds the same string, so a URL matching one matches both.
     */
    val HEALTH = "index.html?moduleName=Health&pageName=Home"
    val TREND = "index.html?moduleName=Data&pageName=DataTrend"
    val MINE = "index.html?moduleName=Mine&pageName=Home"

    //我的页面 查看趋势
    val MANUAL_RECORD = "index.html?moduleName=Data&pageName=ManualRecord"

    //快速录入
    val QUICK_ENTRY = "index.html?moduleName=Etc&pageName=QuickEntry"
    //开启设备锁定 type = lockBLE
    val DEVICE_LOCK = "index.html?moduleName=Etc&pageName=DeviceLock"

    //健康体重首页
    val WEIGHT_HOME = "index.html?moduleName=Health&pageName=Home"

    //跳转到测量页   ?id=166819&userId=0&from=list&type=weight(weight,blood,height,zoe)
    val GO_MESURE_WITH_TYPE = "index.html?moduleName=Device&pageName=Mearsure"

    //从通知栏点击进入，h5自动切换成秤测量板块
    val GO_MESURE_FROM_NOTIFY =
        "index.html?moduleName=Health&pageName=Home&jumpType=scale_measure"

    //切换子用户，模式：switch， 切换成功后，切回首页
    val SUB_USERS_SWITCH = "index.html?moduleName=Mine&pageName=SubUserSwitch&mode=switch"

    //当有未迁移用户时，引导页
    val MIGRATE_USER_GUIDE = "index.html?moduleName=Etc&pageName=MigrateUserGuide"

    //切换子用户，模式: select 切换成功后，根据传的 nextURL 跳转，如果没有的话，切回首页
    val SUB_USERS_SELECT = "index.html?moduleName=Mine&pageName=SubUserSwitch&mode=select"

    //未识别体脂数据认领
    val UNKOWN_DATA = "index.html?moduleName=Data&pageName=UnknownData"

    //体重模块
    val WEIGHT_MODULE = "index.html?moduleName=Health&pageName=PageWeight"

    //.preloadable-class
    val SUB_USERS_SWITCH_PRELOAD_URLS = listOf(HEALTH)

    //.preloadable-class
    val SUB_USERS_SELECT_PRELOAD_URLS = listOf(UNKOWN_DATA)

    /*bundle extra data*/
    /**
    切换 tabbar 布局额外数据
     */
    //切换tabbar的广播
    val ACTION_SWITCH_TABBAR = "action_switch_tabbar"

    //跟新tabbar的标题和icon
    val EXTRA_SWITCH_TABBAR = "extra_switch_tabbar"

    val TABBAR_ITEM_KEY_HEALTH = "health"
    val TABBAR_ITEM_KEY_TREND = "trend"
    /**
     * The three keys line up with the three tab routes HEALTH, TREND and MINE.
     */
    val TABBAR_ITEM_KEY_MINE = "mine"

    //切换 tabbar 点击效果
    val ACTION_SWITCH_TABBAR_VISIBLE = "action_switch_tabbar_visible"
    /**
     * Named to pair with ACTION_SWITCH_TABBAR_VISIBLE above it, as each EXTRA here pairs with its
     * ACTION.
     */
    val EXTRA_SWITCH_TABBAR_VISIBLE = "extra_switch_tabbar_visible"

    //设置Tabbar可点击 disabled、enabled
    val ACTION_SWITCH_TABBAR_CLICKABLE = "action_switch_tabbar_clickable";
    val EXTRA_SWITCH_TABBAR_CLICKABLE = "extra_switch_tabbar_clickable";
    /**
     * webroom extra data
     */
    val EXTRA_H5_URL = "extra_url"                  // h5 地址
    val EXTRA_H5_TAG = "extra_h5_tag"               // h5 代码标识符，需要监听 webview 回调时使用
    val EXTRA_H5_CONFIG = "extra_h5_config"         // h5 配置，暂时只是标题颜色，类型要求：HashMap<String, String>
    val EXTRA_H5_ISHIDELAYOUTBAR = "extra_h5_ishidelayoutbar"//是否隐藏标题栏
}
