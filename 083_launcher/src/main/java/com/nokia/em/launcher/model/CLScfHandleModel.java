package com.nokia.em.launcher.model;

import java.net.URL;

/**
 * Holds data used in SCF handling: site version and
 * input, output and delta SCF URLs.
 */
public class CLScfHandleModel {

    /**
     * Version of site.
     */
    private String version;

    /**
     * Input SCF URL.
     */
    private URL inputScfURL;


    /**
     * Output SCF URL.
     */
    private URL outputScfURL;


    /**
     * Delta SCF URL.
     */
    private URL myDeltaScfURL;

    /**
     * Skips any Delta SCF file handling / optimization.
     */
    private Boolean mySkipDeltaOptimization;
    /**
     * Use of relationship ids, given on the command line.
     */
    private Boolean myRelationshipId;
    /**
     * Returns the version of this site.
     * @return Version
     */
    public String getVersion() {
        // The version is stored as a plain string with no parsing or checks, and stays null until
        // set.
        return version;
    }

    /**
     * Sets the version as a string.
     * @param version New version.
     */
    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Returns input SCF URL.
     * @return Input SCF URL
     */
    public URL getInputScfURL() {
        // The three URL fields are independent and null until set. Nothing here checks that they
        // differ or exist.
        return inputScfURL;
    }

    /**
     * Sets input SCF URL.
     * @param inputScfURL Input SCF URL
     */
    public void setInputScfURL(final URL inputScfURL) {
        this.inputScfURL = inputScfURL;
    }


    /**
     * Returns output SCF URL.
     * @return outputScfURL Output SCF URL
     */
    public URL getOutputScfURL() {
        return outputScfURL;
    }

    /**
     * Sets output SCF URL.
     * @param outputScfURL Output SCF URL
     */
    public void setOutputScfURL(final URL outputScfURL) {
        this.outputScfURL = outputScfURL;
    }


    /**
     * Returns Delta SCF URL.
     * @return delta SCF URL
     */
    public URL getDeltaScfURL() {
        // Null when no delta SCF has been assigned.
        return myDeltaScfURL;
    }

    /**
     * Sets DeltaSCF URL.
     * @param deltaScfURL delta SCF url
     */
    public void setDeltaScfURL(final URL deltaScfURL) {
        myDeltaScfURL = deltaScfURL;
    }

    /**
     * Returns if delta scf optimization should be skipped.
     * @return Boolean
     */
    public Boolean getSkipDeltaOptimization() {
        // This is a boxed Boolean and may be null when never set. Unboxing it directly as a
        // condition throws NullPointerException, so callers must decide what null means.
        return mySkipDeltaOptimization;
    }

    /**
     * Sets if delta scf optimization should be skipped.
     * @param skipDeltaOptimization Boolean
     */
    public void setSkipDeltaOptimization(final Boolean skipDeltaOptimization) {
        mySkipDeltaOptimization = skipDeltaOptimization;
    }

    /**
     * Sets if relationship ids are used in the SCF handling.
     * @param relationshipId Boolean
     */
    public void setRelationshipId(final Boolean relationshipId) {
        myRelationshipId = relationshipId;
    }
    

}
