package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * A VirtualPath represents an AAL virtual path.
 * 
 * @see com.nokia.em.bts.trs.model.atm.VirtualChannel
 */
public interface VirtualPath extends ModelObject {

    /***********************************************************************************************
    *                                     INSTANCE METHODS
    ***********************************************************************************************/

    /**
     * Returns the virtual path identifier (VPI) of this VirtualPath.
     * 
     * @return The VPI
     */
    int getVpi();

    /**
     * Sets the virtual path identifier (VPI) of this VirtualPath.
     * 
     * @param vpi
     *            The new VPI
     */
    void setVpi(int vpi);

    /**
     * Returns the AtmInterface which this VirtualPath is a part of.
     * 
     * @return The parent AtmInterface
     */
    AtmInterface getAtminterface();

    /**
     * Creates a new VirtualChannel and adds it to the set of VirtualChannel objects managed by this
     * VirtualPath.
     * 
     * @param vci
     *            The virtual channel identifier (VCI) of the VirtualChannel object to be added to
     *            the virtual path.
     * @return The VirtualChannel object that was created/added.
     */
    VirtualChannel createVirtualChannel(int vci);

    /**
     * Looks up a VirtualChannel object by its virtual channel identifier (VCI). If a VirtualChannel
     * is found it is returned, otherwise <code>null</code> is returned.
     * 
     * @param vci
     *            The virtual channel identifier (VCI) if the VirtualChannel object to find.
     * @return The found VirtualChannel object or <code>null</code> if no such object exists.
     */
    VirtualChannel findVirtualChannel(int vci);

    /**
     * Returns a list of the VirtualChannels contained in this VirtualPath.
     * 
     * @return The sorted list of VirtualChannels.
     */
    List<VirtualChannel> getVirtualChannels();

    /**
     * Sets the value of the supported service categories for this VirtualPath. The value should be
     * a combination of flags defined in {@link AtmUtils}. The parameter is not allowed if the
     * VirtualPath is referenced by a VirtualPathConnection.
     * 
     * @param categories
     *            The new supported service categories to be applied to this VirtualPath.
     */
    void setSupportedServiceCategories(int categories);

    /**
     * Gets the supported service categories for this VirtualPath as a combination of flags defined
     * in {@link AtmUtils}.
     * 
     * @return The supported service categories for this VirtualPath.
     */
    int getSupportedServiceCategories();

    /**
     * Sets the TrafficDescriptor of this VirtualPath. The parameter is not allowed if the
     * VirtualPath is referenced by a VirtualPathConnection.
     * 
     * @param tdInstance
     *            The new TrafficDescriptor to be applied to this VirtualPath.
     */
    void setTrafficDescriptor(TrafficDescriptor tdInstance);

    /**
     * Returns the TrafficDescriptor of this VirtualPath.
     * 
     * @return The TrafficDescriptor
     */
    TrafficDescriptor getTrafficDescriptor();

    /**
     * Sets if this VirtualPath is an end point for segment F4 OAM flow. The parameter is not
     * allowed if the VirtualPath is referenced by a VirtualPathConnection.
     * 
     * @param vpSegmentEndPoint
     *            <code>true</code> if this Virtual Path is an end point for F4 segment, other wise
     *            <code>false</code>
     */
    void setSegmentEndPoint(boolean vpSegmentEndPoint);

    /**
     * Returns whether this VirtualPath is an end point for segment F4 OAM flow.
     * 
     * @return <code>true</code> if this VirtualPath is an end point for segment F4 OAM flow,
     *         otherwise <code>false</code>
     */
    boolean isSegmentEndPoint();

    /**
     * Returns the minimum used vci.
     * 
     * @return the minimum used vci
     */
    int getMinUsedVci();

    /**
     * Returns the maximum used vci.
     * 
     * @return the maximum used vci
     */
    int getMaxUsedVci();

    /**
     * Finds and returns the first vci which does not correspond to the parameter set of any virtual
     * channels.
     * 
     * @param initialVci
     *            the vci to start the search from
     * 
     * @return the first free vci above the initial vci
     */
    int findNextFreeVci(int initialVci);

    /**
     * Allows or prevents PM monitoring for all VirtualChannels belonging to this VirtualPath.
     * 
     * @param anEnabled
     *            <code>true</code> to allow PM monitoring, otherwise <code>false</code>
     */
    void setPmEnabled(boolean anEnabled);

    /**
     * Returns whether PM monitoring is enabled for all VirtualChannels belonging to this
     * VirtualPath or not.
     * 
     * @return boolean
     */
    boolean isPmEnabled();

}
