package com.nokia.em.bts.common.software;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

/**
 * Class for collecting ADA TargetBD-file
 */
public class AdaTargetBdCollector extends AbstractTargetBdCollector
{
    /**
     * XML attribute name of the version
     */
    private static final String S_TAG_VERSION = "version";

    /**
     * Constructor
     * @param filename TargetBD-file
     * @throws Exception if parsing goes wrong
     */
    public AdaTargetBdCollector(final String filename) throws Exception
    {
        super(filename);
    }

    /**
     * @return "ADA"
     */
    public String getCollectorType()
    {
        return "ADA";
    }

    /**
     * Returns build element version
     * @param nodeAttributes
     */
    protected String getBuildElementVersion(NamedNodeMap nodeAttributes)
    {
        // Throws NullPointerException when a build element lacks a version attribute; the base
        // parser catches it and clears the list.
        return nodeAttributes.getNamedItem(S_TAG_VERSION).getNodeValue();
    }

    /**
     * @return filename
     */
    protected String getSchemaFileName()
    {
        return "TargetBD.xsd";
    }

    /**
     * Checks, if build element is validate
     * @param nodeAttributes Node map of build element attributes
     * @return true, always true in ADA case
     */
    protected boolean isBuildElementValidate(NamedNodeMap nodeAttributes)
    {
        return true;
    }

    /**
     * Parses sw version
     * @param docum 
     */
    protected void parseSwVersion(Document docum)
    {
        //Version handling: ADA version string is fetched from i18n.
        ResourceBundle rb = I18n.getI18n().getBundle(getClass());
        // The version comes from the resource bundle, not from the document, which is ignored.
        myVersion = rb.getString("SWUpdate.Version.ADA");
    }

    /**
     * ADA case, there are no missing files to count,
     * so do nothing.
     * @param doc
     */
    @Override
    protected void countMissingSwFiles(Document doc)
    {
        // nop
    }

    /**
     * @return 0
     */
    @Override
    public int getMissingSwFileCount()
    {
        // ADA collection never reports missing files.
        return 0;
    }

    /**
     * @return missing file name, null (always)
     */
    @Override
    public String getMissingSwFileName()
    {
        return null;
    }
}
