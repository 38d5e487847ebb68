/*
 * Holds one locally stored submission row: its row id and the submission id text that
 * StatusActivity joins into its request.
 */
package com.landarix.photo.poses.newstyle.status;

public class dbmodalsubmission {
    int id;
    String submissionid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubmissionid() {
        return submissionid;
    }

    public void setSubmissionid(String submissionid) {
        this.submissionid = submissionid;
    }
}
