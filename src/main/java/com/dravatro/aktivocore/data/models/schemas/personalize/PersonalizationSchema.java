/*
 * Root of the personalization settings: each field maps one top-level JSON key (androidFilter,
 * aktivoLite, trackerConfig, chatBot, goodBiome, controlGroupFilter) to its own nested schema.
 * Gson fills the fields by key, so the constructors matter only when the object is built in code.
 * Each constructor sets a growing subset of fields, and whatever it does not take stays null, as
 * does any section missing from the JSON. Readers therefore have to null-check every getter before
 * reading the nested settings.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.dravatro.aktivocore.data.models.schemas.personalize.aktivolite.AktivoLiteConfigSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.chatbot.ChatBotSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.controlgroupfilter.ControlGroupFilterSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.goodbiome.GoodBiomeConfigSchema;
import com.dravatro.aktivocore.data.models.schemas.personalize.trackerConfig.TrackerConfigSchema;
import com.google.gson.annotations.SerializedName;

public class PersonalizationSchema {

    /**
     * Reaches AndroidFilterDataSchema through an extra data wrapper, so the JSON path is
     * androidFilter.data.
     */
    @SerializedName("androidFilter")
    private AndroidFilterSchema androidFilter;

    @SerializedName("aktivoLite")
    private AktivoLiteConfigSchema aktivoLite;

    /**
     * This and the following field names end in Schema while their JSON keys do not, so the
     * annotations alone carry the mapping.
     */
    @SerializedName("trackerConfig")
    private TrackerConfigSchema trackerConfigSchema;

    @SerializedName("chatBot")
    private ChatBotSchema chatBotSchema;

    @SerializedName("goodBiome")
    private GoodBiomeConfigSchema goodBiomeConfigSchema;

    @SerializedName("controlGroupFilter")
    private ControlGroupFilterSchema controlGroupFilterSchema;

    /**
     * Leaves trackerConfig, chatBot, goodBiome and controlGroupFilter null until the setters fill
     * them.
     */
    public PersonalizationSchema(AndroidFilterSchema androidFilter, AktivoLiteConfigSchema aktivoLite) {
        this.androidFilter = androidFilter;
        this.aktivoLite = aktivoLite;
    }

    /**
     * Adds the tracker config, while chat bot, good biome and the control-group filter stay null.
     */
    public PersonalizationSchema(AndroidFilterSchema androidFilter, AktivoLiteConfigSchema aktivoLite, TrackerConfigSchema trackerConfigSchema) {
        this.androidFilter = androidFilter;
        this.aktivoLite = aktivoLite;
        this.trackerConfigSchema = trackerConfigSchema;
    }

    /**
     * This constructor and the next both take four arguments and differ only in the type of the
     * fourth. A bare null in that position is an ambiguous call that does not compile, so the null
     * must be cast to the intended type.
     */
    public PersonalizationSchema(AndroidFilterSchema androidFilter, AktivoLiteConfigSchema aktivoLite,
                                 TrackerConfigSchema trackerConfigSchema, GoodBiomeConfigSchema goodBiomeConfigSchema) {
        this.androidFilter = androidFilter;
        this.aktivoLite = aktivoLite;
        this.trackerConfigSchema = trackerConfigSchema;
        this.goodBiomeConfigSchema = goodBiomeConfigSchema;
    }

    /**
     * Sets the chat bot in place of good biome, which stays null along with the control-group
     * filter.
     */
    public PersonalizationSchema(AndroidFilterSchema androidFilter, AktivoLiteConfigSchema aktivoLite,
                                 TrackerConfigSchema trackerConfigSchema, ChatBotSchema chatBotSchema) {
        this.androidFilter = androidFilter;
        this.aktivoLite = aktivoLite;
        this.trackerConfigSchema = trackerConfigSchema;
        this.chatBotSchema = chatBotSchema;
    }

    /**
     * Takes good biome before chat bot, the reverse of the field order, and leaves only the
     * control-group filter null.
     */
    public PersonalizationSchema(AndroidFilterSchema androidFilter, AktivoLiteConfigSchema aktivoLite,
                                 TrackerConfigSchema trackerConfigSchema, GoodBiomeConfigSchema goodBiomeConfigSchema,
                                 ChatBotSchema chatBotSchema) {

        this.androidFilter = androidFilter;
        this.aktivoLite = aktivoLite;
        this.trackerConfigSchema = trackerConfigSchema;
        this.goodBiomeConfigSchema = goodBiomeConfigSchema;
        this.chatBotSchema = chatBotSchema;
    }

    /**
     * The only constructor that sets all six fields.
     */
    public PersonalizationSchema(AndroidFilterSchema androidFilter, AktivoLiteConfigSchema aktivoLite,
                                 TrackerConfigSchema trackerConfigSchema, GoodBiomeConfigSchema goodBiomeConfigSchema,
                                 ChatBotSchema chatBotSchema, ControlGroupFilterSchema controlGroupFilterSchema) {

        this.androidFilter = androidFilter;
        this.aktivoLite = aktivoLite;
        this.trackerConfigSchema = trackerConfigSchema;
        this.goodBiomeConfigSchema = goodBiomeConfigSchema;
        this.chatBotSchema = chatBotSchema;
        this.controlGroupFilterSchema = controlGroupFilterSchema;
    }

    public AndroidFilterSchema getAndroidFilter() {
        return androidFilter;
    }

    public void setAndroidFilter(AndroidFilterSchema androidFilter) {
        this.androidFilter = androidFilter;
    }

    public AktivoLiteConfigSchema getAktivoLite() {
        return aktivoLite;
    }

    public void setAktivoLite(AktivoLiteConfigSchema aktivoLite) {
        this.aktivoLite = aktivoLite;
    }

    public TrackerConfigSchema getTrackerConfigSchema() {
        return trackerConfigSchema;
    }

    public void setTrackerConfigSchema(TrackerConfigSchema trackerConfigSchema) {
        this.trackerConfigSchema = trackerConfigSchema;
    }

    public GoodBiomeConfigSchema getGoodBiomeConfigSchema() {
        return goodBiomeConfigSchema;
    }

    public void setGoodBiomeConfigSchema(GoodBiomeConfigSchema goodBiomeConfigSchema) {
        this.goodBiomeConfigSchema = goodBiomeConfigSchema;
    }

    public ChatBotSchema getChatBotSchema() {
        return chatBotSchema;
    }

    public void setChatBotSchema(ChatBotSchema chatBotSchema) {
        this.chatBotSchema = chatBotSchema;
    }

    /**
     * Null unless it was set by the six-argument constructor, by the setter, or by a
     * controlGroupFilter key in the JSON.
     */
    public ControlGroupFilterSchema getControlGroupFilterSchema() {
        return controlGroupFilterSchema;
    }

    public void setControlGroupFilterSchema(ControlGroupFilterSchema controlGroupFilterSchema) {
        this.controlGroupFilterSchema = controlGroupFilterSchema;
    }
}
