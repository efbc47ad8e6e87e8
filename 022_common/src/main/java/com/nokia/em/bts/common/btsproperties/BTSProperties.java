package com.nokia.em.bts.common.btsproperties;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parsed model of a btsProperties file, built either by streaming StAX parsing or from a loaded
 * DOM document; the many fields below are parser state used only during StAX parsing.
 */
public class BTSProperties
{
	
	//Cabinet
	protected List myCabinets;
	protected List<HWResource> myHWResources;
	String myId = "";
	String myCabinetType = "";
	String myProductCode = "";
	String myNameString = "";
	String myValueString = "";
	boolean isInPublicProperties = false;
	boolean isInProtectedProperties = false;
	boolean isInCabinet = false;
	Map<String, String> myPublicProperties = new HashMap<String, String>();
	Map<String, String> myProtectedProperties = new HashMap<String, String>();
	Map<String, String> myStaticProperties = new HashMap<String, String>();
	KeyCabinet myKeyCabinet = null;
	List<KeyCabinet> myKeyCabinets = new ArrayList<KeyCabinet>();

	//HW.resource
	String myManufacturer = "";
	KeyHW myKeyHW = null;
	List<KeyHW> myKeyHWsList = new ArrayList<KeyHW>();
	String myUnitType = "";
	String myVariant = "";
	String myUnitName = "";
	String myVisibleToDBReport = "";
	boolean isInHWResource = false;
	boolean isInHWResStatic = false;
	boolean isInHWResPublic = false;
	boolean isInHWResProtected = false;
	Map<String, String> myPublicPropertiesOfHR = new HashMap<String, String>();
	Map<String, String> myProtectedPropertiesOfHR = new HashMap<String, String>();
	Map<String, String> myStaticPropertiesOfHR = new HashMap<String, String>();
	HWResource myHwResource = null;

	//Sub-resources under Contains
	boolean isInSubHWRes = false;
	String myHwResourceProductCode = "";
	String myHwResourceType = "";
	List<HWResource> mySubResources = new ArrayList<HWResource>();
	Map<String, String> mySubPublicPropertiesOfHR = new HashMap<String, String>();
	Map<String, String> mySubProtectedPropertiesOfHR = new HashMap<String, String>();
	Map<String, String> mySubStaticPropertiesOfHR = new HashMap<String, String>();
	List<KeyHW> mySubKeyHWsList = new ArrayList<KeyHW>();
	
	/**
	 * Constructs an object based on the supplied inputstream.
	 * 
	 * @param btsPropertiesFile
	 *            already loaded inputstream of a btsProperties file.
	 */
	public BTSProperties(InputStream btsPropertiesFile) throws XMLStreamException
	{
		doParseByStAX(btsPropertiesFile);
	}

	/**
	 * Do parse the XML fild.
	 * 
	 * @param btsPropertiesFile
	 *            inputstream of a btsProperties file.
	 */
	private void doParseByStAX(InputStream btsPropertiesFile) throws XMLStreamException
	{
		myCabinets = new ArrayList(10);
		myHWResources = new ArrayList(512);
		
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// External entities are disabled so the reader never resolves entity references to outside
		// resources while reading the file.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader reader = factory.createXMLStreamReader(btsPropertiesFile);
		
		int event = reader.getEventType();
		
		// The first event is handled before next() is called, and the loop stops once hasNext() is
		// false, so the final END_ELEMENT is still processed.
		while (true)
		{   
		switch(event){
		case XMLStreamConstants.START_ELEMENT:
			doStartElementAnslysis(reader);
			break;
		case XMLStreamConstants.END_ELEMENT:
			doEndElementAnslysis(reader);
			break;
		default: break;
		}
		if(!reader.hasNext()) break;
		event = reader.next();
		}
		
		//This method will merge HW resource unders HW.resources
		buildSubResource();
	}

