package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter3;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitEntry;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class containg handy methods needed to be used within HW Selection
 * 
 */
public final class HwSelectionUtils
{
    private static Boolean cachedPreRelease = null;

    private HwSelectionUtils() 
    {
        // Utility class cannot be instantiated.
    }
    /**
     * Process of finding cabinet in which the unit will be inserted.
     * 
     * @param cfg SiteConfig
     * @param cabinetSlot The cabinet slot in which the unit is placed.
     * @return the cabinet configuration, or null if none is found
     */
    public static ModuleConfiguration findCabinet(ConfigurationList cfg, int cabinetSlot)
    {
        for (ModuleConfiguration cabinet : (List<ModuleConfiguration>) (List) cfg.getModules())
        {
            if (HwModelConstants.C_SHELF.equals(cabinet.getUnitType())
                    && cabinet.getSlot() == cabinetSlot)
            {
                return cabinet;
            }
        }
        return null;
    }

    
    /**
     * Checks if the given configuration is a C-shelf in slot 1.
     * @param config configuration to be checked
     * @return true if it is such a C-shelf
     */
    public static boolean isCShelf(ModuleConfiguration config)
    {
        if (config == null)
        {
            return false;
        }
        String unittype = config.getUnitType();
        boolean iscshelf = unittype.equals(HwModelConstants.C_SHELF);
        boolean multishelf = config.getSlot() == 1;
        return (iscshelf && multishelf && !HardwareChecks.isExtension(config));
    }
    
    /**
     * Checks is the given configuration represent a cabinet that operates under TNM (Nokia
     * Transport Manager).
     * 
     * @param configuration configuration to be checked if transport cabinet
     * @return TRUE if the configuration is a transport cabinet
     */
    public static boolean isTransportCabinet(ModuleConfiguration configuration)
    {
        return new CabinetUnit(configuration, -2L).isTransportCabinet();
    }

    /**
     * Checks is the given configuration represent a cabinet that operates under
     * TNM (Nokia Transport Manager).
     * 
     * @param moduleconfig configuration to be checked if transport cabinet
     * @return TRUE if the configuration is a transport cabinet
     */
    public static boolean isTnmCabinet(final ModuleConfiguration moduleconfig)
    {

        return new CabinetUnit(moduleconfig, -2L).isTnmCabinet();
    }
    
    /**
     * Checks is the given configuration represent a cabinet that operates under
     * TNM based on the REAL Unit Type Number of Cabinet.

     * @param configuration configuration to be checked if transport cabinet
     * @return TRUE if the configuration is a transport cabinet
     */
    public static boolean isTransportCabinetByTypeNumber(final ModuleConfiguration configuration)
    {
        return new CabinetUnit(configuration, -2L).isTransportCabinetByTypeNumber();
    }
    
    /**
     * Removes enclosure boards from the given configuration, if type is C-Shelf
     * @param config
     */
    public static void removeEnclosureBoards(ModuleConfiguration config)
    {
        if (HwModelConstants.C_SHELF.equals(config.getUnitType()))
        {
            for (ModuleConfiguration module : new ArrayList<ModuleConfiguration>(config
                    .getChildren()))
            {
                if (module.getUnitType().equals(HwModelConstants.ENCLOSURE_BOARD)
                        && encodedStrings[19].equals(config.getAttribute(encodedStrings[20])))
                {
                    config.removeChild(module);
                    config.getOwner().removeModule(module);
                }
            }
        }
    }

    /**
     * Removes the given enclosure board if added in a C-shelf
     * @param config
     */
    
    public static void removeEnclosureBoard(ModuleConfiguration config , ModuleConfiguration boaard )
    {
        if (HwModelConstants.C_SHELF.equals(config.getUnitType()) 
                && boaard.getUnitType().equals(HwModelConstants.ENCLOSURE_BOARD) 
                && encodedStrings[11].equals(boaard.getAttribute(encodedStrings[12])) )
        {
             config.removeChild(boaard);
             config.getOwner().removeModule(boaard);
        }
    }

