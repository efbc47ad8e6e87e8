package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Dialog view for setting the tilt angles of the antennas.
 * 
 * @see com.nokia.em.bts.common.util.ui.ManagerDialogView
 **/
public class SetTiltView extends ManagerDialogView {

	private static final long serialVersionUID = 1L;

	/** Button to set the tilt angle value */
	private final JButton setButton = new JButton();

	/** PTexts to set the tilt angle values of the antennas */
	private PTextField[] tiltText;

	/** PLabels to display the tilt angle values of the antennas */
	private PLabel[] tiltLabels;

	/** Array of all antennas (LCR Id, Max Angle, Min Angle, Angle, Status) */
	private String[][] strAntennaArray;

	/** The progress bars to display progress of setting angle of antennas */
	private ProgressBarModel[] myProgressModel;

	/** Resource bundle for the labels */
	private final ResourceBundle myRB;

	/** Reference to the corresponding controller */
	private final SetTiltController thisController;

	/** PLabels to display status of setting the tilt angle values of antennas */
	private PLabel[] lblStatus;

	/** Timer to update the progress bar */
	private Timer tiltTimer;

	/** Holds the antenna index on which tilt should be set */
	private int intAntennaIndex = 0;

	/*
	 * Additional data structure: LCRTiltMapping instance for mapping the LCR ids
	 * with the tilt text fields.
	 */
	private final LCRTiltMappings lcrMap = new LCRTiltMappings();

	/*
	 * Focus listener which handles the interaction of tilt text fields (same LCR id,
	 * lost focus --> auto updating)
	 */
	private final FocusListener focusListener = new FocusAdapter() {
		// Losing focus copies the text to every other field with the same LCR id; a field with no
		// mapping gets an empty id and a null list, and nothing is copied.
		public void focusLost(FocusEvent e) {
			Object o = e.getSource();

			if (o instanceof PTextField) {
				PTextField source = (PTextField) o;

				// get lcr id and related tilt texts
				String lcr = lcrMap.getLCRId(source);
				List tmp = lcrMap.getTiltFields(lcr);

				// update the other components (don't update source..)
				if (tmp != null) {
					for (int i = 0; i < tmp.size(); i++) {
						PTextField target = (PTextField) tmp.get(i);

						if (!target.equals(source)) {
							target.setText(source.getText());
						}
					}
				}
			}
		}
	};

	// components of gui
	/** Panel for values of antennas (tilt angle) */
	private PPanel valuePanel;

	/** Maximum status string length of all antennas */
	private int intErrorStatusLength;

	private PLabel lcrLabel;

	private PLabel oldAngleLabel;

	private PLabel newAngleLabel;

	private PLabel statusLabel;

	private PLabel progressLabel;

	private final PLabel fillLabel = new PLabel();

	private Balloon myInvalidAngleMessage;

	/**
	 * Indices of the antenna contents in the array
	 */
	private static final int LCRID = 0;

	private static final int MAXANGLE = 1;

	private static final int MINANGLE = 2;

	private static final int CURRENTANGLE = 3;

	private static final int STATUS = 4;

	/**
	 * Number of status codes
	 */
	private static final int I_MAX_ERRORS = 26;

	/**
	 * Normal operation status code
	 */
	private static final int I_NORMAL = 12;

	/**
	 * Creates the set tilt view.
	 */
	public SetTiltView(final Controller controller) {
		super(controller, "BTS_RealTilt_SetTiltAngle");
		myRB = I18n.getI18n().getBundle(getClass());
		thisController = (SetTiltController) controller;

		try {
			initThis();
		} catch (Exception e) {
			theLogger.error("Initialization failed: ", e);
		}
	}

	public boolean isTilting() {
		return tiltTimer != null && tiltTimer.isRunning();
	}

