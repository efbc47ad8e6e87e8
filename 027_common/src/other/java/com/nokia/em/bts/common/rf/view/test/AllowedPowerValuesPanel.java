/*
 * Lists, for each cell, a "Cell <id>:" label followed by its allowed power values in brackets. A
 * title row appears only when the cell list is non-empty. refreshRFCellData removes all children,
 * stores the new list and calls buildUI. buildUI only appends and never clears the panel itself.
 * Cells without a cell model or power are skipped.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Shows allowed power values for the corresponding cells.
 *
 */
public class AllowedPowerValuesPanel extends PPanel {

    private static final String STR_RANGE_END = "]";
    private static final String STR_RANGE_START =  " [";
    private static final String STR_COMMA = ", ";
    private final ResourceBundle myRB;
    private final MigLayout myLayout = new MigLayout("insets 0 0 6 6");
    /**
     * Holds the caller's list by reference; a null list fails at isEmpty in buildUI.
     */
    private List<RFCellData> myRFCellDatas = new ArrayList<>();

    /**
     * Create new AllowedPowerValues panel
     *
     * @param cells
     *            list of cells for which allowed power values are calculated
     */
    public AllowedPowerValuesPanel(List<RFCellData> cells) {
        super();
        setLayout(myLayout);
        myRB = I18n.getI18n().getBundle(this.getClass());
        refreshRFCellData(cells);
    }

    /**
     * Refresh model with cells. This will cause UI to be refreshed.
     *
     * @param cells
     *            list of cells for which allowed power values are calculated
     */
    public void refreshRFCellData(List<RFCellData> cells) {
        // Children must be removed first because buildUI only appends rows.
        removeAll();
        myRFCellDatas = cells;
        buildUI();
    }


    public void buildUI() {

        // The title depends only on the list being non-empty, so it still shows when every cell is
        // later skipped.
        if (!myRFCellDatas.isEmpty()) {
            PLabel allowedPowerValuesTitle = new PLabel(myRB.getString("Allowed_power_values_title_Text"));
            allowedPowerValuesTitle.setLabelType(ClientProperties.LABEL_TITLE);
            allowedPowerValuesTitle.setBorder(new EmptyBorder(0, 0, 0, 0));
            add(allowedPowerValuesTitle, "span, wrap");
        }

        for (RFCellData rfCellData : myRFCellDatas) {
            AbstractCellModel cellModel = rfCellData.getCellModel();
            if (cellModel == null) {
                continue;
            }

            String range = getCellAllowedPowerRangeText(rfCellData, cellModel);
            if (range == null) {
                continue;
            }

            PLabel rangeLabel = PLabel.createRangeLabel();
            rangeLabel.setText(range);

            PLabel text = new PLabel(getCellAllowedPowerLabelText(cellModel));
            text.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            add(text);
            // "wrap 0" ends the row with no extra gap, giving one compact row per cell.
            add(rangeLabel, "wrap 0");
        }
    }


    /**
     * Get cell allowed power range. If cell model is not set, null is returned.
     *
     * @return returns cell allowed power range.
     */
    private String getCellAllowedPowerRangeText(RFCellData rfCellData, AbstractCellModel cellModel) {
        if (cellModel != null && cellModel.getPower() != null) {
            StringBuilder range = new StringBuilder();
            Double currentPower = rfCellData.getCarrierPower();
            // Range mode: the maximum is the common max, capped by a positive current power. A
            // step read from the bundle is added to the common minimum. For example, minimum 30.0,
            // step 1.0 and maximum 40.0 give " [30.0, 31.0, ...40.0]". If minimum plus step is not
            // below the maximum, only " [30.0]" is shown. String.format uses the default locale,
            // so the decimal separator may differ.
            if (cellModel.onlyTxPrecisionTxUsed()) {
                double[] minMax = cellModel.getCommonMinMaxPower();
                Double maximum = minMax[1];
                if (currentPower > 0.0) {
                    maximum = Math.min(currentPower, maximum);
                }
                Double minimum = cellModel.getPower().getMinimumPowerOfCommonPowers();
                String minValue = String.format("%.1f", minimum);
                String maxValue = String.format("%.1f", maximum);
                Double miniPlusPower= minimum+Double.parseDouble(myRB.getString("LTE.LCR.Power.PMax.Step"));
                if (miniPlusPower < maximum ) {
                    String maxPlusStep = String.format("%.1f", minimum + Double.parseDouble(myRB.getString("LTE.LCR.Power.PMax.Step")));
                    range.append(TextUtils.format(STR_RANGE_START + "{0}, {1}, ...{2}]", minValue, maxPlusStep, maxValue));
                } else {
                    range.append(TextUtils.format(STR_RANGE_START + "{0}]", minValue));
                }
            } else {
                // List mode keeps each listed power not above the current power, or every power
                // when the current power is 0 or less. The current power itself is always added.
                // For example, powers 20, 30 and 40 with current 35 give " [20.0, 30.0, 35.0]".
                // With current 0 this gives " [0.0, 20.0, 30.0, 40.0]".
                range.append(STR_RANGE_START);
                List<Double> allowedPowers = new ArrayList<Double>();
                List<ListItem<Double>> powers = cellModel.getPowerList(true);
                for (int i = 0; i < powers.size(); i++) {
                    ListItem<Double> power = powers.get(i);
                    Double powerValue = power.getValue();
                    if (powerValue <= currentPower || currentPower <= 0.0) {
                        allowedPowers.add(power.getValue());
                    }

                }

                // contains compares with Double.equals, so a current power equal to a listed value
                // is not added twice.
                if (!allowedPowers.contains(currentPower)) {
                    allowedPowers.add(currentPower);
                }
                Collections.sort(allowedPowers);
                for (int i = 0; i < allowedPowers.size(); i++) {
                    range.append(allowedPowers.get(i));
                    if (i < allowedPowers.size() - 1) {
                        range.append(STR_COMMA);
                    }
                }
                range.append(STR_RANGE_END);

            }
            return range.toString();
        }
        // null tells buildUI to skip the cell entirely, label included.
        return null;
    }

    /**
     * Produces "Cell " plus the cell model's LCR id and a colon, for example "Cell 3:".
     */
    private String getCellAllowedPowerLabelText(AbstractCellModel cellModel) {
        StringBuilder cellText = new StringBuilder();
        cellText.append("Cell ");
        cellText.append(cellModel.getLcrId());
        cellText.append(":");
        return cellText.toString();
    }

}
