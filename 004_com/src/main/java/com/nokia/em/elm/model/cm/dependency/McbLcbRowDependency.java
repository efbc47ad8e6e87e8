package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * More than one MCB/LCB cannot be configured for the same
 * interface.
 * 
 * This dependency depends on multiple items in a MIBTable.
 **/
public class McbLcbRowDependency extends Dependency {

    private CfgTable xsynTable;
    private CfgItem xsynInterfaceSelection;
    private CfgItem xsynUnitSdn;
    private CfgItem mcbLcbTimeslot;
    private CfgItem mcbLcbStartbit;

    public McbLcbRowDependency(CfgItemImpl xsynUnitSdn,
            CfgItemImpl xsynInterfaceSelection, CfgItemImpl mcbLcbTimeslot,
            CfgItemImpl mcbLcbStartbit, CfgItem item) {

        super(new CfgItem[] { xsynUnitSdn, xsynInterfaceSelection,
                mcbLcbTimeslot, mcbLcbStartbit }, new CfgItem[] { xsynUnitSdn,
                xsynInterfaceSelection, mcbLcbTimeslot, mcbLcbStartbit });

        this.xsynUnitSdn = xsynUnitSdn;
        this.xsynInterfaceSelection = xsynInterfaceSelection;
        this.mcbLcbTimeslot = mcbLcbTimeslot;
        this.mcbLcbStartbit = mcbLcbStartbit;
        this.xsynTable = (CfgTable) item;
    }

    protected ValidationResult doValidate() {

        try {
            // Both this unit's value "none" and all other fields unset mean nothing is configured;
            // any partly set row is checked.
            if ("none".equalsIgnoreCase(xsynUnitSdn.getValueAsString())
                    && "-".equals(xsynInterfaceSelection.getValueAsString())
                    && "N/A".equals(mcbLcbTimeslot.getValueAsString())
                    && "N/A".equals(mcbLcbStartbit.getValueAsString())) {
                // Skip validation when all values are not selected.
                return ValidationResult.OK;
            }

            // Column 2 holds the unit and column 3 the interface in each row.
            for (List<Object> xsynTableSingleRow : xsynTable.getData()) {

                CfgItem unitCfgItem = (CfgItem) xsynTableSingleRow.get(2);
                CfgItem ifaceCfgItem = (CfgItem) xsynTableSingleRow.get(3);

                /* data extraction phase ends */
                if (!unitCfgItem.equals(xsynUnitSdn)){
                    // if both selected interface are related to MW unit
                    if (unitCfgItem.getValueAsString().equals(
                            xsynUnitSdn.getValueAsString())) {
                        // if both selected interface are the same one, 
                        // the selected one is duplicated
                        if (ifaceCfgItem.getValueAsString().equals(
                                xsynInterfaceSelection.getValueAsString()))
                        {
                            // Two rows with the same unit and interface are a duplicate; the first
                            // found fails validation.
                            return new ValidationResult(false,
                                    "More than one MCB/LCB cannot be configured for the same interface.");
                        } else {
                            // no duplication in this row
                             continue;
                        }
                    } else {
                        // the row belongs to another unit
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            // Any error while reading the table, such as a short row, is logged and the check
            // passes.
            Logger.getLogger(getClass()).error(e.toString());
        }
        return ValidationResult.OK;
    }
}
