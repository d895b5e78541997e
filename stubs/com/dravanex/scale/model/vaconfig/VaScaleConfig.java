// Stands in for the maker scale SDK's VA scale settings sent on connection (buzzer, strip light).
package com.dravanex.scale.model.vaconfig;

public class VaScaleConfig {
    private Buzzer buzzerSetting = Buzzer.ENABLE;
    private StripLight stripLightSetting = StripLight.NO_CHANGE;

    public Buzzer getBuzzerSetting() { return buzzerSetting; }
    public void setBuzzerSetting(Buzzer v) { buzzerSetting = v; }
    public StripLight getStripLightSetting() { return stripLightSetting; }
    public void setStripLightSetting(StripLight v) { stripLightSetting = v; }
}