	/**
	 * This method shows all the antennas of the current selected sub system in the
	 * dialog.
	 */
	protected final void refreshView() {
		// While a tilt run is in progress the arrays are not rebuilt, because the controller
		// callbacks still index into them.
		if (isTilting()) {
            return;
        }

		// components and arrays
		strAntennaArray = thisController.getData();
		tiltText = new PTextField[strAntennaArray.length];
		tiltLabels = new PLabel[strAntennaArray.length];
		myProgressModel = new ProgressBarModel[strAntennaArray.length];
		lblStatus = new PLabel[strAntennaArray.length];

		valuePanel.removeAll();

		// labels for head of table
		lcrLabel = new PLabel(myRB.getString("antennaLCRLabel_Text"));
		oldAngleLabel = new PLabel(myRB.getString("antennaTiltAngle_Text"));
		newAngleLabel = new PLabel(myRB.getString("antennaNewAngle_Text"));
		statusLabel = new PLabel(myRB.getString("antennaStatus_Text"));
		progressLabel = new PLabel(myRB.getString("antennaProgress_Text"));

		// set input focus (mnemonic) to the new tilt angle textfield
		newAngleLabel.setDisplayedMnemonic(myRB.getMnemonic("antennaNewAngle_Mnemonic"));

		lcrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		oldAngleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		newAngleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		valuePanel.add(lcrLabel);
		valuePanel.add(oldAngleLabel);
		valuePanel.add(newAngleLabel);
		valuePanel.add(fillLabel);
		valuePanel.add(statusLabel);
		valuePanel.add(progressLabel);
		String strLastLcr = "";

		/* Table with lcr id, min and max angle */
		try {
			for (int i = 0; i < strAntennaArray.length; i++) {
				// first column contains the lcr id
				if (strLastLcr.equals(strAntennaArray[i][LCRID])) {
					valuePanel.add(new PLabel());
				} else {
					PPanel spacePanel = new PPanel(new GridLayout(1, 2));
					spacePanel.setPreferredSize(lcrLabel.getPreferredSize());
					PLabel idLabel = PLabel.createValueText(strAntennaArray[i][LCRID]);
					spacePanel.add(new PLabel());
					spacePanel.add(idLabel);
					valuePanel.add(spacePanel);
				}

				// column 2 contains the actual tilt angle
				tiltLabels[i] = PLabel.createValueText(strAntennaArray[i][CURRENTANGLE]);

				valuePanel.add(tiltLabels[i]);

				// column 3 contains the new angle text field
				final double minAngle = Double.parseDouble(strAntennaArray[i][MINANGLE]);
				final double maxAngle = Double.parseDouble(strAntennaArray[i][MAXANGLE]);
				tiltText[i] = new PTextField();
				tiltText[i].setDocument(new DecimalDocument(1, minAngle, maxAngle));
				tiltText[i].setText(strAntennaArray[i][CURRENTANGLE]);
				tiltText[i].setMandatoryEntry(true);
				// Only the first field of an LCR group is editable; the later ones are disabled
				// and mirror it through the focus listener, so one value is sent for the whole
				// group.
				if (strLastLcr.equals(strAntennaArray[i][LCRID])) {

					// if there is already an textfield in the GUI with the same LCR id...
					tiltText[i].setEnabled(false);
				} else {

					// Only add the focus listener if this is given LCR id is displayed the 1st time.
					tiltText[i].addFocusListener(focusListener);
				}
				// add the mapping lcr id --> textfield (dependency)
				lcrMap.putDepency(strAntennaArray[i][LCRID], tiltText[i]);
				strLastLcr = strAntennaArray[i][LCRID];

				valuePanel.add(tiltText[i]);

				// column 4 contains the min max angle to give to the user an indication
				valuePanel.add(PLabel.createValueText("[" + strAntennaArray[i][MINANGLE] + "..." //$NON-NLS-1$
						+ strAntennaArray[i][MAXANGLE] + "]")); //$NON-NLS-1$

				// column 5 contains the actual status of the antenna
				lblStatus[i] = PLabel.createValueText(strAntennaArray[i][STATUS]);
				lblStatus[i].setPreferredSize(new Dimension(intErrorStatusLength, lblStatus[i].getPreferredSize().height));
				valuePanel.add(lblStatus[i]);

				// column 6 contains the progress bar for setting the angle value
				myProgressModel[i] = new ProgressBarModel();
				myProgressModel[i].setDefaultIcons();
				myProgressModel[i].swapIcons();
				myProgressModel[i].setActionButtonVisible(false);
				myProgressModel[i].setEstimatedDurationVisible(false);
				myProgressModel[i].setTimeFieldVisible(false);
				myProgressModel[i].setProgressState(2);
				JComponent myProgressBarView = (ProgressFactory.createProgressBarControl(myProgressModel[i])).getView();
				myProgressBarView.setEnabled(false);

				valuePanel.add(myProgressBarView);

				// set the mnemonic for first rows
				newAngleLabel.setLabelFor(tiltText[0]);

				final ProgressBarModel tempProgressBarModel = myProgressModel[i];
				// Any edit of the value resets that row's progress to zero, so a bar never shows
				// completion for a value other than the one now typed.
				tiltText[i].addDocumentListener(new DocumentListener() {
					public void changedUpdate(DocumentEvent e) {
						removeUpdate(e);
					}

					public void insertUpdate(DocumentEvent e) {
						removeUpdate(e);
					}

					public void removeUpdate(DocumentEvent e) {
						tempProgressBarModel.setCurrentValue(0);
						tempProgressBarModel.setProgressState(2);
					}
				});
			}
		} catch (Exception e) {
			theLogger.error("Getting tilt angles failed:", e);
		}

		pack();

		// increase the height of the dialog by 20%
		final Dimension viewSize = new Dimension();
		// Only the height is scaled; a packed height of 300 becomes 360 while the width stays as
		// packed.
		viewSize.setSize(getSize().width * 1.0, getSize().height * 1.2);
		setSize(viewSize);

		setLocation(Tools.getCenterLocation(this));
	}

