/*
 * Turns the DOM node of a licence query reply into an integer result code and a list of
 * LicenceQueryData objects that callers read through the two getters once the constructor returns.
 * The constructor walks only the direct children of the message node. It maps the result element
 * to a code and builds one data object per data element from its LicInfo and LicFeatureInfo
 * children, using the two private helpers. Those helpers in turn use getCapacityCode and
 * getFeatureStatus. An unexpected non-text child aborts construction, while bad field values
 * inside an info block are only logged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeatureInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a licence query reply into a result code and one LicenceQueryData per LicenceQueryData
 * element, in document order.
 */
public class LicenceQueryReply extends BTSMessage {

    /**
     * Per-instance SimpleDateFormat; it is not thread-safe, so each reply keeps its own for
     * parsing dates.
     */
    private final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Set only by the constructor to 36, 77, 78, 83 or -1. If several result elements appear, the
     * last one with a listed value wins, and an unlisted value leaves the earlier code in place.
     */
    private int myOperationSuccess;
    /**
     * Created empty in the constructor and filled in document order, so it is never null once
     * construction succeeds.
     */
    private List myLicenceDataList; // List of LicenceQueryData objects

    //***********************************
    // NODE/TAG STUFF
    //***********************************
    private static final String LICENCE_OPERATION_RESULT_NODENAME                  = "_licenceOperResult";
    private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE      = "successful";
    private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
    private static final String LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE = "missingFeature";
    private static final String LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE = "unknownFeatureCode";

    private static final String LICENCE_QUERY_DATA_NODENAME = "LicenceQueryData";

    private static final String LICENCE_INFO_NODENAME         = "LicInfo";
    private static final String LICENCE_FEATURE_INFO_NODENAME = "LicFeatureInfo";

    private static final String FILE_ID_NODENAME       = "_fileId";
    private static final String DOWNLOAD_TIME_NODENAME = "_downloadTime";
    private static final String START_TIME_NODENAME    = "_startTime";
    private static final String END_TIME_NODENAME      = "_endTime";
    private static final String CAPACITY_NODENAME      = "_capacity";
    private static final String FEATURE_CODE_NODENAME = "_featureCode";
    private static final String FEATURE_NAME_NODENAME = "_featureName";
    private static final String CAPACITY_CODE_NODENAME = "_capacityCode";
    /**
     * These three are compared ignoring case in getCapacityCode, unlike the feature status values
     * further down.
     */
    private static final String CAPACITY_CODE_LIMITED_NODEVALUE   = "limited";
    private static final String CAPACITY_CODE_UNLIMITED_NODEVALUE = "unlimited";
    private static final String CAPACITY_CODE_UNUSED_NODEVALUE    = "unused";
    private static final String MAX_CAPACITY_NODENAME = "_maxCapacity";
    private static final String BASIC_CAPACITY_NODENAME = "_basicCapacity";
    private static final String USED_CAPACITY_NODENAME = "_usedCapacity";
    private static final String FEATURE_STATUS_NODENAME = "_featureStatus";
    private static final String FEATURE_STATUS_UNKNOWN_NODEVALUE = "unknown";
    private static final String FEATURE_STATUS_ON_NODEVALUE = "on";
    private static final String FEATURE_STATUS_OFF_NODEVALUE = "off";
    private static final String FEATURE_STATUS_CONFIGURED_NODEVALUE = "configured";

    /**
     * Obtained by runtime class, so a subclass logs under its own name.
     */
    private Logger myLogger = Logger.getLogger(getClass());

    public final int getOperationResult() {

        return myOperationSuccess;
    }

    public final LicenceQueryData[] getData() {

        // Returns a new array each call; empty if no LicenceQueryData elements came.
        return (LicenceQueryData[])myLicenceDataList.toArray(new LicenceQueryData[0]);
    }

