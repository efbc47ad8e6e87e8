/*
 * Connects visualization progress events for one element to an RFFilePrinter. A completed event is
 * moved to the Swing event thread and passed to the drill-down handler, which is given the
 * printer's printVisualizationComponent as its callback. A failed event goes straight to the
 * printer, and start and cancel events are ignored.
 */
package com.nokia.em.bts.common.rf.view.files.print;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizationListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.FileImageSaverDrillDownHandler;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;

import javax.swing.SwingUtilities;

public class RFFilePrinterVisualizationHandler implements RFVisualizationListener {

	private FileImageSaverDrillDownHandler myImageSaverDrillDownHandler;
	private RFVisualizationElement myElement;
	private RFFilePrinter myFilePrinter;
		
	public RFFilePrinterVisualizationHandler(FileImageSaverDrillDownHandler imageSaverHandler,
			RFVisualizationElement element, RFFilePrinter filePrinter) {
		myImageSaverDrillDownHandler = imageSaverHandler;
		myElement = element;
		myFilePrinter = filePrinter;
	}

	@Override
	public void fileVisualizationStarted(RFVisualizationServiceEvent event) {
	}

	/**
	 * Listeners may be called from a background thread, so the drill-down call is queued with
	 * invokeLater in that case and runs directly when already on the event thread.
	 */
	@Override
	public void fileVisualizationCompleted(RFVisualizationServiceEvent event) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> printComponent(event));
		} else {
			printComponent(event);
		}		
	}

	private void printComponent(RFVisualizationServiceEvent event) {
		myImageSaverDrillDownHandler.addElement(myElement, event, myFilePrinter::printVisualizationComponent);
	}

	/**
	 * This runs on the caller's thread, not the event thread, unlike the completed path.
	 */
	@Override
	public void fileVisualizationFailed(RFVisualizationServiceEvent event) {
		myFilePrinter.printFailedVisualization(event);
	}

	@Override
	public void fileVisualizationCancelled(RFVisualizationServiceEvent event) {
	}

}
