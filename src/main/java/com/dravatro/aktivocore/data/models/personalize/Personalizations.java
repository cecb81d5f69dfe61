/*
 * Groups six independent configuration objects into one mutable container, each read and replaced
 * through a getter and setter with no checks. Only the no-argument constructor fills every field
 * with a fresh default instance. Each other constructor sets just the objects it takes and leaves
 * the rest null, so callers of the getters must handle null unless that constructor was used.
 */
package com.dravatro.aktivocore.data.models.personalize;

import com.dravatro.aktivocore.data.models.personalize.aktivolite.AktivoLiteConfig;
import com.dravatro.aktivocore.data.models.personalize.chatbot.ChatBot;
import com.dravatro.aktivocore.data.models.personalize.controlgroup.ControlGroupFilter;
import com.dravatro.aktivocore.data.models.personalize.goodbiome.GoodBiomeConfig;
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.TrackerConfig;

public class Personalizations {

    private AndroidFilter androidFilter;
    private AktivoLiteConfig aktivoLiteConfig;
    private TrackerConfig trackerConfig;
    private GoodBiomeConfig goodBiomeConfig;
    private ChatBot chatBot;
    private ControlGroupFilter controlGroupFilter;

    /**
     * Leaves trackerConfig, goodBiomeConfig, chatBot and controlGroupFilter null.
     */
    public Personalizations(AndroidFilter androidFilter, AktivoLiteConfig aktivoLiteConfig) {
        this.androidFilter = androidFilter;
        this.aktivoLiteConfig = aktivoLiteConfig;
    }

    /**
     * Leaves goodBiomeConfig, chatBot and controlGroupFilter null.
     */
    public Personalizations(AndroidFilter androidFilter, AktivoLiteConfig aktivoLiteConfig, TrackerConfig trackerConfig) {
        this.androidFilter = androidFilter;
        this.aktivoLiteConfig = aktivoLiteConfig;
        this.trackerConfig = trackerConfig;
    }

    /**
     * This and the next constructor differ only in the type of the fourth parameter, so passing a
     * bare null there does not compile without a cast to ChatBot or GoodBiomeConfig; here
     * goodBiomeConfig and controlGroupFilter stay null.
     */
    public Personalizations(AndroidFilter androidFilter, AktivoLiteConfig aktivoLiteConfig, TrackerConfig trackerConfig, ChatBot chatBot) {
        this.androidFilter = androidFilter;
        this.aktivoLiteConfig = aktivoLiteConfig;
        this.trackerConfig = trackerConfig;
        this.chatBot = chatBot;
    }

    /**
     * Sets goodBiomeConfig in place of chatBot; chatBot and controlGroupFilter stay null.
     */
    public Personalizations(AndroidFilter androidFilter, AktivoLiteConfig aktivoLiteConfig, TrackerConfig trackerConfig, GoodBiomeConfig goodBiomeConfig) {
        this.androidFilter = androidFilter;
        this.aktivoLiteConfig = aktivoLiteConfig;
        this.trackerConfig = trackerConfig;
        this.goodBiomeConfig = goodBiomeConfig;
    }

    /**
     * Builds a fully populated instance, each nested object from its own no-argument constructor;
     * AndroidFilter's constructor in turn fills its own nested settings.
     */
    public Personalizations() {
        this.androidFilter = new AndroidFilter();
        this.aktivoLiteConfig = new AktivoLiteConfig();
        this.trackerConfig = new TrackerConfig();
        this.chatBot = new ChatBot();
        this.goodBiomeConfig = new GoodBiomeConfig();
        this.controlGroupFilter = new ControlGroupFilter();
    }

    /**
     * Stores all six arguments as given; the parameter order puts goodBiomeConfig before chatBot,
     * unlike the four-argument ChatBot overload.
     */
    public Personalizations(AndroidFilter androidFilter, AktivoLiteConfig aktivoLiteConfig, TrackerConfig trackerConfig, GoodBiomeConfig goodBiomeConfig, ChatBot chatBot, ControlGroupFilter controlGroupFilter) {
        this.androidFilter = androidFilter;
        this.aktivoLiteConfig = aktivoLiteConfig;
        this.trackerConfig = trackerConfig;
        this.goodBiomeConfig = goodBiomeConfig;
        this.chatBot = chatBot;
        this.controlGroupFilter = controlGroupFilter;
    }

    public AndroidFilter getAndroidFilter() {
        return androidFilter;
    }

    public void setAndroidFilter(AndroidFilter androidFilter) {
        this.androidFilter = androidFilter;
    }

    public AktivoLiteConfig getAktivoLiteConfig() {
        return aktivoLiteConfig;
    }

    public void setAktivoLiteConfig(AktivoLiteConfig aktivoLiteConfig) {
        this.aktivoLiteConfig = aktivoLiteConfig;
    }

    public TrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public void setTrackerConfig(TrackerConfig trackerConfig) {
        this.trackerConfig = trackerConfig;
    }

    public GoodBiomeConfig getGoodBiomeConfig() {
        return goodBiomeConfig;
    }

    public void setGoodBiomeConfig(GoodBiomeConfig goodBiomeConfig) {
        this.goodBiomeConfig = goodBiomeConfig;
    }

    public ChatBot getChatBot() {
        return chatBot;
    }

    public void setChatBot(ChatBot chatBot) {
        this.chatBot = chatBot;
    }

    public ControlGroupFilter getControlGroupFilter() {
        return controlGroupFilter;
    }

    public void setControlGroupFilter(ControlGroupFilter controlGroupFilter) {
        this.controlGroupFilter = controlGroupFilter;
    }
}
