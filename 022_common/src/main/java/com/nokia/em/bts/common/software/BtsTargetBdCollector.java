package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The purpose of this class is to read all files defined in the TargetBD.xml
 * file (or any other XML file with same structure).
 * 
 */
public class BtsTargetBdCollector extends AbstractTargetBdCollector
{
    /** No missing sw reported. */
    protected static final String S_NO_REPORT = "";
    // SW Package tags
    private static final String S_TAG_HW_UNIT = "hwUnit";
    private static final String S_TAG_VERSION = "version";
    private static final String S_TAG_RELEASE_VER = "softwareReleaseVersion";
    private static final String S_TAG_RELEASE_VER_NAME = "swReleaseVersionName";
    private static final String S_TAG_SW_PACKAGE = "swPackage";
    
    //TRS Tags
    private static final String S_TAG_SW_PACKAGE_LIST = "swPackageList";
    private static final String S_TAG_UNIT_TYPE = "unitType";
    private static final String S_TAG_UNIT_TYPE_ATTRIBUTE_TYPE = "type";
    private static final String S_TAG_ATTRIBUTE_RESOURCE_BUILD_KEY = "resourceBuildKey";
    private static final String S_TAG_ATTRIBUTE_RESOURCE_VERSION = "resourceSWVersion";

    /**
     * Constructor.
     * 
     * @param filename Filename of the TargetBD.xml
     */
    public BtsTargetBdCollector(String filename) throws Exception
    {
        super(filename);
    }
    
    /**
     * Reads the mandatory "version" attribute; a build element without it throws a
     * NullPointerException here.
     */
    @Override
    protected String getBuildElementVersion(final NamedNodeMap nodeAttributes)
    {
        return nodeAttributes.getNamedItem(S_TAG_VERSION).getNodeValue();
    }

    @Override
    protected String getSchemaFileName()
    {
        return "TargetBD.xsd";
    }
    
    /**
     * Accepts a build element when its hwUnit contains, ignoring case, any downloadable unit name
     * as a substring. For example, a hwUnit of "ABCx2" matches the unit "abc".
     */
    @Override
    protected boolean isBuildElementValidate(final NamedNodeMap nodeAttributes)
    {
        // The hwUnit attribute must be present, or this throws a NullPointerException.
        String strHwUnit = nodeAttributes.getNamedItem(S_TAG_HW_UNIT).getNodeValue();
        // The unit set is rebuilt for every build element, so a change in mode or hardware model
        // between elements is picked up.
        Set<String> downloadableUnits = getDownloadableUnits();
        Iterator<String> it = downloadableUnits.iterator();
        while (it.hasNext()) {
            String strUnit = it.next();
            // Case-insensitive partial match of the unit name
            if (strHwUnit.toUpperCase().indexOf(strUnit.toUpperCase()) != -1) {
                return true;
            }
        }
        // Also returned when the downloadable set is empty, which drops every build element.
        return false;
    }

    /**
     * The base parsing must run first so that mySwUpdateDatas already holds the main TargetBD
     * files. The TRS pass then skips any file name that is already listed.
     */
    @Override
    protected void parseBuildElements(final Document doc)
    {
        super.parseBuildElements(doc);
        // parseTRSTargetBD will add any missing files requested by TRS to the main
        // file list.  They then get handled like every other file.
        parseTRSTargetBD(doc, mySwFile.getParent());
    }

    /**
     * In INCOMPATIBLE mode the fixed list in HWConstants.SW_UPDATE_UNITS is used instead of the
     * cabinet's build keys, so this path does not read the site model.
     */
    private Set<String> getDownloadableUnits()
    {
        Set<String> downloadableUnits = new HashSet<String>();
        
        if (StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE)
        {
            for (String item : HWConstants.SW_UPDATE_UNITS)
            {
                downloadableUnits.add(item);
            }
        }
        else
        {
            // Assumes that the service, site model and cabinet are all available. Any null in this
            // chain throws, and parseTRSTargetBD catches and logs it for each hwResource.
            BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
            CabinetModel cabinetModel = siteModel.getCabinet();
            // Returns the cabinet's own set rather than the local HashSet, and callers only read
            // it.
            downloadableUnits = cabinetModel.getSwUpdateBuildKeys();
        }
        return downloadableUnits;
    }
    /**
     * Returns the type and variant of the current TRS unit of the cabinet.
     * 
     * @return Type and variant of the TRS unit, or an empty string if there is no TRS unit.
     */
    private String getTypeOfCurrentTRSUnit() 
    {
        BTSHwModelService hwService =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        final SiteModel site = hwService.getSiteModel(SiteModel.class);
        final CabinetModel cabinet = site.getCabinet();
        final ObjectModel trsModel = cabinet.getTRSModel();
        // The empty result matches only a unitType whose type attribute is also empty.
        return (trsModel != null) ? trsModel.getType() + trsModel.getVariant() :  "";
    }

