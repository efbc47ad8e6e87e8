package com.nokia.em.elm.model.sw;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Implementation for SW bank info
 * 
 * 
 */
public class SwBankInfoImpl implements SwBankInfo {

    /**
     * Plain data holder for one bank; all fields stay null or 0 until set, and no setter validates
     * its input.
     */
    private String version;
    private String programId;
    private String versionLabel;
    /**
     * Bank numbering is taken as given; nothing here checks range or uniqueness.
     */
    private int bankNumber;
    private Status status;
    private Activity activity;


    /**
     * @return software version on instance
     */
    @Override
    public String getVersion() {
        return version;
    }

    /**
     * Set software version
     * @param version2
     */
    public void setVersion(String version2) {
        this.version = version2;
    }

    /**
     * @return program id in instance
     */
    @Override
    public String getProgramId() {
        return programId;
    }

    /**
     * Set program id
     * @param programId2
     */
    public void setProgramId(String programId2) {
        this.programId = programId2;
    }

    /**
     * @return bank number on unit
     */
    @Override
    public int getBankNumber() {
        return bankNumber;
    }

    /**
     * Set bank number
     * @param bankNumber2
     */
    public void setBankNumber(int bankNumber2) {
        this.bankNumber = bankNumber2;
    }

    /**
     * @return Status of SW instance
     */
    @Override
    public Status getStatus() {
        return status;
    }

    /**
     * Set status of instance
     * @param status2
     */
    public void setStatus(Status status2) {
        this.status = status2;
    }

    /**
     * @return activity of SW instance
     */
    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Set activity of SW instance
     * @param activity2
     */
    public void setActivity(Activity activity2) {
        this.activity = activity2;
    }

    /**
     * Multi-line output lists all six fields, including unset ones, which print as null or 0.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("activity", activity)
            .append("version", version)
            .append("status", status)
            .append("programId", programId)
            .append("bankNumber", bankNumber)
            .append("versionLabel", versionLabel)
        .toString();
    } // end toString()

    /**
     * Label is final unlike the other accessors, so subclasses cannot override how it is read or
     * stored.
     */
    @Override
    public final String getVersionLabel() {
        return versionLabel;
    }

    public final void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }
}
