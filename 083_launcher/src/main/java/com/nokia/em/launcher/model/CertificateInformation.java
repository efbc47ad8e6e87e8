package com.nokia.em.launcher.model;

/**
 * CertificateInformation class.
 */
public class CertificateInformation {

    /**
     * All fields are stored as plain strings exactly as given. There is no date parsing,
     * fingerprint format or validation, and every getter returns null until its setter runs.
     */
    private String myIssuer;
    private String myIssuedTo;
    private String myValidFrom;
    private String myValidTo;
    private String myFingerPrint;
    private String mySerialNumber;

    /**
     * Sets Issuer.
     * @param issuer Issuer information 
     */
    public void setIssuer(String issuer) {
        myIssuer = issuer;
    }

    /**
     * Sets Issued to information.
     * @param issuedTo Issued to
     */
    public void setIssuedTo(String issuedTo) {
        myIssuedTo = issuedTo;
    }

    /**
     * Sets Valid From information.
     * @param validFrom Valid from 
     */
    public void setValidFrom(String validFrom) {
        myValidFrom = validFrom;
    }

    /**
     * Sets Valid To information.
     * @param validTo Valid To 
     */
    public void setValidTo(String validTo) {
        myValidTo = validTo;
    }

    /**
     * Sets finger print information.
     * @param fingerPrint Finger Print Information 
     */
    public void setfingerPrint(String fingerPrint) {
        // The lowercase "f" in the setter name differs from getFingerPrint. Reflection or bean
        // tools that pair properties by name will not match them.
        myFingerPrint = fingerPrint;
    }

    /**
     * Sets serial number.
     * @param serialNumber Serial Number
     */
    public void setSerialNumber(String serialNumber) {
        mySerialNumber = serialNumber;
    }

    /**
     * @return Issuer Information 
     */
    public String getIssuer() {
        return myIssuer;
    }

    /**
     * @return Issued to information 
     */
    public String getIssuedTo() {
        return myIssuedTo;
    }

    /**
     * @return Valid from 
     */
    public String getValidFrom() {
        return myValidFrom;
    }

    /**
     * @return Valid to 
     */
    public String getValidTo() {
        return myValidTo;
    }

    /**
     * @return Finger Print 
     */
    public String getFingerPrint() {
        return myFingerPrint;
    }

    /**
     * @return Serial number 
     */
    public String getSerialNumber() {
        return mySerialNumber;
    }
}
