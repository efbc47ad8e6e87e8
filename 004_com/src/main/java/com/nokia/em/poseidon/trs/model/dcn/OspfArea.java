package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.net.Inet4Address;

/**
 * Model of an OSPF area: its IPv4 area address, whether it is a stub area, and the cost used when
 * it is one.
 */
public interface OspfArea extends ModelObject {

    /**
     * Retrieves the ipAddress of this area 
     * @return
     */
    public Inet4Address getAreaIpAddr();

    /**
     * Sets the ipAddress of this area 
     * @param inet4Address The ipAddress of this area
     */
    public void setAreaIpAddr(Inet4Address inet4Address);

    /**
     * Retrieves a boolean that tells if the area is stub or not.
     * @return true if the area is stub, false otherwise.
     */
    public boolean isStubArea();

    /**
     * Sets the boolean that tells if the area is stub or not.
     * @param isStub
     */
    public void setIsStubArea(boolean isStub);

    /**
     * Retrieves the ospf cost for this area.
     * <BR>Note: it is not in general the ospf cost, but the one for the stub 
     * area.
     * @return The ospf cost for this area.
     */
    public int getStubCost();

    /**
     * Sets the ospf cost for this area.
     * <BR>Note: it is not in general the ospf cost, but the one for the stub 
     * area.
     * @param stubAfrea
     */
    public void setStubCost(int stubAfrea);

    /**
     * Checks whether this area is assigned to any DcnInterface.
     * @return
     */
    public boolean isInUse();
}
