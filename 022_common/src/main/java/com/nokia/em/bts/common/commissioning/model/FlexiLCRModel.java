package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.configuration.CommonConfigurationFactory;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.widgets.spinner.SpinnerDoubleModel;

import java.util.List;
import java.util.Vector;

/**
 * The local cell resources page model of the managers' BTS (FlexiCommissioningModel adds it under
 * LOCAL_CELL_RESOURCES, the key that the antenna line, RET and MHA models read). The cabinet's
 * baseband dimensioning bounds the cells (its sector-based cell count per BTS); a cell without
 * antennas takes the "any" configuration; the Tx/Rx usage of an antenna can be chosen. The report
 * gives the extended BTS capacity at BTS level and, per cell, its MIMO type, power and antennas.
 * The base manager keeps no carrier page and no cell power spinner.
 */
public class FlexiLCRModel extends LCRModel {

    public FlexiLCRModel(CommissioningModel commissioningModel, PageModelSCFProcessor scfProcessor) {
        super(commissioningModel, scfProcessor);
    }

    @Override
    protected Configuration getAnyConfiguration() {
        return CommonConfigurationFactory.CONF_TYPE_ANY;
    }

    @Override
    public int getMaxCellCount() {
        // The limit is read from the cabinet model on each call, so it follows any change of the
        // cabinet's dimensioning.
        return getCabinetModel().getSectorBasedCellCountPerBTS();
    }

    @Override
    public boolean isFull() {
        // Uses >= rather than ==, so a count already over the limit (7 cells against a limit of 6)
        // also counts as full.
        return getCellCount() >= getMaxCellCount();
    }

    /** The names of the licences, comma separated. */
    @Override
    public String getLcrLicenceInformation(List<Licence> licenses) {
        // An empty list gives an empty string. Licences named A and B give "A, B". A null list
        // throws.
        StringBuilder information = new StringBuilder();
        for (Licence licence : licenses) {
            if (information.length() > 0) {
                information.append(", ");
            }
            information.append(licence.getName());
        }
        return information.toString();
    }

    /** The base manager keeps no carrier page model: nothing besides the cell is removed. */
    @Override
    public void removeCarrier(AbstractCellModel cell) {
    }

    /** The licences that the extended BTS capacity needs, as the report's BTS level gives them; empty when none is needed. */
    @Override
    public String getConfigurationLicenceInfo() {
        // Returns an empty string, never null, when no additional capacity licence is in use.
        if (!isAdditionalCapacityLicenseInUse()) {
            return "";
        }
        StringBuilder info = new StringBuilder();
        info.append(getString("LCRView.Licence.Requires")).append(" ");
        TextUtils.formatOverallConfigurationLicences(info, getCountOfAddionalCapacityLicenseNeeded(),
                getString("LCRView.ExtendBTSCapacity.configuration.licence.name"));
        // The result is the "requires" text, a space, the formatted licence count and name, then a
        // full stop.
        return info.append(".").toString();
    }

    @Override
    protected CellParametersHolder createSpecificCellParametersHolder(Object cell) {
        // Throws ClassCastException unless the cell is an AbstractCellModel.
        return new CellParametersHolder((AbstractCellModel) cell);
    }

    @Override
    protected PTableLeafNode addBTSLevelParametersNode(PTableLeafNode node) {
        return addExtendBTSCapacityNode(node);
    }

    @Override
    protected PTableLeafNode addCellInformation(PTableLeafNode node, CellParametersHolder cellHolder) {
        addRow(node, getString("lcrReportMimoType"), cellHolder.getMimoType());
        addRow(node, getString("lcrReportPower"), cellHolder.getPower());
        // MIMO type and power come first, then one row per antenna the cell uses, labelled by
        // antenna name and valued by its Tx/Rx usage.
        for (AntennaParametersHolder antenna : cellHolder.getAntennaUsed()) {
            addRow(node, antenna.getAntName(), antenna.getTxrxUsage());
        }
        return node;
    }

    /** The cell holder carries no Rx level difference: the node is returned as it is. */
    @Override
    protected PTableLeafNode addCellMaxRxLevelDiffInfo(PTableLeafNode node, CellParametersHolder cellHolder) {
        return node;
    }

    @Override
    public boolean isTxRxUsageEditable() {
        // Editable for every cell and configuration.
        return true;
    }

    @Override
    public ValidationResult createTooManyTXRXResourcesForOneInterfaceResult(boolean rxTxTooMany) {
        // The title and header are the same in both cases. The flag only picks the Rx/Tx text over
        // the Tx-only text.
        return ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"),
                myRB.getString("lcrTooManyResources_Header"),
                myRB.getString(rxTxTooMany ? "lcrTooManyRxTxResources_Text" : "lcrTooManyTxResources_Text"));
    }

    /** Whether the cells or the Rx antennas in use reach the smallest baseband dimensioning of the cabinet. */
    @Override
    public boolean hasMaximumLCRsWithMixedConfigTypes() {
        // Either limit is enough. With a smallest max Tx count of 4 and Rx count of 8, four cells
        // give true whatever the Rx count.
        return getCellCount() >= getCabinetModel().getSmallestMaxTxCount()
                || getUsedRxCount() >= getCabinetModel().getSmallestMaxRxCount();
    }

    /** No part gives the range of the cell power spinner (as FlexiCellModel's). */
    @Override
    public SpinnerDoubleModel getSpinnerModel() {
        // Every call throws, so callers of this model must not ask for the cell power spinner.
        throw new UnsupportedOperationException("the cell power range of the base manager is not known");
    }

    private static void addRow(PTableLeafNode node, String label, String value) {
        Vector<String> row = new Vector<String>();
        row.add(label);
        row.add(value);
        node.addRow(row);
    }
}
