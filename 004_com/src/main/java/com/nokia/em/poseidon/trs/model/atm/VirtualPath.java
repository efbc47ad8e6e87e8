/*
 * Declares the operations on one ATM virtual path: its VPI, owning ATM interface, supported
 * service categories, traffic descriptor and flags. It also creates, finds and lists its virtual
 * channels, which are keyed by VCI, and reports the lowest, highest and next free VCI numbers in
 * use.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * Common interface for all objects representing one Virtual Path in ATM
 * network.
 */
public interface VirtualPath extends ModelObject {

    //
    // Getters
    //
    public int getVpi();

    //
    // Setters
    //
    public void setVpi(int vpi);

    public AtmInterface getAtminterface();

    public VirtualChannel createVirtualChannel(int vci);

    public VirtualChannel findVirtualChannel(int vci);

    public List getVirtualChannels();

    public void setSupportedServiceCategories(int categories);

    public int getSupportedServiceCategories();

    public void setTrafficDescriptor(TrafficDescriptor trafficDescriptor);

    public TrafficDescriptor getTrafficDescriptor();

    public void setSegmentEndPoint(boolean endPoint);

    public boolean isSegmentEndPoint();

    public int getMinUsedVci();

    public int getMaxUsedVci();

    public int findNextFreeVci(int vci);

    public void setPmEnabled(boolean isEnabled);

    public boolean isPmEnabled();


}
