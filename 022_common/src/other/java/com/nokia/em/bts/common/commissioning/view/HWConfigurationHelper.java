/*
 * Static helpers that edit the editable commissioning hardware model, stored under the key
 * "HW_MODEL_KEY_COMMISSIONING". They build unit trees from hardware resource definitions found by
 * product code or unit name, and they copy resource properties onto units. Adding goes through
 * addUnitsToCabinet, then addContainedUnits, then getContainsHWResources, then back to
 * addUnitsToCabinet for each child, so a whole tree reaches the cabinet. Deleting removes
 * descendants before their parent. The SFN antenna methods push an update of the site model after
 * each change.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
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

public class HWConfigurationHelper {
    private HWConfigurationHelper() {
        super();
    }

    /**
     * The unit name must resolve to a resource, and sfnANTId becomes the unit number. The
     * roleIdentity attribute is set before the property merge, so a resource property with the
     * same key would replace it. Only RADIO sub-units are created, not the full tree.
     */
    public static Unit createSFNANTUnit(String unitName, int sfnANTId) {
        HWResource hwResource = BPFHelper.getBTSProperties().getHWResourceByUnitName(unitName);
        Unit unit = new UnitImpl(hwResource.getUnitType(), hwResource.getVariant(), sfnANTId);
        unit.setCustomAttribute("roleIdentity", "SFN Antenna");
        updateProperties(unit, hwResource);

        // getCabinet returns null when there is no editable site.
        addUnitAndContainRadioToCabinet(getCabinet().getCoreEditableModel(), unit);
        updateEditableSiteModel();
        return unit;
    }

    public static void deleteSFNANTUnit(Unit unit) {
        deleteUnit(getCabinet().getCoreEditableModel(), unit);
        updateEditableSiteModel();
    }

    public static void deleteContainUnit(Cabinet cabinet, Unit unit) {
        // The loop runs over a copy, because each deleteUnit call removes the child from this
        // unit's contained units.
        List<Unit> containedUnits = new ArrayList<>(unit.getContainedUnits());
        for (Unit containedUnit : containedUnits) {
            deleteUnit(cabinet, containedUnit);
        }
    }

    public static void deleteUnit(Cabinet cabinet, Unit unit) {
        // The order is depth-first: descendants first, then the link to the parent, then the
        // cabinet entry.
        deleteContainUnit(cabinet, unit);
        Unit parentUnit = unit.getParentUnit();
        if (parentUnit != null) {
            parentUnit.removeContainedUnit(unit);
        }
        cabinet.deleteUnit(unit);
    }

    public static void addUnitAndContainRadioToCabinet(Cabinet cabinet, Unit unit) {
        cabinet.addUnit(unit);
        addContainedRadioUnits(cabinet, unit);
    }

    public static void addContainedRadioUnits(Cabinet cabinet, Unit unit) {
        List<HWResource> subResources = getContainsRadioHWResources(unit);
        addContainedUnits(cabinet, unit, subResources);
    }

    public static List<HWResource> getContainsRadioHWResources(Unit unit) {
        // An unknown product code yields an empty list, so no radios are added.
        final HWResource hwResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(unit.getProductCode());

        if (hwResource != null) {
            List<HWResource> subHWResources = hwResource.getSubResources();
            return subHWResources.stream().filter(
                    subHWResource -> HWConstants.RADIO.equals(subHWResource.getUnitType())).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    public static void addContainedUnits(Cabinet cabinet, Unit unit) {
        List<HWResource> subResources = getContainsHWResources(unit);
        addContainedUnits(cabinet, unit, subResources);
    }

    private static void addContainedUnits(Cabinet cabinet, Unit unit, List<HWResource> subResources) {
        // Numbers are counted per unit type and only for this parent. Sub-resources [RADIO, FAN,
        // RADIO] give RADIO 1, FAN 1 and RADIO 2. Null entries are skipped and do not use up a
        // number.
        Map<String, Integer> unitNumberMap = new HashMap<>();
        for (int i = 0; i < subResources.size(); i++) {
            Unit newUnit = null;
            HWResource subResource = subResources.get(i);
            if (subResource != null) {
                String unitType = subResource.getUnitType();

                Integer numberInteger = unitNumberMap.get(unitType);
                if (numberInteger == null) {
                    numberInteger = 1;
                } else {
                    numberInteger = numberInteger + 1;
                }
                newUnit = new UnitImpl(unitType, subResource.getVariant(), numberInteger);
                unitNumberMap.put(unitType, numberInteger);
            }

            if (newUnit != null) {
                updateProperties(newUnit, subResource);
                // The unit's resource is looked up again by its new product code, falling back to
                // its unit name. If that resource differs from subResource, its properties are
                // applied on top and win on clashing keys.
                HWResource resource = getHWResource(newUnit);
                if (resource != null && !resource.equals(subResource)) {
                    updateProperties(newUnit, resource);
                }

                unit.addContainedUnit(newUnit);

                // This call recurses into the new unit's own contained resources.
                addUnitsToCabinet(cabinet, newUnit);
            }
        }
    }

    public static List<HWResource> getContainsHWResources(Unit unit) {
        List<HWResource> containedHWResources = new ArrayList<>();

        HWResource hwResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(unit.getProductCode());

        if (hwResource != null) {
            List<HWResource> subHWResources = hwResource.getSubResources();
            for (HWResource subResource : subHWResources) {
                containedHWResources.add(subResource);
            }
        }

        // Appended last is the resource whose product code is "CORE_" plus the unit name, when one
        // is defined.
        addCoreHWResource(containedHWResources, unit.getUnitName());

        return containedHWResources;
    }

    public static void addCoreHWResource(List<HWResource> containedHWResources, String unitName) {
        HWResource coreHwResource = getCoreHWResource(unitName);
        if (coreHwResource != null) {
            containedHWResources.add(coreHwResource);
        }

    }

    public static HWResource getCoreHWResource(String unitName) {
        HWResource coreHwResource =
                BPFHelper.getBTSProperties().getHWResourceByProductCode("CORE_" + unitName);

        return coreHwResource;
    }

    public static void updateProperties(Unit unit, HWResource resource) {
        // A null unit is ignored, but resource must not be null. In the merge, existing attributes
        // are overwritten by static properties, and those by public properties, so a resource
        // property called unitName replaces the value set just above.
        if (unit == null) {
            return;
        }
        unit.setProductCode(resource.getProductCode());
        unit.setUnitName(resource.getUnitName());
        unit.setCustomAttribute("unitName", resource.getUnitName());

        Map<String, String> attributes = new HashMap<>();
        attributes.putAll(unit.getCustomAttributes());
        attributes.putAll(resource.getStaticProperties());
        attributes.putAll(resource.getPublicProperties());
        unit.setCustomAttributes(attributes);
    }

    private static HWResource getHWResource(Unit unit) {

        HWResource resource = BPFHelper.getBTSProperties().getHWResourceByProductCode(unit.getProductCode());

        if (resource == null) {
            resource = BPFHelper.getBTSProperties().getHWResourceByUnitName(unit.getUnitName());
        }

        return resource;
    }

    public static void addUnitsToCabinet(Cabinet cabinet, Unit unit) {

        cabinet.addUnit(unit);

        addContainedUnits(cabinet, unit);

    }

    private static AbstractCabinetModel getCabinet() {
        // Returns null when the runtime has no editable site model under the commissioning key.
        if (getSite() == null) {
            return null;
        }
        return getSite().getCabinet();
    }

    private static AbstractSiteModel getSite() {
        final BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        return hw.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
    }

    public static void updateEditableSiteModel() {
        // A failure is printed and swallowed, so callers carry on without knowing the update
        // failed.
        try {
            BTSHwModelService btsHwModelService =
                    (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            btsHwModelService.updateEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

}
