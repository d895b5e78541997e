// Stands in for the maker scale SDK's base of the protocol decoders: holds the scale, the user and the
// measure status, and builds the measurement models from decoded readings.
package com.dravanex.scale.decoder;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;
import java.util.UUID;

public abstract class MeasureDecoder {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final BleScale mScale;
    protected final BleUser user;
    private final MeasureDecoderCallBack statusCallBack;
    protected int measureStatus = 1, scaleVersion, bleVersion;

    protected MeasureDecoder(BleScale scale, BleUser user, MeasureDecoderCallBack callBack) {
        this.mScale = scale;
        this.user = user;
        this.statusCallBack = callBack;
    }

    public abstract void decode(UUID uuid, byte[] value);

    public abstract void decodeData(UUID uuid, byte[] value);

    public void doOnDestroy() { handler.removeCallbacksAndMessages(null); }

    protected void postStatus(int status) {
        measureStatus = status;
        statusCallBack.onMeasureStatus(status);
    }

    /** A raw weight in hundredths (ratio 100) or tenths (ratio 10) of a kilogram. */
    protected double convertWeight(int raw, double ratio) { return raw / ratio; }

    /** A resistance in ohms, high byte first; an encrypted scale sends it with every bit flipped. */
    protected int parseResistance(byte high, byte low) {
        int value = ((high & 0xFF) << 8) | (low & 0xFF);
        return mScale.isUseResistanceEncrypt() ? ~value & 0xFFFF : value;
    }

    protected BleScaleData buildScaleData(double weight, Date time, int resistance50, int resistance500, boolean fatMode) {
        BleScaleData data = new BleScaleData();
        data.setMac(mScale.getMac());
        data.setWeight(weight);
        data.setMeasureTime(time);
        // The resistances the scale sent go to the algorithm whatever the mode: a stored record, built with
        // fatMode false, is recalculated from them as a live one is.
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        data.setTrueResistance50(resistance50);
        data.setTrueResistance500(resistance500);
        data.setMethod(user.getAlgorithm());
        return data;
    }

    protected ScaleMeasuredBean buildMeasuredBean(BleScaleData data, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(data);
        bean.setUser(user);
        bean.setBleScaleVersion(scaleVersion);
        bean.generate();
        return bean;
    }
}
