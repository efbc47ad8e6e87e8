/*
 * Turns a parsed targetBD_EXD document into HwResource entries, or null when anything in it is
 * rejected. parse checks the root name, builds resources from the hwResource elements and runs
 * each validator over the whole list. It then builds the buildElement entries and links resources
 * to them. The document's file is kept in a field between parse and parseHwResources, because
 * software file keys are resolved against its folder, so parse must set it first.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import static com.nokia.em.bts.common.antenna.swupdate.model.TargetBdExdTags.*;

import com.nokia.em.bts.common.antenna.swupdate.model.validator.HwResourceDuplicateValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.HwResourceParameterValidator;
import com.nokia.em.bts.common.antenna.swupdate.model.validator.TargetBdExdValidator;
import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TargetBdExdDocumentParser {

    /**
     * Set by each parse call and read by parseHwResources to resolve and confine software file
     * paths.
     */
    private File myTargetBdExd = null;

    /**
     * Run in list order; the first one that rejects the resources stops the parse.
     */
    private List<TargetBdExdValidator> myValidators = null;

    public TargetBdExdDocumentParser() {
        myValidators = new ArrayList<TargetBdExdValidator>();
        myValidators.add(new HwResourceParameterValidator());
        myValidators.add(new HwResourceDuplicateValidator());
    }

    public List<HwResource> parse(final Document targetBdExdDoc, final File targetBdExd) {

        myTargetBdExd = targetBdExd;

        Element rootElement = targetBdExdDoc.getDocumentElement();

        // Any other root element name yields null without reading further.
        if (rootElement.getNodeName().equals(TAG_NODE_TARGETBD_EXD)) {
            List<HwResource> hwResources = parseHwResources(XmlTools.getNodeList(rootElement, TAG_NODE_HW_RESOURCE));
            if (hwResources == null) {
                return null;
            }
            // Validators see the complete resource list before build elements are read; one false
            // result rejects the whole document.
            for (TargetBdExdValidator validator : myValidators) {
                if (!validator.isValid(hwResources)) {
                    return null;
                }
            }
            List<BuildElement> buildElements = parseBuildElement(XmlTools.getNodeList(rootElement, TAG_NODE_BUILD_ELEMENT));
            if (buildElements == null) {
                return null;
            }
            // link each resource to the build element whose key matches its software file name
            for (HwResource hwResource : hwResources) {
                for (BuildElement buildElement : buildElements) {
                    // The key is compared with the plain name of the resolved source file, not its
                    // path. With no match, setBuildElement is not called for that resource, and
                    // the break keeps the first matching build element.
                    if (buildElement.getSwFileKeyName().equals(hwResource.getSoftwareFile().getSourceFile().getName())) {
                        hwResource.setBuildElement(buildElement);
                        break;
                    }
                }
            }
            return hwResources;
        }
        return null;
    }

    /**
     * Returns null for a null node list or when any file key resolves outside the document's
     * folder; non-element items are skipped.
     */
    private List<HwResource> parseHwResources(List targetBdExdNodes) {
        if (targetBdExdNodes != null) {
            List<HwResource> hwResources = new ArrayList<HwResource>();
            Iterator iterator = targetBdExdNodes.iterator();
            while (iterator.hasNext()) {
                Object nextNode = iterator.next();
                if (nextNode instanceof Element) {
                    Element hwResourceElement = (Element) nextNode;

                    HwResource returnValue = new HwResource();
                    returnValue.setVendorId(XmlHelper.getStringAttribute(hwResourceElement, TAG_ATTR_VENDOR_ID));
                    returnValue.setProductNumber(XmlHelper.getStringAttribute(hwResourceElement, TAG_ATTR_PRODUCT_NUM));
                    returnValue.setHwVersion(XmlHelper.getStringAttribute(hwResourceElement, TAG_ATTR_HW_VERSION));
                    // A missing attribute, or any value other than "true", counts as false, so
                    // both options default to off.
                    returnValue.setSwUpdateOption(SwUpdateOption.createSwUpdateOption(
                            XmlHelper.getBooleanAttribute(hwResourceElement, TAG_ATTR_FORCED_SWDL), XmlHelper.getBooleanAttribute(hwResourceElement, TAG_ATTR_RESTRICTED_SWDL)));

                    returnValue.setRequestedSWVersion(XmlHelper.getStringAttribute(hwResourceElement, TAG_ATTR_REQUESTED_SW_VERSION));

                    // A missing swFileKey child gives null here. The File constructor then throws
                    // NullPointerException, so parse ends with an exception rather than returning
                    // null.
                    String fileName = XmlHelper.getStringNodeValue(hwResourceElement, TAG_NODE_SW_FILE_KEY);
                    File target = new File(myTargetBdExd.getParentFile(), fileName);
                    // Rejects keys that climb out of the document's folder. For example,
                    // "../x.bin" next to /sw/list.xml resolves to /x.bin and fails.
                    if (!isInsideFolder(myTargetBdExd.getParentFile(), target)) {
                        return null;
                    }
                    returnValue.setSwFileKey(SoftwareFile.createSoftwareFile(target));
                    hwResources.add(returnValue);
                }
            }
            return hwResources;
        } else {
            return null;
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the prefix test; an
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            // A file given without a parent folder is checked against the current working
            // directory.
            String basePath = (folder != null ? folder : new File(".")).getCanonicalPath();
            // The trailing separator stops a sibling from passing as inside: "/sw-old/a" starts
            // with "/sw" but not with "/sw/".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds one BuildElement per element item. Null input gives null, and one bad count rejects
     * every entry.
     */
    private List<BuildElement> parseBuildElement(List hwResourceNodes) {
        if (hwResourceNodes != null) {
            List<BuildElement> returnElements = new ArrayList<BuildElement>();
            Iterator iterator = hwResourceNodes.iterator();
            while (iterator.hasNext()) {
                Object nextNode = iterator.next();
                if (nextNode instanceof Element) {
                    Element buildElementElement = (Element) nextNode;

                    BuildElement returnValue = new BuildElement();
                    returnValue.setSwFileKeyName(XmlHelper.getStringAttribute(buildElementElement, TAG_ATTR_SW_FILE_KEY));
                    returnValue.setFileName(XmlHelper.getStringAttribute(buildElementElement, TAG_ATTR_SW_FILE_NAME));
                    // A missing or non-numeric count makes getIntegerAttribute return null, and
                    // the whole document is then rejected.
                    Integer nrOfBlocks = XmlHelper.getIntegerAttribute(buildElementElement, TAG_ATTR_SW_NR_BLOCKS);
                    Integer fileLength = XmlHelper.getIntegerAttribute(buildElementElement, TAG_ATTR_SW_FILE_LEN);
                    if (nrOfBlocks == null || fileLength == null) {
                        return null;
                    }
                    returnValue.setNrOfBlocks(nrOfBlocks.intValue());
                    returnValue.setFileLength(fileLength.intValue());
                    returnValue.setFilePath(XmlHelper.getStringAttribute(buildElementElement, TAG_ATTR_SW_FILE_PATH));

                    returnElements.add(returnValue);
                }
            }
            return returnElements;
        } else {
            return null;
        }
    }

}
