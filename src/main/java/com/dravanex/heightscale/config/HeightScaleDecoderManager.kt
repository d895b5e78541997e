package com.dravanex.heightscale.config

import com.dravanex.heightscale.decoder.HeightScaleDecoder

/** Holds the decoder of the connected height scale, through which Wi-Fi settings are sent. */
class HeightScaleDecoderManager private constructor() {
    var heightScaleWifiDecoder: HeightScaleDecoder? = null

    companion object {
        private val INSTANCE = HeightScaleDecoderManager()
        @JvmStatic fun getInstance(): HeightScaleDecoderManager? = INSTANCE
    }
}
