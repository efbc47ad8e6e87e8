/*
 * Names a network element as a master candidate and can point to a further MasterCandidate,
 * forming a chain whose links are set one by one; with the no-argument constructor both fields
 * start null.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class MasterCandidate {

    private MasterCandidate myMasterCandidate;
    private String myNEName;

    public MasterCandidate() {
    }

    public MasterCandidate(String neName) {
        myNEName = neName;
    }

    public String getNetworkElementName() {
        return myNEName;
    }

    public MasterCandidate getMasterCandidate() {
        return myMasterCandidate;
    }

    public void setNetworkElementName(String name) {
        myNEName = name;
    }

    public void setMasterCandidate(MasterCandidate master) {
        myMasterCandidate = master;
    }
}
