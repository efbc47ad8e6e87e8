package com.nokia.em.bts.common.software;

import java.io.File;

/**
 * Factory to return TargetBdCollector.
 * 
 */
public final class TargetBdCollectorFactory
{
    private static TargetBdCollectorFactory theFactory = new TargetBdCollectorFactory();
    
    private TargetBdCollectorFactory()
    {
        
    }
    
    /**
     * @return Instance of the factory.
     */
    public static TargetBdCollectorFactory getInstance()
    {
        return theFactory;
    }
    
    /**
     * @param filename Name of targetBD file.
     * @return Corresponding TargetBdCollector.
     * @throws Exception
     */
    public TargetBdCollector createTargetBdCollector(String filename) throws Exception
    {
        // Matching uses only the last path element, so directory names cannot select the
        // collector; with no separator, lastIndexOf gives -1 and the whole string is used.
        String name = filename.substring(filename.lastIndexOf(File.separator)+1);

        // handling ANT SW target BDs:
        if (name.indexOf( TargetBdCollector.TARGET_BD_ADA )!=-1)
        {
            return new AdaTargetBdCollector(filename);
        }
        // handling External Devices target BDs:
        else if (name.indexOf( TargetBdCollector.TARGET_BD_EXD ) !=-1)
        {
            return new AntennaLineDeviceTargetBdCollector(filename);
        }
        // handling RFM SW target BDs:
        else if (name.indexOf( TargetBdCollector.TARGET_BD_RFM ) !=-1)
        {
            return new RfmTargetBdCollector(filename);
        }
        else
        {
            return new BtsTargetBdCollector(filename);
        }
    }
}
