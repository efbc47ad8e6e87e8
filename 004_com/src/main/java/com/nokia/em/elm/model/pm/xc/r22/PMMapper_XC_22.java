/*
 * Turns the responses of two NE3S operations into model data. For a repository-read operation, the
 * response text is parsed as RAML, and each item of the measurementRepository list under
 * FHXC-1/XMRE-1 becomes a map from parameter name to value. For a PM refresh operation, each
 * response attachment is parsed as OMeS XML, and its counters become measurements that carry
 * performance values. Each counter is matched against the repository data held by the model group,
 * so setModelGroup must be called before a refresh is mapped; with no repository data, every
 * counter is logged as a failed lookup and skipped. The other mapping methods return null or do
 * nothing.
 */
package com.nokia.em.elm.model.pm.xc.r22;

import com.nokia.em.elm.comm.xc.NE3SXCCommandResponse;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.pm.AbstractPerformanceValue;
import com.nokia.em.elm.model.pm.FloatPerformanceValueImpl;
import com.nokia.em.elm.model.pm.LongPerformanceValueImpl;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.MeasurementImpl;
import com.nokia.em.elm.model.pm.PerformanceDataType;
import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

public class PMMapper_XC_22 implements ModelDataMapper
{
	/**
	 * Set by setModelGroup. It supplies the repository maps for counter lookups and is passed to
	 * every new measurement and performance value, so it must be set before map(Object) handles a
	 * refresh.
	 */
	private ElmPmModelGroupImpl_XC modelGroup;
	
	/**
	 * Returns the stored object id when the object is a MeasurementImpl, and null for any other
	 * model object.
	 */
	@Override
    public Object createObjectId(ModelObjectImpl obj)
    {
		String objectId = null;
		
		if (obj instanceof MeasurementImpl)
		{
			objectId = (String) ((MeasurementImpl) obj).getObjectId();
		}
		
		return objectId;
    }
	
	/**
	 * Builds a measurement id as unit + family + "/" + name, adding a leading slash to family only
	 * when it lacks one; for example, unit "U", family "M1" and name "c1" give "U/M1/c1", and
	 * family "/M1" gives the same id.
	 */
	private String createObjectId(String unitSdn, String family, String name)
	{	
		if (!family.startsWith("/"))
		{
			family = "/" + family;
		}
		
		return unitSdn + family + "/" + name;
	}

	@Override
    public void createOfflineModel()
    {	    
	    
    }

	@Override
    public ModelDataValidator getDataValidator()
    {
	    return null;
    }

	/**
	 * Mapping from model objects is not handled here; this overload and the two-argument one both
	 * return null.
	 */
	@Override
    public Collection map(ModelObjectImpl obj) throws PException
    {
	    return null;
    }

	@Override
    public Collection map(ModelObjectImpl src, ModelObjectImpl target) throws PException
    {
	    return null;
    }

	/**
	 * Dispatches on the operation type. A repository read yields the list of repository maps, and
	 * a PM refresh yields the measurements from all of its attachments. Any other object, a read
	 * whose response text is null, or a RuntimeException (which is logged) yields null.
	 */
	@Override
    public Collection map(Object obj) throws PException
    {
		try
		{
			if (obj instanceof NE3SReadRepositoryOperation)
			{
				XCCommandResponse response = (XCCommandResponse)((NE3SReadRepositoryOperation)obj).getResponse();
				String digestedResponse = response.getResponse();
				
				if (digestedResponse != null)
				{
					return parseRepositoryRAML(digestedResponse);
				}
				else
				{
					return null;
				}
			}
			else if (obj instanceof NE3SPmRefreshOperation)
			{
				NE3SXCCommandResponse response = (NE3SXCCommandResponse)((NE3SPmRefreshOperation)obj).getResponse();

				// All attachments feed one list, so a counter whose object id recurs across
				// attachments adds values to a single measurement instead of creating a duplicate.
				Collection<byte[]> attachments = response.getAttachments().values();
			
				List<Measurement> measurements = new ArrayList<Measurement>();
		
				for (byte[] attachment : attachments)
				{
					updateMeasurementsFromAttachment(attachment, measurements);
				}
	            
				return measurements;
			}
		}
		
		catch (RuntimeException exception)
		{
			Logger.getLogger(getClass()).error("RuntimeException", exception);
		}
		
		return null;
    }
	
