package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog for showing the non-editable WCDMA test loop preview table with header
 * information. Test loop result preview is shown when Loop Test test finishes.
 * This dialog is also reused as previously saved loop test results viewing
 * window.
 */
public final class LoopTestPreviewView extends ManagerDialogView
{

	// constants
	/** Gap between widgets. */
	private static final int I_GAP_NOR = 12;

	/**
	 * Builds the preview dialog around the given table.
	 */
	LoopTestPreviewView(JTable previewTable, LoopTestPreviewController controller)
	{
		super(controller, "BTS_WCDMALoopTestReport");
		// prepare preview table
		JScrollPane pane = new JScrollPane(previewTable);

		// current date and time for the header
		DateFormat dateFormat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM);
		// The header time is taken once, when the dialog is built, so a reopened saved result
		// shows the opening time, not the test time.
		String headerTime = "  " + dateFormat.format(new Date());

		// prepare preview label
		PLabel previewLabel = new PLabel();
		previewLabel.setLabelType(ClientProperties.LABEL_TITLE);
		previewLabel.setText(getString("LoopTest.ReportPreviewLabel_Text")
				+ headerTime);

		// component adding
		PPanel upperPanel = getUpperPanel();
		// Vertical layout with 12 pixel gaps keeps the title label above the scrolling table.
		upperPanel.setLayout(
				new PVerticalLayout(3, I_GAP_NOR,
						I_GAP_NOR, I_GAP_NOR));
		upperPanel.add(previewLabel);
		upperPanel.add(pane);

		// set dialog attributes
		setTitle(getString("LoopTest.ReportPreview_Text"));
		setLocation(Tools.getCenterLocation(this));
		// Modal, so the caller blocks until the preview is closed.
		setModal(true);

		// localization
		localise(this);
	}
}
