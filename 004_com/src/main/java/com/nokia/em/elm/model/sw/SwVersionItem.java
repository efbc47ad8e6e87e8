package com.nokia.em.elm.model.sw;

import java.io.File;

/**
 * Encapsulation of all data to be used for
 * source software version.
 * 
 */
public class SwVersionItem {

    /**
     * Host name in case of remote location
     */
    private String host;
    /**
     * Credentials are used only together with host for remote files; they are also unset for local
     * items.
     */
    private String userName;
    private String password;
    private boolean remoteFile = false;
    private File sourceFile;
    /**
     * Program id and version are fixed at construction; the other fields are filled in through
     * setters.
     */
    private final String version;
    private String sourceSdn;
    private int sourceBankNumber;
    private final String programId;
    private String label;
    private String path;
    private String buildDescription;

    /**
     * C'tor
     * @param programId2
     * @param version2
     * @param buildDescriptor
     */
    public SwVersionItem(String programId2, String version2, String buildDescriptor) {
        this.programId = programId2;
        this.version = version2;
        this.buildDescription = buildDescriptor;
    }

    /**
     * C'tor
     * @param programId2
     * @param version2
     */
    public SwVersionItem(String programId2, String version2) {
        this.programId = programId2;
        this.version = version2;
        // Empty rather than null, so callers can read the description without a null check.
        this.buildDescription = "";
    }

    /**
     * @return host
     */
    public final String getHost() {
        return host;
    }

    /**
     * Set host where SW is fetched from.
     * @param host2 the host to set
     */
    public final void setHost(String host2) {
        this.host = host2;
    }

    /**
     * @return password
     */
    public final String getPassword() {
        return password;
    }

    /**
     * @param password2 the password to set
     */
    public final void setPassword(String password2) {
        this.password = password2;
    }

    /**
     * @return remoteFile
     */
    public final boolean isRemoteFile() {
        return remoteFile;
    }

    /**
     * @param remoteFile2 the remoteFile to set
     */
    public final void setRemoteFile(boolean remoteFile2) {
        this.remoteFile = remoteFile2;
    }

    /**
     * @return the sourceFile
     */
    public final File getSourceFile() {
        return sourceFile;
    }

    /**
     * @param sourceFile2 the sourceFile to set
     */
    public final void setSourceFile(File sourceFile2) {
        this.sourceFile = sourceFile2;
    }

    /**
     * @return the sourceSdn
     */
    public final String getSourceSdn() {
        return sourceSdn;
    }

    /**
     * @param sourceSdn2 the sourceSdn to set
     */
    public final void setSourceSdn(String sourceSdn2) {
        this.sourceSdn = sourceSdn2;
    }

    /**
     * @return the userName
     */
    public final String getUserName() {
        return userName;
    }

    /**
     * @param userName2 the userName to set
     */
    public final void setUserName(String userName2) {
        this.userName = userName2;
    }

    /**
     * @return the version
     */
    public final String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A remote item shows only its host; a local one shows label plus file name; otherwise
        // just the label, which prints "null" if unset.
        if (remoteFile) {
            sb.append("Remote file ( " + host + " ) ");
        } else if (sourceFile != null) {
            sb.append(label + " (Local File: " + sourceFile.getName() + " )");
        } else {
            sb.append(label);
        }
        return sb.toString();
    }


    /**
     * @return the bankNumber
     */
    public final int getSourceBankNumber() {
        return sourceBankNumber;
    }

    /**
     * @param sourceBankNumber the bankNumber to set
     */
    public final void setSourceBankNumber(int sourceBankNumber) {
        this.sourceBankNumber = sourceBankNumber;
    }

    /**
     * @return the programId
     */
    public final String getProgramId() {
        return programId;
    }

    /**
     * @return the label
     */
    public final String getLabel() {
        return label;
    }

    /**
     * @param label2 the label to set
     */
    public final void setLabel(String label2) {
        this.label = label2;
    }

    /**
     * @return the buildDescription
     */
    public String getBuildDescription() {
        return buildDescription;
    }
    
    /**
     * Path is separate from sourceFile; nothing here keeps them consistent.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param buildDescriptor the buildDescription to set
     */
    public void setBuildDescriptor(String buildDescriptor) {
        // The name differs from the getter but sets the same buildDescription field.
        this.buildDescription = buildDescriptor;
    }

}
