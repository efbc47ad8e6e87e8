/*
 * Gathers the parsed description leaves of one snapshot, plus its file name and opening version,
 * into one mutable holder. Each field is null until its setter is called. No setter checks or
 * copies its argument, and each getter returns the stored object itself. Callers therefore see
 * later changes made through that object, for example a ManagerVersion changed through setMajor.
 * No rule ties one field to another, so any subset may be filled.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

public class SnapshotInfo {
    private ManagerVersion myManagerVersion;
    private SoftwareReleaseVersion mySoftwareReleaseVersion;
    private ManagerType myManagerType;
    private ManagerShortName myManagerShortName;
    private SnapshotDescription mySnapshotDescription;
    private SystemDescription mySystemDescription;
    private UserName myUserName;
    private Notes myNotes;
    private SavingDate mySavingDate;
    private SplitParts mySplitParts;
    private SavingFailed mySavingFailed;

    /**
     * These two are plain strings, while the other fields each hold their own wrapper object; both
     * stay null until set.
     */
    private String myFileName, myOpeningVersion;

    public String getFileName() {
        return myFileName;
    }

    public void setFileName(String fileName) {
        this.myFileName = fileName;
    }

    public String getOpeningVersion() {
        return myOpeningVersion;
    }

    public void setOpeningVersion(String openingVersion) {
        this.myOpeningVersion = openingVersion;
    }

    /**
     * Returns the same ManagerVersion that was set, so calling setMajor, setMinor or setBuild on
     * it changes what this holder reports.
     */
    public ManagerVersion getManagerVersion() {
        return myManagerVersion;
    }

    public void setManagerVersion(ManagerVersion managerVersion) {
        this.myManagerVersion = managerVersion;
    }

    /**
     * The returned object also carries int feature build and patch values, which are 0 unless set
     * there.
     */
    public SoftwareReleaseVersion getSoftwareReleaseVersion() {
        return mySoftwareReleaseVersion;
    }

    public void setSoftwareReleaseVersion(SoftwareReleaseVersion softwareRelease) {
        this.mySoftwareReleaseVersion = softwareRelease;
    }

    public ManagerType getManagerType() {
        return myManagerType;
    }

    public void setManagerType(ManagerType managerType) {
        this.myManagerType = managerType;
    }

    public ManagerShortName getManagerShortName() {
        return myManagerShortName;
    }

    public void setManagerShortName(ManagerShortName managerShortName) {
        this.myManagerShortName = managerShortName;
    }

    public SnapshotDescription getSnapshotDescription() {
        return mySnapshotDescription;
    }

    public void setSnapshotDescription(SnapshotDescription snapshotDescription) {
        this.mySnapshotDescription = snapshotDescription;
    }

    public SystemDescription getSystemDescription() {
        return mySystemDescription;
    }

    public void setSystemDescription(SystemDescription systemDescription) {
        this.mySystemDescription = systemDescription;
    }

    public UserName getUserName() {
        return myUserName;
    }

    public void setUserName(UserName userName) {
        this.myUserName = userName;
    }

    /**
     * The Notes object is kept as given; HTML decoding happens only inside Notes.getNotes, on each
     * read.
     */
    public Notes getNotes() {
        return myNotes;
    }

    public void setNotes(Notes notes) {
        this.myNotes = notes;
    }

    public SavingDate getSavingDate() {
        return mySavingDate;
    }

    public void setSavingDate(SavingDate savingDate) {
        this.mySavingDate = savingDate;
    }

    /**
     * SplitParts keeps its count as a String, so any numeric use must parse it at the call site.
     */
    public SplitParts getSplitParts() {
        return mySplitParts;
    }

    public void setSplitParts(SplitParts splitParts) {
        this.mySplitParts = splitParts;
    }

    /**
     * Returns null until setSavingFailed is called; even when set, its mediator list can still be
     * null.
     */
    public SavingFailed getSavingFailed() {
        return mySavingFailed;
    }

    /**
     * Replaces any earlier SavingFailed outright rather than merging its mediator lists.
     */
    public void setSavingFailed(SavingFailed aSavingFailed) {
        mySavingFailed = aSavingFailed;
    }

}