	/**
	 * Reads RAML text and returns one map per item of the measurementRepository list in the
	 * FHXC-1/XMRE-1 managed object. A parse failure, an empty CMData list, a missing object or a
	 * missing list each become a PException with code 2.
	 */
	private List<HashMap<String, String>> parseRepositoryRAML(String data) throws PException
	{
		RAMLFile ramlFile = new RAMLFile();
		
	    try
	    {
	    	// getBytes() encodes with the platform default charset before RAMLFile reads the
	    	// bytes.
	    	ramlFile.readFrom(new ByteArrayInputStream(data.getBytes()));
	    }
	    
	    catch (SAXException exception)
	    {
	    	throw new PException("SAXException occured while parsing PM Repository data.", 2);
	    }
	    
	    catch (IOException exception)
	    {
	    	throw new PException("IOException occured while parsing PM Repository data.", 2);
	    }
	    
	    catch (Exception exception)
	    {
	    	throw new PException("Exception occured while parsing PM Repository data.", 2);
	    }
	    
	    List<RAMLCMData> cmData = ramlFile.getCMData();
	    
		if (cmData.isEmpty())
		{
			throw new PException("No CMData in PM Repository response.", 2);
		}
		
		// Only the first CMData block is searched; any later blocks are ignored.
		RAMLManagedObject mo = cmData.get(0).getMO("FHXC-1/XMRE-1", null);
	
		if (mo == null)
		{
			throw new PException("No FHXC-1/XMRE-1 MO found in PM Repository response.", 2);
		}
		
		RAMLItemList itemList = (RAMLItemList)mo.getList("measurementRepository");
		
		if (itemList == null)
		{
			throw new PException("List \"measurementRepository\" not found in PM Repository response.", 2);
		}
		
		List<HashMap<String, String>> repository = new ArrayList<HashMap<String, String>>();
		
		// The raw vectors are recast to typed ones so that they can be iterated; an element of
		// another type would raise ClassCastException.
		for (RAMLItem item : (Vector<RAMLItem>)(Vector)itemList.getItems())
		{
			HashMap<String, String> repositoryItem = new HashMap<String, String>();
			
			for (RAMLParameter parameter : (Vector<RAMLParameter>)(Vector)item.getParameters())
			{
				// Simply add all parameters to map. They are automatically overwritten if they already exist.
				repositoryItem.put(parameter.getName(), parameter.getValue());
			}
			
			repository.add(repositoryItem);
		}
		
		return repository;
	}
	
