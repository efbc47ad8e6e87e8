package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * HWConfigurationHelper.
 * 
 */
public class HWConfigurationHelper
{
	/**
	 * Construct the HWConfigurationHelper.
	 */
	private HWConfigurationHelper()
	{
		//Disable public constructor
	}

	/**
	 * Creates the SFN Antenna unit and its radio sub units.
	 * @param unitName the name of unit
	 * @param sfnANTId the index for SFN ANT Unit. 
	 */
	public static Unit createSFNANTUnit(final String unitName, final int sfnANTId)
	{
		HWResource hwResource = BPFHelper.getBTSProperties().getHWResourceByUnitName(unitName);
		// The new unit's number is the given SFN antenna index, and its type and variant come from
		// the resource found by unit name.
		Unit unit = new UnitImpl(hwResource.getUnitType(), hwResource.getVariant(), sfnANTId);
		unit.setCustomAttribute("roleIdentity", "SFN Antenna");
		updateProperties(unit, hwResource);
		
		// Only radio sub-units are created here, not the full set of contained resources.
		addUnitAndContainRadioToCabinet(HWConfigurationHelper.getCabinet().getCoreEditableModel(), unit);

		// The editable commissioning site model is refreshed after the cabinet change so it shows
		// the new unit.
		updateEditableSiteModel();
		return unit;
	}
	
	/**
	 * Delete the unit.
	 * @param unit the unit to delete
	 */
	public static void deleteSFNANTUnit(final Unit unit)
	{
		deleteUnit(HWConfigurationHelper.getCabinet().getCoreEditableModel(), unit);
		updateEditableSiteModel();
	}
	
	/**
	 * Delete the unit contains units.
	 * @param cabinet the cabinet
	 * @param unit the contain unit to delete with sub-contained units
	 */
	public static void deleteContainUnit(final Cabinet cabinet, final Unit unit)
	{		
		// The children are copied first because deleteUnit removes each one from this unit's
		// contained list while the loop runs.
		List<Unit> containedUnits = new ArrayList<Unit>(unit.getContainedUnits());
		for(Unit containedUnit : containedUnits)
		{
			deleteUnit(cabinet, containedUnit);
		}
	}
	
	/**
	 * Delete the unit.
	 * @param cabinet the cabinet
	 * @param unit the unit to delete with sub-contained units
	 */
	public static void deleteUnit(final Cabinet cabinet, final Unit unit)
	{
		// Children are deleted depth-first before the unit itself is detached from its parent and
		// removed from the cabinet.
		deleteContainUnit(cabinet, unit);
		
		Unit parentUnit = unit.getParentUnit();
		if (parentUnit != null)
		{
			parentUnit.removeContainedUnit(unit);
		}

		cabinet.deleteUnit(unit);
	}
	
	/**
	 * Add the unit and its contained radio units to Cabinet.
	 * @param cabinet the cabinet
	 * @param unit the unit to add
	 */
	public static void addUnitAndContainRadioToCabinet(final Cabinet cabinet, final Unit unit)
	{
		cabinet.addUnit(unit);
		addContainedRadioUnits(cabinet, unit);
	}
	
	/**
	 * Add the radio sub-Units to this Unit.
	 * @param cabinet the cabinet
	 * @param unit Unit
	 */
	public static void addContainedRadioUnits(final Cabinet cabinet, final Unit unit)
	{
		List<HWResource> subResources = getContainsRadioHWResources(unit);
		addContainedUnits(cabinet, unit, subResources);
	}

	/**
	 * Return only radio sub resource of this Unit.
	 * @param unit Unit
	 */
	public static List<HWResource> getContainsRadioHWResources(final Unit unit)
	{
		// A product code with no matching resource gives an empty list, so no radios are added.
		HWResource hwResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(unit.getProductCode());
		if (hwResource != null)
		{
			List<HWResource> subHWResources = hwResource.getSubResources();
			return subHWResources.stream()
					.filter(subHWResource -> HWConstants.RADIO.equals(subHWResource.getUnitType()))
					.collect(Collectors.toList());
		}
		return Collections.emptyList();
	}
	
	/**
	 * Add the sub-Units to this Unit.
	 * @param cabinet the cabinet
	 * @param unit Unit
	 */
	public static void addContainedUnits(final Cabinet cabinet, final Unit unit)
	{
		List<HWResource> subResources = getContainsHWResources(unit);
		addContainedUnits(cabinet, unit, subResources);
	}
	
	/**
	 * Add the sub-Units to this Unit.
	 * @param cabinet the cabinet
	 * @param unit Unit
	 * @param subResources the sub HWResource units
	 */
	private static void addContainedUnits(final Cabinet cabinet, final Unit unit, final List<HWResource> subResources)
	{
		// Numbers are counted per unit type, starting at 1, e.g. two RADIO resources and one CORE
		// resource give RADIO 1, RADIO 2 and CORE 1.
		Map<String, Integer> unitNumberMap = new HashMap<String, Integer>();
		for (int i = 0; i < subResources.size(); i++)
		{
			Unit newUnit = null;
			HWResource subResource = subResources.get(i);
			// Null entries in the resource list are skipped, and they do not use up a number.
			if (subResource != null)
			{
				String unitType = subResource.getUnitType();
				Integer numberInteger = unitNumberMap.get(unitType);
				if (numberInteger == null)
				{
					numberInteger = 1;
				} else
				{
					numberInteger += 1;
				}
				newUnit = new UnitImpl(unitType, subResource.getVariant(), numberInteger);
				//Save the unit number
				unitNumberMap.put(unitType, numberInteger);
			}
			if (newUnit != null)
			{
				updateProperties(newUnit, subResource);
				//Apply the resource found by product code or unit name
				//if it differs from the sub resource.
				HWResource resource = getHWResource(newUnit);
				// Properties from the product-code or unit-name lookup are applied on top of those
				// from the sub resource, so where both set a key the lookup wins.
				if (resource != null && !resource.equals(subResource))
				{
					updateProperties(newUnit, resource);
				}
				unit.addContainedUnit(newUnit);
				// This recurses, so each new unit's own sub-resources, including any CORE
				// resource, are added below it.
				addUnitsToCabinet(cabinet, newUnit);
			}
		}
	}
	