	/**
	 * This method is called by the controller when the setting of an angle is
	 * failed
	 */
	protected void setTiltAngleFailed(int intAntenna) {
		// get the current tilt angle from the controller
		tiltLabels[intAntenna].setText(String.valueOf(thisController.getConnectController().getAntennaTilt(
				thisController.getAntenna(intAntenna).getAntennaId())));
		myProgressModel[intAntenna].setCurrentValue(myProgressModel[intAntenna].getMinimumValue());
		lblStatus[intAntenna].setText(strAntennaArray[intAntenna][STATUS]);

		// Antennas are tilted strictly one after another: each finished or failed antenna starts
		// the next index, and the Set button is re-enabled only after the last one.
		if (intAntenna < (strAntennaArray.length - 1)) {
			intAntennaIndex++;
			// intAntennaIndex is advanced from its own value, not from intAntenna, so callbacks
			// must arrive in order for the two to stay equal.
			lblStatus[intAntennaIndex].setText(myRB.getString("antennaTilting_Text"));

			// the tilt application is ready so stop timer
			tiltTimer.stop();
			thisController.setTiltAngle(intAntennaIndex);
		} else {
			tiltTimer.stop();
			setButton.setEnabled(true); // give the user the possibility to set angles again
		}
	}

	/**
	 * This method is called by the controller when the setting of an angle is
	 * successful
	 */
	protected final void antennaTiltReady(int intAntenna) {
		myProgressModel[intAntenna].setCurrentValue(myProgressModel[intAntenna].getMaximumValue());

		// after setting the antenna do update the gui
		tiltLabels[intAntenna].setText(String.valueOf(thisController.getConnectController().getAntennaTilt(
				thisController.getAntenna(intAntenna).getAntennaId())));
		lblStatus[intAntenna].setText(strAntennaArray[intAntenna][STATUS]);

		if (intAntenna < (strAntennaArray.length - 1)) {
			intAntennaIndex++;
			lblStatus[intAntennaIndex].setText(myRB.getString("antennaTilting_Text"));

			// the tilt application is ready so stop timer
			tiltTimer.stop();
			thisController.setTiltAngle(intAntennaIndex);
		} else {
			setButton.setEnabled(true); // give the user the possibility set angles again
		}
	}