	/**
	 * Start Elemnt parse
	 * 
	
	 */
	private void doStartElementAnslysis(XMLStreamReader reader) throws XMLStreamException
	{
		// Both analysers see every element; a shared name such as Public.Properties can set flags
		// in both when a cabinet and an HW resource are open at the same time.
		doCabinetStartElementAnalysis(reader);
		doHWResourceStartElementAnalysis(reader);
		
	}

	
	/**
	 * End Elemnt parse
	 * 
	 */
	private void doEndElementAnslysis(XMLStreamReader reader)
	{
		doCabinetEndElementAnslysis(reader);
		doHWResourceEndElementAnslysis(reader);
	}
	
	/**
	 * Start Elemnt parse within <Cabinte>
	 * 
	 */
	private void doCabinetStartElementAnalysis(XMLStreamReader reader) throws XMLStreamException
	{
		//Parse Cabinet information
		if("Cabinet".equals(reader.getLocalName()))
			isInCabinet = true;
		else if("Key.Cabinet".equals(reader.getLocalName())){
			// Key.Cabinet is matched even outside a Cabinet element; every key read since the
			// previous cabinet goes into the list that the next HWCabinet receives.
			myId = reader.getAttributeValue(null, "id");
			myProductCode = reader.getAttributeValue(null, "ProductCode");
			myKeyCabinet = new KeyCabinet(myProductCode, myId);
			myKeyCabinets.add(myKeyCabinet);
		}else if ("cabinetType".equals(reader.getLocalName())){
			myCabinetType = reader.getElementText();
			// The cabinet maps are replaced after each cabinet ends, so every cabinet is built
			// with its own property maps.
			myStaticProperties.put(reader.getLocalName(), myCabinetType);
		}else if ( isInCabinet && "Public.Properties".equals(reader.getLocalName()))
			isInPublicProperties = true;
		else if("Name".equals(reader.getLocalName()) && isInPublicProperties)
			myNameString = reader.getElementText();
		else if("Value".equals(reader.getLocalName()) && isInPublicProperties){
			myValueString = reader.getElementText();
			myPublicProperties.put(myNameString, myValueString);
		}else if (isInCabinet && "Protected.Properties".equals(reader.getLocalName()))
			isInProtectedProperties = true;
		else if("Name".equals(reader.getLocalName()) && isInProtectedProperties)
			myNameString = reader.getElementText();
		else if("Value".equals(reader.getLocalName()) && isInProtectedProperties){
			myValueString = reader.getElementText();
			myProtectedProperties.put(myNameString, myValueString);
		}
	}
	
	
	/**
	 * Start Elemnt parse within <HW.resource>
	 * 
	
	 */
	protected void doHWResourceStartElementAnalysis(XMLStreamReader reader) throws XMLStreamException
	{
		// Parse HW.resource information
		if ("HW.resource".equals(reader.getLocalName()))
			isInHWResource = true;
		else if ("Key.HW".equals(reader.getLocalName())) {
			myManufacturer = reader.getAttributeValue(null, "Manufacturer");
			myProductCode = reader.getAttributeValue(null, "ProductCode");
			myKeyHW = new KeyHW(myManufacturer, myProductCode);
			if (isInSubHWRes)
				mySubKeyHWsList.add(myKeyHW);
			else
				myKeyHWsList.add(myKeyHW);
		} else if (isInHWResource
				&& "Static.Properties".equals(reader.getLocalName()))
			isInHWResStatic = true;
		else if ("unitType".equals(reader.getLocalName()) && isInHWResStatic) {
			myUnitType = reader.getElementText();
			myStaticPropertiesOfHR.put(reader.getLocalName(), myUnitType);
		} else if ("variant".equals(reader.getLocalName()) && isInHWResStatic) {
			myVariant = reader.getElementText();
			myStaticPropertiesOfHR.put(reader.getLocalName(), myVariant);
		}else if ("unitName".equals(reader.getLocalName()) && isInHWResStatic) {
			myUnitName = reader.getElementText();
			myStaticPropertiesOfHR.put(reader.getLocalName(), myUnitName);
		}else if ("visibleToDBReport".equals(reader.getLocalName()) && isInHWResStatic) {
			myVisibleToDBReport = reader.getElementText();
			myStaticPropertiesOfHR.put(reader.getLocalName(), myVisibleToDBReport);
		} else if (isInHWResource
				&& "Public.Properties".equals(reader.getLocalName()))
			isInHWResPublic = true;
		else if ("Name".equals(reader.getLocalName()) && isInHWResPublic)
			myNameString = reader.getElementText();
		else if ("Value".equals(reader.getLocalName()) && isInHWResPublic) {
			myValueString = reader.getElementText();
			myPublicPropertiesOfHR.put(myNameString, myValueString);
		} else if (isInHWResource
				&& "Protected.Properties".equals(reader.getLocalName()))
			isInHWResProtected = true;
		else if ("Name".equals(reader.getLocalName()) && isInHWResProtected)
			myNameString = reader.getElementText();
		else if ("Value".equals(reader.getLocalName()) && isInHWResProtected) {
			myValueString = reader.getElementText();
			myProtectedPropertiesOfHR.put(myNameString, myValueString);
		}
		else if("Contains".equals(reader.getLocalName()))
			isInSubHWRes = true;
		else if(isInSubHWRes && "HW.resource.Product.Code".equals(reader.getLocalName()))
			myHwResourceProductCode = reader.getElementText();
		else if(isInSubHWRes && "HW.resource.Type".equals(reader.getLocalName()))
			myHwResourceType = reader.getElementText();
		else if(isInSubHWRes && "Name".equals(reader.getLocalName()))
			myNameString = reader.getElementText();
		else if(isInSubHWRes && "Value".equals(reader.getLocalName())){
			myValueString = reader.getElementText();
			mySubPublicPropertiesOfHR.put(myNameString, myValueString);
		}
		
	}
	
