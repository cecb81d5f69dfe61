/*
 * Gson model used both for each entry of the job list and for the answer to a job status update.
 * Every field is raw JSON text with one getter and setter each, so nothing is validated or
 * converted here.
 */
package com.dravatro.aktivocore.data.models.vademecum.schemas;

import com.google.gson.annotations.SerializedName;

/**
 * A server job for the client (a historical sync). Type, status and the ISO start and end
 * dates stay strings here and are parsed when mapped to VadeMecumJob.
 */
public class VadeMecumJobSchema {

    /**
     * Read from the JSON key "_id", a name the accessors keep.
     */
    @SerializedName("_id")
    private String _id;

    @SerializedName("user")
    private String user;

    @SerializedName("companyId")
    private String companyId;

    /**
     * VadeMecumJobTypeEnum.safeValueOf matches this text exactly, so "historicalDataMutation" or
     * null becomes Unknown.
     */
    @SerializedName("jobType")
    private String jobType;

    @SerializedName("status")
    private String status;

    /**
     * Start and end are kept apart, with no check here that either parses or that start comes
     * first.
     */
    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    /**
     * Gson does not call this; it serves code that builds jobs by hand.
     */
    public VadeMecumJobSchema(String _id, String user, String companyId, String jobType, String status, String startDate, String endDate) {
        this._id = _id;
        this.user = user;
        this.companyId = companyId;
        this.jobType = jobType;
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
