package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlStructure;

import java.util.List;

public class DependenciesConverter extends Converter
{
	public DependenciesConverter(RamlDocument aModel)
	{
		super(aModel);
	}

	public void dependence_add_param(Command c)
	{
		c.skipArg();
		String sConcreteCls = c.nextArg();
		String sAttributeName = c.nextArg();
		String sAttributeVal = c.nextArg();
		String sParamName = c.nextArg();
		String sParamValue = c.nextArg();
		if ((sConcreteCls == null) || (sAttributeName == null) || (sAttributeVal == null) || (sParamName == null) || (sParamValue == null))
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> found = null;
		found = (List<RamlDocument>) (List) model.findByPath(sConcreteCls);
		for (RamlDocument ccls : found)
		{
			Property attr = ccls.getProperty(sAttributeName);
			if ((null != attr) && (attr.getValue().equals(sAttributeVal)))
			{
				// If our class has "sAttributeName" == sAttributeVal, we should add new param to our class.
				RamlPathUtil.addAttributeIfAbsent(ccls, sParamName, sParamValue);
			}
			if (abortRequested)
				break;
		}
	}

	public void dependence_del_param(Command c)
	{
		// Removes a parameter from every class whose attribute has the given value
		c.skipArg();
		String sConcreteCls = c.nextArg();
		String sAttributeName = c.nextArg();
		String sAttributeVal = c.nextArg();
		String sParamName = c.nextArg();
		if ((sConcreteCls == null) || (sAttributeName == null) || (sAttributeVal == null) || (sParamName == null))
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> found = null;
		found = (List<RamlDocument>) (List) model.findByPath(sConcreteCls);
		for (RamlDocument ccls : found)
		{
			Property attr = ccls.getProperty(sAttributeName);
			if ((null != attr) && (attr.getValue().equals(sAttributeVal)))
			{
				ccls.removeProperty(sParamName);
			}
			if (abortRequested)
				break;
		}
	}

	public void dependence_mod_param(Command c)
	{
		// Changes the value of a parameter in every class whose attribute has the given value
		c.skipArg();
		String sConcreteCls = c.nextArg();
		String sAttributeName = c.nextArg();
		String sAttributeVal = c.nextArg();
		String sParamName = c.nextArg();
		String sParamAttr = c.nextArg();
		if ((sConcreteCls == null) || (sAttributeName == null) || (sAttributeVal == null) || (sParamName == null) || (sParamAttr == null))
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> found = null;
		found = (List<RamlDocument>) (List) model.findByPath(sConcreteCls);
		for (RamlDocument ccls : found)
		{
			Property attr = ccls.getProperty(sAttributeName);
			if ((null != attr) && (attr.getValue().equals(sAttributeVal)))
			{
				Property param = ccls.getProperty(sParamName);
				if (null != param)
					param.setValue(sParamAttr);
			}
			if (abortRequested)
				break;
		}
	}

	public void dependence_add_param_add_list(Command c)
	{
		// On the first matching class, adds a new empty list to every target node
		c.skipArg();
		String sConcreteCls = c.nextArg();
		String aMandatoryAttrName = c.nextArg(); // mandatory attribute name
		String sMandatoryAttrVal = c.nextArg(); // mandatory attribute value
		String aAttrListName = c.nextArg();
		String aNewListParam = c.nextArg(); // path to the target nodes
		String aNewListName = c.nextArg(); // name of the new list

		if ((sConcreteCls == null) || (aMandatoryAttrName == null) || (sMandatoryAttrVal == null) || (aAttrListName == null) || (aNewListParam == null)
				|| (aNewListName == null))
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> found = null;
		found = (List<RamlDocument>) (List) model.findByPath(sConcreteCls);
		for (RamlDocument ccls : found)
		{
			if (RamlPathUtil.hasAttributeValue(ccls.getElement(aMandatoryAttrName), sMandatoryAttrVal, aAttrListName))
			{
				List<RamlDocument> aParamsToBeAdd = RamlPathUtil.findNodes(model, aNewListParam);
				for (RamlDocument aParam : aParamsToBeAdd)
				{
					// create the new list
					RamlStructure aParamType = new RamlStructure();
					aParamType.setName(aNewListName);
					// add it to aParam
					aParam.addElement(aParamType);
					aParamType.setOwner(aParam);
					if (abortRequested)
						break;
				}
				break;
			}
			if (abortRequested)
				break;
		}
	}

