package com.nokia.em.poseidon.services.cl.conf.application;

/**
 * One set of virtual machine parameters, optionally bound to an interface name; a set without
 * an interface name is the default set.
 */
public class VmParams {

    private String myInterface;
    private String myVmParams;

    /**
     * Both fields start null, so the set is the default set until setInterface is called.
     */
    public VmParams() {
    }

    public VmParams(String vmParams) {
        myVmParams = vmParams;
    }

    public String getInterface() {
        return myInterface;
    }

    public void setInterface(String vmInterface) {
        myInterface = vmInterface;
    }

    public String getVmParams() {
        return myVmParams;
    }

    public void setVmParams(String vmParams) {
        myVmParams = vmParams;
    }

    public String toString() {
        // Unset fields print as "null".
        return "Interface: " + myInterface + ", VmParams: " + myVmParams;
    }
}
