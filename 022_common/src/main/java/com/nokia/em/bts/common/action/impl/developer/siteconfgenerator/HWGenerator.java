package com.nokia.em.bts.common.action.impl.developer.siteconfgenerator;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWCabinet;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.btsproperties.KeyHW;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.CabinetImpl;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.CellImpl;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.SiteImpl;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;

/**
 * Helper class of HW generator
 */
public class HWGenerator {
	private BTSProperties myBTSProperties;

	/**
	 * This is the constructor of the class
	 * 
	 * @param btsProperties
	 *            BTSProperties instance
	 */
	public HWGenerator(BTSProperties btsProperties) {
		myBTSProperties = btsProperties;
	}

	/**
	 * This method generate Site
	 * 
	 * @return Site instance
	 */
	public Site generateSite() {
		Site site = new SiteImpl();
		site.setId(1);
		return site;
	}

	/**
	 * This generateCabinet method generates cabinet
	 * 
	 * @return Cabinet instance
	 */
	public Cabinet generateCabinet() {
		// The cabinet element is looked up under the empty key and cast to HWCabinet; a different
		// element type there throws ClassCastException.
		HWCabinet hwCabinet = (HWCabinet) myBTSProperties.getHWElement("");
		Cabinet cabinet = new CabinetImpl();
		// Cabinet id is fixed at 19 for every generated cabinet, so only one cabinet per site is
		// expected.
		cabinet.setId(19);
		cabinet.setCabinetType(hwCabinet.getCabinetType());
		// Public properties are attached after static ones, so on a shared key the public value
		// wins.
		attachProperties(cabinet, hwCabinet.getStaticProperties());
		attachProperties(cabinet, hwCabinet.getPublicProperties());
		return cabinet;
	}

	/**
	 * This generateUnit method generates unit
	 * 
	 * @param productCode
	 *            String
	 * @param unitNumber
	 *            int
	 * @return Optional of Unit instance, empty if no resource matches
	 */
	public Optional<Unit> generateUnit(String productCode, int unitNumber) {
		HWResource resource = myBTSProperties
				.getHWResourceByProductCode(productCode);
		if (resource != null) {
			Unit unit = createUnit(resource, unitNumber);
			return Optional.of(unit);
		}
		return Optional.empty();
	}

	/**
	 * This createUnit method create unit
	 * 
	 * @param resource
	 *            HWResource instance
	 * @param unitNumber
	 *            int
	 * @return Unit instance
	 */
	private Unit createUnit(HWResource resource, int unitNumber) {
		Unit unit = new UnitImpl(resource.getUnitType(), resource.getVariant(),
				unitNumber);
		
		// Only the first KeyHW supplies product code and manufacturer; an empty list throws
		// IndexOutOfBoundsException.
		KeyHW keyHW = (KeyHW) resource.getKeyHWs().get(0);
		unit.setProductCode(keyHW.getProductCode());
		unit.setManufacturer(keyHW.getManufacturer());
		
		attachProperties(unit, resource.getStaticProperties());
		attachProperties(unit, resource.getPublicProperties());
		
		// Sub-units are built before doSpecificOperation, because TX/RX allocation and the CORE
		// relation read the contained units.
		addContainUnit(unit);

		doSpecificOperation(unit);
		return unit;
	}

	/**
	 * This attachProperties method attach parameters to BTSConfigObject
	 * 
	 * @param unit
	 *            BTSConfigObject instance
	 * @param properties
	 *            Map
	 */
	private static void attachProperties(BTSConfigObject unit, Map properties) {
		// Properties are merged into the existing attribute map, so earlier keys are overwritten
		// rather than cleared.
		Map<String, String> customAttributes = unit.getCustomAttributes();
		customAttributes.putAll(properties);
		unit.setCustomAttributes(customAttributes);
	}

	/**
	 * Add sub-units
	 * 
	 * @param unit
	 *            Unit instance
	 */
	private void addContainUnit(Unit unit) {
		// Resolves the resource again from the unit's product code; when that lookup returns null,
		// no sub-units are added.
		HWResource resource = myBTSProperties
				.getHWResourceByProductCode(unit.getProductCode());
		if (resource == null) {
			return;
		}
		List<HWResource> containsHWResources = getContainHWResources(resource);
		for (HWResource containsHWResource : containsHWResources) {
			// Skipping a sub-resource with the parent's own product code prevents createUnit from
			// recursing on itself without end.
			if (containsHWResource.getProductCode()
					.equals(resource.getProductCode())) {
				continue;
			}
			// The number is computed before the CORE_FR antenna skip, so a skipped entry consumes
			// no slot because nothing is added.
			int unitNumber = getNewUnitNumber(unit, containsHWResource);
			if ("CORE_FR".equals(unit.getUnitType())
					&& containsHWResource.getUnitType().toLowerCase()
							.contains("ant")) {
				continue;
			}
			Unit containedUnit = createUnit(containsHWResource, unitNumber);
			unit.addContainedUnit(containedUnit);
		}
	}

