/*
 * Turns one XML reply node into a licence query result. The constructor first stores the
 * serialized node as the coded message, then walks the node's direct children once. An
 * operation-result child sets an integer result code. Each LicenceQueryData child gets its LicInfo
 * children read by getLicInfoFromNode and its LicFeatureInfo child by getLicFeatureInfoFromNode,
 * and the result is appended to a list that getData returns as an array. Any other non-text child
 * aborts construction with an InstantiationException, but a bad field value inside licence or
 * feature info is only logged, so the rest of the reply still parses.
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

/**
 * Licence query reply.
 *
 */
public class LicenceQueryReply extends BTSInboundMessage
{
    /**
     * Throws InstantiationException when an unexpected element child appears, so a caller gets no
     * partly built reply in that case.
     */
    public LicenceQueryReply(int aMessageNbr,
                             Node aNode)
        throws Exception
    {
        super(aMessageNbr);

        this.setCodedMessage(Tools.xmlToString(aNode));

        myLicenceDataList = new ArrayList();
        // -1 remains the result when no _licenceOperResult child has text, or when its text
        // matches none of the four known values. A later matching result child overwrites an
        // earlier one.
        myOperationSuccess = -1;

        NodeList nList = aNode.getChildNodes();
        for (int i=0;i < nList.getLength(); i++)
        {
            // Only a result node with a first child is read here. An empty _licenceOperResult
            // element falls through to the last branch and, being an element rather than text,
            // causes the InstantiationException.
            if (nList.item(i).getNodeName().compareTo(LICENCE_OPERATION_RESULT_NODENAME) == 0
                && nList.item(i).getFirstChild() != null)
            {
                // Surrounding whitespace is trimmed, so ' successful ' still matches, but
                // compareTo is case-sensitive, so 'Successful' does not.
                String tempString = nList.item(i).getFirstChild().getNodeValue().trim();

                if (tempString.compareTo(LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0)
                {
                    // The recognised result texts map to fixed codes: successful 36,
                    // missingLicence 77, missingFeature 78, unknownFeatureCode 83.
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
                // A fresh data object is made for each LicenceQueryData element. LicInfo children
                // are appended in document order, but for LicFeatureInfo only the last one counts,
                // because each replaces the previous one.
                LicenceQueryData licQueryData = new LicenceQueryData();
                
                NodeList licQueryDataNodeList = nList.item(i).getChildNodes();
                for (int j=0; j<licQueryDataNodeList.getLength(); j++) 
                {
                	Node licQueryDataNode = licQueryDataNodeList.item(j);
                	// notice licence info node is nested inside this into two 
                	// child nodes: LicInfo and LicFeatureInfo 
                	if (licQueryDataNode.getNodeName().compareTo(LICENCE_INFO_NODENAME) == 0)
                    {
                        NodeList licenceInfoList = licQueryDataNode.getChildNodes();
                        LicenceInfo licenceInfo = getLicInfoFromNode(licenceInfoList);
                        licQueryData.addLicenceInfo(licenceInfo);
                    }
                    else if (licQueryDataNode.getNodeName().compareTo(LICENCE_FEATURE_INFO_NODENAME) == 0)
                    {
                        NodeList licenceFeatInfoList = licQueryDataNode.getChildNodes();
                        LicenceFeatureInfo licenceFeatureInfo = getLicFeatureInfoFromNode(licenceFeatInfoList);
                        licQueryData.setLicenceFeatureInfo(licenceFeatureInfo);
                    }
                }
                
                // Added even when no recognised children were found; it then holds no licence info
                // and the default feature info set by the LicenceQueryData constructor.
                myLicenceDataList.add(licQueryData);                
            }
            // Whitespace (characters, spaces, tab etc.) IS an own node in XML
            // so we have to ignore it.
            else if( nList.item(i).getNodeType() != Node.TEXT_NODE )
            {
            	// It is not whitespace -> we don't understand this XML
            	// Error in message -> it is dropped
            	throw new InstantiationException("instantiation failed: LicenceQueryReply");
            }
        }
    }

    /**
     * Returns -1 or one of the four codes assigned in the constructor.
     */
    public final int getOperationResult()
    {
        return myOperationSuccess;
    }
    
    /**
     * Builds a new array on each call, in the order the LicenceQueryData elements appeared; it is
     * empty when there were none.
     */
    public final LicenceQueryData[] getData()
    {
        return (LicenceQueryData[])myLicenceDataList.toArray(new LicenceQueryData[0]);
    }

    private int myOperationSuccess;
    private List myLicenceDataList;

    private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";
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
    private static final String CAPACITY_CODE_LIMITED_NODEVALUE = "limited";
    private static final String CAPACITY_CODE_UNLIMITED_NODEVALUE = "unlimited";
    private static final String CAPACITY_CODE_UNUSED_NODEVALUE = "unused";
    private static final String MAX_CAPACITY_NODENAME = "_maxCapacity";
    private static final String BASIC_CAPACITY_NODENAME = "_basicCapacity";
    private static final String USED_CAPACITY_NODENAME = "_usedCapacity";
    private static final String FEATURE_STATUS_NODENAME = "_featureStatus";
    public static final String FEATURE_STATUS_UNKNOWN_NODEVALUE = "unknown";
    public static final String FEATURE_STATUS_ON_NODEVALUE = "on";
    public static final String FEATURE_STATUS_OFF_NODEVALUE = "off";
    public static final String FEATURE_STATUS_CONFIGURED_NODEVALUE = "configured";

    
    /**
     * Named after the runtime class, so a subclass would log under its own name.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());
    
    /**
     * Fills one LicenceInfo from the children of a LicInfo node. Each child has its own try block,
     * so one malformed value is logged and skipped while the other fields are still set. Children
     * without a first child, such as whitespace text nodes, and unknown element names are ignored
     * silently.
     */
    private LicenceInfo getLicInfoFromNode(NodeList nList)
    {
    	LicenceInfo licenceInfo = new LicenceInfo();
    	for (int i = 0; (i < nList.getLength()); i++)
    	{
    		try
    		{
    			Node licenceInfoNode = nList.item(i);
    			if (licenceInfoNode.getFirstChild() != null)
    			{
    				if (licenceInfoNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0)
    				{
    					licenceInfo.setFileId(licenceInfoNode.getFirstChild().getNodeValue().trim());
    				}
    				else if (licenceInfoNode.getNodeName().compareTo(DOWNLOAD_TIME_NODENAME) == 0)
    				{
    					String dateString = licenceInfoNode.getFirstChild().getNodeValue().trim(); 
    					// Only the first 14 characters are parsed. For example, a 17-character
    					// value with a dot and two fraction digits keeps its first 14. A value
    					// shorter than 14 characters throws StringIndexOutOfBoundsException, which
    					// the generic catch logs.
    					licenceInfo.setDownloadTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14))); // drop fraction of the second
    				}
    				else if (licenceInfoNode.getNodeName().compareTo(START_TIME_NODENAME) == 0)
    				{
    					String dateString = licenceInfoNode.getFirstChild().getNodeValue().trim(); 
    					licenceInfo.setStartTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14))); // drop fraction of the second
    				}
    				else if (licenceInfoNode.getNodeName().compareTo(END_TIME_NODENAME) == 0)
    				{
    					String dateString = licenceInfoNode.getFirstChild().getNodeValue();
    					// Only the end time checks for a null node value. For the other fields, a
    					// null value makes trim throw, and the generic catch below handles it.
    					if (dateString != null)
    					{
    						dateString = dateString.trim(); 
    						// Each reply has its own SimpleDateFormat, which is not thread-safe.
    						licenceInfo.setEndTime(DATA_DATE_FORMAT.parse(dateString.substring(0, 14))); // drop fraction of the second
    					}
    				}
    				else if (licenceInfoNode.getNodeName().compareTo(CAPACITY_NODENAME) == 0)
    				{
    					// Non-numeric capacity or status text throws NumberFormatException, which
    					// is logged below, and the setter for that field is not called.
    					licenceInfo.setCapacity(Integer.parseInt(licenceInfoNode.getFirstChild().getNodeValue().trim()));
    				}
    				else if (licenceInfoNode.getNodeName().compareTo(LICENCE_STATUS_NODENAME) == 0)
    				{
    					licenceInfo.setStatus(Integer.parseInt(licenceInfoNode.getFirstChild().getNodeValue().trim()));
    				}
    			}
    		}
    		catch (ParseException pE)
    		{
    			// SimpleDateFormat is lenient by default, so only text it cannot read at all ends
    			// up here, not out-of-range fields such as a month of 13.
    			myLogger.error("Parse exception, ", pE);
    		}
    		catch (Exception e)
    		{
    			myLogger.error("Exception, ", e);
    		}
    	}
    	return licenceInfo;
    }

    /**
     * Fills one LicenceFeatureInfo from the children of a LicFeatureInfo node. Unlike
     * getLicInfoFromNode, it logs unknown element names as errors and value-less nodes at debug
     * level. Whitespace text nodes have no children, so each one produces a debug message.
     */
    private LicenceFeatureInfo getLicFeatureInfoFromNode(NodeList nList)
    {
    	LicenceFeatureInfo licenceFeatureInfo = new LicenceFeatureInfo();
    	for (int i = 0; (i < nList.getLength()); i++)
    	{
    		try
    		{
    			Node licFeatureNode = nList.item(i);
                if (licFeatureNode.hasChildNodes())
                {
        			String nodeName = licFeatureNode.getNodeName();
        			// The value is read once for all branches. If the first child is not a text
        			// node, its value is null, trim throws, and only that child is skipped after
        			// logging.
        			String nodeValue = licFeatureNode.getFirstChild().getNodeValue().trim();
                      
        			if (nodeName.compareTo(FEATURE_CODE_NODENAME) == 0)
        			{
        				// Numeric fields are parsed as long. Text such as '12a' throws
        				// NumberFormatException, and the field is left unset.
        				licenceFeatureInfo.setFeatureCode(Long.parseLong(nodeValue));
        			}
        			else if (nodeName.compareTo(FEATURE_NAME_NODENAME) == 0)
        			{
        				licenceFeatureInfo.setFeatureName(nodeValue);
        			}
        			else if (nodeName.compareTo(CAPACITY_CODE_NODENAME) == 0)
        			{
        				// Capacity code matching ignores case, so 'Unlimited' gives 2. Feature
        				// status matching below is case-sensitive.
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
                      myLogger.error("Invalid node '" + nodeName + "' in licence feature info");
                    }
                }
                else
                {
                  myLogger.debug("LicenceFeatureInfo node " + licFeatureNode.getNodeName() +  " doesn't have a value.");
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
     * Maps limited, unlimited and unused to 1, 2 and 3, ignoring case. Any other text yields -1
     * without logging.
     */
    private int getCapacityCode(String capacityCode)
    {
    	int code = -1;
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
     * Maps unknown, on, off and configured to 1 through 4 using exact, case-sensitive matches.
     * Other text yields -1 and an error log. LicenceQueryData.convertFeatureStatus does the
     * reverse mapping.
     */
    private int getFeatureStatus(String featureStatus)
    {
      int status = -1;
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

    /**
     * Although declared after the constructor, this instance field is initialised before the
     * constructor body runs, so the parsing helpers can use it.
     */
    private final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
}
