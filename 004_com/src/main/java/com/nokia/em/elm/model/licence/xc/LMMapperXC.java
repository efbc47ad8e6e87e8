/*
 * Turns XC command responses, which carry RAML XML, into licence model data for an LMModelGroupXC.
 * setModelGroup must be called first, since the objects created here are bound to that group.
 * mapXLIC reads the current licences and the trial state. mapXLFE reads which setting values need
 * which licences per SDN, using createLicenceExpression to turn a feature-id string into an AND
 * expression. The ModelDataMapper methods that take model objects return null or do nothing.
 */
package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.elm.BooleanExpression;
import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.elm.model.licence.LicenceExpression;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * Abstract base class for model data mappers
 *
 */
public abstract class LMMapperXC implements ModelDataMapper {
	
	protected LMModelGroupXC modelGroup;

	@Override
	public void setModelGroup(ModelGroupImpl group) {
		// Throws ClassCastException for a group that is not an LMModelGroupXC.
		this.modelGroup = (LMModelGroupXC)group;
	}
		
	@Override
	public Collection<?> map(ModelObjectImpl modelObject) throws PException {
		// Returns null for any object; mapping here is done from an operation's response by
		// mapXLIC and mapXLFE.
		return null;
	}

	@Override
	public Collection<?> map(ModelObjectImpl oldObject, ModelObjectImpl newObject) throws PException {
		return null;
	}
	
	/**
	 * Returns an empty list when the response has no managed object. Otherwise it returns a list
	 * whose first element is the list of XLICModelObjects and whose second is the
	 * XLICTrialModeModelObject, in that order.
	 */
	protected Collection<?> mapXLIC(ModelOperationImpl operation) {
		List<Object> result = new ArrayList<Object>();
		XCCommandResponse response = (XCCommandResponse)operation.getResponse();
		
		String xmlData = response.getResponse();
		Iterator<?> mos = RamlReader.getMOs(RamlReader.getRamlFileFromString(xmlData)).iterator();

		List<XLICModelObject> xlicMOs = new ArrayList<XLICModelObject>();
		// only the first managed object is evaluated
		if (mos.hasNext()) {
			RAMLManagedObject mo = (RAMLManagedObject) mos.next();
			String version = mo.getAttribute("version");
			String trialRunning = mo.getParameter("TrialMode").getValue();
			String remainingMins = mo.getParameter("TrialTime").getValue();
			// Trial mode is on for "on" in any case or for exactly "1". TrialTime must be a
			// decimal integer, or Integer.parseInt throws a NumberFormatException that propagates
			// to the caller.
			XLICTrialModeModelObject trialMode = new XLICTrialModeModelObject(modelGroup, version, trialRunning.equalsIgnoreCase("on") || trialRunning.equals("1"), Integer.parseInt(remainingMins));
			trialMode.clearCopyFlag();
			
			RAMLItemList licenceList = (RAMLItemList) mo.getList("Current_eLicence");
			for(RAMLItem item : (Vector<RAMLItem>) (Vector) licenceList.getItems()) {
				// get the information and create MO
				int index = Integer.parseInt(item.getParameter("Index").getValue());
				int featureId = Integer.parseInt(item.getParameter("FeatureID").getValue());
				String reservedBy = item.getParameter("ReservedBy").getValue();
				// Unlike TrialMode, InUse is true only for "on" in any case, so "1" gives false.
				boolean inUse = item.getParameter("InUse").getValue().equalsIgnoreCase("on");
				String serialNumber = RamlUtils.getItemParameterValue(item, "SerialNumber");
				String licenceType = RamlUtils.getItemParameterValue(item, "LicenceType");
				String information = RamlUtils.getItemParameterValue(item, "Information");
				XLICModelObject licence = new XLICModelObject(modelGroup, version, index, featureId, reservedBy, inUse,
						serialNumber, XLICModelObject.XLICLicenceType.forString(licenceType), information);
				licence.clearCopyFlag();
				xlicMOs.add(licence);
			}
			result.add(xlicMOs);
			result.add(trialMode);
		}
		return result;
	}
	
