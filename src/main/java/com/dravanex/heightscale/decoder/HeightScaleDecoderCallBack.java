/*
 * Extends MeasureDecoderCallBack with the events a height-scale decoder raises: requests that need
 * the link, such as writing a frame or reading the battery, and decoded results.
 * HeightScaleBleService implements it with one callback object per connection.
 */
package com.dravanex.heightscale.decoder;

import com.dravanex.heightscale.model.CompatHeightScaleConfigResult;
import com.dravanex.heightscale.model.HeightModeStatus;
import com.dravanex.scale.decoder.MeasureDecoderCallBack;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.UUID;

/** What HeightScaleCompatDecoderImpl reports to the Bluetooth service that feeds it. */
public interface HeightScaleDecoderCallBack extends MeasureDecoderCallBack {
    /**
     * HeightScaleBleService writes data to its link and ignores uuid.
     */
    void onWriteScaleData(UUID uuid, byte[] data);

    void isHeartRateScale(boolean isHeartRate);

    /**
     * HeightScaleBleService answers it by calling onGetBatteryInfo.
     */
    void readBattery(UUID uuid);

    void onGetBatteryInfo(int battery);

    void onGetRealTimeWeight(double weight, HeightModeStatus status);

    void getRealTimeHeight(double height, HeightModeStatus status);

    void getStableWeightData(double weight, int flag);

    void onGetData(ScaleMeasuredBean bean, BleScale scale);

    void getRealTimeHeightFail(HeightModeStatus status);

    void onSetCompatConfigResult(CompatHeightScaleConfigResult result);

    void onStartInteracting();

    void onGetBarCodeFail();

    void onGetBarCode(String barCode);

    void onGetStoreData(ArrayList<ScaleMeasuredBean> list);
}