	/**
	 * End Elemnt parse within <Cabinte>
	 * 
	
	 */
	private void doCabinetEndElementAnslysis(XMLStreamReader reader)
	{
		if( reader.getLocalName().equals("Public.Properties")&& isInCabinet)
			isInPublicProperties = false;
		else if( reader.getLocalName().equals("Protected.Properties")&& isInCabinet)
			isInProtectedProperties = false;
		else if( reader.getLocalName().equals("Cabinet")){
			isInCabinet = false;
			HWCabinet hwCabinet = new HWCabinet(myPublicProperties,myProtectedProperties, myStaticProperties, myKeyCabinets);
			myCabinets.add(hwCabinet);
			myPublicProperties = new HashMap<String, String>();
			myProtectedProperties = new HashMap<String, String>();
			myStaticProperties = new HashMap<String, String>();
			myKeyCabinets = new ArrayList<KeyCabinet>();
		}
		
	}
	
	
	/**
	 * End Elemnt parse within <HW.resource>
	 * 
 
	 */
	private void doHWResourceEndElementAnslysis(XMLStreamReader reader)
	{
		if (reader.getLocalName().equals("Static.Properties") && isInHWResource)
			isInHWResStatic = false;
		else if (reader.getLocalName().equals("Public.Properties") && isInHWResource)
			isInHWResPublic = false;
		else if(reader.getLocalName().equals("Protected.Properties") && isInHWResource)
			isInHWResProtected = false;
		else if(isInSubHWRes && reader.getLocalName().equals("HW.resource")){
			HWResource subHWResource = new HWResource(myHwResourceProductCode, mySubPublicPropertiesOfHR, mySubProtectedPropertiesOfHR, mySubStaticPropertiesOfHR, mySubKeyHWsList);
			if(myHwResourceType != null && !myHwResourceType.isEmpty())
				subHWResource.setHwResourceType(myHwResourceType);
			
			mySubResources.add(subHWResource);
			mySubPublicPropertiesOfHR = new HashMap<String, String>();
			mySubProtectedPropertiesOfHR = new HashMap<String, String>();
			mySubStaticPropertiesOfHR = new HashMap<String, String>();
			mySubKeyHWsList = new ArrayList<KeyHW>();
			myHwResourceProductCode = "";
			myHwResourceType = "";
		}
		else if (reader.getLocalName().equals("Contains"))
			isInSubHWRes = false;
			
		else if (reader.getLocalName().equals("HW.resource") && !isInSubHWRes) {
			isInHWResource = false;
			myHwResource = new HWResource(myPublicPropertiesOfHR, myProtectedPropertiesOfHR, myStaticPropertiesOfHR, myKeyHWsList);
			myHwResource.buildSubResources(mySubResources);
			doAddHWResource(myHwResource);
			myPublicPropertiesOfHR = new HashMap<String, String>();
			myProtectedPropertiesOfHR = new HashMap<String, String>();
			myStaticPropertiesOfHR = new HashMap<String, String>();
			mySubResources = new ArrayList<HWResource>();
			myKeyHWsList = new ArrayList<KeyHW>();
		}
	}

