/*
 * Builds and drives a non-modal dialog that shows one row per antenna, with a checkbox, tilt
 * angle, status text and progress bar, and calibrates the checked antennas one at a time. Clicking
 * the calibrate button sends the first checked row to the calibrate controller and starts a
 * one-second Swing timer that advances that row's bar. The controller's callbacks (calibration
 * ready, tilt ready, failures) then move the run on through calibrateNextAntenna to the next
 * checked row. When no checked rows remain, the controls are re-enabled. The per-row arrays built
 * in initData share one index per antenna. intAntennaIndex and the single calibrateTimer hold the
 * state of a run, and isCalibrating reports a run only while that timer is running.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/** The view for ASCU Calibrate dialog.
 */
@SuppressWarnings({"serial"})
public class AntennaCalibrateView extends ManagerDialogView
{
    /** message bundle to get locale specific messages. */
    private ResourceBundle myRB =
        I18n.getI18n().getBundle(this.getClass());
    
    // Stores both controllers before building, because initThis and initData both use them. Any
    // exception is logged, shown in an error dialog and reported through initializingFailed, so
    // the dialog object is still constructed.
    public AntennaCalibrateView(AntennaCalibrateController ctrlr_,
            AntennaConnectController connectController_)
    {
        super(ctrlr_, "BTS_RealTilt_CalibrateAntennas");
        
        myAntCalibrateController = ctrlr_;
        myConnectController = connectController_;
        
        try
        {
            // initData catches its own exceptions, so this handler mostly sees failures thrown
            // from initThis.
            initThis();
            initData();
        }
        catch (Exception initException_)
        {
            theLogger.error("Initialization failed: ", initException_);

            StaticDialogs.getErrorDialog(this, myRB.getString("calibrateAntennaTitle_Text"),
                myRB.getString("calibrateInitializationFailedHeader_text"),
                myRB.getString("calibrateInitializationFailed_text"), null);

            myAntCalibrateController.initializingFailed();
        }
    }

    // Moves on to the next checked antenna only while the dialog is on screen or the timer is
    // running. Otherwise the failure is only logged.
    protected final void setTiltFailed(String strAntennaId_)
    {
    	theLogger.debug("RealTilt:" + strAntennaId_ + " Set Tilt failed");
        if (isShowing() || isCalibrating())
        {
    		calibrateNextAntenna(strAntennaId_);
        }
    }

    // Unlike setTiltFailed, this always advances the run, whether or not the dialog is showing.
    protected final void calibrationFailed(String strAntennaId_)
    {
    	theLogger.debug("RealTilt:" + strAntennaId_ + " calibrate failed");
    	calibrateNextAntenna(strAntennaId_);
    }
    

    // For the row whose id matches (case-insensitively), sends the angle shown in that row's label
    // back as the tilt to set and marks the row as tilting. The run then waits for
    // antennaTiltReady or setTiltFailed. The label text must parse as a float, or Float.parseFloat
    // throws NumberFormatException.
    protected final void antennaCalibrationReady(String strAntennaId_)
    {
    	theLogger.debug("RealTilt:" + strAntennaId_ + " Calibrate Ready");
    	for (int i = 0; i < strArrayAntennaIds.length; i++)
    	{
    		if (strArrayAntennaIds[i].equalsIgnoreCase(strAntennaId_))
    		{
    			myAntCalibrateController
    				.setAntennaTiltAngle(strAntennaId_,
    			                         Float.parseFloat(lblTiltAngles[i].getText()));
    			lblStatus[i].setText(myRB.getString("antennaTilting_Text"));
    		}
    	}
    }

    // The select-all box is disabled when a run starts and re-enabled when it ends, so a visible
    // dialog with it disabled counts as a run in progress and the run advances. Outside a run, a
    // tilt change only refreshes that row's angle label from the connect controller.
    protected final void antennaTiltReady(String strAntennaId_)
    {
    	theLogger.debug("RealTilt:" + strAntennaId_ + " Set Tilt Ready");
        if ((isShowing() && !selectAllChkBox.isEnabled()) || isCalibrating())
        {
        	calibrateNextAntenna(strAntennaId_);
        }
        else
        {
            for (int i = 0; i < strArrayAntennaIds.length; i++)
            {
                if (strArrayAntennaIds[i].equalsIgnoreCase(strAntennaId_))
                {
                    lblTiltAngles[i].setText(Float.toString(
                        myConnectController.getAntennaTiltAngle(
                        antennaData[i].getAntennaId())));
                }
            }
        }
    }