	/**
	 * Parses one OMeS attachment and adds to the shared measurements list. It walks PMSetup, then
	 * each PMMOResult, then each PMTarget, then each counter element; the interval and startTime
	 * of PMSetup apply to every value in the attachment. A root element not named OMeS is ignored
	 * without error. Malformed XML and read errors become a PException with code 2, and so does an
	 * unparsable counter value; in that case the measurements added before the failure stay in the
	 * list.
	 */
	private void updateMeasurementsFromAttachment(byte[] attachment, List<Measurement> measurements) throws PException
	{	
		SAXBuilder sb = new SAXBuilder();
		
		try
		{
			// Do not resolve external entities or load external DTDs from the received data
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
    		Document document = sb.build(new ByteArrayInputStream(attachment));
    		Element root = document.getRootElement();
    		
    		// The root name is compared without regard to case, so "omes" is accepted as well.
    		if (root.getName().equalsIgnoreCase("OMeS"))
    		{
    			Element xpms = root.getChild("PMSetup");
    			
    			PerformanceValue.Type pmValueType = parseIntervalAttribute(xpms.getAttributeValue("interval"));
    			Calendar startTime = parseTimeAttribute(xpms.getAttributeValue("startTime"));
    			
    			List pmMoResults = xpms.getChildren("PMMOResult");
    			
    			for (Object pmMoResultObject : pmMoResults)
    			{
    				Element pmMoResult = (Element)pmMoResultObject;
    				
    				List moElements = pmMoResult.getChildren("MO");
    				
    				// A PMMOResult with no MO element is skipped, and only the DN of its first MO
    				// is used as the unit id for all of its targets.
    				if (moElements.isEmpty()) continue;
    				
    				String unit = ((Element)moElements.get(0)).getChild("DN").getValue();
    				
    				List pmTargets = pmMoResult.getChildren("PMTarget");
    				
    				for (Object pmTargetObject : pmTargets)
    				{
    					Element pmTarget = (Element)pmTargetObject;
    					
    					// The measurementType attribute acts as the family id, which is matched
    					// against MeasFamilyID in the repository.
    					String repositoryId = pmTarget.getAttributeValue("measurementType");
    					
    					// Every child element of PMTarget is treated as a counter: the element
    					// name is the counter name and the element text is its value.
    					List counterElements = pmTarget.getChildren();
    					
    					for (Object counterElementObject : counterElements)
    					{
    						Element counterElement = (Element)counterElementObject;
    						
    						String name = counterElement.getName();
    						String value = counterElement.getValue();
    						
    						String extraInfoSuspect = counterElement.getAttributeValue("extraInfoSuspect");
    						
    						// Only the exact attribute value "1" marks the value as suspect; an
    						// absent attribute or any other text gives 0.
    						int intervalStatus = ((extraInfoSuspect != null) && (extraInfoSuspect.equals("1")) ? 1 : 0);
    						
    			            // Counters missing from the repository are logged and skipped, so they
    			            // produce no measurement.
    			            HashMap<String, String> repositoryInfo = findRepositoryEntry(repositoryId, name);
    			            
    			            if (repositoryInfo == null)
    			            {
    			            	Logger.getLogger(getClass()).error("FAILED REPOSITORY LOOKUP: " + repositoryId + ": " + name);
    			            	
    			            	continue;
    			            }
    			            
    			            String priv = repositoryInfo.get("Private").toString();
    			            
    			            // Counters whose repository entry has Private set to "yes", in any
    			            // case, are dropped.
    			            if (priv.equalsIgnoreCase("yes"))
    			            {
    			            	continue;
    			            }
    			            
    			            String piType = repositoryInfo.get("PIType").toString();
    			            
    			            // The object id is built from the measurement type, not the family
    			            // description stored on the measurement.
    			            String objectId = createObjectId(unit, repositoryId, name);
    			            
    			            MeasurementImpl measurement = null;
    			            
    						// The linear search reuses a measurement with the same object id, so
    						// repeated counters add values to one measurement; its cost grows with
    						// the size of the list.
    						for (Measurement measurementCandidate : measurements)
    						{					
    							if (((MeasurementImpl)measurementCandidate).getObjectId().equals(objectId))
    							{
    								measurement = (MeasurementImpl)measurementCandidate;
    								break;
    							}
    						}
    						
    						// A new measurement takes its descriptive fields from the repository
    						// entry of the first counter that creates it; later counters with the
    						// same id do not update them.
    						if (measurement == null)
    						{
    							measurement = new MeasurementImpl(objectId, modelGroup);
    							
    							measurement.setMeasurementName(name);
    							measurement.setHumanReadableMeasurementName(repositoryInfo.get("PIDesc").toString());
    							measurement.setMeasurementNature(getMeasurementNatureForPIType(piType));
    							measurement.setDataType(getMeasurementUnitForPIType(piType));
    							measurement.setUnitSdn(unit);
    							measurement.setMeasurementFamily(repositoryInfo.get("MeasFamilyDesc").toString());
    							
    							measurements.add(measurement);
    						}
    			            
    			            // For example, objectId "U/M1/c1" with a CURRENT interval gives
    			            // "U/M1/c1/CURRENT".
    			            String mvsdn = createPerformanceValueObjectId(objectId, pmValueType, startTime);
    			            
    			            AbstractPerformanceValue counter;
    			            
    			            // A decimal point chooses the float type: "12.5" becomes a float value
    			            // of 12.5, and "12" becomes a long value of 12. Empty or non-numeric
    			            // text fails the whole attachment.
    			            if (value.contains("."))
    			            {
    			            	counter = new FloatPerformanceValueImpl(mvsdn, modelGroup);
    			            	
    			            	try
    			            	{
    			            		((FloatPerformanceValueImpl)counter).setFloatValue(Float.valueOf(value));
    			            	}
    			            	
    			            	catch (NumberFormatException exception)
    			            	{
    			        			Logger.getLogger(getClass()).error("Exception occured", exception);
    			            		throw new PException("Could not parse floating point value from " + value, 2);
    			            	}
    			            }
    			            else
    			            {
    			            	counter = new LongPerformanceValueImpl(mvsdn, modelGroup);
    			            	
    			            	try
    			            	{
    			            		((LongPerformanceValueImpl)counter).setLongValue(Long.valueOf(value));
    			            	}
    			            	
    			            	catch (NumberFormatException exception)
    			            	{
    			        			Logger.getLogger(getClass()).error("Exception occured", exception);
    			            		throw new PException("Could not parse long value from " + value, 2);
    			            	}
    			            }
    			            
    			            counter.setStartTime(startTime);
    			            // A value flagged as suspect is stored with SUSPECT_INTERVAL status;
    			            // every other value is stored as OK.
    			            counter.setStatus(intervalStatus == 1 ? PerformanceValue.DataStatus.SUSPECT_INTERVAL : PerformanceValue.DataStatus.OK);
     			            counter.setMeasurementSdn(objectId);
    			            counter.setValueType(pmValueType);
    			            measurement.addPerformanceValue(counter);
    					}
    				}
    			}
    		}
    	}
    	
    	catch (JDOMException exception)
    	{
			Logger.getLogger(getClass()).error("JDOMException - invalid OMeS", exception);
    		throw new PException("Invalid OMES.", 2);
    	}
    	
    	catch (IOException exception)
    	{
    		Logger.getLogger(getClass()).error("IOException while parsing OMeS", exception);
    		throw new PException("IOException occured while parsing OMES.", 2);
    	}
	}
	
