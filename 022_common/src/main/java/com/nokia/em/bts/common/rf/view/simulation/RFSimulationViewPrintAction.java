/*
 * Prints the simulation tab by rendering its graph header and graphs into one image, adding it to
 * a printable document and giving that document to PPrintControl. The page settings passed along
 * are landscape orientation, a fixed margin, the parent frame and a localized dialog title.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import com.nokia.em.bts.common.rf.view.action.AbstractPrintAction;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintImage;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PPrintControl;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.HashMap;
import java.util.Map;

/**
 *  Prints the RF Simulation page
 */
public class RFSimulationViewPrintAction extends AbstractPrintAction {

    private RFSimulationTabView myTabView;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    public RFSimulationViewPrintAction(RFSimulationTabView simulationTabView) {
        super();
        this.myTabView = simulationTabView;
    }

    /**
     * @see com.nokia.em.bts.common.rf.view.action.AbstractPrintAction#print()
     */
    @Override
    public void print() {
        // The same margin value is used for all four sides.
        double margin = 0.08;
        RFSimuationPrintedDoc printedDoc = new RFSimuationPrintedDoc();
        Map<String, Object> properties = new HashMap<String, Object>();
        // The print control reads these settings by string key, so the key names must stay exactly
        // as written.
        properties.put("parentfame", PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
        properties.put("orientation", "landscape");
        properties.put("leftmargin", margin);
        properties.put("rightmargin", margin);
        properties.put("topmargin", margin);
        properties.put("dialogtitle", myRB.getString("RFSimulationTabPanel_Printer_Title"));
        properties.put("bottommargin", margin);

        // The document is filled before PPrintControl is constructed, so the image is already in
        // it when the control receives it.
        printedDoc.doPrinting();

        new PPrintControl(printedDoc, properties);
    }

    private class RFSimuationPrintedDoc extends PPrintableDoc {
        public void doPrinting() {
            // The image is rendered at print time from the tab view's current header and graphs.
            add(new PPrintImage(RFVisualizationUtils.createRFSimulationImage(myTabView.getGraphHeader(), myTabView.getGraphs()), this));
        }
    }
}
