/*
 * Carries a report from one member about another: the acting member id, the target member id, a
 * fixed category and free text. All four are set through the constructor and can be changed by
 * setters without checks.
 */
package com.dravatro.aktivocore.data.models.queries.socialfeeed;

public class ReportUserQuery {

    private String actionTakenMemberId;
    private String memberId;
    private ReportCategory reportCategory;
    private String reportMessage;

    public ReportUserQuery(String actionTakenMemberId, String memberId, ReportCategory reportCategory, String reportMessage) {
        this.actionTakenMemberId = actionTakenMemberId;
        this.memberId = memberId;
        this.reportCategory = reportCategory;
        this.reportMessage = reportMessage;
    }

    public String getActionTakenMemberId() {
        return actionTakenMemberId;
    }

    public void setActionTakenMemberId(String actionTakenMemberId) {
        this.actionTakenMemberId = actionTakenMemberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public ReportCategory getReportCategory() {
        return reportCategory;
    }

    public void setReportCategory(ReportCategory reportCategory) {
        this.reportCategory = reportCategory;
    }

    public String getReportMessage() {
        return reportMessage;
    }

    public void setReportMessage(String reportMessage) {
        this.reportMessage = reportMessage;
    }

    /**
     * A closed set of report categories, each constant carrying a human-readable label. The label
     * is separate from the identifier that name() and the default toString() return, so Spam
     * yields Spam but InappropriateContent does not yield its label.
     */
    public enum ReportCategory {
        InappropriateContent("Inappropriate/offensive content"),
        Spam("Spam");

        private String name;

        ReportCategory(String name) {
            this.name = name;
        }
    }
}
