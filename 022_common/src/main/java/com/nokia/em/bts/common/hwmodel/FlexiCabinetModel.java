package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationFactory;
import com.nokia.em.bts.common.hwmodel.configuration.FlexiConfigurationFactory;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;
import java.util.Map;

/**
 * The cabinet model of FlexiSiteModel. Its bodies are those of the other version's concrete
 * CabinetModel (021): plain radio and cell models; its configuration factory is
 * FlexiConfigurationFactory (no part held a concrete ConfigurationFactory). The radios that share a position are grouped as
 * checkMoreThan1RFModulesInSamePosition groups them (getRFModelsByPosition).
 */
public class FlexiCabinetModel extends AbstractCabinetModel {

    public FlexiCabinetModel(Cabinet cabinet) {
        super(cabinet);
    }

    public FlexiCabinetModel(Cabinet cabinet, long timeStamp, Site site, boolean cleanModel) {
        super(cabinet, timeStamp, site, cleanModel);
    }

    /**
     * The positions (dot-joined identifiers) that hold more than one radio, with those radios.
     */
    @Override
    public Map<String, List<RFModel>> getMoreThan1RFModulesinSamePositionData() {
        // removeIf changes the returned map itself, so getRFModelsByPosition must hand out a
        // modifiable map.
        Map<String, List<RFModel>> byPosition = getRFModelsByPosition();
        // Example: {"1.2": [a], "1.3": [b, c]} leaves only "1.3".
        byPosition.values().removeIf(radios -> radios.size() < 2);
        return byPosition;
    }

    @Override
    protected ConfigurationFactory createConfigurationFactory() {
        return new FlexiConfigurationFactory();
    }

    @Override
    protected RFModel createRFUnit(Unit unit, boolean copyNeeded) {
        // copyNeeded picks the constructor with this model's time stamp. Without it, the radio is
        // made from the unit alone.
        return copyNeeded ? new RFModel(unit, myTimeStamp) : new RFModel(unit);
    }

    @Override
    protected AbstractCellModel createCell(Cell cell, boolean copyNeeded) {
        // The cell models follow the same rule as the radios above.
        return copyNeeded ? new FlexiCellModel(cell, myTimeStamp) : new FlexiCellModel(cell);
    }
}