	/**
	 * Maps PIType to a data type, ignoring case. The listed types map to their matching unit,
	 * "1E-2", "1E-9" and "1E-10" map to COUNTER, and any other text maps to UNKNOWN.
	 */
	private static PerformanceDataType getMeasurementUnitForPIType(String piType)
    {
    	PerformanceDataType unit = PerformanceDataType.UNKNOWN;
    	
    	if (piType.equalsIgnoreCase("nbr"))
		{
			unit = PerformanceDataType.COUNTER;
		}
		
		else if (piType.equalsIgnoreCase("sec"))
		{
			unit = PerformanceDataType.SECOND;
		}
		
		else if (piType.equalsIgnoreCase("dBm"))
		{
			unit = PerformanceDataType.DBM;
		}
		
		else if (piType.equalsIgnoreCase("mV"))
		{
			unit = PerformanceDataType.MILLIVOLT;
		}
		
		else if (piType.equalsIgnoreCase("V"))
		{
			unit = PerformanceDataType.VOLT;
		}
		
		else if (piType.equalsIgnoreCase("mA"))
		{
			unit = PerformanceDataType.MILLIAMPERE;
		}
		
		else if (piType.equalsIgnoreCase("C"))
		{
			unit = PerformanceDataType.CELSIUS_01;
		}
		
		else if (piType.equalsIgnoreCase("1E-2"))
		{
			unit = PerformanceDataType.COUNTER;
		}
		
		else if (piType.equalsIgnoreCase("1E-9"))
		{
			unit = PerformanceDataType.COUNTER;
		}
    	
		else if (piType.equalsIgnoreCase("1E-10"))
		{
			unit = PerformanceDataType.COUNTER;
		}
		
		return unit;
	}
    
    /**
     * Maps PIType to a nature, ignoring case: "nbr" and the three "1E-" types give COUNTER, and
     * every other value, listed or not, gives MEASUREMENT.
     */
    private static Measurement.Nature getMeasurementNatureForPIType(String piType)
	{
		Measurement.Nature nature = Measurement.Nature.MEASUREMENT;
	
		if (piType.equalsIgnoreCase("nbr"))
		{
			nature = Measurement.Nature.COUNTER;
		}
		
		else if (piType.equalsIgnoreCase("sec"))
		{
			nature = Measurement.Nature.MEASUREMENT;
		}
		
		else if (piType.equalsIgnoreCase("dBm"))
		{
			nature = Measurement.Nature.MEASUREMENT;
		}
		
		else if (piType.equalsIgnoreCase("mV"))
		{
			nature = Measurement.Nature.MEASUREMENT;
		}
		
		else if (piType.equalsIgnoreCase("mA"))
		{
			nature = Measurement.Nature.MEASUREMENT;
		}
		
		else if (piType.equalsIgnoreCase("C"))
		{
			nature = Measurement.Nature.MEASUREMENT;
		}
		
		else if (piType.equalsIgnoreCase("1E-2"))
		{
			nature = Measurement.Nature.COUNTER;
		}
		
		else if (piType.equalsIgnoreCase("1E-9"))
		{
			nature = Measurement.Nature.COUNTER;
		}
    	
		else if (piType.equalsIgnoreCase("1E-10"))
		{
			nature = Measurement.Nature.COUNTER;
		}
		
		return nature;
	}
	
