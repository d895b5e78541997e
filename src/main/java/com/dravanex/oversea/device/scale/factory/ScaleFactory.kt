/*
 * Picks the concrete Scale for a scale type and scan result. Child factories are asked first, in
 * array order, and the first non-null result cast to T wins; otherwise this factory's own
 * createDevice decides, so the deepest matching level takes effect.
 */
package com.dravanex.oversea.device.scale.factory

import com.dravanex.oversea.device.scale.Scale
import com.dravanex.qnble.scanner.ScanResult

abstract class ScaleFactory<T: Scale> {

    private var childFactory: Array<ScaleFactory<*>>? = null

    protected open fun getChildFactory(): Array<out ScaleFactory<*>>? = childFactory

    /**
     * The default matches no type; subclasses override it with their own list of type codes.
     */
    protected open fun createDevice(scaleType: Int, scanResult: ScanResult) : T? {
        return null
    }

    open fun forConnect(scaleType: Int, scanResult: ScanResult) : T? {
        //先通过子级 factory 获取，若子级没有就通过自己获取，这样不管怎么都是最底部的一级生效
        return (getChildFactory()?.firstNotNullOfOrNull { it.forConnect(scaleType, scanResult) as? T })
            ?: createDevice(scaleType, scanResult)
    }

    open fun forScan(scaleType: Int, scanResult: ScanResult) : T? {
        //先通过子级 factory 获取，若子级没有就通过自己获取，这样不管怎么都是最底部的一级生效
        return (getChildFactory()?.firstNotNullOfOrNull { it.forScan(scaleType, scanResult) as? T })
            ?: createDevice(scaleType, scanResult)
    }
}
