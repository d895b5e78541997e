// Stands in for the maker scale SDK's callback of a protocol decoder: every measure status the
// decoder posts reaches the Bluetooth service that owns it.
package com.dravanex.scale.decoder;

public interface MeasureDecoderCallBack {
    void onMeasureStatus(int status);
}