    /**
     * This method is used to pick all sw files listed in the TRS xml file and store
     * it for later processing.
     * 
     * @param unitTypeNode Node indicating the TRS unit type
     */
    private void parseTRSFiles(Node unitTypeNode)
    {
        final NodeList childNodes = unitTypeNode.getChildNodes();

        String fileName = null;
       
        for (int i = 0; i < childNodes.getLength(); i++)
        {
            final Node child = childNodes.item(i);
            // Look for all swPackageList nodes (should only be one)
            if (child.getNodeName().equals(S_TAG_SW_PACKAGE_LIST))
            {
                final NodeList  swPackageNodes = child.getChildNodes();
                
                boolean contains = false;
                
                // Iterate through all swPackage nodes within the swPackageList
                for (int j = 0; j < swPackageNodes.getLength(); j++)
                {
                    final Node swPackageNode = swPackageNodes.item(j);

                    // Only care about the swPackage nodes
                    if (swPackageNode.getNodeName().equals(S_TAG_SW_PACKAGE))
                    {
                        // Every swPackage must carry a "name" attribute. Without it this throws,
                        // and the caller catches it per hwResource.
                        fileName = swPackageNode.getAttributes().getNamedItem("name").getNodeValue();
                        contains = false;
                        
                        // If we've already parsed a file of this name, we don't need it again.
                        // The full file name including extension is compared.
                               
                        for (SWUpdateData swUF : mySwUpdateDatas)
                        {    
                            String fName = swUF.getFileName();
                         
                            // The comparison is exact and case-sensitive on the full name, so
                            // "a.bin" and "A.bin" count as two files.
                            if(fName.equals(fileName))
                            {
                                contains = true;
                            }
                        }
                        if (!contains)
                        {
                            long fileLength = 0;
                            try
                            {                                  
                                // The value is parsed as an int, so a value above
                                // Integer.MAX_VALUE fails the parse and leaves the length at 0,
                                // just like text that is not a number. A missing fileLength
                                // attribute throws a NullPointerException instead, which this
                                // catch does not handle.
                                fileLength = Integer.parseInt(swPackageNode.getAttributes().getNamedItem("fileLength").getNodeValue());
                            }
                            catch (NumberFormatException e)
                            {
                                // length stays 0 if it is not a valid number
                            }
                            // Added with an empty missing-SW report and 1 as the third argument.
                            // The final true marks it as a TRS file, so its progress is routed to
                            // the TRS fields of the progress model.
                            SWUpdateData swFile = new SWUpdateData(fileName, S_NO_REPORT, 1, fileLength, true);
                            mySwUpdateDatas.add(swFile);
                        }    
                    }
                }
            }
        }
    }
    /**
     * This method is used to create a reference to TRS SW file defined in the TargetBD.
     * If no TRS files are found, then just skip.
     * 
     * @param doc Document containing the TARGETBD XML.
     * @param filePath Path to the directory where the TRS SW folders are located.
     */
    private void parseTRSTargetBD(final Document doc, final String filePath)
    {
        // Each hwResource sits in its own try block, so one that cannot be parsed is logged and
        // the loop goes on to the next. The return statements inside, however, end the whole scan.
        final NodeList elements = doc.getElementsByTagName("hwResource");

        String trsSWFileKey = null;

        for (int i = 0; i < elements.getLength(); i++)
        {
            try
            {
                final Node hwResource = elements.item(i);
                // A hwResource without resourceBuildKey throws a NullPointerException in the check
                // below, and this is logged by the outer catch.
                Node resourceBuildKey = hwResource.getAttributes().getNamedItem(S_TAG_ATTRIBUTE_RESOURCE_BUILD_KEY);
                // For each hwResource, every downloadable unit that equals its build key (ignoring
                // case) triggers a parse of the TRS file. The key must also contain
                // HWConstants.TRS, with case.
                Set<String> downloadableUnits = getDownloadableUnits();
                Iterator<String> it = downloadableUnits.iterator();
                while (it.hasNext()) {
                    String strUnit = it.next();
                
                    if ((resourceBuildKey.getNodeValue().indexOf(HWConstants.TRS) > -1)
                            && (resourceBuildKey.getNodeValue().equalsIgnoreCase(strUnit)))
                    {
                        Node resourceVersion = hwResource.getAttributes().getNamedItem(S_TAG_ATTRIBUTE_RESOURCE_VERSION);
                        // trim() never returns null, so the null check below always passes. The
                        // ".xml" extension is added only when it is missing, so "trs1" and
                        // "trs1.xml" resolve to the same file.
                        trsSWFileKey = resourceVersion.getNodeValue().trim();
                        if(trsSWFileKey != null && !trsSWFileKey.endsWith(".xml"))
                        {
                            trsSWFileKey += ".xml";
                        }

                        Document trsDoc = null;
                        try
                        {
                            File file = new File(filePath + File.separator + trsSWFileKey);
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            // Do not resolve external entities
                            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            factory.setExpandEntityReferences(false);
                            trsDoc = factory.newDocumentBuilder().parse(file);
                            trsDoc.getDocumentElement().normalize();
                        }
                        catch (IOException ex)
                        {
                            myLogger.error("Failed to create reference to TRS SW file: " + trsSWFileKey, ex);
                            // Any read or parse failure stops the scan of all remaining hwResource
                            // elements, not just this one.
                            return;
                        }
                        catch (Exception ex)
                        {
                            myLogger.error("Failed to parse TRS SW file: " + trsSWFileKey, ex);
                            return;
                        }
                        String trsUnitType = getTypeOfCurrentTRSUnit();

                        NodeList unitTypes = trsDoc.getElementsByTagName(S_TAG_UNIT_TYPE);

                        for (int j = 0; j < unitTypes.getLength(); j++)
                        {
                            Node unitTypeNode = unitTypes.item(j);
                            // Every unitType must have a "type" attribute, or this throws and the
                            // rest of this hwResource is skipped.
                            String type = unitTypeNode.getAttributes().getNamedItem(S_TAG_UNIT_TYPE_ATTRIBUTE_TYPE).getNodeValue();

                            //Only parse if this is the type matching any current TRS unit.
                            if (type.equals(trsUnitType))
                            {
                                parseTRSFiles(unitTypeNode);
                            }
                            
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                myLogger.error("Failed to parse TRS SW File Key from the TargetBD.", ex);
            }
        }
    }    
    
    @Override
    public String getCollectorType()
    {
        return "BTS Site SW";
    }

    /**
     * Gets the number of files that are listed in the TargetBD.xml and are missing physically.
     */
    @Override
    public int getMissingSwFileCount()
    {
        // for BTSes we currently don't check for file existence: either it'll be downloaded or not
        return 0;
    }

    /**
     * Does nothing: missing files are not checked for BTSes.
     * @param doc Document structure containing data of the TargetBD.xml file.
     */
    @Override
    protected void countMissingSwFiles(Document doc)
    {
        // for BTSes we currently don't check for file existence: either it'll be downloaded or not
    }

    /**
     * Missing files are not checked for BTSes.
     * @see {@link BtsTargetBdCollector#countMissingSwFiles(Document)}
     * @return Always null.
     */
    @Override
    public String getMissingSwFileName()
    {
        return null;
    }

    /**
     * The readable swReleaseVersionName takes priority over softwareReleaseVersion. If both are
     * missing, versionNode is null, and the catch clears myVersion and logs the failure.
     */
    @Override
    protected void parseSwVersion(Document doc) 
    {        
        try
        {
            // Version name is more readable, but if it doesn't exist, we'll take the default
            Node versionNode = doc.getDocumentElement().getAttributes().getNamedItem(S_TAG_RELEASE_VER_NAME);
            if (versionNode == null)
            {
                versionNode = doc.getDocumentElement().getAttributes().getNamedItem(S_TAG_RELEASE_VER);
            } 
            myVersion = versionNode.getNodeValue();
        }
        catch (Exception ex)
        {
            // The version is cleared explicitly, so that a value from an earlier parse is not left
            // behind.
            myVersion = null;
            myLogger.error("SW version parsing failed", ex);
        }
    }
}