    // Puts every row's progress model into state 1 and stops the shared timer if it is running,
    // which also makes isCalibrating return false.
    protected final void stopCalibrateProgressbar()
    {
    	
    	for (int i = 0; i < myProgressModel.length; i++)
        {
    		myProgressModel[i].setProgressState(1);
        	if ((null != calibrateTimer) && (calibrateTimer.isRunning()))
            {
            	calibrateTimer.stop();
            }
        }
    }
    // Stopping the timer makes isCalibrating false. intAntennaIndex and the disabled row
    // checkboxes are left as they are.
    protected final void ascuDisconnected()
    {
    	if ((null != calibrateTimer) && (calibrateTimer.isRunning()))
        {
        	calibrateTimer.stop();
        }
         btnCalibrate.setEnabled(false);
    }

    // Only re-enables the button; it does not restart a run that ascuDisconnected interrupted.
    protected final void ascuConnected()
    {
        // The button comes back only when at least one row is checked.
        btnCalibrate.setEnabled(isAnyAntennaSelected());
    }

    // True when at least one antenna row is checked.
    private boolean isAnyAntennaSelected()
    {
        // Stays false when the checkbox array has not been built yet (null before initData) or has
        // no rows.
        boolean isAnySelected = false;
        if (arrAntennaCheckBox != null)
        {
            for (int i = 0; i < arrAntennaCheckBox.length; i++)
            {
                if (arrAntennaCheckBox[i].isSelected())
                {
                    isAnySelected = true;
                }
            }
        }
        return isAnySelected;
    }

    // Asks for confirmation only while the timer is running. Hiding the dialog does not stop the
    // timer or tell the controller anything.
    @Override
    protected void closeButton_actionPerformed()
    {
        if (isCalibrating())
        {
            // Only the yes key hides the dialog; any other returned value keeps it open.
            if ("AntennaCalibrateCloseDialog_yesbutton".equals(
                StaticDialogs.getConfirmationDialog(this,
                myRB.getString("CloseAntennaCalibrate_Title_Text"),
                myRB.getString("CloseAntennaCalibrate_Headline_Text"),
                myRB.getString("CloseAntennaCalibrate_Text"),
                new String[]{"AntennaCalibrateCloseDialog_yesbutton", "AntennaCalibrateCloseDialog_nobutton"},
                        0,
                        null)))

            {
                setVisible(false);
            }
        }
        else
        {
            setVisible(false);
        }
    }



////////////////////////////////////////////////////////////////////////////////
// Variable & object declarations
////////////////////////////////////////////////////////////////////////////////
    private final JButton btnCalibrate = new JButton();
	// One checkbox per antenna, in the order of antennaData. Every per-row array below uses the
	// same index for the same antenna.
	private JCheckBox[] arrAntennaCheckBox;
	private final JCheckBox selectAllChkBox = new JCheckBox();
	private PPanel[] progressPanel;
	private ProgressBarModel[] myProgressModel;
    // Replaced by a new Timer on each startProgress. Its running state is what isCalibrating
    // reports.
    private Timer calibrateTimer;
    // Antenna ids per row, matched case-insensitively against the ids passed to the controller
    // callbacks.
    private String[] strArrayAntennaIds;
    // Row currently being calibrated. It is set to the first checked row when a run starts and
    // advanced by calibrateNextAntenna.
    private int intAntennaIndex = 0;
    private EtaUnitCommissionData[] antennaData;
    private final AntennaCalibrateController myAntCalibrateController;
    private final AntennaConnectController myConnectController;

    private PLabel[] lblStatus;
    // Filled by createErrorStatusStrings and used only to measure how wide the status column must
    // be.
    private String[] strErrorTexts = new String[I_MAX_ERRORS];
    private PLabel[] lblTiltAngles;
    private PLabel[] lblLCRIds;

