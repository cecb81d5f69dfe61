/*
 * Wraps a single boxed flag that starts true with the no-argument constructor and can hold null
 * when set through the other constructor or the setter.
 */
package com.dravatro.aktivocore.data.models.personalize;

public class ExtraSensoryConfigs {

    Boolean enableExtraSensoryService = true;

    public ExtraSensoryConfigs(Boolean enableExtraSensoryService) {
        this.enableExtraSensoryService = enableExtraSensoryService;
    }

    public ExtraSensoryConfigs() {
    }

    public Boolean getEnableExtraSensoryService() {
        return enableExtraSensoryService;
    }

    public void setEnableExtraSensoryService(Boolean enableExtraSensoryService) {
        this.enableExtraSensoryService = enableExtraSensoryService;
    }
}
