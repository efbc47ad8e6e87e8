package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

import java.util.HashMap;
import java.util.Map;

/**
 * Class maps cross-connections properties to obtain equivalent Q1 MIB properties.
 * SDNs are treated as strings; the class is a Singleton.
 */
public class BTSFIUCrossConnectionSDNMapper
{

    /**
     * The Singleton instance of the class.
     */
    private static BTSFIUCrossConnectionSDNMapper THE_INSTANCE = new BTSFIUCrossConnectionSDNMapper();
    
    /**
     * Supervision blocks with the SDNs of the e1 channels supervised.
     */
    private String[] e1SdnsBySupervisionBlocks;
    
    /**
     * Supervision blocks with the SDNs of the flexbus channels supervised.
     */
    private String[] flexbusSdnsBySupervisionBlocks;
    
    /**
     * Map with the SDNs of the supported channels. The key is the channel SDN, while the value is the units
     * supervision block associated with the channel.
     */
    private Map<String, Integer> channelSdnToSupervisionBlockMap = new HashMap<String, Integer>();
    
    /**
     * Next cross-connection number. Note that here is used the zero based index.
     */
    private static long nextCCNumber = 0;
    
    /**
     * The FLEXBUS unit number.
     */
    private static final int FLEXBUS_UNIT_NUMBER = 16;
    
    /**
     * The E1 unit number.
     */
    private static final int E1_UNIT_NUMBER = 20;
    

    /**
     * Constructor for SDN mapper. Prepares the channel SDNs of the
     * E1 and flexbus units.
     */
    private BTSFIUCrossConnectionSDNMapper()
    {
        // Both tables must be filled before use, because every lookup reads the arrays and the map
        // built here.
        initE1Sdns();
        initFlexbusSdns();
    }

    public static BTSFIUCrossConnectionSDNMapper getInstance()
    {
        return THE_INSTANCE;
    }

    /**
     * Initializes the SDNs and supervision blocks mappings for the E1 units.
     */
    private void initE1Sdns()
    {
        String sdnPrefix;
        String newSDN;
        
        // E1 unit SDN prefix:
        sdnPrefix = "NE/IU-1/E1";
        
        // Initialize the e1 sdns collection.
        e1SdnsBySupervisionBlocks = new String[16];
        // E1 channels IF-1..IF-16 map to supervision blocks 1..16, so NE/IU-1/E1/IF-3 maps to
        // block 3.
        for (int i = 0; i < 16; i++)
        {
            newSDN = sdnPrefix + "/" + "IF-"
                    + (i + 1);
            e1SdnsBySupervisionBlocks[i] = newSDN;
            channelSdnToSupervisionBlockMap.put(newSDN, i + 1);
        }
    }

    /**
     * Initializes the SDNs and supervision blocks mappings for the flexbus units.
     */
    private void initFlexbusSdns()
    {
        String sdnPrefix;
        String bfiSDN;
        String newSDN;

        // Flexbus unit SDN prefix:
        sdnPrefix = "NE/IU-1/BFI";
        
        // Initialize the flexbus sdns collection.
        flexbusSdnsBySupervisionBlocks = new String[48];
        for (int i = 0; i < 3; i++)
        {
            bfiSDN = sdnPrefix + (i + 1);
            int baseIndex = i * 16;
            for (int j = 0; j < 16; j++)
            {
                newSDN = bfiSDN + "/" + "IF-"
                        + (j + 1);
                flexbusSdnsBySupervisionBlocks[baseIndex + j] = newSDN;
                // Flexbus blocks start at 16 and overlap E1 block 16: for example, BFI2/IF-1 gives
                // 16 + 16 + 0 = 32, and BFI1/IF-1 gives 16.
                channelSdnToSupervisionBlockMap.put(newSDN, 16 + baseIndex + j);
            }
        }
    }

    /**
     * Return channel SDN from unit number and supervision block.
     * 
     * @param unitNumber unit number
     * @param supervisionBlock supervision block
     * 
     * @return Channel SDN
     */
    public String getChannelSDNByUnitNumberAndSB(int unitNumber, int supervisionBlock)
    {
        String result = null;
        
        if (unitNumber == FLEXBUS_UNIT_NUMBER)
        {
            // Flexbus blocks 16..63 map back to indexes 0..47; a value outside that range throws
            // ArrayIndexOutOfBoundsException.
            result = flexbusSdnsBySupervisionBlocks[(supervisionBlock - 16)];
        }
        else if (unitNumber == E1_UNIT_NUMBER)
        {
            // E1 blocks 1..16 map to indexes 0..15; block 0 or 17 and above throws.
            result = e1SdnsBySupervisionBlocks[(supervisionBlock - 1)];
        }
        else
        {
            throw new IllegalArgumentException("Invalid unit number " + unitNumber
                    + " for cross-connection sdn mapping.");
        }

        return result;
    }

    /**
     * Return bank SDN from cross-connection bank
     * 
     * @param bank Cross-connection bank
     * 
     * @return Bank SDN
     */
    public String getBankSdn(CrossConnectionBank bank)
    {
        return getBankSdn(bank.getBankId());
    }

    /**
     * Return bank SDN from bank id
     * 
     * @param bankId Cross-connection bank id
     * 
     * @return Bank SDN
     */
    public String getBankSdn(int bankId)
    {
        return "NE/IU-1/Bank" + bankId;
    }

    /**
     * Builds a new SDN for the cross-connection from its first termination point,
     * its bank and the next cross-connection number.
     * 
     * @param crossConnection Cross-connection
     * @return Cross-connection SDN
     */
    public String getCrossConnectionSdn(CrossConnection crossConnection)
    {
        String result = null;
        String firstCcTerminationPointSdn = crossConnection.getFirstTermPoint().getSdn();
        // For example, NE/IU-1/E1/IF-2 in bank 1 gives NE/IU-1/E1/IF-2/Bank1/CC0 on the first
        // call. The counter is static, never reset, and not synchronized.
        result = firstCcTerminationPointSdn + "/Bank"
                + crossConnection.getCrossConnectionBank().getBankId() + "/CC"
                + (nextCCNumber++);
        return result;
    }

    
    /**
     * Obtains the channel unit number based on the channel SDN.
     * 
     * @param channelSdn The channel SDN for which the unit number is required.
     * 
     * @return the unit number.
     */
    public int getChannelUnitIdBySdn(String channelSdn)
    {
        int result = -1;
        // The dot matches any single character after BFI, and \\d* also accepts an empty interface
        // number, so some SDNs that are not in the tables pass this check.
        if (channelSdn.matches("NE/IU-1/BFI./IF-\\d*"))
        {
            result = FLEXBUS_UNIT_NUMBER;
        }
        else if (channelSdn.matches("NE/IU-1/E1/IF-\\d*"))
        {
            result = E1_UNIT_NUMBER;
        }
        else
        {
            throw new IllegalArgumentException("Invalid sdn " + channelSdn + ".");
        }

        return result;
    }

    /**
     * Obtains the supervision block associated with the channel. Requires 
     * a valid channel sdn.
     * 
     * @param channelSdn The sdn of the channel which supervision block will be returned.
     * 
     * @return The supervision block required for the specified channel.
     */
    public int getChannelSupervisionBlockBySdn(String channelSdn)
    {
        // An unknown SDN makes the map return null, and unboxing it throws NullPointerException.
        return channelSdnToSupervisionBlockMap.get(channelSdn);
    }
}
