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

/**
  * Licence query reply message, sent by the BTS.
  */
public class LicenceQueryReply extends BTSInboundMessage
{
    /**
     * Date format.
     */
    private static final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
      * Licence file operation result.
      */
    private int myOperationSuccess;

    /**
      * Licence data as received from the BTS.
      */
    private List myLicenceDataList;

    /**
      * Name of the node that contains the licence file operation status.
      */
    private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";

    /**
      * One possible value for the operation status: operation was successful.
      */
    private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";

    /**
      * One possible value for the operation status: licence is missing.
      */
    private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";

    /**
      * One possible value for the operation status: feature is missing.
      */
    private static final String LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE = "missingFeature";

    /**
      * One possible value for the operation status: feature is unknown to the BTS.
      */
    private static final String LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE ="unknownFeatureCode";

    /**
      * Name of the node that contains the licence query data.
      */
    private static final String LICENCE_QUERY_DATA_NODENAME = "LicenceQueryData";

    /**
      * Name of the node that contains the licence information.
      */
    private static final String LICENCE_INFO_NODENAME = "LicInfo";

    /**
      * Name of the node that contains the feature information.
      */
    private static final String LICENCE_FEATURE_INFO_NODENAME = "LicFeatureInfo";

    /**
      * Name of the node containing the licence file identifier.
      */
    private static final String FILE_ID_NODENAME = "_fileId";

    /**
      * Name of the node containing the date and time when the licence was downloaded.
      */
    private static final String DOWNLOAD_TIME_NODENAME = "_downloadTime";

    /**
      * Name of the node containing the start date and time of the licence period.
      */
    private static final String START_TIME_NODENAME = "_startTime";

    /**
      * Name of the node containing the end date and time of the licence period.
      */
    private static final String END_TIME_NODENAME = "_endTime";

    /**
      * Name of the node containing the capacity value.
      */
    private static final String CAPACITY_NODENAME = "_capacity";

    /**
      * Name of the node containing the licence status.
      */
    private static final String LICENCE_STATUS_NODENAME = "_licenceStatus";

    /**
      * Name of the node containing the feature code.
      */
    private static final String FEATURE_CODE_NODENAME = "_featureCode";

    /**
      * Name of the node containing the feature name.
      */
    private static final String FEATURE_NAME_NODENAME = "_featureName";

    /**
      * Name of the node containing the capacity code.
      */
    private static final String CAPACITY_CODE_NODENAME = "_capacityCode";

    /**
      * One possible value for the capacity code: limited.
      */
    private static final String CAPACITY_CODE_LIMITED_NODEVALUE = "limited";

    /**
      * One possible value for the capacity code: unlimited.
      */
    private static final String CAPACITY_CODE_UNLIMITED_NODEVALUE = "unlimited";

    /**
      * One possible value for the capacity code: unused.
      */
    private static final String CAPACITY_CODE_UNUSED_NODEVALUE = "unused";

    /**
      * Name of the node containing the maximum capacity value.
      */
    private static final String MAX_CAPACITY_NODENAME = "_maxCapacity";

    /**
      * Name of the node containing the basic capacity value.
      */
    private static final String BASIC_CAPACITY_NODENAME = "_basicCapacity";

    /**
      * Name of the node containing the consumed capacity value.
      */
    private static final String USED_CAPACITY_NODENAME = "_usedCapacity";

    /**
      * Name of the node containing the feature status.
      */
    private static final String FEATURE_STATUS_NODENAME = "_featureStatus";

    /**
      * One possible value for the feature status: unknown.
      */
    private static final String FEATURE_STATUS_UNKNOWN_NODEVALUE = "unknown";

    /**
      * One possible value for the feature status: on.
      */
    private static final String FEATURE_STATUS_ON_NODEVALUE = "on";

    /**
      * One possible value for the feature status: off.
      */
    private static final String FEATURE_STATUS_OFF_NODEVALUE = "off";

    /**
      * One possible value for the feature status: configured.
      */
    private static final String FEATURE_STATUS_CONFIGURED_NODEVALUE = "configured";

