/*
 * Parses a licence query reply element into a numeric operation result and a list of
 * LicenceQueryData objects. The constructor keeps the raw XML and maps the `_licenceOperResult`
 * text to an integer code. For each `LicenceQueryData` element it walks the children: each
 * `LicInfo` becomes a LicenceInfo through getLicInfoFromNode, and each `LicFeatureInfo` becomes a
 * LicenceFeatureInfo through getLicFeatureInfoFromNode, which uses getCapacityCode and
 * getFeatureStatus for the enumerated texts. Field-level errors inside those helpers are logged
 * and skipped, whereas an unexpected top-level child aborts construction. getOperationResult and
 * getData expose the results afterwards.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeatureInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** LicenceQueryReply.java
 *
 * this class will parse the LicenceQueryReply message from the BTS & put the
 * data into LicenceQueryData objects and put them into a list
 *
 */

public class LicenceQueryReply extends BTSInboundMessage {

    // DATA_DATE_FORMAT - to parse date in following format: "yyyyMMddHHmmss"
    private static final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    // myOperationSuccess - this variable will indicate the success/failure
    //                      of the message reply
    private int myOperationSuccess;

    // myLicenceDataList - this variable will list the data received in the
    //                     message reply
    private List myLicenceDataList;

    // Node names and values
    private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";
    /**
     * Expected `_licenceOperResult` texts. Matching is exact and case-sensitive, and the
     * constructor maps these texts, in this order, to 36, 77, 78 and 83.
     */
    private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
    private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
    private static final String LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE = "missingFeature";
    private static final String LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE = "unknownFeatureCode";
    private static final String LICENCE_QUERY_DATA_NODENAME = "LicenceQueryData";
    private static final String LICENCE_INFO_NODENAME = "LicInfo";
    private static final String LICENCE_FEATURE_INFO_NODENAME = "LicFeatureInfo";
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String DOWNLOAD_TIME_NODENAME = "_downloadTime";
    private static final String START_TIME_NODENAME = "_startTime";
    private static final String END_TIME_NODENAME = "_endTime";
    private static final String CAPACITY_NODENAME = "_capacity";
    private static final String LICENCE_STATUS_NODENAME = "_licenceStatus";
    private static final String FEATURE_CODE_NODENAME = "_featureCode";
    private static final String FEATURE_NAME_NODENAME = "_featureName";
    private static final String CAPACITY_CODE_NODENAME = "_capacityCode";
    /**
     * Capacity code texts, compared case-insensitively by getCapacityCode and mapped to 1, 2 and
     * 3.
     */
    private static final String CAPACITY_CODE_LIMITED_NODEVALUE = "limited";
    private static final String CAPACITY_CODE_UNLIMITED_NODEVALUE = "unlimited";
    private static final String CAPACITY_CODE_UNUSED_NODEVALUE = "unused";
    private static final String MAX_CAPACITY_NODENAME = "_maxCapacity";
    private static final String BASIC_CAPACITY_NODENAME = "_basicCapacity";
    private static final String USED_CAPACITY_NODENAME = "_usedCapacity";
    private static final String FEATURE_STATUS_NODENAME = "_featureStatus";
    /**
     * Feature status texts, compared case-sensitively by getFeatureStatus and mapped to 1 through
     * 4.
     */
    private static final String FEATURE_STATUS_UNKNOWN_NODEVALUE = "unknown";
    private static final String FEATURE_STATUS_ON_NODEVALUE = "on";
    private static final String FEATURE_STATUS_OFF_NODEVALUE = "off";
    private static final String FEATURE_STATUS_CONFIGURED_NODEVALUE = "configured";