	public void dependence_list_move_param(Command c)
	{
		c.skipArg();
		String aNetworkDeviceName = c.nextArg(); // path to Network device point
		String sConcreteCls = c.nextArg(); // list name
		String aAttrListName = c.nextArg(); // attribute name in the list structures
		String sMandatoryAttrVal = c.nextArg(); // mandatory attribute value
		String srcParam = c.nextArg();
		String destParam = c.nextArg(); // path to the target nodes
		String intermediateParam = c.nextArg(); // new name of the moved parameter
		if ((sConcreteCls == null) || (aNetworkDeviceName == null) || (sMandatoryAttrVal == null) || (aAttrListName == null) || (srcParam == null)
				|| (destParam == null) || (intermediateParam == null))
		{
			logInvalidCommand(c);
			return;
		}
		Property aSrcParam = null;
		List<RamlDocument> aParentList = RamlPathUtil.findNodes(model, aNetworkDeviceName); // contains Network Devices
		for (RamlDocument aParent : aParentList)
		{
			RamlElement2 aNetworkDevice = aParent.getElement(sConcreteCls);
			if (aNetworkDevice instanceof RamlStructure)
			{
				List<PropertyStore> aStructures = ((RamlStructure) aNetworkDevice).listItems();
				for (PropertyStore aStr : aStructures)
				{
					/*
					 * verify that the attribute has the expected value
					 */
					Property anAttr = aStr.getProperty(aAttrListName);
					if (anAttr != null && anAttr.getValue().equals(sMandatoryAttrVal))
					{
						aSrcParam = aStr.getProperty(srcParam); // parameter to be moved
						aStr.removeProperty(srcParam);
							
						aSrcParam.setName(intermediateParam);
						// add the parameter to every target node
						List<RamlDocument> aTgtList = RamlPathUtil.findNodes(model, destParam);
						for (RamlDocument tgtList : aTgtList)
						{
							tgtList.addProperty(aSrcParam);
							if (abortRequested)
								break;
						}
					}
					if (abortRequested)
						break;
				} // for structures
			} // if RamlStructure
			if (abortRequested)
				break;
		}
	}

	public void dependence_move_list_item(Command c)
	{
		c.skipArg();
		String aNetworkDeviceName = c.nextArg(); // path to Network device point
		String sConcreteCls = c.nextArg(); // list name
		String aAttrListName = c.nextArg(); // attribute name in the list structures
		String sMandatoryAttrVal = c.nextArg(); // mandatory attribute value
		String srcParam = c.nextArg(); // path to the target nodes
		String intermediateParam = c.nextArg(); // name of the target list
		if ((sConcreteCls == null) || (aNetworkDeviceName == null) || (sMandatoryAttrVal == null) || (aAttrListName == null) || (srcParam == null)
				|| (intermediateParam == null))
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> aParentList = RamlPathUtil.findNodes(model, RamlPathUtil.extractSegmentName(aNetworkDeviceName)); // contains Network Devices
		List<RamlDocument> aTgtList = RamlPathUtil.findNodes(model, RamlPathUtil.extractSegmentName(srcParam));
		for (RamlDocument ccls : aParentList)
		{
			RamlElement2 aNetworkDevice = ccls.getElement(sConcreteCls);
			if (aNetworkDevice instanceof RamlStructure)
			{
				RamlStructure aNetworkDeviceType = (RamlStructure) aNetworkDevice;
				List<PropertyStore> aStructures = aNetworkDeviceType.getItems();

				for (PropertyStore aStr : aStructures)
				{
					/*
					 * verify that the attribute has the expected value
					 */
					Property anAttr = aStr.getProperty(aAttrListName);
					if (anAttr != null && anAttr.getValue().equals(sMandatoryAttrVal))
					{

						/*
						 * move the matching structure from this list
						 * to the target list of every target node
						 */
						for (RamlDocument tgtList : aTgtList)
						{
							RamlElement2 anMemRestrictions = tgtList.getElement(intermediateParam);
							if (anMemRestrictions != null && anMemRestrictions instanceof RamlStructure)
							{
								aNetworkDeviceType.removeItem(aStr);
								((RamlStructure) anMemRestrictions).addItem(aStr);
							}
							if (abortRequested)
								break;
						}
					}
					if (abortRequested)
						break;
				}// for aStr: aStructures
			}// if aNetworkDevice instanceof RamlStructure
			if (abortRequested)
				break;
		} //for RamlDocument: ccls
	}

