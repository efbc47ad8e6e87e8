/*
 * Reads a targetBD_EXD XML document into a list of HwResource objects and links each resource to
 * its build element. parse builds the resources from the hwResource elements and runs them through
 * the validators in list order. It then builds the BuildElement list from the buildElement
 * elements and attaches the first matching one to each resource. checkMissingSwFiles reuses the
 * same resource parsing only to count software files whose source file is absent. Both public
 * methods first store the document file in myTargetBdExd, which parseHwResources needs to resolve
 * each swFileKey against the document's directory.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.antenna.swupdate.model.validator.HwResourceDuplicateValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.HwResourceParameterValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.TargetBdExdValidator;
import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The TargetBdExdDocument Parser.
 * 
 */
public class TargetBdExdDocumentParser
{

    /**
     * Validators applied by parse in insertion order; the first one that rejects the resources
     * stops parsing.
     */
    private List<TargetBdExdValidator> myValidators;
    /**
     * Document file of the latest parse or checkMissingSwFiles call; its parent directory is the
     * base for every swFileKey path.
     */
    private File myTargetBdExd = null;
    /**
     * Destination file name of the last missing software file found by checkMissingSwFiles; it is
     * overwritten for each missing file and not reset between calls, so it can still hold a name
     * from an earlier document.
     */
    private String myMissingSwFileName;

    public TargetBdExdDocumentParser()
    {
        // Parameter checks run before the duplicate check.
        myValidators = new ArrayList<TargetBdExdValidator>();
        myValidators.add(new HwResourceParameterValidator());
        myValidators.add(new HwResourceDuplicateValidator());
    }

    /**
     * Parse the target bd_exd doc
     *
     * @param doc,
     * @param file.
     * @return List<HwResource>, or null if the document is not a target bd_exd or fails validation
     */
    public List<HwResource> parse(Document doc, File file) {

        myTargetBdExd = file;
        Element root = doc.getDocumentElement();

        // Any other root element makes parse return null without parsing anything.
        if (root.getNodeName().equals("targetBD_EXD"))
        {
            final List<HwResource> hwResources = parseHwResources(XmlTools.getNodeList(root, "hwResource"));

            // Validation happens before build elements are read, so a rejected resource list never
            // reaches parseBuildElement.
            for (TargetBdExdValidator validator : myValidators)
            {
                if (!validator.isValid(hwResources))
                {
                    return null;
                }
            }

            // parseBuildElement returns null when a build element lacks a numeric block count or
            // file length, and the document is then rejected.
            final List<BuildElement> buildElements = parseBuildElement(XmlTools.getNodeList(root, "buildElement"));
            if (buildElements == null)
            {
                return null;
            }
            for (HwResource hwRes : hwResources)
            {
                for (BuildElement build : buildElements)
                {
                    // Matching compares only the last path segment of the software file's source
                    // file with swFileKeyName, so a swFileKey of sw/a.bin matches a build element
                    // whose swFileKeyName is a.bin; the first match wins, and a resource with no
                    // match gets no build element set here.
                    if(build.getSwFileKeyName().equals(hwRes.getSoftwareFile().getSourceFile().getName()))
                    {
                        hwRes.setBuildElement(build);
                        break;
                    }
                }
            }
            return hwResources;
        }
        return null;

    }

    /**
     * Counts the software files referenced by the document that do not exist.
     * @param doc
     * @param file
     * @return the number of missing software files
     */
    public int checkMissingSwFiles(Document doc, File file) {

        int missingSwFileCount = 0;
        myTargetBdExd = file;
        List<HwResource> hwResources = new ArrayList<HwResource>();
        Element root = doc.getDocumentElement();

        // For any other root element the count stays 0 and myMissingSwFileName is left unchanged.
        if (root.getNodeName().equals("targetBD_EXD"))
        {
            hwResources = parseHwResources(XmlTools.getNodeList(root, "hwResource"));
            for (HwResource hwRes : hwResources)
            {
                SoftwareFile swFile = hwRes.getSoftwareFile();
                // The source path was built relative to the document's directory, so existence is
                // checked there and not in the working directory.
                if (!swFile.getSourceFile().exists())
                {
                    missingSwFileCount = missingSwFileCount + 1;
                    myMissingSwFileName = swFile.getDestinationFileName();
                }
            }

        }
        return missingSwFileCount;

    }