    /**
     * Removes LSBTF modules in a C-shelf
     * @param config
     */
    public static void removeLsbtfModules(ModuleConfiguration config)
    {
        if (HwModelConstants.C_SHELF.equals(config.getUnitType()))
        {
            for (ModuleConfiguration module : new ArrayList<ModuleConfiguration>(config
                    .getChildren()))
            {
                if (module.getUnitType().equals(HwModelConstants.LSBTF_MODULE))
                {
                    config.removeChild(module);
                    config.getOwner().removeModule(module);
                }
            }
        }
    }
    
    /**
     * Helper method, converts the string to the integer.
     * 
     * @param num number to be converted
     * 
     * @return processed number, or -1 if it cannot be converted
     */
    public static int toInt(final String num)
    {
        try
        {
            return Integer.valueOf(num);
        }
        catch (Exception e)
        {
            return -1;
        }
    }
    
    /**
     * Joins the given numbers into one separated string.
     * 
     * @param uniqueUnitList
     * @return the joined string
     */
    public static String join(final List<Integer> uniqueUnitList)
    {
        StringBuilder str_builder = new StringBuilder();
        for (Iterator<Integer> it = uniqueUnitList.iterator(); it.hasNext();)
        {
            str_builder.append(String.valueOf(it.next()));
            if (it.hasNext())
            {
                str_builder.append(encodedStrings[22]);
            }
        }
        return str_builder.toString();
    }

    /**
     * Returns the cached pre-release state, determined on first use from the
     * connection info and the release version.
     * 
     * @return true if pre-release.
     */
    public static boolean isPreRelease()
    {
        if (cachedPreRelease == null)
        {
            String releaseVer = FactoryMode.getInstance().getReleaseVersion();
            if (ConnInfoChecker.isSimulatorConnection() || ConnInfoChecker.isLocalConnection()
                    || releaseVer.contains(encodedStrings[10])
                    || releaseVer.contains(encodedStrings[7])
                    || releaseVer.contains(encodedStrings[6])
                    || releaseVer.contains(encodedStrings[5])
                    || releaseVer.contains(encodedStrings[8])
                    || releaseVer.contains(encodedStrings[9]))
            {
                cachedPreRelease = new Boolean(true);
            }
            else
            {
                cachedPreRelease = new Boolean(false);
            }
        }
        return cachedPreRelease;
    }
    
    /**
     * Using this method, the cached value of pre-release is lost
     */
    public static void resetPreRelease()
    {
        cachedPreRelease = null;
    }

    /**
     * Returns the slot number stored in the configuration; 0 for C-shelves or when not set.
     * 
     * @param config
     * 
     * @return the slot number
     */
    public static int getSlotNumber(final ModuleConfiguration config)
    {
        if (config.getUnitType().equals(HwModelConstants.C_SHELF))
        {
            return 0;
        }

        String v = config.getAttribute(encodedStrings[0]);
        if (v != null)
        {
            return Integer.parseInt(v);
        }
        return 0;
    }

    /**
     * Returns the part of the name before the separator.
     * 
     * @param name
     * 
     * @return the shortened name
     */
    public static String getBaseName(final String name)
    {
        if ((name != null) && (name.indexOf("") != -1))
        {
            return name.substring(0, name.indexOf(""));
        }

        return name;
    }

    /**
     * @param ramlbts
     * 
     * @return true if the cabinet contains a optional shelf, o/w false
     */
    public static boolean hasOptionalShelf(final RamlBts ramlbts)
    {
        for (RamlAttribute attribute : ramlbts.getAttributes())
        {
            List<UnitEntry> sht = attribute.getEntries();
            if ((sht.size() < 1) || (sht.get(0).getMaxPos() <= 1)) continue;
            return true;
        }
        return false;
    }

    /**
     * Helper method that, from the list of parameters of the RamlBts object,
     * find out the required RamlParameter3 object.
     * 
     * @param ramlbts The RamlBts object.
     * @param cabinetSlot The cabinetslot for which you are looking for a
     *            specific RamlParameter3.
     * @return RamlParameter3 if it is found, null otherwise
     */
    public static RamlParameter3 findParameter(final RamlBts ramlbts,
            final int cabinetSlot)
    {
        for (RamlParameter3 p : ramlbts.getParameters())
        {
            if (cabinetSlot == Integer.parseInt(p.getCabinetSlot()))
            {
                return p;
            }
        }
        return null;
    }