    /**
      * Logger.
      */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
      * constructor
      * @param seqNbr Sequence number.
      * @param node Message content.
      * @throws Exception
      */
    public LicenceQueryReply(final int seqNbr, final Node node) throws Exception
    {
        super(seqNbr);

        // The raw XML is kept on the message before parsing, so it is available even when parsing
        // throws below.
        setCodedMessage(Tools.xmlToString(node));

        myLicenceDataList = new ArrayList();

        // -1 means no recognised result element was received.
        myOperationSuccess = -1;

        NodeList nList = node.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++)
        {
            // An empty result element is not matched here and, being an element, ends in the
            // exception below.
            if (nList.item(i).getNodeName().compareTo(LICENCE_OPERATION_RESULT_NODENAME) == 0
                    && nList.item(i).getFirstChild() != null)
            {
                String tempString = nList.item(i).getFirstChild().getNodeValue().trim();
                if (tempString.compareTo(LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0)
                {
                    // Codes 36, 77, 78 and 83 match those used for the same strings by the other
                    // licence replies.
                    myOperationSuccess = 36;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0)
                {
                    myOperationSuccess = 77;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE) == 0)
                {
                    myOperationSuccess = 78;
                }
                else if (tempString.compareTo(LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE) == 0)
                {
                    myOperationSuccess = 83;
                }
            }
            else if (nList.item(i).getNodeName().compareTo(LICENCE_QUERY_DATA_NODENAME) == 0)
            {
                // Each LicenceQueryData element yields one entry; several may arrive in one reply.
                LicenceQueryData licQueryData = new LicenceQueryData();
                NodeList licQueryDataNodeList = nList.item(i).getChildNodes();
                for (int j = 0; j < licQueryDataNodeList.getLength(); j++)
                {
                    Node licQueryDataNode = licQueryDataNodeList.item(j);
                    if (licQueryDataNode.getNodeName().compareTo(LICENCE_INFO_NODENAME) == 0)
                    {
                        NodeList licenceInfoList = licQueryDataNode.getChildNodes();
                        LicenceInfo licenceInfo = getLicInfoFromNode(licenceInfoList);
                        // Licence infos accumulate, but only one feature info is kept per query
                        // data; a later LicFeatureInfo overwrites an earlier one.
                        licQueryData.addLicenceInfo(licenceInfo);
                    }
                    else if (licQueryDataNode.getNodeName().compareTo(LICENCE_FEATURE_INFO_NODENAME) == 0)
                    {
                        NodeList licenceFeatInfoList = licQueryDataNode.getChildNodes();
                        LicenceFeatureInfo licenceFeatureInfo = getLicFeatureInfoFromNode(licenceFeatInfoList);
                        licQueryData.setLicenceFeatureInfo(licenceFeatureInfo);
                    }
                }
                myLicenceDataList.add(licQueryData);
            }
            else if (nList.item(i).getNodeType() != Node.TEXT_NODE)
            {
                // Any element other than the two expected ones rejects the whole reply; whitespace
                // text is allowed.
                throw new InstantiationException("instantiation failed: LicenceQueryReply");
            }
        }
    }

    /**
      * getter
      * @return result of the operation, or -1 if none was received.
      */
    public final int getOperationResult()
    {
        return myOperationSuccess;
    }

    /**
      * getter
      * @return LicenceQueryData contained in the message
     */
    public final LicenceQueryData[] getData()
    {
        // Returns a fresh array, so callers cannot alter the internal list through it.
        return (LicenceQueryData[]) myLicenceDataList
                .toArray(new LicenceQueryData[0]);
    }

    /**
      * Extract the licence data from the provided node.
      * @param nList Node to extract the data from.
      * @return Licence data extracted from the provided node.
      */
    private LicenceInfo getLicInfoFromNode(NodeList nList)
    {
        LicenceInfo licenceInfo = new LicenceInfo();

        for (int i = 0; i < nList.getLength(); i++)
        {
            // The try sits inside the loop so one bad field is logged and skipped while the rest
            // of the licence info is still read.
            try
            {
                Node licenceInfoNode = nList.item(i);
                if (licenceInfoNode.getFirstChild() != null)
                {
                    if (licenceInfoNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0)
                    {
                        licenceInfo.setFileId(licenceInfoNode.getFirstChild()
                                .getNodeValue().trim());
                    }
                    else if (licenceInfoNode.getNodeName().compareTo(
                            DOWNLOAD_TIME_NODENAME) == 0)
                    {
                        String dateString = licenceInfoNode.getFirstChild()
                                .getNodeValue().trim();
                        // Only the first 14 characters, e.g. "20240131235959" from a longer stamp,
                        // are parsed as yyyyMMddHHmmss; a shorter value throws and is logged.
                        licenceInfo.setDownloadTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14)));
                    }
                    else if (licenceInfoNode.getNodeName()
                            .compareTo(START_TIME_NODENAME) == 0)
                    {
                        String dateString = licenceInfoNode.getFirstChild()
                                .getNodeValue().trim();
                        licenceInfo.setStartTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14)));
                    }
                    else if (licenceInfoNode.getNodeName()
                            .compareTo(END_TIME_NODENAME) == 0)
                    {
                        // Unlike the other times, the end time is null-checked before trimming, so
                        // a child node with no value leaves it unset.
                        String dateString = licenceInfoNode.getFirstChild()
                                .getNodeValue();
                        if (dateString != null)
                        {
                            dateString = dateString.trim();
                            licenceInfo.setEndTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14)));
                        }
                    }
                    else if (licenceInfoNode.getNodeName()
                            .compareTo(CAPACITY_NODENAME) == 0)
                    {
                        // Non-numeric capacity or status throws NumberFormatException, which is
                        // logged and the field left at its default.
                        licenceInfo.setCapacity(Integer.parseInt(licenceInfoNode
                                .getFirstChild().getNodeValue().trim()));
                    }
                    else if (licenceInfoNode.getNodeName().compareTo(
                            LICENCE_STATUS_NODENAME) == 0)
                    {
                        licenceInfo.setStatus(Integer.parseInt(licenceInfoNode
                                .getFirstChild().getNodeValue().trim()));
                    }
                }

            }
            catch (ParseException pE)
            {
                myLogger.error("Parse exception, ",pE);
            }
            catch (Exception e)
            {
                myLogger.error("Exception, ",  e);
            }
        }
        return licenceInfo;
    }

    /**
      * Extract the feature data from the provided node.
      * @param nList Node to extract the data from.
      * @return Feature data extracted from the provided node.
      */
    private LicenceFeatureInfo getLicFeatureInfoFromNode(NodeList nList)
    {
        LicenceFeatureInfo licenceFeatureInfo = new LicenceFeatureInfo();

        for (int i = 0; i < nList.getLength(); i++)
        {
            // Per-field try so a malformed number loses only that field, not the whole feature
            // info.
            try
            {
                Node licFeatureNode = nList.item(i);
                if (licFeatureNode.hasChildNodes())
                {
                    String nodeName = licFeatureNode.getNodeName();
                    String nodeValue = licFeatureNode.getFirstChild().getNodeValue().trim();

                    if (nodeName.compareTo(FEATURE_CODE_NODENAME) == 0)
                    {
                        licenceFeatureInfo.setFeatureCode(Long.parseLong(nodeValue));
                    }
                    else if (nodeName.compareTo(FEATURE_NAME_NODENAME) == 0)
                    {
                        licenceFeatureInfo.setFeatureName(nodeValue);
                    }
                    else if (nodeName.compareTo(CAPACITY_CODE_NODENAME) == 0)
                    {
                        licenceFeatureInfo.setCapacityCode(getCapacityCode(nodeValue));
                    }
                    else if (nodeName.compareTo(MAX_CAPACITY_NODENAME) == 0)
                    {
                        licenceFeatureInfo.setMaxCapacity(Long.parseLong(nodeValue));
                    }
                    else if (nodeName.compareTo(BASIC_CAPACITY_NODENAME) == 0)
                    {
                        licenceFeatureInfo.setBasicCapacity(Long.parseLong(nodeValue));
                    }
                    else if (nodeName.compareTo(USED_CAPACITY_NODENAME) == 0)
                    {
                        licenceFeatureInfo.setUsedCapacity(Long.parseLong(nodeValue));
                    }
                    else if (nodeName.equals(FEATURE_STATUS_NODENAME))
                    {
                        licenceFeatureInfo.setFeatureStatus(getFeatureStatus(nodeValue));
                    }
                    else
                    {
                        // Unknown element names are logged but do not reject the message, unlike
                        // unknown nodes at the top level.
                        myLogger.error("Invalid node '" + nodeName + "' in licence feature info");
                    }
                }
                else
                {
                    myLogger.debug("LicenceFeatureInfo node " + licFeatureNode.getNodeName() + " doesn't have a value.");
                }

            }
            catch (Exception e)
            {
                myLogger.error("Exception, ", e);
            }
        }
        return licenceFeatureInfo;
    }

    /**
      * Infer the capacity code from the string representation.
      * @param capacityCode String representation of the capacity code.
      * @return Capacity code as an int value, or -1 if unknown.
      */
    private int getCapacityCode(String capacityCode)
    {
        int code = -1;

        // Capacity codes match ignoring case: limited 1, unlimited 2, unused 3, anything else -1.
        if (capacityCode.equalsIgnoreCase(CAPACITY_CODE_LIMITED_NODEVALUE))
        {
            code = 1;
        }
        else if (capacityCode.equalsIgnoreCase(CAPACITY_CODE_UNLIMITED_NODEVALUE))
        {
            code = 2;
        }
        else if (capacityCode.equalsIgnoreCase(CAPACITY_CODE_UNUSED_NODEVALUE))
        {
            code = 3;
        }

        return code;
    }

    /**
      * Extract feature status from the given string representation.
      * @param featureStatus String representation of the feature status.
      * @return Feature status as an int value, or -1 if unknown.
      */
    private int getFeatureStatus(final String featureStatus)
    {
        int status = -1;

        // Feature status matches case-sensitively, unlike the capacity code: unknown 1, on 2, off
        // 3, configured 4, else -1.
        if (featureStatus.equals(FEATURE_STATUS_UNKNOWN_NODEVALUE))
        {
            status = 1;
        }
        else if (featureStatus.equals(FEATURE_STATUS_ON_NODEVALUE))
        {
            status = 2;
        }
        else if (featureStatus.equals(FEATURE_STATUS_OFF_NODEVALUE))
        {
            status = 3;
        }
        else if (featureStatus.equals(FEATURE_STATUS_CONFIGURED_NODEVALUE))
        {
            status = 4;
        }
        else
        {
            myLogger.error("Invalid value " + featureStatus + " in feature status, using CoreAsset.UNKNOWN_INT.");
        }
        return status;
    }
}
