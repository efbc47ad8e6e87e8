/*
 * Serialises HwResource objects into a new targetBD_EXD XML document and saves it to a file. write
 * gathers the distinct build elements referenced by the resources. It then appends, under the
 * root, one hwResource element per resource followed by one buildElement element per distinct
 * build element, and saves the document. Any failure, including a null resource list, is logged
 * and rethrown as IllegalStateException with the original cause.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The TargetBdExd Writer to save the TargetBdExd doc.
 *
 */
public class TargetBdExdWriterImpl  implements TargetBdExdWriter
{
    private final Logger myLogger = Logger.getLogger( this.getClass() );

	public TargetBdExdWriterImpl()
	{
	}

    /**
     * Save the TargetBdExd Document
     *
     * @param targetBdExdFile
     *            The target file to save the target bd_exd
     * @param hwResources
     *            The HW resources are added to the target bd_exd
     */
    public void write(File targetBdExdFile, List<HwResource> hwResources)
    {
        try
        {
            final List<BuildElement> buildElements = new ArrayList<BuildElement>();
            Document doc = XmlTools.createEmptyDocument();
            Element root = doc.createElement("targetBD_EXD");
            // The root must be attached before the append helpers run, because they look it up
            // with getDocumentElement.
            doc.appendChild(root);
            for(HwResource hwRes : hwResources)
            {
                BuildElement buildElement = hwRes.getBuildElement();
                // contains relies on BuildElement equality, so resources sharing one build element
                // produce a single buildElement node, in order of first appearance; resources
                // without a build element add nothing.
                if(buildElement != null && !buildElements.contains(buildElement))
                {
                    buildElements.add(buildElement);
                }
            }

            // All hwResource nodes come before all buildElement nodes in the output.
            appendHwResources(doc, hwResources);
            appendBuildElements(doc, buildElements);
            XmlTools.saveXmlDocInTargetFile(doc, targetBdExdFile);

        }
        catch (Exception e)
        {
            myLogger.error("Writing " + targetBdExdFile + " failed", e);
            // After logging, callers get an unchecked exception that carries the cause.
            throw new IllegalStateException("Writing " + targetBdExdFile + " failed", e);
        }
    }

    /**
     * Append the HwResource nodes
     *
     * @param doc
     * @param hwResources
     */
    private void appendHwResources(Document doc, List<HwResource> hwResources)
    {
        final Element root = doc.getDocumentElement();
        for(HwResource hwRes: hwResources)
        {
            final Element hwResElement = doc.createElement("hwResource");
            hwResElement.setAttribute("vendorId", hwRes.getVendorId());
            hwResElement.setAttribute("productNumber", hwRes.getProductNumber());
            hwResElement.setAttribute("hwVersion", hwRes.getHwVersion());
            // Flags are written in upper case, as TRUE or FALSE.
            hwResElement.setAttribute("forcedSWDL", Boolean.toString(
                    hwRes.getSwUpdateOption().isForced()).toUpperCase());
            hwResElement.setAttribute("restrictedSWDL",Boolean.toString(
                    hwRes.getSwUpdateOption().isRestricted()).toUpperCase());
            hwResElement.setAttribute("requestedSWVersion", hwRes.getRequestedSWVersion());

            final Element swKeyElement = doc.createElement("swFileKey");
            // The key holds the destination file name, which the parser later resolves against the
            // directory of the written document.
            swKeyElement.appendChild(doc.createTextNode(hwRes.getSoftwareFile().getDestinationFileName()));
            hwResElement.appendChild(swKeyElement);

            root.appendChild(hwResElement);
        }
    }

    /**
     * append the BuildElement nodes
     *
     * @param doc
     * @param buildElements
     */
    private void appendBuildElements(Document doc, List<BuildElement> buildElements)
    {
        final Element root = doc.getDocumentElement();

        for (BuildElement build : buildElements)
        {
            final Element buildElement = doc.createElement("buildElement");
            buildElement.setAttribute("swFileKeyName",build.getSwFileKeyName());
            buildElement.setAttribute("name",build.getFileName());
            // Numeric fields are written as decimal strings, which parseBuildElement reads back as
            // integers.
            buildElement.setAttribute("nrOfBlocks",String.valueOf(build.getNrOfBlocks()));
            buildElement.setAttribute("fileLength",String.valueOf(build.getFileLength()));
            buildElement.setAttribute("path",build.getFilePath());

            root.appendChild(buildElement);
        }
    }
}
