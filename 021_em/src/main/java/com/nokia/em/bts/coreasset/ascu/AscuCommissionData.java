package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

    /**
     * Value Object for ASCU commission data
     */
public class AscuCommissionData
{
        //{{{ Variable definitions (instance data)

        /**
         * ASCU Name
         */
    private String myASCU_Name = "";

        /**
         * ASCU UDP IP Address
         */
    private String myASCU_IPAddress = "";

        /**
         * ASCU UDP IP Gateway
         */
    private String myASCU_IPGateway = "";

        /**
         * ASCU UDP IP Subnet Mask
         */
    private String myASCU_IPSubnetMask = "";

        /**
         * ASCU UDP IP MAC Address
         */
    private String myASCU_MACAddress = "";

        /**
         * ASCU User defined In Use
         */
    private String myASCU_UserDefinedInUse = "";

        //}}}

        /**
         * Constructs new unit value object
         *
         * @param aASCUCommissionData ASCU commission data
         */
    protected AscuCommissionData(Hashtable aASCUCommissionData)
    {
        // Missing keys leave the matching field null, not "", so getters may return null after
        // this constructor.
        myASCU_Name = (String) aASCUCommissionData.get("ASCU_Name");
        myASCU_IPAddress = (String) aASCUCommissionData.get("ASCU_IPAddress");
        myASCU_IPGateway = (String) aASCUCommissionData.get("ASCU_IPGateway");
        myASCU_IPSubnetMask = (String) aASCUCommissionData.get("ASCU_IPSubnetMask");
        myASCU_MACAddress = (String) aASCUCommissionData.get("ASCU_MACAddress");
        // Kept as a String even though it holds a true/false value.
        myASCU_UserDefinedInUse = (String) aASCUCommissionData.get("ASCU_UserDefinedInUse");
    }

    /**
     * All fields start as "" so getters never return null unless a setter is given null.
     */
    public AscuCommissionData()
    {
        myASCU_Name = "";
        myASCU_IPAddress = "";
        myASCU_IPGateway = "";
        myASCU_IPSubnetMask = "";
        myASCU_MACAddress = "";
        myASCU_UserDefinedInUse = "";
    }

        /**
         * get ASCU Name
         *
         * @return ASCU Name
         **/

    public String getASCU_Name()
    {
        return myASCU_Name;
    }

        /**
         * get ASCU IP Address
         *
         * @return ASCU IP Address
         **/

    public String getASCU_IPAddress()
    {
        return myASCU_IPAddress;
    }

        /**
         * get ASCU IP Gateway
         *
         * @return ASCU IP Gateway
         **/

    public String getASCU_IPGateway()
    {
        return myASCU_IPGateway;
    }

        /**
         * get ASCU IP Subnet Mask
         *
         * @return ASCU IP Subnet Mask
         **/

    public String getASCU_IPSubnetMask()
    {
        return myASCU_IPSubnetMask;
    }

        /**
         * get ASCU MAC Address
         *
         * @return ASCU MAC Address
         **/

    public String getASCU_MACAddress()
    {
        return myASCU_MACAddress;
    }

        /**
         * get ASCU User defined In Use
         *
         * @return true/false
         **/

    public String getASCU_UserDefinedInUse()
    {
        return myASCU_UserDefinedInUse;
    }

        /**
         * Set ASCU Name
         *
         * @param aASCU_Name
         **/
    public void setASCU_Name(String aASCU_Name)
    {
        this.myASCU_Name = aASCU_Name;
    }

        /**
         * Set ASCU IP Address
         *
         * @param aASCU_IPAddress
         **/
    public void setASCU_IPAddress(String aASCU_IPAddress)
    {
        this.myASCU_IPAddress = aASCU_IPAddress;
    }

        /**
         * Set ASCU IP Gateway
         *
         * @param aASCU_IPGateway
         **/
    public void setASCU_IPGateway(String aASCU_IPGateway)
    {
        this.myASCU_IPGateway = aASCU_IPGateway;
    }

        /**
         * Set ASCU IP Subnet Mask
         *
         * @param aASCU_IPSubnetMask
         **/
    public void setASCU_IPSubnetMask(String aASCU_IPSubnetMask)
    {
        this.myASCU_IPSubnetMask = aASCU_IPSubnetMask;
    }

        /**
         * Set ASCU MAC Address
         *
         * @param aASCU_MACAddress
         **/
    public void setASCU_MACAddress(String aASCU_MACAddress)
    {
        this.myASCU_MACAddress = aASCU_MACAddress;
    }

        /**
         * Set ASCU User defined In Use
         *
         * @param aASCU_UserDefinedInUse
         **/
    public void setASCU_UserDefinedInUse(String aASCU_UserDefinedInUse)
    {
        this.myASCU_UserDefinedInUse = aASCU_UserDefinedInUse;
    }

}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
