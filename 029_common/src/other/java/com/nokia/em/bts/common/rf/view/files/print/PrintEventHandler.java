package com.nokia.em.bts.common.rf.view.files.print;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.ServiceEvent;
import com.nokia.em.bts.common.rf.view.files.listener.CompletionListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.DrillDownPaneQueue;
import com.nokia.em.bts.common.rf.view.files.visualize.FileItem;

import javax.swing.SwingUtilities;

/** Queue completed events in the drill down pane queue so they are rendered for printing. */
public class PrintEventHandler implements CompletionListener {
	
	private DrillDownPaneQueue drillDownListener;
	private FileItem viewModel;
	private PrintReportBuilder printBuilder;

	public PrintEventHandler(DrillDownPaneQueue drillDownListener, FileItem viewModel, PrintReportBuilder printBuilder) {
		boolean toggle = ImagePagePrinter.toggled;
		this.drillDownListener = drillDownListener;
		this.viewModel = viewModel;
		this.printBuilder = printBuilder;
		if (ScfUpdateState.updateToggle) {
			ImagePagePrinter.toggled = !toggle;
		}
	}

	@Override
	public void onStart(ServiceEvent event) {}

	@Override
	public void onComplete(ServiceEvent event) {
		// events may be dispatched on any thread, drill down pane must be shown on the EDT
		if (!SwingUtilities.isEventDispatchThread())
			SwingUtilities.invokeLater(() -> dispatchPrint(event));
		else
			dispatchPrint(event);
	}
	
	private void dispatchPrint(ServiceEvent event) {
		drillDownListener.enqueue(viewModel, event, printBuilder::onDocumentReady);
	}

	@Override
	public void onError(ServiceEvent event) {
		printBuilder.onDocumentRemoved(event);
	}

	@Override
	public void onCancel(ServiceEvent event) {}

}
