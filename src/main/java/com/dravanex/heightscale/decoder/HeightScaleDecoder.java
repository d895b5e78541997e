package com.dravanex.heightscale.decoder;

import com.dravanex.heightscale.constant.UserMode;
import com.dravanex.heightscale.model.HeightScaleWiFIInfo;

/** Commands the app sends to a connected height scale through its decoder. */
public interface HeightScaleDecoder {
    boolean sendQrCodeUrl(UserMode userMode, String url);

    boolean sendWIFIInfo(HeightScaleWiFIInfo info);
}