    /**
     * second method will check for the specific RamlParameter and return it
     * 
     * @param ramlbts
     * @return the matching parameter, null otherwise
     */
    public static RamlParameter3 findFlaggedParameter(final RamlBts ramlbts)
    {
        for (RamlParameter3 param : ramlbts.getParameters())
        {
            if (encodedStrings[1].equals(param.getValue()))
            {
                return param;
            }
        }
        return null;
    }
    
    
    /**
     * Checks whether the BTS property of the candidate item is enabled.
     * 
     * @param candidateitem
     * @return true if the property is enabled
     */
    public static boolean isPropertyEnabled(final CandidateItem candidateitem)
    {
        String propertyValue = null;
        BtsProperty btsProperty = CommissioningCore.getInstance()
                                        .getProperty(candidateitem.getProductId());
       
        if(btsProperty != null)
        {
            propertyValue = btsProperty.getValue(encodedStrings[2]);
        }
        if(propertyValue == null)
        {
            return false;
        }
        return propertyValue.equalsIgnoreCase(encodedStrings[3]);
    }
    
    
    
    /**
     * Assigns the module view matching the candidate item from the XML document.
     *
     * @param candidateItem
     * @param pXmlDocument
     */
    public static void assignModuleView(CandidateItem candidateItem, XmlDocument pXmlDocument)
    {
        String cType = candidateItem.getItemType();
        String cElement = candidateItem.getItemElement();
        Module view = null;

        for (ModuleXml xml : pXmlDocument.getModules())
        {
            if (("".equalsIgnoreCase(cType))
                    && (encodedStrings[16].equalsIgnoreCase(cElement)))
            {
                if(!encodedStrings[15].equalsIgnoreCase(xml.getName()))
                {
                    continue;
                }
                view = createModule(xml);
                view.setXML(xml);
                candidateItem.setView(view);
                candidateItem.setPreviewView(view);
                break;
            }

            if ("".equalsIgnoreCase(cType)
                    && encodedStrings[14].equalsIgnoreCase(cElement))
            {
                if(!encodedStrings[18].equalsIgnoreCase(xml.getName()))
                {
                    continue;
                }
                view = createModule(xml);
                view.setXML(xml);
                candidateItem.setView(view);
                candidateItem.setPreviewView(view);
                break;
            }
                        
            if (xml.getName().contains(encodedStrings[17])
                && xml.getType().contains(encodedStrings[13])
                && !"".equalsIgnoreCase(cType))
            {
                view = createModule(xml);
                view.setXML(xml);
                candidateItem.setView(view);
                candidateItem.setPreviewView(view);
                break;
            }
        }
    }

    /**
     * Creates the module described by the given XML entry.
     *
     * @param xml
     * @return the module, or null if it cannot be created
     */
    protected static Module createModule(final ModuleXml xml)
    {
        Module module = null;

        String xmlClassName = xml.getClassName();
        try
        {
            Object retObj = Class.forName(xmlClassName).newInstance();

            if (retObj instanceof Module)
            {
                module = (Module) retObj;
            }
        }
        catch (Exception e)
        {
            // Creation failures leave the module unset.
        }

        // Either the module is not found or the initialization fails.
        if (module == null)
        {
            return null;
        }

        module.putClientProperty(encodedStrings[21], Boolean.TRUE);
        module.setPreferredSize(xml.getPreferredSize());

        return module;
    }

    /**
     * Helper method for decoding corners in initial corner strings.
     * 
     * @param corners corner string to decode
     * @return decoded corners
     */
    protected static int[] decodeCorners(final String corners)
    {
        int[] ocorners = null;
        ocorners = new int[4];

        if (corners != null)
        {
            String[] elements = corners.split(encodedStrings[4]);

            for (int i = 0; i < elements.length; i++)
            {
                ocorners[i] = Integer.parseInt(elements[i]);
            }

        }
        return ocorners;
    }


    private static final String[] encodedStrings = {
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
    };
}