	/**
	 * This method get all containing HWResources
	 * 
	 * @param resource
	 *            HWResource instance
	 * @return List&lt;HWResource&gt; list of containing HWResources
	 */
	private List<HWResource> getContainHWResources(HWResource resource) {
		List<HWResource> containHWResources = new ArrayList<>();
		// The CORE resource goes first, so it is created before the declared sub-resources.
		HWResource coreResource = getCoreHWResource(resource);
		if (coreResource != null) {
			containHWResources.add(coreResource);
		}
		containHWResources.addAll(resource.getSubResources());
		return containHWResources;
	}

	/**
	 * This getCoreHWResource method get CORE unit HWResource
	 *
	 * @param resource
	 *            HWResource instance
	 * @return HWResource instance
	 */
	private HWResource getCoreHWResource(HWResource resource) {
		HWResource coreResource = null;
		if ("FR".equals(resource.getUnitType())
				|| "FSM".equals(resource.getUnitType())) {
			// Three lookups in order: CORE_ plus product code, CORE_ plus unit name as a product
			// code, then CORE_ plus unit name as a unit name.
			coreResource = myBTSProperties.getHWResourceByProductCode(
					"CORE_" + resource.getProductCode());

			if (coreResource == null) {
				coreResource = myBTSProperties
						.getHWResourceByProductCode("CORE_"
								+ resource.getUnitName());
			}
			if (coreResource == null) {
				coreResource = myBTSProperties
						.getHWResourceByUnitName("CORE_" + resource.getUnitName());
			}
		}
		return coreResource;
	}

	/**
	 * This getNewUnitNumber method get new unit number for new unit
	 * 
	 * @param parentUnit
	 *            Unit instance
	 * @param hwResource
	 *            HWResource instance
	 * @return int
	 */
	private int getNewUnitNumber(Unit parentUnit, HWResource hwResource) {
		int unitNumber = 1;
		if ("FR".equals(parentUnit.getUnitType())
				&& "AntennaLine".equals(hwResource.getUnitType())) {
			// Antenna numbering for FR units uses Antenna.Port, falling back to Physical.Antenna;
			// if both are null the contains call throws.
			String port = parentUnit.getCustomAttributeValue("Antenna.Port");
			if (TextUtils.isNullOrEmpty(port)) {
				port = parentUnit.getCustomAttributeValue("Physical.Antenna");
			}
			// Returns the first free ANTn for n from 1 to 11 that the port text names, e.g.
			// "ANT1,ANT2" with ANT1 taken gives 2; with none free it falls through and returns 1.
			for (int i = 1; i < 12; i++) {
				// A plain substring test, so "ANT1" also matches inside "ANT10".
				if (port.contains("ANT" + i) && !hasAntenna(parentUnit, i)) {
					return i;
				}
			}
		} else {
			for (Unit unit : parentUnit.getContainedUnits()) {
				if (isSameTypeUnit(hwResource, unit)) {
					// Counts existing siblings of the same type: two existing TX units give number
					// 3 for the next.
					unitNumber++;
				}
			}

			String unitType = hwResource.getUnitType();
			if (unitType != null && unitType.startsWith("CORE_")) {
				// CORE units take the parent's number instead of the sibling count.
				unitNumber = parentUnit.getNumber();
			}
		}

		return unitNumber;
	}

