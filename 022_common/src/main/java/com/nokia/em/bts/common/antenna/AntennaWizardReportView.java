/*
 * Builds a read-only text report of the antenna commissioning run for the wizard's last panel and
 * lets the user save it to a file. The constructor lays out the widgets once through init. Each
 * panelActivated call clears the text area and rebuilds the report from the controller in a fixed
 * order: header, ASCU network settings, antennas grouped by LCR ID, then per-antenna calibration
 * and tilt results. printAntennaConfiguration stores configuration and numAntennas in fields that
 * printCommissioningStatus then reads, so that order must be kept. The reconnection methods show
 * and dispose an information dialog kept in rcDialog.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PVerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * View of report view from antenna calibration/direction/tilt setting wizard dialog.
 * 
 */
@SuppressWarnings("serial")
public final class AntennaWizardReportView extends AntennaWizardPanelView
{
	/** Event handler */
	private AntennaWizardReportController controller;
	/** Report area */
	private JTextArea reportArea;

    /**
     * Constructor.
     * 
     * @param parCtrlr
     *            AntennaWizardReportController
     */    
    public AntennaWizardReportView(AntennaWizardReportController parCtrlr, AntennaWizardView parView)
    {
        // The controller is kept both by the superclass and in the local field, which the save
        // listener and the report builders use.
        super(parCtrlr, parView);
        controller = parCtrlr;
        try {
            // Failures while building the widgets are logged, not rethrown, so the view object
            // still exists even if its layout is incomplete.
            init();
        } catch (Exception ex) {
        	theLogger.error("AntennaWizardReportView initialization failed: ", ex);
        }
    }

	/**
	 * {@inheritDoc}
	 */
    public void panelActivated()
    {
        try {
            // Any exception while building the report is only logged, so the area may then hold a
            // partly written report.
            initData();
        } catch (Exception e) {
            theLogger.error("PanelActivation failed: ", e); 
        }
    }
    
	/**
	 * {@inheritDoc}
	 */
    protected void showNewReconnectionMessage()
    {
        // The dialog is stored in rcDialog so hideNewReconnectionMessage can dispose it when
        // reconnection ends.
        rcDialog = StaticDialogs.getInformationDialog(
        		getString("AntennaWizardReportDialog_Title"),
        		getString("connect_Title"),
        		getString("tryingToReconnectAscu_Text"), null);
    }
    
	/**
	 * {@inheritDoc}
	 */
    protected void hideNewReconnectionMessage()
    {
        // The null check covers a hide call made before any reconnection message was shown.
        if (rcDialog != null) {
            rcDialog.dispose();
        }
    }

	/**
	 * {@inheritDoc}
	 */
    protected void showReconnectionResult(boolean isOk)
    {
        String strTitle = getString("connect_Title");
        // Result dialogs are not stored, unlike the reconnecting notice, so nothing disposes them
        // from this class.
        if (isOk) {
        	StaticDialogs.getInformationDialog(
        			getString("AntennaWizardReportDialog_Title"), strTitle,
        			getString("succeededToConnectAscu_Text"), null);
        } else {
        	StaticDialogs.getErrorDialog(
        			getString("AntennaWizardReportDialog_Title"), strTitle,
        			getString("failedToConnectAscu_Text"), null);
        }
    }
    
    /** Save button */
    private final JButton saveButton = new JButton();
    /** Array of tilt angle configuration */
    private String[][] configuration;
    /** Number of antennas in configuration */
    private int numAntennas;
    /** Dialog window for reconnection */
    private JDialog rcDialog;

    /**
     * Frames each section title above and below in the report text.
     */
    private static final String S_SEPARATOR_LINE = "********************************************************************************";

    /** Index of antenna type in antenna configuration array */
    private static final int IDX_ANT_TYPE = 1;
    /** Index of antenna serial number in antenna configuration array */
    private static final int IDX_ANT_SN = 2;
    /** Index of antenna LCR ID in antenna configuration array */
    private static final int IDX_ANT_LCR = 5;
    /** Index of antenna angle in antenna configuration array */
    private static final int IDX_ANT_ANG = 6;
    
    /**
     * Codes compared with entries of the controller's status arrays: I_CAL_OK marks a calibrated
     * antenna, I_ANG_OK a tilt that was set and I_ANG_SKIP a skipped tilt; any other value is
     * reported as a failure.
     */
    private static final int I_CAL_OK			= 3;
    private static final int I_ANG_OK			= 5;
    private static final int I_ANG_SKIP		= 10;
    
