/*
 * Holds what a handshake reported: the active host, the interface versions and whether
 * authorisation is required, plus a slot for an exception and a flag set by update. The defaults
 * are a null host, "Unknown" versions and authorisation required. Only package code can set
 * values.
 */
package com.nokia.em.bts.coreasset.connection;

public class HandShakeInformation{

    private String myActiveHost;
    private String myMajorVersion;
    private String myMinorVersion;
    private boolean myAuthorisationRequired;

    /**
     * Set only through the version setters. isInterfaceKnown requires both flags.
     */
    private boolean myMajorInterfaceKnown;
    private boolean myMinorInterfaceKnown;
    private Exception myException;

    private boolean myIsUpdated = false;

    protected HandShakeInformation(){
        myActiveHost = null;
        myMajorVersion = "Unknown";
        myMinorVersion = "Unknown";
        // Defaults to required, so a reply that never reaches a status line still asks for
        // authorisation.
        myAuthorisationRequired = true;
        myMajorInterfaceKnown = false;
        myMinorInterfaceKnown = false;
    }

    public String getActiveHost(){
        return myActiveHost;
    }

    public boolean isAuthorisationRequired(){
        return myAuthorisationRequired;
    }

    public String getInterfaceMajorVersion(){
        return myMajorVersion;
    }

    public String getInterfaceMinorVersion(){
        return myMinorVersion;
    }

    protected void setActiveHost( String inActiveHost ){
        myActiveHost = inActiveHost;
    }

    protected void setInterfaceMajorVersion( String inVersion ){
        myMajorInterfaceKnown = true;
        myMajorVersion = inVersion;
    }

    protected void setInterfaceMinorVersion( String inVersion ){
        myMinorInterfaceKnown = true;
        myMinorVersion = inVersion;
    }

    protected void setAuthorisationRequired( boolean inAuthRequired ){
        myAuthorisationRequired = inAuthRequired;
    }

    /**
     * The non-short-circuit & is false unless both versions were set.
     */
    protected boolean isInterfaceKnown(){
        return myMajorInterfaceKnown & myMinorInterfaceKnown;
    }

    /**
     * Copies another instance through the setters, so both versions count as known even when the
     * source still holds "Unknown".
     */
    protected void update( HandShakeInformation inInfo){
        myActiveHost = inInfo.getActiveHost();
        myAuthorisationRequired = inInfo.isAuthorisationRequired();
        setInterfaceMajorVersion(inInfo.getInterfaceMajorVersion());
        setInterfaceMinorVersion(inInfo.getInterfaceMinorVersion());
        myIsUpdated = true;
    }

    protected void setException( Exception inException ){
        myException = inException;
    }

    protected Exception getException(){
        return myException;
    }

    protected boolean isUpdated(){
        return myIsUpdated;
    }
}