	/**
	 * Check if parent unit has antenna
	 * 
	 * @param parentUnit
	 *            Unit instance
	 * @param i
	 *            int
	 * @return boolean
	 */
	private boolean hasAntenna(Unit parentUnit, int i) {
		for (Unit unit : parentUnit.getContainedUnits()) {
			if ("AntennaLine".equals(unit.getUnitType())
					&& unit.getNumber() == i) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This isSameTypeUnit method check if the unit has the same type as the
	 * HWResource
	 * 
	 * @param hwResource
	 *            HWResource instance
	 * @param unit
	 *            Unit instance
	 * @return boolean
	 */
	private boolean isSameTypeUnit(HWResource hwResource, Unit unit) {
		String unitType = hwResource.getUnitType();
		// Resources whose product code contains AntennaLine are counted against units already
		// renamed to AntennaLine by doSpecificOperation.
		return unit.getUnitType().equals(unitType)
				|| (hwResource.getProductCode().contains("AntennaLine")
						&& "AntennaLine".equals(unit.getUnitType()));
	}

	/**
	 * This doSpecificOperation method do some operation to unit
	 * 
	 * @param unit
	 *            Unit instance
	 */
	private void doSpecificOperation(Unit unit) {
		// Units whose product code contains AntennaLine are retyped to AntennaLine with an empty
		// variant, both as fields and as custom attributes.
		if (unit.getProductCode().contains("AntennaLine")) {
			unit.setUnitType("AntennaLine");
			unit.setVariant("");
			unit.setCustomAttribute("unitType", "AntennaLine");
			unit.setCustomAttribute("variant", "");
		}
		if ("FR".equals(unit.getUnitType())) {
			allocateTXRXToAntenna(unit);
			addRelationBetweenCoreAndTXRX(unit);
		}
	}

	/**
	 * This method allocate TX/RX to corresponding antenna
	 * 
	 * @param rfUnit
	 *            Unit instance
	 */
	private void allocateTXRXToAntenna(Unit rfUnit) {
		List<Unit> rxTxUnits = new ArrayList<Unit>();
		List<Unit> antUnits = new ArrayList<Unit>();
		// Copied so the loop is unaffected by later changes to the unit's contained list.
		List<Unit> containedUnits = new ArrayList<Unit>(
				rfUnit.getContainedUnits());
		for (Unit unit : containedUnits) {
			if ("RX".equals(unit.getUnitType())
					|| "TX".equals(unit.getUnitType())) {
				rxTxUnits.add(unit);
			}
			if ("AntennaLine".equals(unit.getUnitType())) {
				antUnits.add(unit);
			}
		}

		for (Unit antUnit : antUnits) {
			for (Unit rxtxUnit : rxTxUnits) {
				String groupName = rxtxUnit
						.getCustomAttributeValue("Carrier.Group");
				// Takes the first single digit of Carrier.Group as the antenna number, e.g. "G2"
				// gives 2; a value without a digit makes parseInt fail on null.
				Scanner scanner = new Scanner(groupName);
				int antNumber = Integer.parseInt(scanner.findInLine("\\d"));
				scanner.close();
				if (antUnit.getNumber() == antNumber) {
					antUnit.addRelatedUnit(rxtxUnit);
				}
			}
		}
	}

	/**
	 * This method add relation for CORE RF and TX/RX
	 * 
	 * @param rfUnit
	 *            Unit instance
	 */
	private void addRelationBetweenCoreAndTXRX(Unit rfUnit) {
		Unit coreRFUnit = null;
		List<Unit> rxTxUnits = new ArrayList<Unit>();
		for (Unit unit : rfUnit.getContainedUnits()) {
			if (unit.getUnitType().contains("CORE_")) {
				// If several contained units are CORE types, the last one wins.
				coreRFUnit = unit;
			}

			if ("TX".equals(unit.getUnitType())
					|| "RX".equals(unit.getUnitType())) {
				rxTxUnits.add(unit);
			}
		}

		if (coreRFUnit != null) {
			for (Unit rxTxUnit : rxTxUnits) {
				// TX/RX units are added to the CORE unit while staying contained in the FR unit,
				// so they appear under both.
				coreRFUnit.addContainedUnit(rxTxUnit);
			}
		}
	}

	/**
	 * Builds a cell from TX/RX unit ids; each id found also adds the unit that directly contains
	 * it.
	 */
	public Cell generateCell(int cellId, Site site, int[] txRxIds) {
		Cell cell = new CellImpl(cellId);
		for (int txRxId : txRxIds) {
			Unit txRxUnit = getUnit(site, txRxId);
			if (txRxUnit != null) {
				cell.addUnit(txRxUnit);
			}

			// Runs even when the TX/RX unit was not found, searching the tree for a parent of
			// null.
			Unit antUnit = getParentUnit(site, txRxUnit);
			if (antUnit != null) {
				cell.addUnit(antUnit);
			}
		}
		return cell;
	}

	private Unit getUnit(Site site, int txRxId) {
		List<Unit> units = site.getCabinet().getUnits();
		for (Unit unit : units) {
			Unit resultUnit = getUnit(unit, txRxId);
			if (resultUnit != null) {
				return resultUnit;
			}
		}
		return null;
	}

	/**
	 * Depth-first search returning the first unit whose id matches, checking the unit itself
	 * before its children.
	 */
	private Unit getUnit(Unit unit, int txRxId) {
		if (txRxId == unit.getId()) {
			return unit;
		}

		for (Unit containedUnit : unit.getContainedUnits()) {
			Unit resultUnit = getUnit(containedUnit, txRxId);
			if (resultUnit != null) {
				return resultUnit;
			}
		}
		return null;
	}

	private Unit getParentUnit(Site site, Unit childUnit) {
		List<Unit> units = site.getCabinet().getUnits();
		for (Unit unit : units) {
			Unit resultUnit = getParentUnit(unit, childUnit);
			if (resultUnit != null) {
				return resultUnit;
			}
		}
		return null;
	}

	/**
	 * Returns the nearest unit whose direct children include childUnit, searching depth-first.
	 */
	private Unit getParentUnit(Unit unit, Unit childUnit) {
		if (unit.getContainedUnits().contains(childUnit)) {
			return unit;
		}
		for (Unit containedUnit : unit.getContainedUnits()) {
			Unit resultUnit = getParentUnit(containedUnit, childUnit);
			if (resultUnit != null) {
				return resultUnit;
			}
		}
		return null;
	}
}
