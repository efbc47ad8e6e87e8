/*
 * Builds a printable document from the RF unit beans, has it lay out its header, table and footer,
 * and then opens the print dialog on it with a localized title and the component key prefix.
 */
package com.nokia.em.bts.common.test.energyefficiency.service.print;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.util.List;

/**
 * component printer for energy efficiency monitoring tab.
 */
public class EnergyEfficiencyMonitoringPrintPrinter implements EnergyEfficiencyMonitoringPrinter {
    protected static final String KEY_PREFIX = "EnergyEfficiencyMonitoring_Component";

    protected final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    @Override
    public void print(List<EnergyEfficiencyMonitoringBean> supportedRFUnits,
            List<EnergyEfficiencyMonitoringBean> supportedSMUnits,
            EnergyEfficiencyMonitoringPrintOperationListener listener) {
        EnergyEfficiencyMonitoringPrintableDoc doc = getPrintableDocument(supportedRFUnits, supportedSMUnits);
        // This must run before the dialog opens, because the constructor adds no printable content
        // and doPrinting is what builds it.
        doc.doPrinting();
        PrintDialogFactory.showPrintdialog(doc,
                myResourceBundle.getString("EnergyEfficiencyMonitoring.PrintDialogTitle_Text"), KEY_PREFIX);
    }

    /**
     * Overridable hook; this version hands only the RF list to the document.
     */
    protected EnergyEfficiencyMonitoringPrintableDoc getPrintableDocument(
            List<EnergyEfficiencyMonitoringBean> supportedRFUnits,
            List<EnergyEfficiencyMonitoringBean> supportedSMUnits) {
        return new EnergyEfficiencyMonitoringPrintableDoc(supportedRFUnits);
    }
}