    // Logger class object.
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Throws InstantiationException if a direct child is neither a recognised element nor a text
     * node, whereas problems inside LicInfo or LicFeatureInfo are only logged. The logger field is
     * initialised before this body runs, so the helpers can use it.
     */
    public LicenceQueryReply(int seqNbr, Node node) throws Exception {
        super(seqNbr);
        // Keeps the serialised form of the received element alongside the parsed fields.
        setCodedMessage(Tools.xmlToString(node));

        myLicenceDataList = new ArrayList<LicenceQueryData>();

        // -1 remains when no result element is present or its text is not one of the four known
        // values; a later recognised result element overwrites an earlier one.
        myOperationSuccess = -1;

        NodeList nList = node.getChildNodes();

        for (int i = 0; i < nList.getLength(); i++) {
            // Get details of each child node from this nodeList
            if (nList.item(i).getNodeName().compareTo(LICENCE_OPERATION_RESULT_NODENAME) == 0 && nList.item(i).getFirstChild() != null) {

                // Found a valid field indentifier - get the data value
                String tempString = nList.item(i).getFirstChild().getNodeValue().trim();
                 // Only a result element with content reaches here. An empty `_licenceOperResult`
                 // fails the first-child test and is rejected by the last branch below as a
                 // non-text node.
                 if (tempString.compareTo(LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0) {
                    myOperationSuccess = 36;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0) {
                    myOperationSuccess = 77;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE) == 0) {
                    myOperationSuccess = 78;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE) == 0) {
                    myOperationSuccess = 83;
                }
            } else if (nList.item(i).getNodeName().compareTo(LICENCE_QUERY_DATA_NODENAME) == 0) {

                // One LicenceQueryData is created per `LicenceQueryData` element and appended in
                // document order, even if it has no recognised children.
                LicenceQueryData licQueryData = new LicenceQueryData();

                NodeList licQueryDataNodeList = nList.item(i).getChildNodes();

                // Get LicenceQueryData data
                for (int j = 0; j < licQueryDataNodeList.getLength(); j++) {
                    // Children other than LicInfo and LicFeatureInfo, including whitespace text,
                    // are skipped silently here, unlike at the top level.
                    Node licQueryDataNode = (Node) licQueryDataNodeList.item(j);
                    // Licence info node
                    if (licQueryDataNode.getNodeName().compareTo(LICENCE_INFO_NODENAME) == 0) {
                        NodeList licenceInfoList = licQueryDataNode.getChildNodes();
                        LicenceInfo licenceInfo = getLicInfoFromNode(licenceInfoList);
                        // addLicenceInfo is called once per LicInfo, so a query data element can
                        // carry several licences, whereas setLicenceFeatureInfo below keeps only
                        // the last LicFeatureInfo.
                        licQueryData.addLicenceInfo(licenceInfo);
                    } // LicenceFeatureInfo node
                    else if (licQueryDataNode.getNodeName().compareTo(LICENCE_FEATURE_INFO_NODENAME) == 0) {
                        NodeList licenceFeatInfoList = licQueryDataNode.getChildNodes();
                        LicenceFeatureInfo licenceFeatureInfo = getLicFeatureInfoFromNode(licenceFeatInfoList);
                        licQueryData.setLicenceFeatureInfo(licenceFeatureInfo);
                    }
                } // end of LicenceQueryData

                myLicenceDataList.add(licQueryData);
            } else if (nList.item(i).getNodeType() != Node.TEXT_NODE) {
                // Any other node than whitespace text is not allowed here
                throw new InstantiationException("instantiation failed: LicenceQueryReply");
            }
        }
    }

    /**
     * Return the parsed data.
     *
     * @return the parsed message.
     */
    public final int getOperationResult() {
        return myOperationSuccess;
    }

    /**
     * Return parsed data...
     *
     * @return the parsed data...
     */
    public final LicenceQueryData[] getData() {
        // Copies the list into a new array in insertion order; the array is empty when the reply
        // had no LicenceQueryData elements.
        return (LicenceQueryData[]) myLicenceDataList.toArray(new LicenceQueryData[0]);
    }

    /**
     * Builds one LicenceInfo from the children of a LicInfo element; any field absent from the XML
     * is left at whatever LicenceInfo starts with.
     */
    private LicenceInfo getLicInfoFromNode(NodeList nList) {

        LicenceInfo licenceInfo = new LicenceInfo();

        for (int i = 0; i < nList.getLength(); i++) {
            // The try sits inside the loop, so a bad field is logged and the remaining fields are
            // still parsed. For example, a non-numeric `_capacity` throws NumberFormatException,
            // the generic catch logs it, and the capacity stays unset.
            try {
                Node licenceInfoNode = nList.item(i);

            // Found a valid field indentifier - get the data value
                if(licenceInfoNode.getFirstChild() != null){
                    // Whitespace text children have no first child and are skipped by the check
                    // above.
                    if (licenceInfoNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0) {
                        licenceInfo.setFileId(licenceInfoNode.getFirstChild().getNodeValue().trim());
                    } else if (licenceInfoNode.getNodeName().compareTo(DOWNLOAD_TIME_NODENAME) == 0) {
                        // A value longer than 14 characters is cut to its first 14, so any
                        // trailing suffix is ignored. A shorter value makes substring throw
                        // StringIndexOutOfBoundsException, which the generic catch logs, leaving
                        // the time unset.
                        String dateString = licenceInfoNode.getFirstChild().getNodeValue().trim();
                        // Only the first 14 characters (yyyyMMddHHmmss) are parsed
                        licenceInfo.setDownloadTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14)));
                    } else if (licenceInfoNode.getNodeName().compareTo(START_TIME_NODENAME) == 0) {
                        String dateString = licenceInfoNode.getFirstChild().getNodeValue().trim();
                        // Only the first 14 characters (yyyyMMddHHmmss) are parsed
                        licenceInfo.setStartTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14)));
                    } else if (licenceInfoNode.getNodeName().compareTo(END_TIME_NODENAME) == 0) {
                        // Unlike the start and download times, this raw value is null-checked
                        // before trimming. When the first child has no node value, as with an
                        // element child under the DOM rules, setEndTime is skipped instead of
                        // failing.
                        String dateString = licenceInfoNode.getFirstChild().getNodeValue();
                        /* the end time may be null */
                        if (dateString != null) {
                            dateString = dateString.trim();

                            licenceInfo.setEndTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14)));
                        }
                    } else if (licenceInfoNode.getNodeName().compareTo(CAPACITY_NODENAME) == 0) {
                    	// Capacity and status are parsed as base-10 ints. A value outside int
                    	// range or with non-digit characters throws, is logged, and leaves the
                    	// field unset.
                    	licenceInfo.setCapacity(Integer.parseInt(licenceInfoNode.getFirstChild().getNodeValue().trim()));
                    } else if (licenceInfoNode.getNodeName().compareTo(LICENCE_STATUS_NODENAME) == 0) {
                        licenceInfo.setStatus(Integer.parseInt(licenceInfoNode.getFirstChild().getNodeValue().trim()));
                    }
                }
            } catch (ParseException pE) {
                // ParseException comes from DATA_DATE_FORMAT when the 14 characters do not fit the
                // pattern.
                myLogger.error("Parse exception, ", pE);
            } catch (Exception e) {
                myLogger.error("Exception, ", e);
            }
        }
        return licenceInfo;
    }

    /**
     * Builds one LicenceFeatureInfo from the children of a LicFeatureInfo element. Numeric fields
     * are converted with Long.parseLong, and the two enumerated fields go through getCapacityCode
     * and getFeatureStatus.
     */
    private LicenceFeatureInfo getLicFeatureInfoFromNode(NodeList nList) {

        LicenceFeatureInfo licenceFeatureInfo = new LicenceFeatureInfo();

        for (int i = 0; i < nList.getLength(); i++) {
            Node licFeatureNode = nList.item(i);
            try{
                // Text nodes have no children, so whitespace between elements lands in the debug
                // branch below, as do empty elements such as an empty `_featureName`.
                if(licFeatureNode.hasChildNodes()){
                    String nodeName = licFeatureNode.getNodeName()  ;
                    // The value is read before the name is checked, so a child whose first child
                    // carries no value fails here, is logged by the catch, and only that child is
                    // skipped.
                    String nodeValue = licFeatureNode.getFirstChild().getNodeValue().trim();

                    if (nodeName.compareTo(FEATURE_CODE_NODENAME) == 0) {
                            licenceFeatureInfo.setFeatureCode(Long.parseLong(nodeValue));
                    } else if (nodeName.compareTo(FEATURE_NAME_NODENAME) == 0) {
                            licenceFeatureInfo.setFeatureName(nodeValue);
                    } else if (nodeName.compareTo(CAPACITY_CODE_NODENAME) == 0) {
                            licenceFeatureInfo.setCapacityCode(getCapacityCode(nodeValue));
                    } else if (nodeName.compareTo(MAX_CAPACITY_NODENAME) == 0) {
                            licenceFeatureInfo.setMaxCapacity(Long.parseLong(nodeValue));
                    } else if (nodeName.compareTo(BASIC_CAPACITY_NODENAME) == 0) {
                            licenceFeatureInfo.setBasicCapacity(Long.parseLong(nodeValue));
                    } else if (nodeName.compareTo(USED_CAPACITY_NODENAME) == 0) {
                            licenceFeatureInfo.setUsedCapacity(Long.parseLong(nodeValue));
                    } else if (nodeName.equals(FEATURE_STATUS_NODENAME)) {
                        // This name is compared with equals rather than compareTo; the result is
                        // the same exact, case-sensitive match.
                        licenceFeatureInfo.setFeatureStatus(getFeatureStatus(nodeValue));
                    } else {
                        // Unknown child elements with content are logged and ignored rather than
                        // failing the parse.
                        myLogger.error("Invalid node '" + nodeName + "' in licence feature info");
                    }
                }else{
                        myLogger.debug("LicenceFeatureInfo node "+licFeatureNode.getNodeName()+" doesn't have a value.");
                }
            } catch (Exception e) {
                myLogger.error("Exception, ", e);
            }
        }
        return licenceFeatureInfo;
    }

    /**
     * Maps the capacity code text ignoring case, so "LIMITED" and "limited" both give 1; any other
     * text gives -1 without logging.
     */
    private int getCapacityCode(String capacityCode) {
        int code = -1;

        if (capacityCode.equalsIgnoreCase(CAPACITY_CODE_LIMITED_NODEVALUE)) {
            code = 1;
        } else if (capacityCode.equalsIgnoreCase(CAPACITY_CODE_UNLIMITED_NODEVALUE)) {
            code = 2;
        } else if (capacityCode.equalsIgnoreCase(CAPACITY_CODE_UNUSED_NODEVALUE)) {
            code = 3;
        }

        return code;
    }

    /**
     * Maps the feature status text case-sensitively: "on" gives 2, but "On" falls to the else
     * branch, is logged and gives -1.
     */
    private int getFeatureStatus(String featureStatus) {
        int status = -1;

        if (featureStatus.equals(FEATURE_STATUS_UNKNOWN_NODEVALUE)) {
            status = 1;
        } else if (featureStatus.equals(FEATURE_STATUS_ON_NODEVALUE)) {
            status = 2;
        } else if (featureStatus.equals(FEATURE_STATUS_OFF_NODEVALUE)) {
            status = 3;
        } else if (featureStatus.equals(FEATURE_STATUS_CONFIGURED_NODEVALUE)) {
            status = 4;
        } else {
            myLogger.error("Invalid value " + featureStatus + " in feature status, using CoreAsset.UNKNOWN_INT.");
        }

        return status;
    }
   
}
