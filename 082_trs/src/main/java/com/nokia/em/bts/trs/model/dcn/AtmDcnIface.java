package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * This interface represents an Atm DCN Interface inside a BTS model.
 *
 */
public interface AtmDcnIface extends DcnIface, VcTermination {

    /**
     * Method to set destination atm address.
     *
     * @param   destAddr IpAddress (or network mask) of the destination.
     */
    public void setDestinationAddr(IpAddress destAddr);

    /**
     * Method to retrieve destination atm address.
     *
     * @return  IpAddress (or network mask) of the destination.
     */
    public IpAddress getDestinationAddr();

    /**
     *
     * Method to enable/disable inverse atm ARP.
     *
     * @param  enable True for enable inverse atm ARP, False otherwise.
     */
    public void setInverseAtmArpEnabled(boolean enable);

    /**
     *
     * Method to know if Inverse Atm ARP is enabled or disabled.
     *
     * @return  boolean
     */
    public boolean isInverseAtmArpEnabled();

    /**
     *
     * Method to set ospf Area
     *
     * @param ospfArea   ospf Area to be set.
     */
    public void setOspfArea(OspfArea ospfArea);

    /**
     *
     * Method to get ospf Area
     *
     * @return OspfArea
     */
    public OspfArea getOspfArea();

    /**
     * Method to set ospf IfaceCost
     *
     * @param   ospfIfaceCost ospf If Cost value
     */
    public void setOspfIfaceCost(int ospfIfaceCost);

    /**
     * Method to return ospf If Cost value.
     *
     * @return  int ospf If Cost value.
     */
    public int getOspfIfaceCost();

    /**
     * Method to set Ospf transit delay value
     *
     * @param ospfTransitDelay int value to be set
     */
    public void setOspfTransitDelay(int ospfTransitDelay);

    /**
     * Method to return ospf transit delay value.
     *
     * @return  int ospf transit delay
     */
    public int getOspfTransitDelay();

    /** Method to set Ospf hello interval in seconds.
     *
     * @param   ospfHelloInterval the period in seconds between the routers exchange
     *                  hello protocol data units.
     */
    public void setOspfHelloInterval(int ospfHelloInterval);

    /**
     * Method to return Ospf hello interval in seconds.
     *
     * @return  int indicating the period in seconds between the routers
     *              exchange hello protocol data units.
     */
    public int getOspfHelloInterval();

    /**
     * Method to set the ospf dead Interval in seconds.
     *
     * @param   ospfDeadInterval the period in seconds that an OSPF router waits
     *                  before declaring a neighbor router down.
     */
    public void setOspfRoutedDeadInterval(int ospfDeadInterval);

    /**
     * Method to return the ospf dead Interval in seconds.
     *
     * @return  int indicating the period in seconds that an OSPF router waits
     *              before declaring a neighbor router down.
     */
    public int getOspfRoutedDeadInterval();

    /**
     * Method to set the time in seconds between retransmissions of LSAs to the
     * routers neighbors.
     *
     * @param   ospfRetransInterval
     */
    public void setOspfRetransInterval(int ospfRetransInterval);

    /**
     * Method to return the Ospf retrans interval valuse in seconds.
     *
     * @return  int ospfRetransInterval
     */
    public int getOspfRetransInterval();

}
