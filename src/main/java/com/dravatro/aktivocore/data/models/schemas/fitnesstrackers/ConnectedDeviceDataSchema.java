/*
 * Carries ten values that Gson maps field by field through @SerializedName keys, with no logic
 * beyond getters and setters. The class has only the implicit no-argument constructor, so Gson
 * runs the field initializers first, and keys missing from the JSON keep their defaults: false for
 * the booleans and null for the strings and lists. fitnessTrackers and mobileDevices share the
 * ConnectedTrackerSchema element type.
 */
package com.dravatro.aktivocore.data.models.schemas.fitnesstrackers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectedDeviceDataSchema {
    @Expose
    @SerializedName("ageGenderCaptured")
    private boolean ageGenderCaptured;
    @Expose
    @SerializedName("companyId")
    private String companyId;
    @Expose
    @SerializedName("departmentIds")
    private List<String> departmentIds;
    @Expose
    @SerializedName("fetchHistory")
    private boolean fetchHistory;
    @Expose
    @SerializedName("fitnessTrackers")
    private List<ConnectedTrackerSchema> fitnessTrackers;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("mobileDevices")
    private List<ConnectedTrackerSchema> mobileDevices;
    @Expose
    @SerializedName("teamIds")
    private List<String> teamIds;
    /**
     * The explicit false matches the primitive default. A JSON null for this key also leaves it
     * false, because Gson skips null values for primitive fields.
     */
    @Expose
    @SerializedName("privacyPolicyAccepted")
    private boolean privacyPolicyAccepted = false;
    /**
     * Boxed, so it can hold null: a JSON null or setCompetePolicyAccepted(null) replaces the false
     * default, and unboxing that null, as in an if test, throws NullPointerException.
     */
    @Expose
    @SerializedName("competePolicyAccepted")
    private Boolean competePolicyAccepted = false;

    public boolean isPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public void setPrivacyPolicyAccepted(boolean privacyPolicyAccepted) {
        this.privacyPolicyAccepted = privacyPolicyAccepted;
    }

    public boolean isAgeGenderCaptured() {
        return ageGenderCaptured;
    }

    public void setAgeGenderCaptured(boolean ageGenderCaptured) {
        this.ageGenderCaptured = ageGenderCaptured;
    }

    public boolean isFetchHistory() {
        return fetchHistory;
    }

    public void setFetchHistory(boolean fetchHistory) {
        this.fetchHistory = fetchHistory;
    }

    public Boolean getCompetePolicyAccepted() {
        return competePolicyAccepted;
    }

    public void setCompetePolicyAccepted(Boolean competePolicyAccepted) {
        this.competePolicyAccepted = competePolicyAccepted;
    }

    /**
     * Returns the stored list itself, which is null unless the JSON or the setter supplied one, so
     * callers should check before iterating.
     */
    public List<ConnectedTrackerSchema> getMobileDevices() {
        return mobileDevices;
    }

    public void setMobileDevices(List<ConnectedTrackerSchema> mobileDevices) {
        this.mobileDevices = mobileDevices;
    }

    public List<ConnectedTrackerSchema> getFitnessTrackers() {
        return fitnessTrackers;
    }

    public void setFitnessTrackers(List<ConnectedTrackerSchema> fitnessTrackers) {
        this.fitnessTrackers = fitnessTrackers;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public List<String> getTeamIds() {
        return teamIds;
    }

    public void setTeamIds(List<String> teamIds) {
        this.teamIds = teamIds;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
