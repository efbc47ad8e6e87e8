/*
 * Converts autoconnection parameter beans to and from an XML file whose root element is
 * AutoconnTrsParams and which has one child element per parameter. readFromXml parses the file
 * with XmlTools and fills a bean field by field, using empty text for missing elements. writeToXml
 * builds a new document with a fixed element order and saves it through XmlTools. The subnet
 * element is either the prefix length or a dotted netmask, depending on a feature flag and the
 * product type. The class holds no state apart from its logger, so one instance can be reused.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.antenna.swupdate.model.XmlHelper;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AutoconnectionParametersProcessor {

    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Returns null when the root element is not AutoconnTrsParams or when opening or parsing
     * fails. All exceptions are logged here and never reach the caller.
     */
    public AutoconnectionParametersBean readFromXml(File file) {
        AutoconnectionParametersBean autoConnBean = null;
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            Document doc = XmlTools.parseDoc(inputStream);
            // A null parse result is turned into an exception so the shared catch block logs it
            // and null is returned.
            if (doc == null) {
                throw new IllegalArgumentException();
            }
            Element root = doc.getDocumentElement();
            if (root.getNodeName().equals("AutoconnTrsParams")) {
                autoConnBean = new AutoconnectionParametersBean();
                // Each child element is read separately, so a file with only some of the elements
                // still gives a bean; missing fields become empty strings.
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

        } catch (Exception e) {
            myLogger.error("Failed to parse Autoconnection Parameters xml file", e);
        } finally {
            // The stream is closed on every path; a failure to close is only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    myLogger.error("Failed to close the file input stream", e);
                }
            }
        }
        return autoConnBean;
    }

    private String parseNodeValue(Element root, String nodeName) {
        // Swaps null for an empty string so bean fields are never null after reading. The helper
        // is called twice, once to test and once to read.
        return (XmlHelper.getStringNodeValue(root, nodeName) == null) ? ""
                : XmlHelper.getStringNodeValue(root, nodeName);
    }

    /**
     * Writes nothing and returns quietly when no empty document can be created. Errors from saving
     * propagate to the caller.
     */
    public void writeToXml(AutoconnectionParametersBean autoConnBean, File file) throws Exception {
        Document doc = XmlTools.createEmptyDocument();
        if (doc == null) {
            return;
        }

        Element root = doc.createElement("AutoconnTrsParams");
        doc.appendChild(root);

        Element tempElement = doc.createElement("AutoconnectionSiteId");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getSiteId()));
        root.appendChild(tempElement);

        tempElement = doc.createElement("_eNBIpAddress");
        tempElement.appendChild(doc.createTextNode(autoConnBean.getIpAddress()));
        root.appendChild(tempElement);

        // Whichever subnet element is chosen sits between _eNBIpAddress and _defaultGateway, so
        // the child order stays fixed.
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

        // Writing happens only after the whole tree is built, so the file is not touched if
        // building throws.
        XmlTools.saveXmlDocInTargetFile(doc, file);
    }

    /**
     * Builds the subnet element: _netPrefixLength when LTE955 is supported or the
     * product is TD-LTE, otherwise _netmask computed from the net prefix length.
     *
     * @param autoConnBean - the autoconnection parameters info
     * @param doc          - the owner document
     *
     * @return the subnet element
     */
    protected Element getSubnetElement(AutoconnectionParametersBean autoConnBean, Document doc) {
        String subnetMask = "";

        String netPrefixLength = autoConnBean.getNetPrefixLength();
        // With the flag or TD-LTE, the prefix length is written as it stands; otherwise it is
        // converted to a dotted netmask.
        if (FlagManager.isLTE955Supported() || ProductInfo.isTDLTE()) {
            Element subnetElement = doc.createElement("_netPrefixLength");

            // A null prefix becomes an empty string, so the element is always written, possibly
            // with empty text.
            subnetMask = Optional.ofNullable(netPrefixLength).orElse("");

            subnetElement.appendChild(doc.createTextNode(subnetMask.equals("0.0.0.0") ? "" : subnetMask));
            return subnetElement;
        } else {
            Element subnetElement = doc.createElement("_netmask");
            // A prefix that is not an integer, including null or empty, leaves the netmask empty.
            // For example, "abc" gives an empty _netmask element.
            if (TextUtils.isInteger(netPrefixLength)) {
                subnetMask = IpAddressHelper.getNetmaskFromIPv4Bits(Integer.valueOf(netPrefixLength));
            }
            subnetElement.appendChild(doc.createTextNode(subnetMask.equals("0.0.0.0") ? "" : subnetMask));
            return subnetElement;
        }
    }
}
