/*
 * Abstract base for system-module hardware models that read capabilities from the unit's custom
 * attributes: RP3 and SRIO interface lists, per-slot frequency provider limits, link speed, IQ
 * compression and the link list. A missing attribute becomes a default: the text
 * "Coreasset_Unknown", an empty or fixed array, or null. The link list text is parsed the same way
 * by getLinkedRadioMasterInterfaces and isRadioMaster, with ';' between entries and ',' between
 * fields. Subclasses answer the abstract master, technology and link-speed questions, and radio
 * lookups go through the site model's cabinet.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SMModel extends EACUnitModel
{
    
    /**
     * Attribute names for the per-slot cell limits; each holds a comma-separated integer list with
     * one value per interface slot.
     */
    public static final String MAX_NUMBER_OF_LCR = "Max.Number.Of.LCR";
    
    public static final String MAX_NUMBER_OF_LCR_IN_CHAIN = "Max.Number.Of.LCR.In.Chain";
    
    public SMModel(final Unit unit)
    {
        super(unit);
    }
    
    public SMModel(final Unit unit, final long timestamp)
    {
        super(unit, timestamp);
    }
    
    public int[] getRP3Interfaces() 
    {
        try
        {
            // The list is sorted ascending, so callers walk ports in order whatever order the
            // attribute lists them in; for example "3,1,2" gives [1,2,3].
            int[] interfaces = readCustomAttributeIntegerArray("RP3.Interfaces", ",");
            Arrays.sort(interfaces);
            return interfaces;
        }
        catch (CustomAttributeException e)
        {
            myLogger.debug("Failed to read " + "RP3.Interfaces");
            // On a read failure, a unit whose HW.Release is "4" and whose type is FSM (any case)
            // reports no interfaces. Every other failure falls through to the default {1, 2, 3}.
            if ("4".equals(myUnit.getCustomAttributeValue("HW.Release"))
                    && "FSM".equalsIgnoreCase(getType()))
            {
                return new int[0];
            }
        }
        
        return new int[] {1, 2, 3};
    }

    /**
     * @return the sorted SRIO interfaces, or an empty array if not available.
     */
    public int[] getRP3SrioInterfaces()
    {
        int[] interfaces = new int[0];
        
        // Below release 3 the attribute is not read at all and the result is empty.
        if(!StaticInfo.isFSMReleaseBiggerOREqual3())
        {
            return interfaces;
        }
        try
        {
            
             // If the read throws, the assignment never happens, so the method returns the initial
             // empty array.
             interfaces = readCustomAttributeIntegerArray("RP3.SRIO.Interfaces", ",");
             Arrays.sort(interfaces);
             return interfaces;
        }
        catch (CustomAttributeException e)
        {
            myLogger.debug("Failed to read " + "RP3.SRIO.Interfaces");
        }
        return interfaces;    
    }
    
    /**
     * 
     * @param fsmNumber
     *        The FSM number.
     * @param slot
     *        The interface slot.
     * @param fspnumber
     *        The FSP number.
     * 
     * @return {@code true} if a radio is connected to the interface, {@code false} otherwise.
     */
    public boolean isRMODConnectedToRFInterface(int fsmNumber, int slot, int fspnumber)
    {
        // The same slot value is passed in both interface positions of the chain lookup. A null or
        // empty list counts as no radio connected.
        List<RFModel> radios = 
            getSiteModel().getCabinet().getRadiosInChain(fsmNumber, slot, fspnumber, slot);
        return radios != null && radios.size() > 0;
    }
    
    /**
     * 
     * @param providerType
     *                   "TX" or "RX"
     * @param interfaceSlot
     *                interface slot number
     * @return the value of Max.Nbr.Of.Tx.Interface&lt;slot&gt; or Max.Nbr.Of.Rx.Interface&lt;slot&gt;,
     *         or null if not available
     */
    public Integer getMaxFrequencyProviderInterfaceCount(String providerType, int interfaceSlot)
    {
        String val = null;
        if ("TX".equals(providerType))
        {
            // The attribute name is the base name with the slot number appended; slot 2 reads
            // "Max.Nbr.Of.Tx.Interface2". Any provider type other than "TX" or "RX" leaves val
            // null, so null is returned.
            val = myUnit.getCustomAttributeValue("Max.Nbr.Of.Tx.Interface"
                                                             + interfaceSlot);
        }
        else if ("RX".equals(providerType))
        {
            val = myUnit.getCustomAttributeValue("Max.Nbr.Of.Rx.Interface"
                    + interfaceSlot);
        }
        if (val != null)
        {
            // Text that is not an integer makes this constructor throw NumberFormatException.
            return new Integer(val);
        }
        return null;
    }

    /**
     * @return the value of the custom attribute Max.Bandwidth.In.Chain.
     */
    public String getMaxBandwidthInChainPorpertyValue()
    {
        return myUnit.getCustomAttributeValue("Max.Bandwidth.In.Chain");
    }
    
    public int getPositionInChain()
    {
        return 1;
    }

    /**
     * @return the values from CA Radio.Interfaces.Speed or Coreasset_Unknown.
     */
    public String getAvailableLinkSpeed()
    {
        String tmp = myUnit.getCustomAttributeValue("Radio.Interfaces.Speed");
        return tmp == null ? "Coreasset_Unknown" : tmp;
    }
    
    /**
     * @return the values from CA Radio.Interfaces.IQCompression or Coreasset_Unknown.
     */
    public String getAvailableIQCompression()
    {
        String tmp = myUnit.getCustomAttributeValue("Radio.Interfaces.IQCompression");
        return tmp == null ? "Coreasset_Unknown" : tmp;
    }
    
    public abstract boolean isRP3InterfacesLinkSpeedSupported();
    
    /**
     * @return true if the attribute exists.
     */
    public boolean isTDRP3InterfacesLinkSpeedSupported()
    {
        return myUnit.getCustomAttributeValue("Radio.Interfaces.Speed") != null;
    }
    
    /**
     * @return true if the attribute CA Radio.Interfaces.IQCompression exists.
     */
    public boolean isCPRIIQCompressionSupported()
    {
        return myUnit.getCustomAttributeValue("Radio.Interfaces.IQCompression") != null;
    }
    
    /**
     * @return the linkList custom attribute, or "Coreasset_Unknown" if it is missing.
     */
    public String getLinkList()
    {
        String tmp = myUnit.getCustomAttributeValue("linkList");
        return tmp == null ? "Coreasset_Unknown" : tmp;
    }
    
    
   /**
    * @return linked to radio master interfaces as text
    */
   public String getLinkedRadioMasterInterfacesText()
    {
        // For linked interfaces ["1", "3"] the result is "<Link_Text> 1, <Link_Text> 3", where the
        // link label comes from the resource bundle.
        StringBuilder builder = new StringBuilder(); 
        List<String> linkedInterfaces = getLinkedRadioMasterInterfaces();
        for (int i = 0; i < linkedInterfaces.size(); i++)
        {
            if(i> 0)
            {
                builder.append(", ");
            }
            builder.append(myRB.getString("PropertiesView.Link_Text") + " "
                    + linkedInterfaces.get(i));
        }
        return builder.toString();
    }
    
   public List<String> getLinkedRadioMasterInterfaces()
   {
       List<String> linkedInterfaces = new ArrayList<String>();
       String linkList = getLinkList();
       if (!linkList.equals("Coreasset_Unknown"))
       {
           // entries are separated by ';', fields by ','
           String[] items = linkList.split(";");
           for (String item : items)
           {
               String[] values = item.split(",");
               // The "true" test looks at the whole entry text, not one field, and the first field
               // is kept as the interface id. For example, "1,true;2,false;3,TRUE" gives ["1",
               // "3"].
               if (item.toLowerCase().contains("true"))
               {
                   String compete = values[0];
                   linkedInterfaces.add(compete);
               }
           }
       }
       return linkedInterfaces;
   }
   
    public boolean isRP3InterfacesLinkModeSupported()
    {
        // Link mode counts as supported exactly when the SRIO list is non-empty, so it is also
        // false below release 3.
        return getRP3SrioInterfaces() != null && getRP3SrioInterfaces().length > 0;    
    }

    public abstract boolean isAnotherTechnology();
    
    public abstract String getRadioMasterName(RFModel rfModel);
    
    public abstract boolean isMaster();
    
    public  boolean isRadioMaster(RFModel rfModel)
    {     
        if (!getLinkList().equals("Coreasset_Unknown") && rfModel != null)
        {     
            String linkList = getLinkList();
            String[] items = linkList.split(";");
            for (String item : items)
            {
                String[] values = item.split(",");
                // The radio's link id interface is compared as decimal text with the first field
                // of each entry whose text contains "true", and the first match returns true. A
                // radio with id 3 matches "3,true" but not "3,false".
                if (String.valueOf(rfModel.getlinkIdInterfaceForRadioMaster()).equals(values[0])
                        && item.toLowerCase().contains("true"))
                {
                    return true;
                }
            }
        }
        return false;        
    }
}