    /**
     * The codes assigned to myOperationSuccess are set here and nowhere else.
     */
    public LicenceQueryReply(int messageId, Node msgNode) throws Exception {

        super(messageId);

        // The raw XML is kept as the coded message before parsing, so it is set even if parsing
        // later throws.
        setCodedMessage(Tools.xmlToString(msgNode));
        myLicenceDataList = new ArrayList();
        // Stays -1 when the result element is missing or holds an unlisted value.
        myOperationSuccess = -1;
        NodeList nodeList = msgNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            // An empty result element fails the first-child test. Because its name matches neither
            // branch, it falls to the final else, and since it is an element, the constructor
            // throws.
            if (nodeList.item(i).getNodeName().compareTo(LICENCE_OPERATION_RESULT_NODENAME) == 0 &&
                    nodeList.item(i).getFirstChild() != null) {
                // Surrounding whitespace is dropped before matching, so " successful " yields 36,
                // while "Successful" matches nothing and leaves the code unchanged.
                String operationResult = nodeList.item(i).getFirstChild().getNodeValue().trim();

                if (operationResult.compareTo(LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0) {

                    myOperationSuccess = 36;
                } else if (operationResult.compareTo(LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0) {

                    myOperationSuccess = 77;
                } else if (operationResult.compareTo(LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE) == 0) {

                    myOperationSuccess = 78;
                } else if (operationResult.compareTo(LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE) == 0) {

                    myOperationSuccess = 83;

                }
            } else if (nodeList.item(i).getNodeName().compareTo(LICENCE_QUERY_DATA_NODENAME) == 0) {
                LicenceQueryData data = new LicenceQueryData();
                NodeList nodeList2 = nodeList.item(i).getChildNodes();
                // Children with any other name, including whitespace text, are skipped without
                // error here, which is looser than the outer loop.
                for (int j = 0; j < nodeList2.getLength(); j++) {
                    Node node = nodeList2.item(j);

                    {
                        if (node.getNodeName().compareTo(LICENCE_INFO_NODENAME) == 0) {
                            LicenceInfo li = new LicenceInfo();
                            li = getLicInfoFromNode(node.getChildNodes());
                            data.addLicenceInfo(li);
                        } else if (node.getNodeName().compareTo(LICENCE_FEATURE_INFO_NODENAME) == 0) {
                            LicenceFeatureInfo lfi = getLicFeatureInfoFromNode(node.getChildNodes());
                            // Only one feature info is kept per data block; a second one replaces
                            // the first, whereas each LicInfo is added.
                            data.setLicenceFeatureInfo(lfi);
                        }
                    }
                }
                // Added even when no LicInfo or LicFeatureInfo child was found, so an empty
                // element still produces an empty data object.
                myLicenceDataList.add(data);
            } else { // not supposed to reach this.
                // Whitespace text between elements is tolerated. Any other node type, such as a
                // comment, or any element with another name makes the whole reply fail.
                if (nodeList.item(i).getNodeType() != Node.TEXT_NODE) {

                    throw new InstantiationException("instantiation failed: LicenceQueryReply");
                }
            }
        }
    }

    /**
     * Errors per field are logged and skipped, so a bad field leaves that property unset but the
     * rest of the LicInfo still parses.
     */
    private LicenceInfo getLicInfoFromNode(NodeList nodeList)
    {
        LicenceInfo li = new LicenceInfo();
        for (int i = 0; i < nodeList.getLength(); i++) {
            try {
                Node node = nodeList.item(i);

                // An element with no content gets only a debug log and leaves the matching
                // property unset. Other names with content are ignored silently.
                if (node.getFirstChild() != null)
                {
                    if (node.getNodeName().compareTo(FILE_ID_NODENAME) == 0) {
                        li.setFileId((node.getFirstChild().getNodeValue()).trim());
                    } else if (node.getNodeName().compareTo(DOWNLOAD_TIME_NODENAME) == 0) {
                        String licImportTime = (node.getFirstChild().getNodeValue()).trim();
                        // Cuts the value to the pattern length, 14 characters, so trailing parts
                        // such as fractions or zones are dropped; e.g. "20240101120000Z" parses
                        // "20240101120000". A shorter value throws and is logged.
                        li.setDownloadTime(DATA_DATE_FORMAT.parse(licImportTime.substring(0, DATA_DATE_FORMAT.toPattern().length())));
                    } else if (node.getNodeName().compareTo(START_TIME_NODENAME) == 0) {
                        String startTime = (node.getFirstChild().getNodeValue()).trim();
                        // The 14-character cut applies here as for the download time. A value
                        // shorter than 14 characters throws StringIndexOutOfBoundsException, which
                        // the general catch below logs.
                        li.setStartTime(DATA_DATE_FORMAT.parse(startTime.substring(0, DATA_DATE_FORMAT.toPattern().length())));
                    } else if (node.getNodeName().compareTo(END_TIME_NODENAME) == 0) {
                        // The value is null when the first child is an element rather than text,
                        // and then the end time is left unset.
                        String nodeValue = node.getFirstChild().getNodeValue();
                        if (nodeValue != null) {
                            String endTime = nodeValue.trim();
                            li.setEndTime(DATA_DATE_FORMAT.parse(endTime.substring(0, DATA_DATE_FORMAT.toPattern().length())));
                        }
                    } else if (node.getNodeName().compareTo(CAPACITY_NODENAME) == 0) {
                        // A non-numeric value such as "12a" throws NumberFormatException, which is
                        // caught by the general clause below.
                        li.setCapacity(Integer.parseInt((node.getFirstChild().getNodeValue()).trim()));
                    }
                } else {
                    myLogger.debug("LicenceInfo node " + node.getNodeName() + " doesn't have a value.");
                }
            } catch (ParseException ex) {
                myLogger.error("Parse exception, ", ex);
            } catch (Exception ex) {
                myLogger.error("Exception, ", ex);
            }
        }

        return li;
    }

	/**
	 * As with LicInfo, failures are logged per field and never propagate.
	 */
	private LicenceFeatureInfo getLicFeatureInfoFromNode(NodeList nodeList)
	{
		LicenceFeatureInfo lfi = new LicenceFeatureInfo();
		for (int i = 0; i < nodeList.getLength(); i++) {
			try
			{
				Node node = nodeList.item(i);

				// The value is trimmed once for every field. If the first child is an element,
				// getNodeValue returns null, and the resulting NullPointerException is logged by
				// the catch.
				if (node.hasChildNodes())
				{
					String nodeName = node.getNodeName();
					String nodeValue = (node.getFirstChild().getNodeValue()).trim();

					if (nodeName.compareTo(FEATURE_CODE_NODENAME) == 0)
					{
						// Each numeric field is parsed independently, so "abc" for one leaves only
						// that property unset.
						lfi.setFeatureCode(Integer.parseInt(nodeValue));
					}
					else if (nodeName.compareTo(FEATURE_NAME_NODENAME) == 0)
					{
						lfi.setFeatureName(nodeValue);
					}
					else if (nodeName.compareTo(CAPACITY_CODE_NODENAME) == 0)
					{
						// An unknown capacity code is stored as -1 without being logged, unlike an
						// unknown feature status.
						int capacityCode = getCapacityCode(nodeValue);
						lfi.setCapacityCode(capacityCode);
					}
					else if (nodeName.compareTo(MAX_CAPACITY_NODENAME) == 0)
					{
						lfi.setMaxCapacity(Integer.parseInt(nodeValue));
					}
					else if (nodeName.compareTo(BASIC_CAPACITY_NODENAME) == 0)
					{
						lfi.setBasicCapacity(Integer.parseInt(nodeValue));
					}
					else if (nodeName.compareTo(USED_CAPACITY_NODENAME) == 0)
					{
						lfi.setUsedCapacity(Integer.parseInt(nodeValue));
					}
					else if (nodeName.equals(FEATURE_STATUS_NODENAME) == true)
					{
						lfi.setFeatureStatus(getFeatureStatus(nodeValue));
					}
					else
					{
						// Text nodes have no children, so whitespace between fields takes the
						// debug branch below instead of this error.
						myLogger.error("Invalid node '" + nodeName + "' in licence feature info");
					}
				}
				else
				{
					myLogger.debug("LicenceFeatureInfo node " + node.getNodeName() + " doesn't have a value.");
				}
			}
			catch (Exception ex)
			{
				myLogger.error("Exception, ", ex);
			}
		}

		return lfi;
	}


	/**
	 * Case-insensitive; unknown values give -1.
	 */
	private int getCapacityCode(String valueIn)	{
		
		int value = -1;
	      // For example, "Limited" gives 1 and "UNUSED" gives 3, while "none" keeps -1.
	      if (valueIn.equalsIgnoreCase(CAPACITY_CODE_LIMITED_NODEVALUE)) {
	          value = 1;
	      } else if (valueIn.equalsIgnoreCase(CAPACITY_CODE_UNLIMITED_NODEVALUE)) {
	          value = 2;
	      } else if (valueIn.equalsIgnoreCase(CAPACITY_CODE_UNUSED_NODEVALUE)) {
	          value = 3;
	      } 
	      
	      return value;
	}

	/**
	 * Case-sensitive, unlike getCapacityCode; anything else is logged and gives -1.
	 */
	private int getFeatureStatus(String str)
	{
		// For example, "on" gives 2, but "On" gives -1 and is logged as an error.
		int status = -1;
		if (str.equals(FEATURE_STATUS_UNKNOWN_NODEVALUE) == true)
		{
			status = 1;
		}
		else if (str.equals(FEATURE_STATUS_ON_NODEVALUE) == true)
		{
			status = 2;
		}
		else if (str.equals(FEATURE_STATUS_OFF_NODEVALUE) == true)
		{
			status = 3;
		}
		else if (str.equals(FEATURE_STATUS_CONFIGURED_NODEVALUE) == true)
		{
			status = 4;
		}
		else
		{
			myLogger.error("Invalid value " + str + " in feature status, using CoreAsset.UNKNOWN_INT.");
		}
		return status;
	}
}