	public void dependence_add_obj(Command c)
	{
		// On the first class whose parameter has the given value, adds the missing classes of the path
		c.skipArg();
		String sConcreteCls = c.nextArg();
		String sParamName = c.nextArg();
		String sParamValue = c.nextArg();
		String interestedParam = c.nextArg();
		if ((sConcreteCls == null) || (sParamName == null) || (interestedParam == null) || (sParamValue == null))
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> found = null;
		found = (List<RamlDocument>) (List) model.findByPath(sConcreteCls);
		for (RamlDocument ccls : found)
		{
			Property arrParam = ccls.getProperty(sParamName);
			if (null != arrParam)
			{
				if (arrParam.getValue().equals(sParamValue))
				{
					String concreteClsParentName = RamlPathUtil.extractSegmentName(interestedParam);
					List<String> names = RamlPathUtil.listMatchingNames(model, interestedParam);
					for (String aNewClsName : names)
					{ 
						if ( ! RamlPathUtil.isIndexed(aNewClsName))
							aNewClsName = RamlPathUtil.buildName(model, concreteClsParentName, aNewClsName);
						RamlDocument toAdd = RamlPathUtil.findChildByName(model, aNewClsName, concreteClsParentName);
						if (null == toAdd)
						{
							RamlDocument data = new RamlDocument(aNewClsName, concreteClsParentName, null);
							model.getRegistry().add(data);
						}
						if (abortRequested)
							break;
					}
					return;
				}
			}
			if (abortRequested)
				break;
		}
	}

	public void dependence_mod_list_param(Command c)
	{
		// Adds a parameter to every list structure in which both checked parameters have the given values
		c.skipArg();
		String sConcreteCls = c.nextArg();
		String sParamName = c.nextArg(); // list name
		String srcParam = c.nextArg();
		String srcParamVal = c.nextArg();
		String checkParam = c.nextArg();
		String newParamData = c.nextArg(); // expected value of checkParam
		String newParamAttrib = c.nextArg();
		String newParamval = c.nextArg();
		if ((sConcreteCls == null) || (sParamName == null) || (srcParam == null) || (srcParamVal == null) || (checkParam == null) || (newParamData == null)
				|| (newParamAttrib == null) || (newParamval == null))
		{
			logInvalidCommand(c);
			return;
		}
		
		List<RamlDocument> aTgtList = (List<RamlDocument>) (List) model.findByPath(sConcreteCls);
		
		for (RamlDocument tgtList : aTgtList)
		{
			RamlElement2 elem2 = tgtList.getElement(sParamName);
			if (elem2 instanceof RamlStructure)
			{
				for (PropertyStore str : (List<PropertyStore>) ((RamlStructure) elem2).getItems())
				{
					Property aParam = str.getProperty(srcParam);
					Property bParam = str.getProperty(checkParam);
					if ((aParam != null) && (bParam != null))
					{
						if ((srcParamVal.equals(aParam.getValue())) && (newParamData.equals(bParam.getValue())))
							str.addProperty(new Property(newParamAttrib, newParamval));  
					}
					if (abortRequested)
						break;
				}
			}
			if (abortRequested)
				break;
		}
	}
	public void array_to_list(Command c)
	{
		// Replaces an array by a list whose structures each hold one former array value
		c.skipArg();
		String serialPath = c.nextArg();
		String oldName = c.nextArg(); 
		String newName = c.nextArg();
		String resultListElemName = c.nextArg();
		if ((serialPath == null) || (oldName == null) || (newName == null) || (resultListElemName == null) )
		{
			logInvalidCommand(c);
			return;
		}
		List<RamlDocument> found = null;
		
		found = (List<RamlDocument>) (List) model.findByPath(serialPath);
		for (RamlDocument ccls : found)
		{
			RamlElement2 ramlArray = ccls.getElement(oldName);
			RamlElement2 ramlList = ccls.getElement(newName);		
			if ((ramlArray != null) && (ramlArray instanceof RamlArray) )
			{
				if(ramlList == null || ramlArray == ramlList)
				{
					ramlList = new RamlStructure();
					ramlList.setName(newName);
				}
				if ( ramlList instanceof RamlStructure)
				{
					//get array elements
					for (Property eNB : (List<Property>) (List) ((RamlArray) ramlArray).getValues())
					{
						eNB.setName(resultListElemName);
						PropertyStore newStr = new PropertyStore();
						newStr.addProperty(eNB);
						((RamlStructure) ramlList).addItem(newStr);
						if (abortRequested)
							break;
					}
					ccls.removeElement(oldName);
					ccls.addElement((RamlElement2) ramlList);
				}
			}				
			if (abortRequested)
				break;
		}
	}
}
