/*
 * Turns finished RF visualizations into images on the Swing event thread and adds them to one
 * shared printable document, then hands that document to PPrintControl with landscape,
 * narrow-margin settings. Success and failure both call addComponent on the document, and failure
 * adds a null image. The document's print method waits until its expected number of components has
 * arrived.
 */
package com.nokia.em.bts.common.rf.view.files.print;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.print.PPrintControl;

import java.awt.Image;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

public class RFFilePrinter {

	private static final String RF_COMPONENT_KEY = "RF.Component.Key";
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
	private RFVisualizedPrintableDoc myPrintableDoc;
	
	public RFFilePrinter(RFVisualizedPrintableDoc doc) {
		myPrintableDoc = doc;
	}
	
	public void printVisualization() {
		print(myPrintableDoc);
	}
	
	/**
	 * Takes the last path element, so "/data/scan1.csv" gives "scan1.csv". A path with no name
	 * element, such as a root, gives an empty string.
	 */
	private String getFileName(Path filePath) {
		Path filenamePath = filePath.getFileName();
		return filenamePath != null ? filenamePath.toString() : "";
	}

	/**
	 * The supplier is resolved inside the chosen thread, so the component is fetched and drawn on
	 * the event thread. Off that thread, the work is queued and this method returns before
	 * anything is added.
	 */
	private void addComponentToPrintable(Supplier<RFVisualizeComponent> componentSupplier, String fileName) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> {
				Image graph = RFVisualizationUtils.createVisualizationImage(componentSupplier.get(), fileName);
				myPrintableDoc.addComponent(fileName, graph);
			});
		} else {
			Image graph = RFVisualizationUtils.createVisualizationImage(componentSupplier.get(), fileName);
			myPrintableDoc.addComponent(fileName, graph);
		}
	}

	public void printVisualizationComponent(RFVisualizationServiceEvent event) {
		if (event.hasVisualizeComponent()) {
			addComponentToPrintable(event::getVisualizeComponent, getFileName(event.getFilePath()));
		}
	}

	/**
	 * A failure is recorded as a null image under the file name, which the document prints as a
	 * failure notice. A path with no file name element adds nothing.
	 */
	public void printFailedVisualization(RFVisualizationServiceEvent event) {
		Optional.ofNullable(event.getFilePath().getFileName())
				.ifPresent(filePath -> myPrintableDoc.addComponent(filePath.toString(), null));
	}

	private void print(RFVisualizedPrintableDoc doc) {
		Map<String, Object> properties = new HashMap<>();
		properties.put("dialogtitle", myResourceBundle.getString("RFScanVisualizationPrintScan_Title"));
		
		// The same margin value is applied to all four sides.
		double margin = 0.02;
        properties.put("orientation", "landscape");
        properties.put("leftmargin", margin);
		properties.put("rightmargin", margin);
		properties.put("topmargin", margin);
		properties.put("bottommargin", margin);
		
		//Setting orientation and margin settings stored saved with this key
		properties.put("keySettings", RF_COMPONENT_KEY);
		PPrintControl printControl = new PPrintControl(doc, properties);
	}
}
