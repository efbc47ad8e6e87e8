package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * Defines the Ospf area model object.
 *
 */
public interface OspfArea
	extends ModelObject
{
    /**
     * @return The IP address of the OSPF area.
     */
    public IpAddress
    getAreaIpAddr();


    /**
     * Sets the OSPF area IP address.
     *
     * @param ipAddr New IP address.
     */
    public void
    setAreaIpAddr(
    		IpAddress ipAddr );


    /**
     * @return True if a given OSPF area is stub.
     */
    public boolean isStubArea();


    /**
     * Sets whether a given OSPF area is stub.
     *
     * @param isStub <code><b>True</b></code> if stub, <br>
     * 		         <code><b>False</b></code> if not stub.
     */
    public void
    setIsStubArea(
    		boolean isStub );


    /**
     * Returns the OSPF stub area cost.
     *
     * Only used when isStubArea is TRUE.
     */
    public int
    getStubCost();


    /**
     * Set the OSPF stub area cost.
     *
     * @param stubCost The OSPF stub cost.
     *
     * @see #getStubCost()
     */
    public void
    setStubCost(
    		int stubCost );


    /**
     * Is the OSPF area in use?
     *
     * An OSPF area is considered in use if an ATM IP interface uses it.
     *
     * @return true if in use, otherwise it returns false
     */
    public boolean
    isInUse();
}