    /**
     * This method initializes this PPanel
     */        
    private void init() throws Exception
    {
        infoLabel.setText(getString("AntennaWizardReportInfo_Text"));
        
        PPanel mainPanel = new PPanel(new PVerticalLayout(0, 12, 0, 12));
        
        // Save button
        
        saveButton.setName("AntennaWizardReportSaveButton");
        // On click the user picks a destination, with a default name that has a date added; a null
        // result means the choice was cancelled and nothing is saved.
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String titleText = getString("RealTiltWizardSaveCommissioningReport_Text");
                // the key should be unique, used by the file chooser
                String fileKey   = "btsgui.antennaWizardReportSaveKey";
                String fileName  = CoreUtils.addDateToFileName(myRB.getString("AntennaWizardReportDefaultFileName_Text"), myRB.getString("FileFilterExtension"));
                PFileFilter filter = new PFileFilter(myRB.getString("FileExtension"),
                		myRB.getString("FileFilterDescription"));
                File destination = AntennaHelper.createSavingFile(titleText, fileKey, fileName, filter);
                
                if (destination != null) {
                    // Saves the text currently displayed; the report is not rebuilt here.
                    controller.saveReport(reportArea.getText(), destination.getAbsolutePath());
                }
            }
        });
        
        // Ten rows by 25 columns is only the area's own size hint; the scroll pane's preferred
        // size below sets the displayed size.
        reportArea = new JTextArea(10, 25);
        reportArea.setFocusable(false);
        reportArea.setEditable(false);
        reportArea.setBackground(mainPanel.getBackground());
        JScrollPane reportPane = new JScrollPane(reportArea);
       

        Dimension dimSettings = new Dimension(505, 315);
        reportPane.setPreferredSize(dimSettings);

        mainPanel.add(reportPane);
        mainPanel.add(saveButton);

        localise(mainPanel);
        mainPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND); 
        // Backgrounds are copied again after localisation and the panel type property are applied,
        // so the pane and area match the panel as it then stands.
        reportPane.setBackground(mainPanel.getBackground());
        reportArea.setBackground(mainPanel.getBackground());
        
        panelArea.add(mainPanel);

        setTitle(getString("AntennaWizardReport_Title"));
    }

    
	/**
	 * Initialize report data.
	 * 
	 * @throws Exception
	 *             exception
	 */
	private void initData() throws Exception
	{
    	// Clearing first makes each activation replace the previous report instead of appending to
    	// it.
    	reportArea.setText(""); // NOPMD
    	printReportHeader();
    	printAscuAddresses();
    	// Must run before printCommissioningStatus, which reads the configuration and numAntennas
    	// fields set here.
    	printAntennaConfiguration();
    	printCommissioningStatus();
        // Appending leaves the caret at the end; moving it to 0 shows the start of the report.
        reportArea.setCaretPosition(0);
    }
	

    /**
     * Add header data to report.
     */
    private void printReportHeader()
    {
        // The site model is looked up from the runtime service on each report build, so the name
        // and ID reflect the current site.
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site = hw.getSiteModel(AbstractSiteModel.class);

        addReportLine("");
        addReportLine(getString("AntennaWizardReportBtsName_Text") + " " + site.getInstanceName() );
        addReportLine(getString("AntennaWizardReportBtsId_Text") + " " + site.getBSId());        
        // The overall status line depends only on the controller's isCommissionOk result.
        addReportLine(getString("AntennaWizardReportMainStatus_Text") + " " +
        		(controller.isCommissionOk() ? getString("AntennaWizardReportOk_Text") : getString("AntennaWizardReportFail_Text") ) );        
        addReportLine("");
    }

    /**
     * Add ASCU data to report.
     */
    private void printAscuAddresses()
    {
    	addReportLine(S_SEPARATOR_LINE);
    	addReportLine(getString("AntennaWizardReportAscuTitle_Text"));
    	addReportLine(S_SEPARATOR_LINE);
        addReportLine("");
        addReportLine(getString("AntennaWizardReportAscuIp_Text") + " " + controller.getIpAddress() );
        addReportLine(getString("AntennaWizardReportAscuSubnet_Text") + " " + controller.getSubnetMask());        
        addReportLine(getString("AntennaWizardReportAscuGateway_Text") + " " + controller.getGateway() );        
        addReportLine("");
    }

    /**
     * Add antenna configuration data to report.
     */
    private void printAntennaConfiguration()
    {
    	addReportLine(S_SEPARATOR_LINE);
    	addReportLine(getString("AntennaWizardReportAntennaTitle_Text"));
    	addReportLine(S_SEPARATOR_LINE);
    	
    	addReportLine("");
    	
    	// Rows are indexed by antenna; only the first numAntennas rows are read, and that count
    	// comes from the wizard controller, not from the array length.
    	configuration = controller.getAntennaSettings();
        numAntennas = controller.getWizardController().getNumberOfCommissionedAntennas();
    	
        // Collects distinct LCR IDs in order of first appearance, compared with equals; for LCR
        // values "1", "2", "1" the list is ["1", "2"].
        List vecLcrIds = new Vector(numAntennas);
        for (int i = 0; i < numAntennas; i++) {
        	if(!vecLcrIds.contains(configuration[i][IDX_ANT_LCR])){
        		vecLcrIds.add(configuration[i][IDX_ANT_LCR]);
        	}
        }
        
        int numLcrIds = vecLcrIds.size();
        
        // Each LCR ID heading is followed by every antenna with that ID; with the example above
        // antennas 0 and 2 print under "1" and antenna 1 under "2".
        for(int i=0; i<numLcrIds; i++){
        	String lcrId = (String)vecLcrIds.get(i);
        	        	
            addReportLine(getString("AntennaWizardReportAntennaLcr_Text") + " " + lcrId);
        	
            for (int j = 0; j < numAntennas; j++) {
            	if(lcrId.equals(configuration[j][IDX_ANT_LCR])){
            		addReportLine("  " + getString("AntennaWizardReportAntennaSn_Text") + " " + configuration[j][IDX_ANT_SN]);
            		addReportLine("  " + getString("AntennaWizardReportAntennaType_Text") + " " + configuration[j][IDX_ANT_TYPE]);
                	addReportLine("  " + getString("AntennaWizardReportAntennaAngle_Text") + " " + configuration[j][IDX_ANT_ANG]);
            		
            		addReportLine("");
            	}
            }
        }
        
    }

    /**
     * Add commissioning status data to report.
     */
    private void printCommissioningStatus()
    {
    	// One buffer is reused for every antenna line and emptied with delete before each use.
    	StringBuffer sb = new StringBuffer();
        addReportLine(S_SEPARATOR_LINE);
    	addReportLine(getString("AntennaWizardReportStatusTitle_Text"));
    	addReportLine(S_SEPARATOR_LINE);
    	addReportLine("");

        addReportLine(controller.getWizardController().isDataSendingOk() ? getString("AntennaWizardReportStatusSendOk_Text") : getString("AntennaWizardReportStatusSendFail_Text"));
        addReportLine("");

        addReportLine(getString("AntennaWizardReportStatusCalibration_Text"));
        int[] calibStatuses = controller.getCalibrationStatuses();
        // With no commissioned antennas a single skipped line replaces the per-antenna list.
        if (numAntennas == 0) {
        	addReportLine("  " + getString("AntennaWizardSendCalibrationSkipped_Text"));
        }
        for (int i = 0; i < numAntennas; i++) {
        	int antennaNumber = i+1;
        	sb.delete(0, sb.length());
            sb.append("  "); 
            // Antenna numbers are 1-based: row 0 prints as Antenna1.
            sb.append("Antenna" + antennaNumber + " "); 
            // calibStatuses is indexed by the same row number as configuration.
            sb.append(" (").append(configuration[i][IDX_ANT_SN]).append("): ").append(calibStatuses[i] == I_CAL_OK ? getString("AntennaWizardReportOk_Text") : getString("AntennaWizardReportFail_Text"));
            addReportLine(sb.toString());
        }

        addReportLine("");

        addReportLine(getString("AntennaWizardReportStatusSetAngle_Text"));
        int[] angleStatuses = controller.getSetAngleStatuses();
        if (numAntennas == 0) {
        	addReportLine("  " + getString("AntennaWizardSendAnglesSkipped_Text"));
        }
        for (int i = 0; i < numAntennas; i++) {
        	int antennaNumber = i+1;
        	sb.delete(0, sb.length());
            sb.append("  "); 
            sb.append("Antenna" + antennaNumber + " "); 
            // Three-way choice: a status equal to I_ANG_OK prints OK, 10 prints Skip, and any
            // other value, for example 7, prints Fail.
            sb.append(" (").append(configuration[i][IDX_ANT_SN]).append("): ").append(angleStatuses[i] == I_ANG_OK ? getString("AntennaWizardReportOk_Text") : 
            	angleStatuses[i] == I_ANG_SKIP ? getString("AntennaWizardReportSkip_Text" ) :getString("AntennaWizardReportFail_Text"));
            addReportLine(sb.toString());
        }
        addReportLine("");

        // The closing line reports whether the ASCU is connected at the time the report is built.
        addReportLine(controller.getWizardController().isAscuConnected() ? getString("AntennaWizardReportStatusConnectOk_Text") : getString("AntennaWizardReportStatusConnectFail_Text"));
        
        addReportLine("");
        addReportLine(S_SEPARATOR_LINE);
    }
    
	/**
	 * Add line to report.
	 * 
	 * @param strLine
	 *            Line to be added
	 */
	private void addReportLine(String strLine)
	{
		// Every report line, empty ones included, ends with Const.LF.
		reportArea.append(strLine + Const.LF);
	}
	
	private static Logger theLogger = Logger.getLogger(AntennaWizardReportView.class);
}
