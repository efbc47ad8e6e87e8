/*
 * Keeps ten facts about the system a snapshot was taken on, from runtime and locale to CPU, OS,
 * path, patch, memory and drive details. Every value is an opaque String: the setters store their
 * argument unchanged, and the getters return it, null until set. Nothing here parses, checks or
 * converts units.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

public class SystemDescription {
    private String myJava;
    private String myLocale;
    private String myCpu;
    private String myOs;
    private String myPath;
    /**
     * Unlike the int patch in SoftwareReleaseVersion, this patch value is text, so it has no
     * default of 0.
     */
    private String myPatch;
    private String myAvailableMemory;
    private String myCpuSpeed;
    private String myDriveInfo;
    private String myTotalMemory;

    public String getJava() {
        return myJava;
    }

    public void setJava(String java) {
        this.myJava = java;
    }

    public String getLocale() {
        return myLocale;
    }

    public void setLocale(String locale) {
        this.myLocale = locale;
    }

    public String getCpu() {
        return myCpu;
    }

    public void setCpu(String cpu) {
        this.myCpu = cpu;
    }

    public String getOs() {
        return myOs;
    }

    public void setOs(String os) {
        this.myOs = os;
    }

    public String getPath() {
        return myPath;
    }

    public void setPath(String path) {
        this.myPath = path;
    }

    public String getPatch() {
        return myPatch;
    }

    public void setPatch(String patch) {
        this.myPatch = patch;
    }

    /**
     * Available and total memory are separate strings with no unit attached, so comparing them
     * needs parsing outside this class.
     */
    public String getAvailableMemory() {
        return myAvailableMemory;
    }

    public void setAvailableMemory(String availableMem) {
        this.myAvailableMemory = availableMem;
    }

    public String getCpuSpeed() {
        return myCpuSpeed;
    }

    public void setCpuSpeed(String cpuSpeed) {
        this.myCpuSpeed = cpuSpeed;
    }

    public String getDriveInfo() {
        return myDriveInfo;
    }

    public void setDriveInfo(String driveInfo) {
        this.myDriveInfo = driveInfo;
    }

    public String getTotalMemory() {
        return myTotalMemory;
    }

    /**
     * Stores the total memory text unchanged, with no check against the available memory value.
     */
    public void setTotalMemory(String totalMemoery) {
        this.myTotalMemory = totalMemoery;
    }

}