	 /**
	  * Returns the first repository map whose MeasFamilyID and PIId both equal the given ids,
	  * ignoring case, or null when none match. Each map is expected to hold both keys.
	  */
	 private HashMap<String, String> findRepositoryEntry(String familyId, String piId)
     {
         for (HashMap<String, String> map : modelGroup.getRepositoryData())
         {
        	 String mapFamilyId = map.get("MeasFamilyID").toString();
        	 String mapPiId = map.get("PIId").toString();
        	 
             if (mapFamilyId.equalsIgnoreCase(familyId)
            		 && mapPiId.equalsIgnoreCase(piId))
             {
                 return map;
             }
         }
         
         return null;
     }
	 
	/**
	 * Builds a value id from the measurement id plus an interval tag. CURRENT values use the fixed
	 * tag, so their id does not depend on the start time; 15-minute and 24-hour values append the
	 * start time, formatted with the default locale's date-time format.
	 */
	private static String createPerformanceValueObjectId(String measurementSdn, PerformanceValue.Type valueType, Calendar startTime)
	{
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		String dateString = null;
		
		if (valueType == PerformanceValue.Type.CURRENT)
		{
			dateString = "CURRENT";
		}
		
		else if (valueType == PerformanceValue.Type.AVERAGE_15_MIN)
		{
			dateString = "15MIN/" + dateFormat.format(startTime.getTime());
		}
		
		else if (valueType == PerformanceValue.Type.AVERAGE_24_HOUR)
		{
			dateString = "24H/" + dateFormat.format(startTime.getTime());
		}

		return measurementSdn + "/" + dateString;
	}
	 	
	/**
	 * Reads the interval as minutes: "0" gives CURRENT, "15" gives AVERAGE_15_MIN, "1440" (24 ×
	 * 60) gives AVERAGE_24_HOUR, and any other text gives null.
	 */
	private static PerformanceValue.Type parseIntervalAttribute(String intervalStr)
    {
    	PerformanceValue.Type type = null;
    	
    	if (intervalStr.equals("0"))
		{
			type = PerformanceValue.Type.CURRENT;
		}
		
		else if (intervalStr.equals("15"))
		{
			type = PerformanceValue.Type.AVERAGE_15_MIN;
		}
		
		else if (intervalStr.equals("1440"))
		{
			type = PerformanceValue.Type.AVERAGE_24_HOUR;
		}
		
		return type;
    }
	 	
	/**
	 * Parses the text as an XML Schema dateTime into a Calendar. Text that cannot be parsed
	 * becomes a PException with code 2. If the datatype factory cannot be created, the error is
	 * logged and the current time from Calendar.getInstance() is returned instead.
	 */
	private static Calendar parseTimeAttribute(String timeStr) throws PException
	{
		Calendar date = Calendar.getInstance();
	
		try
		{
			XMLGregorianCalendar calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(timeStr);
			date = calendar.toGregorianCalendar();
		}
		
		catch (DatatypeConfigurationException exception)
		{
			Logger.getLogger(PMMapper_XC_22.class).error("Exception Occured, cannot create Xerces datatype factory", exception);
		}
		
		catch (IllegalArgumentException exception)
		{
			Logger.getLogger(PMMapper_XC_22.class).error("Exception Occured, cannot parse data", exception);
			throw new PException("Date given in OMeS data files is invalid.", 2);
		}
		
		return date;
	}

	@Override
    public void setDefaultValues(ModelObjectImpl obj)
    {
    	// NOP
	    
    }

	/**
	 * The cast requires an ElmPmModelGroupImpl_XC; any other group type raises ClassCastException.
	 */
	@Override
    public void setModelGroup(ModelGroupImpl modelGroup)
    {
		this.modelGroup = (ElmPmModelGroupImpl_XC)modelGroup;	    
    }
}