	/**
	 * This method starts the progress
	 */
	protected final void startProgress(final int intAntenna) {
		// initialize and show the progressbar
		myProgressModel[intAntenna].setProgressState(0);

		// initialize the timer to setup the progress
		tiltTimer = new Timer(1000, new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				updateProgress(intAntenna);
			}
		});

		tiltTimer.start();
	}

	/**
	 * Method gets hold of data for the antennas
	 */
	protected final String[][] getAntennaData() {
		return strAntennaArray;
	}

	/**
	 * Stop all progressbar on setting fails
	 */
	protected final void stopSetTiltProgressbar() {
		// Every bar is set to the failed state; the timer check inside the loop only stops the
		// single shared timer on the first pass.
		for (int i = 0; i < myProgressModel.length; i++) {
			myProgressModel[i].setProgressState(1);
			if (null != tiltTimer && tiltTimer.isRunning()) {
				tiltTimer.stop();
			}
		}
	}

	protected final void ascuDisconnected() {
		setButton.setEnabled(false);

		// stop setting if ascu is disconnected
		if (null != tiltTimer && tiltTimer.isRunning()) {
			tiltTimer.stop();
		}

	}

	protected final void ascuConnected() {
		setButton.setEnabled(true);
	}

	/**
	 * Action performed when close button is pressed.
	 */
	protected void closeButton_actionPerformed() {
		// A running timer means an antenna is still tilting, so closing asks for confirmation
		// first; closing only hides the dialog.
		if (isTilting()) {
			final String closeUI = StaticDialogs.getConfirmationDialog(this,
					myRB.getString("CloseAntennaSetTilt_Title_Text"), myRB.getString("CloseAntennaSetTilt_Headline_Text"),
					myRB.getString("CloseAntennaSetTilt_Text"),
					new String[] { "AntennaSetTiltCloseDialog_yesbutton", "AntennaSetTiltCloseDialog_nobutton" }, 0, null);
			if ("AntennaSetTiltCloseDialog_yesbutton".equals(closeUI)) {
				// this is all setTiltView needs to be closed..
				setVisible(false);
			}
		} else {
			setVisible(false);
		}
	}

	/**
	 * This method is called to initialize the panel
	 */
	private void initThis() throws Exception {
		// main panels on the top of the dialog
		final PPanel mainPanel = getUpperPanel();

		mainPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
		mainPanel.setLayout(new PVerticalLayout(0, 12, 12, 12));

		// value panel
		PMatrixLayout matrixLayout = new PMatrixLayout(6, 12, 12, 12, 12);
		matrixLayout.setComponentHorizontalAlignment(3);
		matrixLayout.setMatrixVerticalAlignment(3);
		valuePanel = new PPanel(matrixLayout);

		valuePanel.setBackground(mainPanel.getBackground());

		// create the error status strings
		intErrorStatusLength = createErrorStatusStrings();

		/* Set Button */
		setButton.setName("antennaSetButton");
		getRootPane().setDefaultButton(setButton);
		JButton[] listOfButtons = { setButton };
		addButtonsToButtonPanel(listOfButtons);

		mainPanel.add(valuePanel);

		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setButton_actionPerformed();
			}
		});

		// add the runtime ascu item listener
		thisController.addAscuListener();

		final Localizer localizer = LocalizerRegistry.lookup("swing");
		localizer.setResourceBundle(myRB);
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

		setTitle(myRB.getString("antennaViewTitle"));

		pack();
		setModal(false);
	}

	/**
	 * This method is called when user pressed "Set" button
	 */
	private void setButton_actionPerformed() {
		// check for control execution start to be possible
		if (!ManagerBundle.isExecutable(this, myRB.getString("antennaViewTitle"))) {
			return;
		}

		// check for read-only access
		if (ManagerBundle.getReadOnlyAccess()) {
			StaticDialogs.showReadOnlyModeError(this, myRB.getString("antennaViewTitle"));
			return;
		}

		// check whether all textfields contain valid texts
		final int intAntenna = checkValues();

		if (intAntenna == -1) {
			setButton.setEnabled(false);
			for (int i = 0; i < myProgressModel.length; i++) {
				myProgressModel[i].setCurrentValue(myProgressModel[i].getMinimumValue());
			}

			// after set the angles do update the new angle array
			// {LCRID,MAXANGLE,MINANGLE,CURRENTANGLE,STATUS}
			String strLastLcr = "";
			String strLcrTiltAngle = "";

			// Rows of one LCR group all take the text of the group's first field, matching what
			// the disabled copies display.
			for (int i = 0; i < strAntennaArray.length; i++) {
				if (strLastLcr.equals(strAntennaArray[i][LCRID])) {
					strAntennaArray[i][CURRENTANGLE] = strLcrTiltAngle;
				} else {
					strLcrTiltAngle = tiltText[i].getText();
					strAntennaArray[i][CURRENTANGLE] = strLcrTiltAngle;
				}
				strLastLcr = strAntennaArray[i][LCRID];
			}

			// start setting the angles with the first antenna
			intAntennaIndex = 0;

			lblStatus[intAntennaIndex].setText(myRB.getString("antennaTilting_Text"));
			thisController.setTiltAngle(intAntennaIndex);

		} else {
			// The message parameters are the LCR id, minimum and maximum in that order, filling
			// placeholders 0, 1 and 2 of the InvalidValuesText pattern.
			final Object[] params = { strAntennaArray[intAntenna][LCRID], strAntennaArray[intAntenna][MINANGLE],
					strAntennaArray[intAntenna][MAXANGLE] };
			final String strMessage = MessageFormat.format(myRB.getString("InvalidValuesText"), params);
			showInvalidAngleMessage(intAntenna, strMessage);
		}
	}

	/**
	 * This method shows a balloon with an message about why the tilt angles can
	 * not be set
	 */
	private void showInvalidAngleMessage(int index, String infoText) {
		final String infoHeader;

		// if there is already a balloon open close it first
		if (myInvalidAngleMessage != null) {
			myInvalidAngleMessage.close();
		}

		infoHeader = getString("InvalidValuesTitle");
		myInvalidAngleMessage = new Balloon(tiltText[index], this, infoText, infoHeader, 0);
		myInvalidAngleMessage.showBalloon();
	}

	/**
	 * This method checks the range of constraint items
	 */
	private int checkValues() {
        boolean blnCheck = true;
        int intAntenna;

        // The loop stops at the first invalid row, but the counter is still incremented once more,
        // which the decrement below undoes; e.g. failing at row 2 leaves 3, then 2 is returned.
        for (intAntenna = 0; ((blnCheck) && (intAntenna < strAntennaArray.length)); intAntenna++) {

            try {
                // Text that does not parse counts as invalid through the catch; the minimum is
                // compared as double and the maximum as float.
                if ((Double.parseDouble(strAntennaArray[intAntenna][MINANGLE]) > Double
                        .parseDouble(tiltText[intAntenna].getText()))
                        || (Float.parseFloat(tiltText[intAntenna].getText()) > Float
                                .parseFloat(strAntennaArray[intAntenna][MAXANGLE]))) {
                    blnCheck = false;
                }
            } catch (Exception eflt) {
                blnCheck = false;
            }
        }

        intAntenna--;

        // -1 means every row is within its range.
        if (blnCheck == true) {
            intAntenna = -1;
        }

        return intAntenna;
	}

	/**
	 * This method is called when timer for updating the progress is fired
	 */
	private void updateProgress(int intAntenna) {
		// The timer adds one step per second until the model's maximum and then stops itself; a
		// success callback jumps straight to the maximum.
		if (myProgressModel[intAntenna].getCurrentValue() >= myProgressModel[intAntenna].getMaximumValue()) {
			tiltTimer.stop();
		} else {
			myProgressModel[intAntenna].setCurrentValue(myProgressModel[intAntenna].getCurrentValue() + 1);
		}
	}

	/**
	 * This methods takes all error codes of the setTilt MO and gets according text
	 * out of this and to calculate the lang of the widest of them
	 * 
	 */
	private int createErrorStatusStrings() {
		String[] strErrorTexts = new String[I_MAX_ERRORS];

		// Status keys are looked up as etaStatus0_Text through etaStatus25_Text; the widest text
		// sets the width of every status label so rows do not change size.
		for (int i = 0; i < I_MAX_ERRORS; i++) {
			strErrorTexts[i] = myRB.getString("etaStatus" + i + "_Text");
		}

		return Tools.getWidestTextInArray(getFont(), strErrorTexts);
	}

	private static Logger theLogger = Logger.getLogger(SetTiltView.class);
	
	/**
	 * A simple mapping class used to map the LCR id of antennas with the content
	 * (row, component) of the editable tilt values.
	 *
	 */
	private static class LCRTiltMappings {
		
		private final Map lcrMap = new HashMap();
		
		/**
		 * Creates a new LCRTiltMappings objects
		 */
		public LCRTiltMappings() {
			// empty
		}
		
		/**
		 * Returns the LCR id which is related to the passed text field OR an empty string 
		 * if this given tilt text component is not mapped any yet.
		 * @param tiltField The tilt text field to use to lookup the LCR id
		 * @return The LCR id mapped in relation with the given text field OR an empty string
		 */
		public String getLCRId(PTextField tiltField) {
			final Set keySet = lcrMap.keySet();			
			
			for(Iterator iter = keySet.iterator(); iter.hasNext();) {
				String lcr = iter.next().toString();
				List tmp = getTiltFields(lcr);
				
				// Lookup is a linear scan over all groups; a field never passed to putDepency
				// yields an empty string.
				if (tmp.contains(tiltField)) {					
					return lcr;
				}
			}
			
			return "";
		}
		
		/**
		 * Adds a new entry to this mapping object unless the given text field
		 * is already mapped to the LCR id.
		 * @param strLcrId
		 * @param tiltField
		 */
		public void putDepency(String strLcrId, PTextField tiltField) {
			// Adding the same field twice for one id is ignored, so repeated refreshes with reused
			// fields do not duplicate entries.
			if (lcrMap.containsKey(strLcrId)) {
				List tmp = (List)lcrMap.get(strLcrId); 
				
				if (!tmp.contains(tiltField)) {
					tmp.add(tiltField);
				}
			}
			else {
				List tmp = new ArrayList();
				tmp.add(tiltField);
				lcrMap.put(strLcrId, tmp);
			}
		}
		
		/**
		 * Returns all tilt text fields which are associated with the LCR id or <code>null</code> if
		 * mapping does not exist.
		 * 
		 * @param strLcrId
		 * @return The tilt text fields of the LCR id or <code>null</code>
		 */
		public List getTiltFields(String strLcrId) {
			if (strLcrId == null) {
				return null;
			}
			
			Object o = lcrMap.get(strLcrId);
			if (o != null) {
				return (List)o;
			}
			
			return null;
		}
	}
}
