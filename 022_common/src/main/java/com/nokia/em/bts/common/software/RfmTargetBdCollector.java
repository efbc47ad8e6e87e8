package com.nokia.em.bts.common.software;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The purpose of this class is to read all files defined in the TargetBD.xml
 * file (or any other XML file with same structure).
 */
public class RfmTargetBdCollector extends AbstractTargetBdCollector
{
    private static final String S_TAG_VERSION = "version";
    private static final String S_TAG_RELEASE_VER = "softwareReleaseVersion";

    /**
     * Constructor.
     * @param filename Filename of the TargetBD.xml
     */
    public RfmTargetBdCollector(String filename) throws Exception
    {
        super(filename);
    }
    
    @Override
    protected String getSchemaFileName()
    {
        return "TargetBD.xsd";
    }
    
    @Override
    public String getCollectorType()
    {
        return "RFM";
    }

    /**
     * Missing files are not checked.
     * @return Always 0.
     */
    @Override
    public int getMissingSwFileCount()
    {
        return 0;
    }

    /**
     * Does nothing: missing files are not checked.
     * @param doc Document structure containing data of the TargetBD.xml file.
     */
    @Override
    protected void countMissingSwFiles(Document doc)
    {
    }

    /**
     * If softwareReleaseVersion is missing, the exception is only logged and myVersion keeps
     * whatever value it had before. Unlike the BTS collector, it is not cleared here.
     */
    @Override
    protected void parseSwVersion(Document doc) 
    {        
        try
        {
            Node versionNode = doc.getDocumentElement().getAttributes().getNamedItem(S_TAG_RELEASE_VER);
            myVersion = versionNode.getNodeValue();
        }
        catch (Exception ex)
        {
            myLogger.error("SW version parsing failed", ex);
        }
    }

    /**
     * Missing files are not checked.
     * @see {@link RfmTargetBdCollector#countMissingSwFiles(Document)}
     * @return Always an empty string.
     */
    @Override
    public String getMissingSwFileName()
    {
        return "";
    }

    /**
     * Throws a NullPointerException if the element has no "version" attribute.
     */
    @Override
    protected String getBuildElementVersion(NamedNodeMap nodeAttributes)
    {
        return nodeAttributes.getNamedItem(S_TAG_VERSION).getNodeValue();
    }

    /**
     * Every build element is accepted, without any filtering by hardware unit.
     */
    @Override
    protected boolean isBuildElementValidate(NamedNodeMap nodeAttributes)
    {
        return true;
    }
}
