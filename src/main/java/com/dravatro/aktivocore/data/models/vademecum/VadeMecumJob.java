/*
 * Holds one job after mapping, with its type and status already enums and its dates as
 * LocalDateTime without a time zone. The constructor sets all seven fields once, and the getters
 * only read them.
 */
package com.dravatro.aktivocore.data.models.vademecum;

import org.threeten.bp.LocalDateTime;

/**
 * A server job mapped for use: its type and status as enums and its range as local date-times.
 */
public class VadeMecumJob {

    private String _id;

    private String user;

    private String companyId;

    private VadeMecumJobTypeEnum jobType;

    private VadeMecumJobStatusEnum status;

    /**
     * startDate and endDate carry no offset or zone, so comparing them with a clock reading needs
     * a LocalDateTime taken in the intended zone.
     */
    private LocalDateTime startDate;

    private LocalDateTime endDate;

    /**
     * Nothing here checks the arguments, so any of them may be null, and endDate is not checked
     * against startDate.
     */
    public VadeMecumJob(String _id, String user, String companyId, VadeMecumJobTypeEnum jobType, VadeMecumJobStatusEnum status, LocalDateTime startDate, LocalDateTime endDate) {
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

    public String getUser() {
        return user;
    }

    public String getCompanyId() {
        return companyId;
    }

    public VadeMecumJobTypeEnum getJobType() {
        return jobType;
    }

    public VadeMecumJobStatusEnum getStatus() {
        return status;
    }

    public LocalDateTime getStartDate() {
        return startDate;
    }

    public LocalDateTime getEndDate() {
        return endDate;
    }
}
