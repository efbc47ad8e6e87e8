/*
 * Top-level record of one manager's configuration: type and notation version strings, manager
 * information, start parameters, interface and manager versions, an SCF description string,
 * supported functions, graphics, localisation, a master candidate and a list of network elements.
 * ManagerInfoParser gets an instance by casting the object an ObjectLoader reads from a URL, then
 * walks its network elements and its manager information. Every field is a plain reference with a
 * getter and setter and no validation, so anything never set stays null and callers must allow for
 * that.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Manager {

    private String myType;
    private String myNotationVersion;
    private ManagerInformation myManagerInformation;
    private StartParameters myStartParameters;
    private InterfaceVersion myInterfaceVersion;
    private ManagerVersion myManagerVersion;
    private String myManagerSCFDescription;
    private SupportedFunctions mySupportedFunctions;
    private Graphics myGraphics;
    /**
     * ManagerInfoParser loops over this list directly. It must therefore be set, even if only to
     * an empty list, before those lookups run, or the for-each throws a NullPointerException.
     */
    private List<NetworkElement> myElements;

    private MasterCandidate myMasterCandidate;

    private Localisation myLocalisation;

    public Graphics getGraphics() {
        return myGraphics;
    }

    public InterfaceVersion getInterfaceVersion() {
        return myInterfaceVersion;
    }

    public ManagerInformation getManagerInformation() {
        return myManagerInformation;
    }

    public String getManagerSCFDescription() {
        return myManagerSCFDescription;
    }

    public ManagerVersion getManagerVersion() {
        return myManagerVersion;
    }

    public String getNotationVersion() {
        return myNotationVersion;
    }

    public StartParameters getStartParameters() {
        return myStartParameters;
    }

    public SupportedFunctions getSupportedFunctions() {
        return mySupportedFunctions;
    }

    public String getType() {
        return myType;
    }

    public List<NetworkElement> getNetworkElements() {
        return myElements;
    }

    public Localisation getLocalisation() {
        return myLocalisation;
    }

    public MasterCandidate getMasterCandidate() {
        return myMasterCandidate;
    }

    public void setMasterCandidate(MasterCandidate masterCandidate) {
        myMasterCandidate = masterCandidate;
    }

    public void setGraphics(Graphics graphics) {
        myGraphics = graphics;
    }

    public void setInterfaceVersion(InterfaceVersion version) {
        myInterfaceVersion = version;
    }

    public void setManagerInformation(ManagerInformation information) {
        myManagerInformation = information;
    }

    public void setManagerSCFDescription(String description) {
        myManagerSCFDescription = description;
    }

    public void setManagerVersion(ManagerVersion version) {
        myManagerVersion = version;
    }

    public void setNotationVersion(String version) {
        myNotationVersion = version;
    }

    public void setStartParameters(StartParameters parameters) {
        myStartParameters = parameters;
    }

    public void setSupportedFunctions(SupportedFunctions functions) {
        mySupportedFunctions = functions;
    }

    public void setType(String type) {
        myType = type;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up through
     * getNetworkElements.
     */
    public void setNetworkElements(List<NetworkElement> neList) {
        myElements = neList;
    }

    public void setLocalisation(Localisation localisation) {
        myLocalisation = localisation;
    }

    @Override
    public String toString() {
        // Fields are joined in declaration order, each behind its label, and unset ones print as
        // null. The master candidate is the one field left out of this text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Type: ");
        buffer.append(myType);
        buffer.append(", NotationVersion: ");
        buffer.append(myNotationVersion);
        buffer.append(", ManagerInformation: ");
        buffer.append(myManagerInformation);
        buffer.append(", StartParameters: ");
        buffer.append(myStartParameters);
        buffer.append(", InterfaceVersion: ");
        buffer.append(myInterfaceVersion);
        buffer.append(", ManagerVersion: ");
        buffer.append(myManagerVersion);
        buffer.append(", ManagerSCFDescription: ");
        buffer.append(myManagerSCFDescription);
        buffer.append(", SupportedFunctions: ");
        buffer.append(mySupportedFunctions);
        buffer.append(", Graphics: ");
        buffer.append(myGraphics);
        buffer.append(", Network Elements: ");
        buffer.append(myElements);
        buffer.append(", Localization: ");
        buffer.append(myLocalisation);

        return buffer.toString();
    }
}