	protected Collection<?> mapXLFE(ModelOperationImpl operation) {
		List<Object> result = new ArrayList<Object>();
		XCCommandResponse response = (XCCommandResponse)operation.getResponse();
		
		String xmlData = response.getResponse();
		Iterator<?> mos = RamlReader.getMOs(RamlReader.getRamlFileFromString(xmlData)).iterator();
		
		// Maps each SDN to its item infos. Within one SDN, each item name appears once and each of
		// its values appears once.
		Map<String, List<LicensableItemInfo>> infosPerDeviceName = new HashMap<String, List<LicensableItemInfo>>();
		
		// only the first managed object is evaluated
		if (mos.hasNext()) {
			RAMLManagedObject mo = (RAMLManagedObject) mos.next();
			RAMLItemList licensableDataList = (RAMLItemList) mo.getList("eLicInfo");
			for (RAMLItem item : (Vector<RAMLItem>) (Vector) licensableDataList.getItems()) {
				String itemName = item.getParameter("SettingName").getValue();
				String value = item.getParameter("SettingValue").getValue();
				String neededFeatureIds = item.getParameter("FeatureIDs").getValue();
				String deviceName = item.getParameter("SDN").getValue();
				// Rows with a blank FeatureIDs parameter are skipped, so they add neither the SDN
				// nor the item to the result.
				if (neededFeatureIds.trim().length() > 0) {
					
					List<LicensableItemInfo> infos = infosPerDeviceName.get(deviceName);
					if (infos == null) {
						infos = new ArrayList<LicensableItemInfo>();
						infosPerDeviceName.put(deviceName, infos);
					}
					
					// first check if we already have information about this item
					LicensableItemInfo itemInfo = null;
					for (LicensableItemInfo info : infos) {
						if (info.getItemName().equals(itemName)) {
							itemInfo = info;
							break;
						}
					}
					if (itemInfo == null) {
						itemInfo = new LicensableItemInfo(itemName);
						infos.add(itemInfo);
					}
					
					LicenceExpression expression = createLicenceExpression(neededFeatureIds, deviceName);
					
					// now add the value
					LicensableValue lValue = itemInfo.findValue(value);
					if (lValue == null) {
						lValue = new LicensableValue(value, expression);
						itemInfo.addLicensableValue(lValue);
					} else {
						// combine the OR of existing and the new licence requirement
						lValue.setLicenceRequirement( new LicenceExpression(BooleanExpression.Operator.OR, new LicenceExpression[] {lValue.getLicenceRequirement(), expression}) );
					}

				}
			}
			
			// The single result element is the map keyed by SDN.
			result.add(infosPerDeviceName);
		}
		
		return result;
	}

	private LicenceExpression createLicenceExpression(String neededFeatureIds, String deviceName) {
		List<LicenceExpression> toBeAnded = new ArrayList<LicenceExpression>();
		// Entries are split on commas and then on "="; an entry without exactly one "=" is
		// skipped, and one with a non-numeric id or count is logged and skipped. For example,
		// "12=1,abc, 13=2" yields an AND of only (12,1): "abc" has no "=", and " 13" fails
		// parseInt because of the space.
		String[] ids = neededFeatureIds.split(",");
		for (String licenceStr : ids) {
			String[] idAndCount = licenceStr.split("=");
			if (idAndCount.length == 2) {
				int lId;
				try {
					lId = Integer.parseInt(idAndCount[0]);
					int lCount = Integer.parseInt(idAndCount[1]);
					toBeAnded.add( new LicenceExpression(lId, lCount, deviceName) );
				} catch (NumberFormatException e) {
					Logger.getLogger(getClass()).error( "NumberFormatException", e  );
				}
			}
		}
		// With no valid entries, the AND has zero operands.
		return new LicenceExpression(BooleanExpression.Operator.AND, toBeAnded.toArray(new LicenceExpression[toBeAnded.size()]));
	}

	@Override
	public Object createObjectId(ModelObjectImpl modelObject) {
		// This mapper provides no object ids, offline model, validator or default values.
		return null;
	}

	@Override
	public void createOfflineModel() {
		
	}

	@Override
	public ModelDataValidator getDataValidator() {
		return null;
	}

	@Override
	public void setDefaultValues(ModelObjectImpl modelObject) {
		
	}	
}
