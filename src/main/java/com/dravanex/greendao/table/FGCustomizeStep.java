package com.dravanex.greendao.table;

/** One step of a custom fascia-gun mode. */
public class FGCustomizeStep {

    private Long id;
    private String modeId;
    private Integer stepIndex;
    private Integer level;
    private Integer duration;

    public FGCustomizeStep() {
    }

    public FGCustomizeStep(Long id, String modeId, Integer stepIndex, Integer level, Integer duration) {
        this.id = id;
        this.modeId = modeId;
        this.stepIndex = stepIndex;
        this.level = level;
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public Integer getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(Integer stepIndex) {
        this.stepIndex = stepIndex;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
