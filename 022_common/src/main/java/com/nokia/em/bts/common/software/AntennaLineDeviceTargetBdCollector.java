package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;
import com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdDocumentParser;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

/**
 * Antenna line device TargetBD file collector.
 * 
 */
public class AntennaLineDeviceTargetBdCollector extends AbstractTargetBdCollector
{

    /**
     * Set only by countMissingSwFiles, which the base constructor calls before parsing build
     * elements.
     */
    private int myMissingSwFileCount;
    private String myMissingSwFileName;

    /**
     * Constructor which gets filename of source file.
     * @param filename path to TargetBD_EXD file
     * @throws Exception if parsing goes wrong
     */
    public AntennaLineDeviceTargetBdCollector(final String filename) throws Exception
    {
        super(filename);
    }

    /**
     * Returns collector type: "EXD"
     * @return "EXD"
     */
    public String getCollectorType()
    {
        return "EXD";
    }

    @Override
    public String getBuildElementVersion(NamedNodeMap nodeAttributes)
    {
        // String version is not supported, return empty always
        return "";
    }

    @Override
    protected String getSchemaFileName()
    {
        return "TargetBD_EXD.xsd";
    }

    @Override
    public boolean isBuildElementValidate(NamedNodeMap nodeAttributes)
    {
        return true;
    }

    @Override
    protected void parseSwVersion(Document doc)
    {
        //Version handling: "external device sw" string is fetched from i18n.
        ResourceBundle rb = I18n.getI18n().getBundle(getClass());

        myVersion = rb.getString("SWUpdate.Version.ExternalDevicesSW");
    }

    @Override
    protected void parseBuildElements(Document doc)
    {
        // Replaces the base attribute parsing; any exception here is not caught locally and
        // propagates to the constructor, which clears data and rethrows.
        TargetBdExdDocumentParser parser = new TargetBdExdDocumentParser();
        List<HwResource> hwResources = parser.parse(doc, mySwFile);
        for (HwResource hwRes : hwResources)
        {
            // Version is always empty for external devices, and the block count is narrowed to
            // int.
            mySwUpdateDatas.add(new SWUpdateData(hwRes.getBuildElement().
                    getFileName(),
                                                 ""          /*version*/,
                                                 (int) hwRes.getBuildElement().getNrOfBlocks(),
                                                 hwRes.getBuildElement().getFileLength(),
                                                 false));
        }
    }

    @Override
    public int getMissingSwFileCount()
    {
        return myMissingSwFileCount;
    }

    @Override
    protected void countMissingSwFiles(Document doc)
    {
        // Get a TargetBD parser
        TargetBdExdDocumentParser parser = new TargetBdExdDocumentParser();

        // Execute the parsing here
        myMissingSwFileCount = parser.checkMissingSwFiles(doc, mySwFile);
        // Read after checkMissingSwFiles, since the parser sets the name while checking.
        myMissingSwFileName = parser.getMissingSwFileName();
    }

    @Override
    public String getMissingSwFileName()
    {
        return myMissingSwFileName;
    }
}
