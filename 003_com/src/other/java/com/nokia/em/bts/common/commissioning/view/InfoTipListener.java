/*
 * Builds the info tip content for the selected cell when the tip button is clicked. A first header
 * covers hardware model properties: product code, gain, noise figure, bandwidth and current, each
 * followed by a localized unit. A second header covers the installed unit's minimum, maximum,
 * nominal and default values from the settings model. A missing value shows an empty string, and
 * the view's has checks treat a negative number as missing. One TipBuilder is cleared and refilled
 * on each click and then handed to the info tip's window.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.sitemgr.gui.commission.pages.TipBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoTipListener implements ActionListener {

    final AbstractAISGMHASettingsView view;
    /**
     * Reused across clicks; clearing it first keeps old rows out of the new tip.
     */
    private final TipBuilder tipContent;

    InfoTipListener(AbstractAISGMHASettingsView view) {
        this.view = view;
        tipContent = new TipBuilder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The hardware model is read without a null check, so a cell must have one before the tip
        // is opened; the installed unit may be null because the has checks handle that.
        HardwareModel hardwareModel = view.
                getSettingsModel().getSelectedCell().getHardwareModel();
        HardwareUnit deviveModel = view.
                getSettingsModel().getSelectedCell().getInstalledUnit();
 
        String dataValue = "";

        // Build tip content
        tipContent.clear();

        tipContent.addHeader(view.localizer.
                getString(messageKeys[3]));

        tipContent.addRow(view.localizer.
                getString(messageKeys[2]), hardwareModel.getProductCode() == null
                ? dataValue : hardwareModel.getProductCode());

        tipContent.addRow(view.localizer.
                getString(messageKeys[0]), hardwareModel.getGain() == null
                ? dataValue : hardwareModel.getGain() + " " + view.localizer.
                getString(messageKeys[9]));

        tipContent.addRow(view.localizer.
                getString(messageKeys[8]), hardwareModel.getNoiseFigure() == null
                ? dataValue : hardwareModel.getNoiseFigure() + " " + view.localizer.
                getString(messageKeys[12]));

        tipContent.addRow(view.localizer.
                getString(messageKeys[17]), hardwareModel.getBandwidth() == null
                ? dataValue : hardwareModel.getBandwidth() + " " + view.localizer.
                getString(messageKeys[1]));

        tipContent.addRow(view.localizer.
                getString(messageKeys[5]), hardwareModel.getCurrent() == null
                ? dataValue : hardwareModel.getCurrent() + " " + view.localizer.
                getString(messageKeys[11]));

        tipContent.addHeader(view.localizer.
                getString(messageKeys[14]));

        // Uses the view's rule, so a minimum of -1 shows as an empty value without a unit.
        tipContent.addRow(view.localizer.
                getString(messageKeys[10]), !view.hasMinValue(deviveModel)
                ? dataValue : view.getSettingsModel().getMinValue(deviveModel)
                + " " + view.localizer.
                getString(messageKeys[13]));

        tipContent.addRow(view.localizer.
                getString(messageKeys[7]), !view.hasMaxValue(deviveModel)
                ? dataValue : view.getSettingsModel().getMaxValue(deviveModel)
                + " " + view.localizer.
                getString(messageKeys[6]));

        tipContent.addRow(view.localizer.
                getString(messageKeys[15]), !view.hasNominalValue(deviveModel)
                ? dataValue : view.getSettingsModel().getNominalValue(deviveModel)
                + " " + view.localizer.
                getString(messageKeys[18]));

        tipContent.addRow(view.localizer.
                getString(messageKeys[4]), !view.hasDefaultValue(deviveModel)
                ? dataValue : view.getSettingsModel().getDefaultValue(deviveModel)
                + " " + view.localizer.
                getString(messageKeys[16]));

        view.infoTip.getTipWindow().setTipContent(tipContent);

    }
    /**
     * Message keys decoded once with their own cycling key, through the same routine as the view's
     * table.
     */
    private static final String[] messageKeys = AbstractAISGMHASettingsView.decode(
    new String[]{
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    }, new int[] {33, 79, 35, 112, 86});
}