	/**
	 * An FSM resource is skipped when an FSM with the same variant, Num.Of.Max.FSP.Plug.In value
	 * and unit name is already listed; if any of these is null on the stored entry, no match is
	 * found and the resource is added.
	 */
	private void doAddHWResource(HWResource hWResource) {
		//Only add an FSM resource if no matching FSM resource is in the hw list yet.
		if("FSM".equals(hWResource.getUnitType())){
			boolean found = false;
			int length = myHWResources.size();
			for(int i=0; i<length; i++){
				HWResource addedItem = myHWResources.get(i);
				String maxPlugInUnits = addedItem.getProperty("Num.Of.Max.FSP.Plug.In");
				String resourceVariant = hWResource.getVariant();
				String addedUnitName = addedItem.getUnitName();
				if("FSM".equals(addedItem.getUnitType()) 
						&& resourceVariant!=null
						&& resourceVariant.equals(addedItem.getVariant())
						&& maxPlugInUnits != null
						&& maxPlugInUnits.equals(hWResource.getProperty("Num.Of.Max.FSP.Plug.In"))
						&& addedUnitName != null
						&& addedUnitName.equals(hWResource.getUnitName()))
					found = true;
			}
			
			if(!found)
				myHWResources.add(hWResource);
		}else
			myHWResources.add(hWResource);
	}
	
	
	
	/**
	 * This method is used to build HW resources, assign HW resources under HW.resources to their parent HW resources
	 */
	private void buildSubResource() {
		//HW.Resources: - BB - CellSite 65A
		//        Static.Properties
		//        Public.Properties
		//        Protected.Properties
		//        Contains: - Product.Code AUXB 
		//        Product.Code DUG 
		//        Product.Code DUWE 
		//        Product.Code DUWF 
		for(int i = 0; i < myHWResources.size();i++){
			HWResource parentHwResource = myHWResources.get(i);
			List<HWResource> mySubResource = parentHwResource.getSubResources();
			
			// Placeholder sub-resources, with no Key.HW entries or an empty product code, are
			// removed after being resolved; removal goes through the iterator so the loop can
			// continue safely.
			if(mySubResource.size() > 0){
				Iterator<HWResource> iterator = mySubResource.iterator();
				while (iterator.hasNext()) {
					HWResource subHwResource = iterator.next();
					doBuildSubResource(subHwResource);
					
					//If sub-unit Key.hw tag under Contains is empty, it means it's just a placeholder, so it must be removed
					if(subHwResource.getKeyHWs().size() == 0 || "".equals(subHwResource.getHwResourceProductCode())){
						iterator.remove();
						mySubResource.remove(subHwResource);
					}
				}
			}
		}
	}
	