    // Five columns, matching the five header labels. Each antenna row adds exactly five
    // components, so the grid stays aligned.
    private PMatrixLayout antennaMatrixLayout = new PMatrixLayout(5);
    private PPanel antennaCompPanel;

    private PLabel lcrLabel;
    private PLabel antennaLabel;
    private PLabel angleLabel;
    private PLabel statusLabel;
    private PLabel progressLabel;

    // A static compile-time constant, so it is already set when the instance initializer sizes
    // strErrorTexts above, despite its textual position.
    private static final int I_MAX_ERRORS = 26;


////////////////////////////////////////////////////////////////////////////////
// Initialization methods
////////////////////////////////////////////////////////////////////////////////
    /** this method is called from the constructor */
    private void initThis() throws Exception
    {

        setTitle(myRB.getString("calibrateAntennaTitle_Text"));

        btnCalibrate.setName("calibrateButton");
        // The button stays disabled until at least one row is checked.
        btnCalibrate.setEnabled(false);

        getButtonPanel();

        btnCalibrate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                AntennaCalibrateView.this.buttonCalibrateActionPerformed();
            }
        });
        antennaMatrixLayout.setHgap(12);
        antennaMatrixLayout.setVgap(5);
        antennaMatrixLayout.setComponentVerticalAlignment(2);
        antennaMatrixLayout.setComponentHorizontalAlignment(3);

        //Add buttons to the button panel
        JButton[] listOfButtons = new JButton[]{btnCalibrate};

        addButtonsToButtonPanel(listOfButtons);

        // Registered before initData builds the rows. ascuConnected goes through
        // isAnyAntennaSelected, which tolerates the still-null checkbox array.
        myAntCalibrateController.addAscuListener();

        setModal(false);
		// An ActionListener, not an ItemListener, so the programmatic setSelected(false) in
		// checkBox_actionPerformed does not call this handler back.
		selectAllChkBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                AntennaCalibrateView.this.selectAllChkBox_ActionPerformed();
            }
        });

        selectAllChkBox.setName("calibrateSelectAll");
    }

	// setSelected on each row box fires that row's ItemListener (resetting its bar) but not its
	// ActionListener, so checkBox_actionPerformed is not called. With zero rows, checking
	// select-all leaves the button disabled, because the enabling line sits inside the loop.
	private void selectAllChkBox_ActionPerformed()
    {
		int intCheckBoxCount = arrAntennaCheckBox.length;

		if(selectAllChkBox.isSelected())
        {
			for(int i = 0; i < intCheckBoxCount; i++)
            {
    			arrAntennaCheckBox[i].setSelected(true);
    			btnCalibrate.setEnabled(true);
			}
        }
		else
        {
			for(int i = 0; i < intCheckBoxCount; i++)
            {
				arrAntennaCheckBox[i].setSelected(false);
			}
			btnCalibrate.setEnabled(false);
        }
	}

    // Any user click on a row clears select-all, even when every row is now checked. The button
    // then follows whether any row remains checked.
    private void checkBox_actionPerformed()
    {
		selectAllChkBox.setSelected(false);

	    btnCalibrate.setEnabled(isAnyAntennaSelected());
	}

	/** populate dialog fields with values. */
    private void initData()
    {
        try
        {
	        PPanel mainPanel = getUpperPanel();
            // Clears the upper panel so that repeated calls leave only this grid in it.
            mainPanel.removeAll();

	        int intSize = 0;

	        // The length of antennaData sizes every per-row array, so they all share one index
	        // range.
	        antennaData = myAntCalibrateController.getAntennaData();
	        strArrayAntennaIds = new String[antennaData.length];
	        lblStatus = new PLabel[antennaData.length];
	        arrAntennaCheckBox = new JCheckBox[antennaData.length];
	        progressPanel = new PPanel[antennaData.length];
	        myProgressModel = new ProgressBarModel[antennaData.length];
	        lblTiltAngles = new PLabel[antennaData.length];
	        lblLCRIds = new PLabel[antennaData.length];

	        intSize = antennaData.length; 

	        selectAllChkBox.setText(myRB.getString("calibrateSelectAll_Text"));

            // Computed before the rows are built, so every status label gets a fixed width and the
            // column does not resize when status text changes.
            int intWidestErrorString = createErrorStatusStrings();

            antennaCompPanel = new PPanel(antennaMatrixLayout);


            lcrLabel = new PLabel(myRB.getString("calibrateLCRLabel_Text"));
            antennaLabel = new PLabel(myRB.getString("calibrateAntennaName_Text"));
            angleLabel = new PLabel(myRB.getString("calibrateAntennaAngle_Text"));
            statusLabel = new PLabel(myRB.getString("calibarteAntennaStatus_Text"));
            progressLabel = new PLabel(myRB.getString("calibrateProgress_Text"));

            lcrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            antennaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            angleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

            antennaCompPanel.add(lcrLabel);
            antennaCompPanel.add(antennaLabel);
            antennaCompPanel.add(angleLabel);
            antennaCompPanel.add(statusLabel);
            antennaCompPanel.add(progressLabel);
            // Second grid row: an empty cell, the select-all box under the antenna column, then
            // three empty cells to fill out five columns.
            antennaCompPanel.add(new PLabel(""));
            antennaCompPanel.add(selectAllChkBox);
            antennaCompPanel.add(new PLabel(""));
            antennaCompPanel.add(new PLabel(""));
            antennaCompPanel.add(new PLabel(""));

            String strLastLCRId = "";

            for (int i = 0; i < intSize; i++)
            {
                // The LCR id is shown only on the first of consecutive rows that share it. For ids
                // A, A, B, rows 0 and 2 show a label and row 1 is blank; for A, B, A, A appears
                // twice.
                if (strLastLCRId.equals(antennaData[i].getLCRId()))
                {
                    lblLCRIds[i] = new PLabel();
                }
                else
                {
                    lblLCRIds[i] = PLabel.createValueText(antennaData[i].getLCRId());
                }

                strLastLCRId = antennaData[i].getLCRId();
                strArrayAntennaIds[i] = antennaData[i].getAntennaId();

                // Sized to the LCR header's width, with an empty left half so the id sits in the
                // right half of the cell.
                PPanel spacePanel = new PPanel(new GridLayout(1,2));

                spacePanel.setPreferredSize(lcrLabel.getPreferredSize());
                spacePanel.add(new PLabel());
                spacePanel.add(lblLCRIds[i]);

                antennaCompPanel.add(spacePanel);
                arrAntennaCheckBox[i] = new JCheckBox(antennaData[i].getAntennaId());
                antennaCompPanel.add( arrAntennaCheckBox[i]);
    			arrAntennaCheckBox[i].addActionListener(new ActionListener()
                {
    	            public void actionPerformed(ActionEvent e)
                    {
                        AntennaCalibrateView.this.checkBox_actionPerformed();
                    }
                });
                lblTiltAngles[i] = PLabel.createValueText(Float.toString(
                        myConnectController.getAntennaTiltAngle(
                        antennaData[i].getAntennaId())));
                antennaCompPanel.add(lblTiltAngles[i]);

                lblStatus[i] = PLabel.createValueText(
                    myConnectController.getAntennaStatusCode(antennaData[i].getAntennaId()));
                lblStatus[i].setPreferredSize(new Dimension(
                    intWidestErrorString, lblStatus[i].getPreferredSize().height));
                antennaCompPanel.add(lblStatus[i]);

                progressPanel[i] = new PPanel();
                myProgressModel[i] = new ProgressBarModel( );
                myProgressModel[i].setDefaultIcons();
                myProgressModel[i].swapIcons();
                myProgressModel[i].setActionButtonVisible(false);
                myProgressModel[i].setEstimatedDurationVisible(false);
                myProgressModel[i].setTimeFieldVisible(false);
                // Every row's bar starts in state 2 and is shown disabled until that row is
                // calibrated.
                myProgressModel[i].setProgressState(2);

         
                JComponent myProgressBarView =
                    ProgressFactory.createProgressBarControl(
                    myProgressModel[i]).getView();
                myProgressBarView.setEnabled(false);
                progressPanel[i].add(myProgressBarView);

    	        antennaCompPanel.add(progressPanel[i]);
    	        // A final copy lets the listener below reset this row's own model.
    	        final ProgressBarModel tempProgressBarModel = myProgressModel[i];
    	        
    	        // Any state change of the row box, including one made by select-all, resets that
    	        // row's bar to 0 and state 2.
    	        arrAntennaCheckBox[i].addItemListener(new ItemListener()
                {
    				public void itemStateChanged(ItemEvent e)
                    {
    					tempProgressBarModel.setCurrentValue(0);
    					tempProgressBarModel.setProgressState(2);
    				}
    			});
            }

            antennaCompPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
            
            btnCalibrate.setEnabled(false);
            selectAllChkBox.setEnabled(true);
            selectAllChkBox.setSelected(false);
            mainPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
            mainPanel.add(antennaCompPanel, BorderLayout.CENTER);

            antennaCompPanel.putClientProperty("panelType",
                ClientProperties.PANEL_USER_BACKGROUND);

            // Applies the dialog's resource bundle to every component reached by the Swing
            // hierarchy iterator.
            Localizer localizer = LocalizerRegistry.lookup("swing");

            localizer.setResourceBundle(myRB);

            // Make localization
            localizer.localizeObjectHierarchy(
                new SwingHierarchyIterator(this));

            // pack runs before centering, so the location is computed from the final size.
            pack();
            setLocation(Tools.getCenterLocation(this));
        }

        catch (Exception ex)
        {
            // Disabling select-all leaves no bulk selection control on a grid that may be only
            // partly built.
            selectAllChkBox.setEnabled(false);
            theLogger.error("Initialization failed: ", ex);

            StaticDialogs.getErrorDialog(this, myRB.getString("calibrateAntennaTitle_Text"),
                myRB.getString("calibrateInitializationFailedHeader_text"),
                myRB.getString("calibrateInitializationFailed_text"), null);

            myAntCalibrateController.initializingFailed();
        }
    }

    private void buttonCalibrateActionPerformed()
    {

        // Permission checks run first; a refusal or read-only mode leaves every control and
        // progress bar untouched.
        if (ManagerBundle.isExecutable(this, myRB.getString("calibrateAntennaTitle_Text")) == false) {
            return;
        }
        if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(this, myRB.getString("calibrateAntennaTitle_Text"));
            return;
        }

        intAntennaIndex = 0; // Started from the beginning.
        // Resets every bar to its minimum, including rows that are not checked.
        for (int i = 0; i < myProgressModel.length; i++)
        {
            myProgressModel[i].setCurrentValue(myProgressModel[i].getMinimumValue());

        }
        
        //find the first checked antenna to calibrate;
        for (int i = 0; i < arrAntennaCheckBox.length; i++)
        {
        	 if(arrAntennaCheckBox[i].isSelected())
        	 {
        		 intAntennaIndex = i;//pick the first selected antenna
        		 myAntCalibrateController.calibrateAntenna(strArrayAntennaIds[intAntennaIndex]);
        		 
        		 startProgress(intAntennaIndex);
        		 lblStatus[intAntennaIndex].setText(myRB.getString("antennaCalibrating_Text"));
        		 btnCalibrate.setEnabled(false);
        		 selectAllChkBox.setEnabled(false);
        		 break; //calibrate one at a time
        	 }
        }
        // Row checkboxes stay locked for the whole run until calibrateNextAntenna re-enables them.
        for (int i = 0; i < arrAntennaCheckBox.length; i++)
        {
        	arrAntennaCheckBox[i].setEnabled(false);
        }
    }

    // State 0 marks the running row. Each call builds a new timer that ticks every 1000 ms and
    // drops the reference to the previous one, so calibrateNextAntenna stops the old timer before
    // calling this.
    private void startProgress(int intIndex)
    {
        myProgressModel[intIndex].setProgressState(0);
        final int intIndex2 = intIndex;
     	// creating timer to update progressbar
    	calibrateTimer = new Timer(1000, new ActionListener()
    	{
            public void actionPerformed(ActionEvent e)
            {
                updateProgress(intIndex2);
            }
        });
    	calibrateTimer.start();
    }

    // Adds one unit per tick. For example, with a maximum of 100 the bar fills in about 100
    // seconds and the timer stops, after which isCalibrating returns false even if the controller
    // has not yet called back.
    private void updateProgress(int intIndex)
    {
    	myProgressModel[intIndex].setCurrentValue(myProgressModel[intIndex].getCurrentValue() + 1);
		if (myProgressModel[intIndex].getCurrentValue() >= myProgressModel[intIndex].getMaximumValue())
		{
			calibrateTimer.stop();
		}
    }

    // Loads the 26 status texts etaStatus0_Text through etaStatus25_Text and returns the pixel
    // width of the widest one in the dialog's font.
    private int createErrorStatusStrings()
    {
        for (int i = 0; i < I_MAX_ERRORS; i++)
        {
            strErrorTexts[i] = myRB.getString("etaStatus" + i + "_Text");
        }

        // Take the length of the longest string
        return Tools.getWidestTextInArray(getFont(), strErrorTexts);
    }
    
    // Finishes the reported row (status text from the connect controller, bar at maximum, timer
    // stopped), then searches forward from intAntennaIndex, not from the reported row. Example:
    // with rows 0 to 3 and only 0 and 2 checked, finishing row 0 moves the index to 1, skips row 1
    // and starts row 2. Finishing row 2 moves it to 3, row 3 is unchecked, isAllCalibrated stays
    // true and the controls are re-enabled.
    private void calibrateNextAntenna(String strAntennaId_)
    {
        intAntennaIndex++;//calibrate next antenna;
        boolean isAllCalibrated = true;
        for (int i = 0; i < strArrayAntennaIds.length; i++)
        {
            if (strArrayAntennaIds[i].equalsIgnoreCase(strAntennaId_))
            {
                lblStatus[i].setText(
                    myConnectController.getAntennaStatusCode(strAntennaId_));
                myProgressModel[i].setCurrentValue(myProgressModel[i].getMaximumValue());
                if ((null != calibrateTimer) && (calibrateTimer.isRunning()))
                {
                    calibrateTimer.stop();
                }
            }
        }
        // Past the last row nothing is left to scan, so the controls are re-enabled and the run
        // ends here.
        if(intAntennaIndex >= arrAntennaCheckBox.length)
        {
            //done with it
            btnCalibrate.setEnabled(true);
            selectAllChkBox.setEnabled(true);
            //reset all checkbox to enabled
            for (int i = 0; i < arrAntennaCheckBox.length; i++)
            {
                arrAntennaCheckBox[i].setEnabled(true);
            }

            return;
            
        }
        for (int i = intAntennaIndex; i < arrAntennaCheckBox.length; i++)
        {
            if(!arrAntennaCheckBox[i].isSelected())
            {
                continue;
            }
            else
            {
                intAntennaIndex = i;//pick the next selected antenna
                isAllCalibrated = false;
                myAntCalibrateController.calibrateAntenna(strArrayAntennaIds[i]);
                lblStatus[i].setText(myRB.getString("antennaCalibrating_Text"));
                startProgress(intAntennaIndex);
                break; //calibrate one at a time
            }
            
         }
        if(isAllCalibrated)
        {
            btnCalibrate.setEnabled(true);
            selectAllChkBox.setEnabled(true);
            //reset all checkbox to enabled
            for (int i = 0; i < arrAntennaCheckBox.length; i++)
            {
                arrAntennaCheckBox[i].setEnabled(true);
            }
        }
        
    }


    // True only while the current timer exists and is running; it turns false when the bar fills,
    // when a row finishes, or when the connection is lost.
    public boolean isCalibrating()
    {
        return (calibrateTimer != null && calibrateTimer.isRunning());
    }
    // Shared by all instances; used both for debug traces of the callbacks and for initialization
    // errors.
    private static Logger theLogger = Logger.getLogger(
        AntennaCalibrateView.class);
}