    /**
     * Pares the hwResource element to obtain the HwResource attributes
     *
     * @param hwResNodes
     * @return List<HwResource>
     */
    private List<HwResource> parseHwResources(List hwResNodes) {

        List<HwResource> hwResources = new ArrayList<HwResource>();
        // A null node list yields an empty list rather than null, so callers can iterate without a
        // check.
        if (hwResNodes != null)
        {
            for (Object obj : hwResNodes)
            {
                // Entries that are not elements are skipped.
                if (obj instanceof Element)
                {
                    Element element = (Element) obj;
                    HwResource hwResource = new HwResource();
                    hwResource.setVendorId(XmlHelper.getStringAttribute(element, "vendorId"));
                    hwResource.setProductNumber(XmlHelper.getStringAttribute(element, "productNumber"));
                    hwResource.setHwVersion(XmlHelper.getStringAttribute(element, "hwVersion"));
                    boolean isForced = XmlHelper.getBooleanAttribute(element, "forcedSWDL");
                    boolean isRestricted = XmlHelper.getBooleanAttribute(element, "restrictedSWDL");
                    hwResource.setSwUpdateOption(SwUpdateOption.createSwUpdateOption(isForced, isRestricted));
                    hwResource.setRequestedSWVersion(XmlHelper.getStringAttribute(element, "requestedSWVersion"));
                    String swFileKey = XmlHelper.getStringNodeValue(element,"swFileKey");
                    // The key text is resolved against the document's parent directory; for a
                    // document /data/t.xml and the key a.bin, the file is /data/a.bin.
                    hwResource.setSwFileKey(
                            SoftwareFile.createSoftwareFile(new File(myTargetBdExd.getParentFile(), swFileKey)));

                    hwResources.add(hwResource);
                }
            }
        }
        return hwResources;
    }

    /**
     * parse the buildElement to obtain the BuildElement attributes
     *
     * @param buildElementNodes,
     * @return List<BuildElement>
     */
    private List<BuildElement> parseBuildElement(List buildElementNodes) {

        // Unlike parseHwResources, a null node list makes this method return null, which parse
        // treats as a rejected document.
        if (buildElementNodes != null)
        {
            List<BuildElement> buildElements = new ArrayList<BuildElement>();
            for (Object obj : buildElementNodes)
            {
                if (obj instanceof Element)
                {
                    Element element = (Element) obj;
                    BuildElement buildElement = new BuildElement();
                    buildElement.setSwFileKeyName(XmlHelper.getStringAttribute(element, "swFileKeyName"));
                    buildElement.setFileName(XmlHelper.getStringAttribute(element, "name"));
                    final Integer nrOfBlocks = XmlHelper.getIntegerAttribute(element, "nrOfBlocks");
                    final Integer fileLength = XmlHelper.getIntegerAttribute(element,"fileLength");
                    if (nrOfBlocks == null || fileLength == null)
                    {
                        // One bad element discards the whole list, including elements already
                        // parsed.
                        return null;
                    }
                    buildElement.setNrOfBlocks(nrOfBlocks);
                    buildElement.setFileLength(fileLength);
                    buildElement.setFilePath(XmlHelper.getStringAttribute(element,"path"));

                    buildElements.add(buildElement);
                }
            }
            return buildElements;
        } else
        {
            return null;
        }
    }

    /**
     * @return the myMissingSwFileName
     */
    public String getMissingSwFileName() {

        // Only meaningful after checkMissingSwFiles has returned a count above 0.
        return myMissingSwFileName;
    }
}