	/**
	 * This method is used to add information of HW resources Under HW.Resources to their parent HW resources probably, also included sub-resources of other sub-resources.
	 * @param subHwResource Sub-units under Key.HW
	 */
	private void doBuildSubResource(HWResource subHwResource) {
		for(HWResource resource : myHWResources){
			if(resource.getProductCodes().contains(subHwResource.getHwResourceProductCode())){
				// myProperties is set to null before new data is merged; buildFildValues then
				// works from the merged maps.
				subHwResource.myProperties = null;
				subHwResource.getKeyHWs().addAll(resource.getKeyHWs());
				subHwResource.myPublicProperties.putAll(resource.getPublicProperties());
				subHwResource.myProtectedProperties.putAll(resource.getProtectedProperties());
				subHwResource.myStaticProperties.putAll(resource.getStaticProperties());
				
				//If the matched resource contains sub-sub-units, then build the properties with "." in their names
				subHwResource.buildFildValues();
				break;
			}
		}
	}
	
	
	
	
	







	private Document myDocument;

	/**
	 * Constructs an object based on the supplied document.
	 * 
	 * @param btsProperties
	 *            already loaded document of a btsProperties file.
	 */
	public BTSProperties(Document btsProperties)
	{
		myDocument = btsProperties;

		buildCabinets();

		buildHWResources();

		// The DOM is used only while the object is built; dropping the reference lets it be
		// garbage-collected.
		myDocument = null;
	}


	/**
	 * Builds up a list of HWCabinets.
	 */
	private void buildCabinets()
	{
		myCabinets = new ArrayList(10);

		NodeList cabinets = myDocument
				.getElementsByTagName("Cabinet");

		for (int idx = 0; idx < cabinets.getLength(); idx++)
		{
			myCabinets.add(new HWCabinet(cabinets.item(idx)));
		}
	}

	/**
	 * Builds up a list of HWResources.
	 */
	private void buildHWResources()
	{
		myHWResources = new ArrayList(512);

		// Only the first HW.resources element is read; if the document has none, item(0) is null
		// and the next line throws.
		Node hwResources = myDocument.getElementsByTagName(
				"HW.resources").item(0);

		NodeList hwResourceList = hwResources.getChildNodes();

		int hsResoLength = hwResourceList.getLength();
		for (int idx = 0; idx < hsResoLength; idx++)
		{
			Node node = hwResourceList.item(idx);

			// Text and comment children are skipped; only element children become resources.
			if (Node.ELEMENT_NODE == node.getNodeType())
			{
				HWResource resource = new HWResource(node);

				resource.buildSubResources(node);
				
				// Same FSM de-duplication rule as the one used by the StAX path.
				if("FSM".equals(resource.getUnitType())){
					boolean found = false;
					int length = myHWResources.size();
					for(int i=0; i<length; i++){
						HWResource addedItem = myHWResources.get(i);
						String maxPlugInUnits = addedItem.getProperty("Num.Of.Max.FSP.Plug.In");
						String resourceVariant = resource.getVariant();
						String unitName = addedItem.getUnitName();
						if("FSM".equals(addedItem.getUnitType()) 
								&& resourceVariant!=null
								&& resourceVariant.equals(addedItem.getVariant())
								&& maxPlugInUnits != null
								&& maxPlugInUnits.equals(resource.getProperty("Num.Of.Max.FSP.Plug.In"))
								&& unitName != null
								&& unitName.equals(resource.getUnitName()))
							found = true;
					}
					
					if(!found)
						myHWResources.add(resource);
				}else
					myHWResources.add(resource);
			}
		}
	}

	/**
	 * Returns all HW elements; HWResources and HWCabinets.
	 * 
	 * @return all HW elements.
	 */
	public List getHWElements()
	{
		// Resources come before cabinets, so a product-code lookup prefers a resource over a
		// cabinet.
		List allResources = new ArrayList(myHWResources);
		allResources.addAll(myCabinets);

		return allResources;
	}

	/**
	 * Returns all HWResources.
	 * 
	 * @return all HWResources.
	 */
	public List getHWResources()
	{
		// Returns a copy, so callers can change the returned list without changing the stored one.
		return new ArrayList(myHWResources);
	}
	

