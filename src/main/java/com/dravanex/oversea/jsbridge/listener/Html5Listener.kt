package com.dravanex.oversea.jsbridge.listener

/** Everything an H5 page's host offers the System, Service and ThirdAccount modules. */
interface Html5Listener : SystemModuleListener, ServiceModuleListener, ThirdAccountModuleListener
