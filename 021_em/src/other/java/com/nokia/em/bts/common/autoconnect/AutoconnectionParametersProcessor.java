/*
 * Converts autoconnection parameters between an XML file and an AutoconnectionParametersBean.
 * readFromXml parses the file, requires an AutoconnTrsParams root element and copies the text of
 * each named child element into the bean, turning missing elements into empty strings. writeToXml
 * builds the same root and writes the bean's values back as child elements. Reading reports
 * failure by logging and returning null; writing returns silently if no empty document can be
 * created, and otherwise lets save errors propagate. Both methods use the same element names,
 * except that _netmask is read but never written.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.antenna.swupdate.model.XmlHelper;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AutoconnectionParametersProcessor {
    /**
     * Receives the parse and close failures from readFromXml.
     */
    private final Logger myLogger = Logger.getLogger(getClass());

    public AutoconnectionParametersProcessor() {
    }

    /**
     * Load the autoconnection parameters structure from input file.
     *
     * @param xmlFile the input file
     * @return autoconnection parameters structure, or null in case a problem occurs (e.g. if the input file does not
     *         comply with the expected structure)
     */
    public AutoconnectionParametersBean readFromXml(File xmlFile) {
        // Stays null unless the root element matches, so a file of the wrong type and a parse
        // error both give null.
        AutoconnectionParametersBean autoConnBean = null;
        InputStream is = null;
        try {
            is = new FileInputStream(xmlFile);
            Document doc = XmlTools.parseDoc(is);
            if (doc == null) {
                // This exception is caught by the catch below, so a document that fails to parse
                // is logged and null is returned instead of an exception.
                throw new IllegalArgumentException();
            }
            Element root = doc.getDocumentElement();
            // A file with any other root name yields null without a log entry, since no exception
            // is involved.
            if (root.getNodeName().equals("AutoconnTrsParams")) {
                autoConnBean = new AutoconnectionParametersBean();
                // Missing child elements become empty strings through parseNodeValue, so these
                // bean fields never hold null after a successful read.
                autoConnBean.setSiteId(parseNodeValue(root, "AutoconnectionSiteId"));
                autoConnBean.setIpAddress(parseNodeValue(root, "_eNBIpAddress"));
                autoConnBean.setNetPrefixLength(parseNodeValue(root, "_netPrefixLength"));
                autoConnBean.setNetMask(parseNodeValue(root, "_netmask"));
                autoConnBean.setDefaultGateway(parseNodeValue(root, "_defaultGateway"));
                autoConnBean.setVlanId(parseNodeValue(root, "_vlanId"));
                autoConnBean.setIdentiServerIpAddress(parseNodeValue(root, "_identificationServerIpAddress"));
                autoConnBean.setVnpGatewayIpAddress(parseNodeValue(root, "_vnpGatewayIpAddress"));
                autoConnBean.setCmpServerIpAddress(parseNodeValue(root, "_cmpServerIpAddress"));
                autoConnBean.setCmpServerPort(parseNodeValue(root, "_cmpServerPort"));
                autoConnBean.setCmpSubjectName(parseNodeValue(root, "_cmpSubjectName"));
                autoConnBean.setCmpDirectory(parseNodeValue(root, "_cmpDirectory"));
            }
        } catch (Exception ex) {
            // Every failure, including a missing file or an unreadable stream, is logged here and
            // swallowed.
            myLogger.error("Failed to parse Autoconnection Parameters xml file", ex);
        }
        finally {
            // The stream is still null when FileInputStream threw, so close is attempted only on a
            // stream that was opened.
            if(is != null){
                try {
                    is.close();
                } catch (IOException ex) {
                    myLogger.error("Failed to close the file input stream", ex);
                }                
            }            
        }
        return autoConnBean;
    }

    private String parseNodeValue(Element root, String nodeName) {
        // Maps a null element value to an empty string; when the value is present, the lookup runs
        // a second time.
        return XmlHelper.getStringNodeValue(root, nodeName) == null ? "" : XmlHelper
            .getStringNodeValue(root, nodeName);
    }

    /**
     * Write the content of autoconnection parameters structure to output file.
     *
     * @param autoConnBean autoconnection parameters bean
     * @param xmlFile the output file
     * @throws Exception in case an IO error occurs
     */
    public void writeToXml(AutoconnectionParametersBean autoConnBean, File xmlFile) throws Exception {
        Document doc = XmlTools.createEmptyDocument();
        // Returning here leaves the target file untouched and gives the caller no sign that
        // nothing was written.
        if (doc == null) {
            return;
        }
        Element root = doc.createElement("AutoconnTrsParams");
        doc.appendChild(root);

        // Each field becomes a child element that holds a single text node with the bean's value.
        Element tempElement = doc.createElement("AutoconnectionSiteId");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getSiteId()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_eNBIpAddress");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getIpAddress()));
        root.appendChild(tempElement);

        // The prefix element comes from getSubnetElement, so a subclass can change how the prefix
        // is written.
        root.appendChild(getSubnetElement(autoConnBean, doc));

        tempElement = doc.createElement("_defaultGateway");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getDefaultGateway()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_vlanId");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getVlanId()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_identificationServerIpAddress");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getIdentiServerIpAddress()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_vnpGatewayIpAddress");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getVnpGatewayIpAddress()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_cmpServerIpAddress");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getCmpServerIpAddress()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_cmpServerPort");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getCmpServerPort()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_cmpSubjectName");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getCmpSubjectName()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_cmpDirectory");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getCmpDirectory()));
        root.appendChild(tempElement);

        // Any failure while saving propagates to the caller as the declared Exception.
        XmlTools.saveXmlDocInTargetFile(doc, xmlFile);
    }

    /**
     * Builds the _netPrefixLength element from the bean's prefix length.
     */
    protected Element getSubnetElement(AutoconnectionParametersBean autoConnBean, Document doc) {
        String subnetMask = "";
        String netPrefixLength = autoConnBean.getNetPrefixLength();
        Element subnetElement = doc.createElement("_netPrefixLength");
        subnetMask = Optional.ofNullable(netPrefixLength).orElse("");
        subnetElement.appendChild(doc.createTextNode(subnetMask.equals("0.0.0.0") ? "" : subnetMask));
        return subnetElement;
    }
}