	/**
	 * Returns a HW element based on the supplied product code. If not found
	 * return value is <code>null</code>.
	 * 
	 * @param productCode
	 *            product code of a HWElement.
	 * @return HWElement or <code>null</code>.
	 */
	public HWElement getHWElement(String productCode)
	{
		Iterator iter = getHWElements().iterator();
		while (iter.hasNext())
		{
			HWElement hwElement = (HWElement) iter.next();
			if (hwElement.containsProductCode(productCode))
			{
				return hwElement;
			}
		}

		return null;
	}
	
	/**
	 * Returns a collection of HWResources based on the supplied unitType and variant.
	 * 
	 * @param unitType
	 *            unitType of a HWElement.
	 * @param variant 
	 * 			  variant a of a HWElement
	 * @return Collection of HWResource.
	 */
	
	public List<HWResource> getHWResources(String unitType, String variant)
	{
		List<HWResource> result = new ArrayList<HWResource>();
		Iterator iter = myHWResources.iterator();
		while (iter.hasNext())
		{
			HWResource hwResource = (HWResource) iter.next();
			// A resource whose unit type or variant is null is skipped.
			if ( hwResource.getUnitType() != null && hwResource.getVariant() != null &&
				 (hwResource.getUnitType()).equalsIgnoreCase(unitType) &&
				 (hwResource.getVariant()).equalsIgnoreCase(variant))
			{
				result.add(hwResource);
			}
		}

		return result;
	}
	
	/**
	 * Returns a  HWResources based on the supplied productCode.
	 * 
	 * @param productCode
	 *            productCode a of a HWElement.
	 * @return HWResource.
	 */
	
	public HWResource getHWResourceByProductCode(String productCode)
	{
		if(productCode == null)
			return null;
		
		HWResource result = null;
		Iterator<?> iter = myHWResources.iterator();
		while (iter.hasNext())
		{
			HWResource hwResource = (HWResource) iter.next();
			if ( hwResource.containsProductCode(productCode))
			{
				result = hwResource;
				break;
			}
		}
		
		// When there is no exact match, the code is cut at the first dot and looked up again, so
		// "X.Y" falls back to "X"; the recursion ends when no dot is left.
		if(result==null){
			int dotIndex = productCode.indexOf(".");
			if(dotIndex>-1)
				return getHWResourceByProductCode(productCode.substring(0, dotIndex));
		}
		
		return result;
	}
	
	/**
	 * Returns a collection of HWResources based on the supplied unitType.
	 * 
	 * @param unitType
	 *            unitType of a HWElement.
	 * @return Collection of HWResource.
	 */
	
	public List<HWResource> getHWResources(String unitType)
	{
		List<HWResource> result = new ArrayList<HWResource>();
		Iterator iter = myHWResources.iterator();
		while (iter.hasNext())
		{
			HWResource hwResource = (HWResource) iter.next();
			// A null unit type is caught and logged here, so that resource is skipped and the
			// search goes on.
			try{
				if ( hwResource.getUnitType().equalsIgnoreCase(unitType) )
				{
					result.add(hwResource);
				}
			}catch(Exception e){e.printStackTrace();}
		}

		return result;
	}
	

	
	
	/**
	 * Returns a  HWResources based on the supplied unitName.
	 * 
	 * @param unitName
	 *            unitName 
	 * @return HWResource.
	 */
	
	public HWResource getHWResourceByUnitName(String unitName)
	{
		if(unitName == null)
			return null;
		
		HWResource result = null;
		Iterator iter = myHWResources.iterator();
		while (iter.hasNext())
		{
			HWResource hwResource = (HWResource) iter.next();
			// Only the stored unit name is trimmed; the argument is compared as given, ignoring
			// case.
			if ( hwResource.getUnitName() != null && 
					hwResource.getUnitName().trim().equalsIgnoreCase(unitName))
			{
				result = hwResource;
				break;
			}
		}
		
		return result;
	}
}
