/*
 * Builds the module listing for the commissioning report. For the report-data level it reads the
 * cabinet of the commissioning site model and fills a three-column table (name, product code,
 * serial number) under a title node. The table gets a row for each baseband unit, an indented row
 * for that unit's core where one is shown, and one or two rows for each RF unit. For any other
 * level the returned list holds a single null entry.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ModuleListModel extends CommissioningPageModel {

    public ModuleListModel(CommissioningModel parent) {
        super(parent, null, null);
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel nodeType) {

        PTitleNode title = null;

        if (nodeType == ParameterLevel.COMMISSIONING_REPORT_DATA) {

            ResourceBundle i18n = I18n.getI18n().getBundle(getClass());
            title = new PTitleNode(i18n.getString("commissioningReportModulesTitle_Text"), false, 1, null);

            /* Construct the listing table for modules */
            PTableLeafNode moduleTable = new PTableLeafNode(
                    false, false);

            title.addChild(moduleTable);

            /*
             * Create the header row using i18n.
             */
            Vector v = new Vector();
            v.add(i18n.getString("commissioningReportModuleName_Text"));
            v.add(i18n.getString("commissioningReportProductCode_Text"));
            v.add(i18n.getString("commissioningReportModuleSerialNumber_Text"));

            // The header row is added before any data row, so it is always the table's first row.
            moduleTable.addRow(v);

            BTSHwModelService hwModelService =
                    PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            // The site model is looked up under the same "HW_MODEL_KEY_COMMISSIONING" key used by
            // the other commissioning models, so the report lists the modules being edited.
            AbstractCabinetModel model = hwModelService.getEditableSiteModel(AbstractSiteModel.class,
                    "HW_MODEL_KEY_COMMISSIONING").getCabinet();

            /* List all of the Baseband Units */
            for (BBModel unit : model.getBBModels()) {

                v = new Vector();

                String extraName = unit.getUnitName();
                // When the unit name is the "Coreasset_Unknown" marker (any case), type plus
                // variant is used instead, and the unit number is appended either way; e.g. type
                // "F", variant "S", number 2 gives "FS2".
                v.add(
                     ((extraName.equalsIgnoreCase("Coreasset_Unknown")) ? (unit.getType() + unit.getVariant()) : extraName) +
                        unit.getNumber());
                v.add(("Coreasset_Unknown".equalsIgnoreCase(unit.getProductCode())) ?
                    "" : unit.getProductCode());
                // Only small-cell AIO units with a known serial show it here; every other baseband
                // unit gets an empty cell.
                v.add(("Coreasset_Unknown".equalsIgnoreCase(unit.getSerialNumber())) || !unit.isSmallCellAIOUnit() ?
                    "" : unit.getSerialNumber());

                moduleTable.addRow(v);

                v = new Vector();
                CoreBBModel coreBBModel = unit.getCoreBBModel();

                // The core row's name falls back to type plus variant when the core's unit name is
                // null, not when it is the unknown marker.
                if (coreBBModel != null && !unit.isSmallCellAIOUnit()) {
                    // AIO unit doesn't report its core

                    /* Construct the core rows for baseband */
                    extraName = coreBBModel.getUnitName();

                    String coreName = (extraName != null) ?
                        extraName : (coreBBModel.getType() + coreBBModel.getVariant());

                    /* Cores are indented by three spaces */
                    v.add("   " + coreName + coreBBModel.getNumber());

                    // Core product code and serial are written as returned, with no unknown-marker
                    // filtering.
                    v.add(coreBBModel.getProductCode());
                    v.add(coreBBModel.getSerialNumber());
                    moduleTable.addRow(v);
                }
            }

            /* List all of the RF units */
            List<RFModel> RFs = model.getRFModels();

            for (RFModel rfModel : RFs) {

                v = new Vector();
                v.add(rfModel.getInstanceName());
                v.add(("Coreasset_Unknown".equalsIgnoreCase(rfModel.getProductCode())) ? "" :
                        rfModel.getProductCode());

                // Add core rf as its own row if it exists and is included
                CoreRFModel cRFM = rfModel.getCoreRFModel();

                // With an included core, the RF row is closed with an empty serial and added, then
                // v is reused for the indented core row that the addRow below adds. Without one,
                // the RF row carries its own serial, so each RF unit yields one or two rows.
                if (cRFM != null && rfModel.includesCore()) {
                    v.add("");
                    moduleTable.addRow(v);
                    v = new Vector();
                    v.add("   " + cRFM.getName());
                    v.add(cRFM.getProductCode());
                    v.add(cRFM.getSerialNumber());
                } else {
                    // Serial number of the RF module
                    v.add(("Coreasset_Unknown".equalsIgnoreCase(rfModel.getSerialNumber())) ?
                        "" : rfModel.getSerialNumber());
                }
                moduleTable.addRow(v);
            }
        }

        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        nodeList.add(title);

        return nodeList;
    }
}
