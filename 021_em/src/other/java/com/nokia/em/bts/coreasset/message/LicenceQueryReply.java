/*
 * Parses a licence query reply. The received element is kept as an XML string, and the text of
 * _licenceOperResult becomes an integer result code. Each LicenceQueryData child becomes a
 * LicenceQueryData object, filled from its LicInfo and LicFeatureInfo sub-elements by the two
 * private helpers. Those helpers catch and log errors field by field, so one malformed field
 * leaves only that field unset. At top level, any child that is not one of the expected elements
 * and not a text node throws InstantiationException.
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

public class LicenceQueryReply extends BTSMessage
{
	// PRIVATE ATTRIBUTES

	private final static SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

	/** Reply for licence query */
	private int myOperationSuccess;

	/** List of LicenceQueryData */
	private List myLicenceDataList;

	/**
	 * The result texts are compared case-sensitively in the constructor and become 36, 77, 78 or
	 * 83.
	 */
	private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";
	private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
	private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
	private static final String LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE = "missingFeature";
	private static final String LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE = "unknownFeatureCode";
	
	/**
	 * Children of each LicenceQueryData element: LicInfo entries are added one by one, and each
	 * LicFeatureInfo is passed to the setter.
	 */
	private static final String LICENCE_QUERY_DATA_NODENAME = "LicenceQueryData";
	private static final String LICENCE_INFO_NODENAME = "LicInfo";
	private static final String LICENCE_FEATURE_INFO_NODENAME = "LicFeatureInfo";

	//licence info
	private static final String FILE_ID_NODENAME = "_fileId";
	/**
	 * The three time fields are parsed with DATA_DATE_FORMAT after being cut to their first 14
	 * characters.
	 */
	private static final String DOWNLOAD_TIME_NODENAME = "_downloadTime";
	private static final String START_TIME_NODENAME = "_startTime";
	private static final String END_TIME_NODENAME = "_endTime";
	private static final String CAPACITY_NODENAME = "_capacity";
	private static final String LICENCE_STATUS_NODENAME = "_licenceStatus";
  
	//licence feature info
	private static final String FEATURE_CODE_NODENAME = "_featureCode";
	private static final String FEATURE_NAME_NODENAME = "_featureName";
	private static final String CAPACITY_CODE_NODENAME = "_capacityCode";
	
	/**
	 * getCapacityCode matches these without regard to case and maps them to 1, 2 and 3, with -1
	 * for anything else.
	 */
	private static final String CAPACITY_CODE_LIMITED_NODEVALUE = "limited";
	private static final String CAPACITY_CODE_UNLIMITED_NODEVALUE = "unlimited";
	private static final String CAPACITY_CODE_UNUSED_NODEVALUE = "unused";

	private static final String MAX_CAPACITY_NODENAME = "_maxCapacity";
	private static final String BASIC_CAPACITY_NODENAME = "_basicCapacity";
	private static final String USED_CAPACITY_NODENAME = "_usedCapacity";
	private static final String FEATURE_STATUS_NODENAME = "_featureStatus";

	/**
	 * getFeatureStatus matches these case-sensitively and maps them to 1 to 4, with -1 for
	 * anything else.
	 */
	private static final String FEATURE_STATUS_UNKNOWN_NODEVALUE = "unknown";
	private static final String FEATURE_STATUS_ON_NODEVALUE = "on";
	private static final String FEATURE_STATUS_OFF_NODEVALUE = "off";
	private static final String FEATURE_STATUS_CONFIGURED_NODEVALUE = "configured";
  
	/** A logger instance */
	private Logger myLogger;


	/** Constructor */
	public LicenceQueryReply(int seqNro, Node msgTemplate) throws Exception
	{
		super(seqNro);  
		myLogger = Logger.getLogger(getClass());

		// The full received XML is stored as the coded message before parsing, so it is kept even
		// if parsing throws later.
		setCodedMessage(Tools.xmlToString(msgTemplate));

		myLicenceDataList = new ArrayList();
		// The result stays -1 if _licenceOperResult is absent or holds an unlisted value.
		myOperationSuccess = -1;

		NodeList mandatoryAndoptionalParams = msgTemplate.getChildNodes();
		for (int i = 0; i < mandatoryAndoptionalParams.getLength(); i++)
		{
			// An empty _licenceOperResult fails this test, is not LicenceQueryData, and so reaches
			// the throw below.
			if (mandatoryAndoptionalParams.item(i).getNodeName().compareTo(LicenceQueryReply.LICENCE_OPERATION_RESULT_NODENAME) == 0
					&& mandatoryAndoptionalParams.item(i).getFirstChild() != null)
			{
				String tmp = mandatoryAndoptionalParams.item(i).getFirstChild().getNodeValue().trim();
				if (tmp.compareTo(LicenceQueryReply.LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0)
					myOperationSuccess = 36;
				else if (tmp.compareTo(LicenceQueryReply.LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0)
					myOperationSuccess = 77;
				else if (tmp.compareTo(LicenceQueryReply.LICENCE_OPERATION_RESULT_MISSING_FEATURE_NODEVALUE) == 0)
					myOperationSuccess = 78;
				else if (tmp.compareTo(LicenceQueryReply.LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE) == 0)
					myOperationSuccess = 83;
			}
			else if (mandatoryAndoptionalParams.item(i).getNodeName().compareTo(LicenceQueryReply.LICENCE_QUERY_DATA_NODENAME) == 0)
			{
				LicenceQueryData newLicenceData = new LicenceQueryData();

				NodeList licenceQueryData = mandatoryAndoptionalParams.item(i).getChildNodes();
				for (int k=0; k < licenceQueryData.getLength(); k++)
				{ 
					Node attrib = licenceQueryData.item(k);
					// Children other than LicInfo and LicFeatureInfo, including whitespace, are
					// ignored here rather than rejected.
					if (attrib.getNodeName().compareTo(LicenceQueryReply.LICENCE_INFO_NODENAME) == 0)
					{
						newLicenceData.addLicenceInfo(getLicInfoFromNode(attrib.getChildNodes()));	
					}
					else if (attrib.getNodeName().compareTo(LicenceQueryReply.LICENCE_FEATURE_INFO_NODENAME) == 0)
					{
						newLicenceData.setLicenceFeatureInfo(getLicFeatureInfoFromNode(attrib.getChildNodes()));	
					}
				}
				// The object is added even if none of its sub-elements matched.
				myLicenceDataList.add(newLicenceData);
			}
			else if (mandatoryAndoptionalParams.item(i).getNodeType() != Node.TEXT_NODE) 
			{
				throw new InstantiationException("instantiation failed: LicenceQueryReply");    
			}
		}
	}

	/** 
	 * Getter for operation result
	 * @return operation result
	 */
	public final int getOperationResult() 
	{ 
		return myOperationSuccess; 
	}

	/** Getter for licence data
	 * @return licence data, license and feature informations, stored in myLicenceDataList
	 */
	public final LicenceQueryData[] getData() 
	{ 
		// A new array is built on each call, so resizing it does not change the stored list.
		return (LicenceQueryData[])myLicenceDataList.toArray(new LicenceQueryData[0]);
	}

	/**
	 * Reads LicenceInfo information
	 * @param licenceInfo NodeList containing licence data
	 * @return LicenceInfo containing licence's data
	 */
	private LicenceInfo getLicInfoFromNode(NodeList licenceInfo)
	{
		// Fields whose element is missing or fails to parse are left as the new LicenceInfo sets
		// them.
		LicenceInfo newLicInfo = new LicenceInfo();
		for (int i = 0; i < licenceInfo.getLength(); i++)
		{
			// The try sits inside the loop, so an exception skips only the current child and
			// parsing continues with the next one.
			try{
				Node n = licenceInfo.item(i);
				// Whitespace text nodes and empty elements have no first child and are skipped.
				if (n.getFirstChild() == null)
					continue; // Some of the parameters may be missing
				else if (n.getNodeName().compareTo(LicenceQueryReply.FILE_ID_NODENAME) == 0)
					newLicInfo.setFileId(n.getFirstChild().getNodeValue().trim());
				else if (n.getNodeName().compareTo(LicenceQueryReply.DOWNLOAD_TIME_NODENAME) == 0)
				{
					String str = n.getFirstChild().getNodeValue().trim();
					// Only the first 14 characters are parsed, so any suffix after the seconds is
					// dropped. A value shorter than 14 characters throws
					// StringIndexOutOfBoundsException, which the generic catch logs.
					newLicInfo.setDownloadTime(DATA_DATE_FORMAT.parse(str.substring(0, 14))); // ignore timezone info
				}
				else if (n.getNodeName().compareTo(LicenceQueryReply.START_TIME_NODENAME) == 0)
				{
					String str = n.getFirstChild().getNodeValue().trim();
					newLicInfo.setStartTime(DATA_DATE_FORMAT.parse(str.substring(0, 14))); // ignore timezone info
				}
				else if (n.getNodeName().compareTo(LicenceQueryReply.END_TIME_NODENAME) == 0)
				{
					// The value is read without trimming first, so a null value can be checked
					// before trim is called.
					String str = n.getFirstChild().getNodeValue();
					if (str != null)
						newLicInfo.setEndTime(DATA_DATE_FORMAT.parse(str.trim().substring(0, 14))); // ignore timezone info
				}
				else if (n.getNodeName().compareTo(LicenceQueryReply.CAPACITY_NODENAME) == 0)
					newLicInfo.setCapacity(Integer.parseInt(n.getFirstChild().getNodeValue().trim()));
				else if (n.getNodeName().compareTo(LicenceQueryReply.LICENCE_STATUS_NODENAME) == 0)
					newLicInfo.setStatus(Integer.parseInt(n.getFirstChild().getNodeValue().trim()));
			}catch(ParseException e){ myLogger.error("Parse exception, ",e); 
			}catch(Exception e){ myLogger.error("Exception, ",e); 
			}
		}
		return newLicInfo;
	}

	/**
	 * Reads LicenceFeatureInfo information
	 * @param licenceFeatureInfo NodeList containing licence feature info
	 * @return LicenceFeatureInfo containing licence's feature info
	 */
	private LicenceFeatureInfo getLicFeatureInfoFromNode(NodeList licenceFeatureInfo)
	{
		// Every child is handled inside its own try, so one bad value only loses that field.
		LicenceFeatureInfo newLicFeatureInfo = new LicenceFeatureInfo();
		for (int i = 0; i < licenceFeatureInfo.getLength(); i++)
		{
			try{
				Node feature = licenceFeatureInfo.item(i);
				// Children without content, including whitespace text, are logged at debug level
				// and otherwise skipped.
				if (feature.hasChildNodes())
				{
					String nodeName = feature.getNodeName();
					// If the first child is an element rather than text, getNodeValue is null and
					// trim throws, and the catch below logs it.
					String value = feature.getFirstChild().getNodeValue().trim();
					
					if (nodeName.compareTo(LicenceQueryReply.FEATURE_CODE_NODENAME) == 0)
						newLicFeatureInfo.setFeatureCode(Integer.parseInt(value));
					else if (nodeName.compareTo(LicenceQueryReply.FEATURE_NAME_NODENAME) == 0)
						newLicFeatureInfo.setFeatureName(value);
					else if (nodeName.compareTo(LicenceQueryReply.CAPACITY_CODE_NODENAME) == 0)
						newLicFeatureInfo.setCapacityCode(getCapacityCode(value));
					else if (nodeName.compareTo(LicenceQueryReply.MAX_CAPACITY_NODENAME) == 0)
						newLicFeatureInfo.setMaxCapacity(Integer.parseInt(value));
					else if (nodeName.compareTo(LicenceQueryReply.BASIC_CAPACITY_NODENAME) == 0)
						newLicFeatureInfo.setBasicCapacity(Integer.parseInt(value));
					else if (nodeName.compareTo(LicenceQueryReply.USED_CAPACITY_NODENAME) == 0)
						newLicFeatureInfo.setUsedCapacity(Integer.parseInt(value));
					else if (nodeName.equals(LicenceQueryReply.FEATURE_STATUS_NODENAME))
						newLicFeatureInfo.setFeatureStatus(getFeatureStatus(value));
					else
						myLogger.error("Invalid node '" + nodeName + "' in licence feature info");
				}else
          myLogger.debug("LicenceFeatureInfo node " + feature.getNodeName() + " doesn't have a value.");
			}catch(Exception e){ myLogger.error("Exception, ",e); }
		}
		return newLicFeatureInfo;
	}

	/**
	 * Translates String representing capacity code to int
	 * @param value String to translate
	 * @return int value of translated capacity code
	 */
	private int getCapacityCode(String value)
	{
		// -1 means the text matched none of the three capacity code values.
		int capacityCode = -1;
		if (value.equalsIgnoreCase(LicenceQueryReply.CAPACITY_CODE_LIMITED_NODEVALUE))
			capacityCode = 1;
		else if (value.equalsIgnoreCase(LicenceQueryReply.CAPACITY_CODE_UNLIMITED_NODEVALUE))
			capacityCode = 2;
		else if (value.equalsIgnoreCase(LicenceQueryReply.CAPACITY_CODE_UNUSED_NODEVALUE))
			capacityCode = 3;
		return capacityCode;
	}

	private int getFeatureStatus(String value)
	{
		// -1 is returned, after logging an error, for any value outside the four listed ones; e.g.
		// "On" in this casing is rejected.
		int featureStatus = -1;
		
		if (value.equals(FEATURE_STATUS_UNKNOWN_NODEVALUE))
			featureStatus = 1;
		else if (value.equals(FEATURE_STATUS_ON_NODEVALUE))
			featureStatus = 2;
		else if (value.equals(FEATURE_STATUS_OFF_NODEVALUE))
			featureStatus = 3;
		else if (value.equals(FEATURE_STATUS_CONFIGURED_NODEVALUE))
			featureStatus = 4;
		else
			myLogger.error("Invalid value " + value + " in feature status, using CoreAsset.UNKNOWN_INT.");
		
		return featureStatus;
	}


}
