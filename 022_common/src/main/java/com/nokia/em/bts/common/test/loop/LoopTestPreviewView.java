/*
 * Builds a modal preview dialog for a loop test report: the given table is shown in a scroll pane
 * under a title label stamped with the date and time at which the dialog was built, and the dialog
 * is centred and localised.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * View for the Loop Test report preview dialog.
 */
public final class LoopTestPreviewView extends ManagerDialogView {

	/** Gap used in the panel layout */
	private static final int I_GAP_NOR = 12;

	LoopTestPreviewView(JTable saveReportTable, LoopTestPreviewController controller) {
		super(controller, "BTS_WCDMALoopTestReport");
		JScrollPane scroller = new JScrollPane(saveReportTable);
		//To show date and time 
		DateFormat dateFormat = TimestampFormatter.getLongFormatter();
		// The two leading spaces keep the timestamp apart from the label text; the time is taken
		// once here and is not refreshed later.
		String strDateTime  = "  " + dateFormat.format(new Date());
		PLabel testReportLabel = new PLabel();
		testReportLabel.setLabelType(ClientProperties.LABEL_TITLE);
		testReportLabel.setText(getString("LoopTest.ReportPreviewLabel_Text") + strDateTime);
		PPanel upperPanel = getUpperPanel();
		upperPanel.setLayout(new PVerticalLayout(3, I_GAP_NOR, I_GAP_NOR,I_GAP_NOR));
		// Add order sets the vertical order, so the title label stays above the table.
		upperPanel.add(testReportLabel);
		upperPanel.add(scroller);
		setTitle(getString("LoopTest.ReportPreview_Text"));
		setLocation(Tools.getCenterLocation(this));
		setModal(true);
		localise(this);
	}

}