	/**
	 * Return subunits of this Unit.
	 * @param unit Unit
	 */
	public static List<HWResource> getContainsHWResources(final Unit unit)
	{
		List<HWResource> containedHWResources = new ArrayList<HWResource>();
		HWResource hwResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(unit.getProductCode());
		if (hwResource != null)
		{
			List<HWResource> subHWResources = hwResource.getSubResources();
			for (HWResource subResource : subHWResources)
			{
				containedHWResources.add(subResource);
			}
		}
		//Add CORE 
		addCoreHWResource(containedHWResources, unit.getUnitName());
		return containedHWResources;
	}
	
	/**
	 * Add CORE HWResource to the resource list
	 * @param containedHWResources
	 * @param unitName
	 */
	public static void addCoreHWResource(List<HWResource> containedHWResources, String unitName)
	{
		HWResource coreHwResource = getCoreHWResource(unitName);
		if (coreHwResource != null)
		{
			containedHWResources.add(coreHwResource);
		}
	}
	
	/**
	 * Get coreHWResource for unit.
	 * @param unitName Unit Name
	 */
	public static HWResource getCoreHWResource(String unitName)
	{
		return BPFHelper.getBTSProperties().getHWResourceByProductCode("CORE_" + unitName);
	}
	
	

	/**
	 * Update product code, unit name and the custom attributions to the unit from HWResource.
	 * @param unit Unit
	 * @param hwResource HWResource
	 */
	public static void updateProperties(Unit unit, HWResource hwResource)
	{
		if (unit == null)
		{
			return;
		}
		unit.setProductCode(hwResource.getProductCode());

		unit.setUnitName(hwResource.getUnitName());
		// The unit name is also kept as a custom attribute; the later putAll calls can overwrite
		// it if the resource properties hold a "unitName" key.
		unit.setCustomAttribute("unitName", hwResource.getUnitName());
		Map<String, String> properties = new HashMap<String, String>(); 
		// Merge order decides which value wins: existing attributes first, then static properties,
		// then public properties, each overwriting the one before.
		properties.putAll(unit.getCustomAttributes());
		properties.putAll(hwResource.getStaticProperties());
		properties.putAll(hwResource.getPublicProperties());
		unit.setCustomAttributes(properties);
	}
	
	/**
	 * Get HwResource by the productcode or unitname.
	 * @param unit Unit
	 */
	private static HWResource getHWResource(Unit unit)
	{
		//Fall back to the lookup by unit name.
		HWResource hwResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(unit.getProductCode());
		// When no resource matches the product code, the unit name is tried instead; the result
		// can still be null.
		if (hwResource == null)
		{
			hwResource = BPFHelper.getBTSProperties().getHWResourceByUnitName(unit.getUnitName());
		}
		return hwResource;
	}

	/**
	 * Add the units to Cabinet together with sub-Units.
	 * @param cabinet the cabinet
	 * @param unit Unit
	 */
	public static void addUnitsToCabinet(final Cabinet cabinet, final Unit unit)
	{
		cabinet.addUnit(unit);
		addContainedUnits(cabinet, unit);
	}

	/**
	 * Get cabinet model.
	 * 
	 * @return cabinet model
	 */
	private static AbstractCabinetModel getCabinet()
	{
		// Returns null when no editable commissioning site exists; the callers that create or
		// delete SFN antenna units then dereference it.
		if (getSite() == null)
		{
			return null;
		}
		return getSite().getCabinet();
	}

	/**
	 * Get the specific editable site model for the commissioning.
	 * 
	 * @return
	 */
	private static AbstractSiteModel getSite()
	{
		BTSHwModelService hw = PoseidonRuntime.getRuntime()
				.getService(BTSHwModelService.class);
		return hw.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
	}
	
	/**
	 * Updates the editable commissioning site model.
	 */
	public static void updateEditableSiteModel()
	{
		try
		{
			BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
			hw.updateEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
		}
		catch(Exception exc)
		{
			// A failed refresh is only printed; the cabinet change stays in place and the caller
			// is not told.
			exc.printStackTrace();
		}
	}
	
	/**
	 * Get the all detected radios which are connected to the FSP.
	 * 
	 * Get all radiosModels which contains the same FSP and add them in list. Final list will be empty
	 * if the FSP has no cabinet model. 
	 * 
	 * @param fspModel the SignalProcessorModel
	 * @return List of RFModel
	 */
	public static List<RFModel> getAllDetectedRadios(final SignalProcessorModel fspModel)
	{
		// With no cabinet model the result is an empty list; otherwise only radios whose connected
		// signal processor models include this one are kept.
		if(fspModel.getCabinetModel() != null)
		{
			return fspModel.getCabinetModel().getRFModels().stream().filter(
					rfModel -> fspModel.getConnectedRadios().contains(rfModel)).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}
}
