// Stands in for the maker fascia-gun SDK's buttons pressed on a TSZ gun.
package com.dravanex.fascialgun.constant.tsz

enum class GunOperation(val code: Int) { START(1), STOP(2), LEVEL_UP(3), LEVEL_DOWN(4) }
