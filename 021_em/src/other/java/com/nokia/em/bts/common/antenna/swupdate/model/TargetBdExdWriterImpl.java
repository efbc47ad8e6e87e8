/*
 * Writes HwResource entries to a targetBD_EXD XML file in the layout the parser reads back. write
 * creates the root and gathers the build elements the resources refer to. It then appends every
 * resource, then every gathered build element, and saves the document to the file.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TargetBdExdWriterImpl implements TargetBdExdWriter {

    private final Logger myLogger = Logger.getLogger(getClass());

    @Override
    public void write(File targetBdExd, List<HwResource> hwResources) {
        try {
            // Collects each referenced build element once, in first-seen order, using
            // List.contains and thus BuildElement.equals; resources without one add nothing.
            List<BuildElement> buildElements = new ArrayList<BuildElement>();
            Document doc = XmlTools.createEmptyDocument();
            doc.appendChild(doc.createElement(TargetBdExdTags.TAG_NODE_TARGETBD_EXD));
            for (HwResource hwResource : hwResources) {
                BuildElement buildElement = hwResource.getBuildElement();
                if(buildElement != null && !buildElements.contains(buildElement)){
                    buildElements.add(buildElement);
                }
            }
            // Resources go in before build elements, so the root lists all hwResource elements
            // first.
            appendHwResources(doc, hwResources);
            appendBuildElements(doc, buildElements);
            XmlTools.saveXmlDocInFile(doc, targetBdExd);

        } catch (final Exception exception) {
            myLogger.error("Writing " + targetBdExd + " failed", exception);
            // Unlike the reader, a failure is not turned into null: it is logged and rethrown
            // unchecked, with the cause attached.
            throw new IllegalStateException("Writing " + targetBdExd + " failed", exception);
        }
    }

    private void appendHwResources(final Document doc, final List<HwResource> hwResources) {
        Element rootElement = doc.getDocumentElement();
        for (HwResource hwResource : hwResources) {
            Element result = doc.createElement(TargetBdExdTags.TAG_NODE_HW_RESOURCE);
            result.setAttribute(TargetBdExdTags.TAG_ATTR_VENDOR_ID, hwResource.getVendorId());
            result.setAttribute(TargetBdExdTags.TAG_ATTR_PRODUCT_NUM, hwResource.getProductNumber());
            result.setAttribute(TargetBdExdTags.TAG_ATTR_HW_VERSION, hwResource.getHwVersion());
            // Written as "TRUE" or "FALSE"; the reader lowercases before parsing, so both read
            // back correctly.
            result.setAttribute(TargetBdExdTags.TAG_ATTR_FORCED_SWDL, Boolean.toString(hwResource.getSwUpdateOption().isForced()).toUpperCase());
            result.setAttribute(TargetBdExdTags.TAG_ATTR_RESTRICTED_SWDL, Boolean.toString(hwResource.getSwUpdateOption().isRestricted()).toUpperCase());
            result.setAttribute(TargetBdExdTags.TAG_ATTR_REQUESTED_SW_VERSION, hwResource.getRequestedSWVersion());

            Element swFileKey = doc.createElement(TargetBdExdTags.TAG_NODE_SW_FILE_KEY);
            // The text is the destination file name, which the parser later resolves against the
            // folder of the file being read.
            swFileKey.appendChild(doc.createTextNode(hwResource.getSoftwareFile().getDestinationFileName()));
            result.appendChild(swFileKey);
            rootElement.appendChild(result);
        }
    }

    private void appendBuildElements(final Document doc, final List<BuildElement> buildElements) {
        Element targetBdExdRootElement= doc.getDocumentElement();
        for (BuildElement buildElement : buildElements) {
            Element result = doc.createElement(TargetBdExdTags.TAG_NODE_BUILD_ELEMENT);
            result.setAttribute(TargetBdExdTags.TAG_ATTR_SW_FILE_KEY, buildElement.getSwFileKeyName());
            result.setAttribute(TargetBdExdTags.TAG_ATTR_SW_FILE_NAME, buildElement.getFileName());
            // Counts are written as decimal text, so 4096 becomes "4096", which
            // getIntegerAttribute turns back into the number.
            result.setAttribute(TargetBdExdTags.TAG_ATTR_SW_NR_BLOCKS, "" + buildElement.getNrOfBlocks());
            result.setAttribute(TargetBdExdTags.TAG_ATTR_SW_FILE_LEN, "" + buildElement.getFileLength());
            result.setAttribute(TargetBdExdTags.TAG_ATTR_SW_FILE_PATH, buildElement.getFilePath());
            targetBdExdRootElement.appendChild(result);
        }
    }
}
