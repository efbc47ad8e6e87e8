package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 *	BTS Log Files Dialog with logs file packing support.
 */

public class BTSLogFilesView extends ManagerDialogView {


	/**
	 * main window
	 */
	private final JButton myFetchButton 		= new JButton();
 	private final JButton myStopButton		= new JButton();
 	private final JRadioButton myPartRButton	= new JRadioButton();
 	private final JRadioButton myAllRButton		= new JRadioButton();

	private final JButton myToFileButton 			= new JButton();
	private final JButton myCloseButton 			= new JButton();
	private final PLabel myStatusTextLabel 		= new PLabel();
	private final PLabel myStatusValueLabel 		= new PLabel();
	private final PLabel myElapsedTimeTextLabel 	= new PLabel();
	private final PLabel myElapsedTimeValueLabel	= new PLabel();
	private final PTextField myToFileField 	    = new PTextField(37);
	private File myToFile = null;



	private String selectedPath = "";
	private String replaced = "";
  	private String logCoverage;
 	private String transferring;
 	private String gunzipping;
  	private String zipping;
 	private String failed;
  	private String ok;
 	private String stopped;
 	private boolean blnStopPressed 		= false;
  	private int rowCount;


	private final static int NAME_COLUMN 	= 0;
	private final static int STATUS_COLUMN 	= 1;
	private final static int I_HEI_TABLE_ROW = 22;
	private final static int I_TABLE_VIEW_PORT_WIDTH = 500;

	static final int DEFAULT_WIDTH_SMALL	= 556;
	static final int DEFAULT_HEIGHT_SMALL	= 481;

	static final int DEFAULT_WIDTH_NORMAL	= 606;
	static final int DEFAULT_HEIGHT_NORMAL	= 491;

	static final int DEFAULT_WIDTH_LARGE	= 681;
	static final int DEFAULT_HEIGHT_LARGE	= 508;

	static final int MIN_WIDTH  = 396;
	static final int MIN_HEIGHT  = 396;
	static final int DEFAULT_EMPTY_ROWS = 7;

 	private final SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd");
	private PPanel myFileNamePanel;
	private KeyAdapter myEscListener;
	private PHelp helService = null;
	private BTSLogFilesView btsLogFilesView = null;
	private Balloon Balloon = null;
	private JDialog myChoice = null;


	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	private PPanel myPanel = null;
	private PPanel myBottomPanel = null;
	private JScrollPane myFilePanel;
	protected DefaultTableModel myFileModel;
	private JTable myFileTable;

    public final String ZIP_EXTENSION = ".zip";
    private Logger myLogger;

	private final BTSLogFilesController myController;


	private final String FILE_SEPARATOR =
	java.lang.System.getProperty("file.separator");



	//******************************************************************************
	private int myDefaultWidth = DEFAULT_WIDTH_SMALL;
	private int myDefaultHeight = DEFAULT_HEIGHT_SMALL;
  	private final Timer myTimer;
  	private int seconds = 0;


   //Indices of different tasks
  	private int txIndex;
  	private int zipIndex;
  	private int unzipIndex;


   //Status list or Custom cell rendering
  	private final ArrayList statuses = new ArrayList();


  //Flag to check if the transferred files are to be saved
  	private boolean transferredToBeSaved;


	/**
	 *	Constructor.
	 *
	 *	@param	controller	BTS Log Files controller.
	 */
	public BTSLogFilesView(final BTSLogFilesController controller, JFrame frame) {
		super(controller, frame);

		myLogger = Logger.getLogger( getClass() );
		setModal(true);

		myController = controller;

   		myTimer = new Timer(1000, new TimerAction());
		buildUI();

	}

	/**
	 *	Buid the user interface for Dailog Box.
	 */
	private final void buildUI(){

		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger( getClass() );

		handleFontDependencies();
		GridBagConstraints constraints;
        Container contentPanel = null;
        contentPanel = getContentPane();
        contentPanel.removeAll();
        btsLogFilesView = this;
        contentPanel.setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
		myPanel = new PPanel();
		myPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		myPanel.setVisibleLowerEdge(true);
		contentPanel.add(myPanel, constraints);
		//
		// Content for the bottom panel.
		//
		myBottomPanel =  new PPanel(new RowAlignLayout());
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		contentPanel.add(myBottomPanel, constraints);
		myBottomPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

 		PPanel dialogPanel = new PPanel();

        //
        // Content for the top log type panel and for the filename panel.
        //
		PPanel topPanel = createLogTypePanel();
		PPanel fileNamePanel = createFileNamePanel();

		//
		// Create the file list panel.
		//
       createFilePanel();


        //
        // Content for the control button panel.
        //
		createControlButtonPanel();



        //
        // Status panel
        //
		PPanel statusPanel = createStatusPanel();

		myPanel.setLayout(new BorderLayout(0, 0));
		myPanel.add(dialogPanel,BorderLayout.CENTER);
		myPanel.setVisibleLowerEdge(true);
		myPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
		dialogPanel.setLayout(new BorderLayout(12, 12));
		JPanel panel = new JPanel(new BorderLayout(0, 12));
		panel.add(topPanel,BorderLayout.NORTH);
		panel.add(fileNamePanel,BorderLayout.CENTER);
		dialogPanel.add(panel,BorderLayout.NORTH);
		dialogPanel.add(myFilePanel, BorderLayout.CENTER);
		dialogPanel.add(statusPanel,BorderLayout.SOUTH);

		transferring    = myRB.getString("BTSLog.FilesTransfer_Text");
		gunzipping      = myRB.getString("BTSLog.FilesGunzip_Text");
		zipping     	= myRB.getString("BTSLog.FilesZip_Text");
		failed      	= myRB.getString("BTSLog.FilesFailed_Text");
		ok          	= myRB.getString("BTSLog.FilesOk_Text");
		stopped     	= myRB.getString("BTSLog.FilesStopped_Text");


		// Closing by the window frame goes through hideRequest so a running fetch can be confirmed
		// first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent w){
            	if(myFetchButton.isEnabled()){
            		myFetchButton.requestFocusInWindow();
            	}
		    }
		});

		myEscListener =
 		new KeyAdapter() {
  			public final void keyReleased(KeyEvent e){
			 	if(e.getKeyCode() == KeyEvent.VK_F1){
					helService =
						(PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class);
					helService.showHelp(myRB.getString("BTSLog_Help"));
				}

		  	}
	   	};


	   	myToFileField.addKeyListener(new KeyAdapter() {
            public final void keyReleased(KeyEvent e){
				 if(myToFileField.getText().length() != 0 ){
                  	 	myFetchButton.setEnabled(true);
                   }
                   else{
                   		myFetchButton.setEnabled(false);
          				closeBalloonWidget();
                   }
            }
	   	});

		//
		// Set the texts for all components starting from this.
		//
		Localizer l = LocalizerRegistry.lookup("swing");
		l.setResourceBundle(myRB);
		SwingHierarchyIterator it = new SwingHierarchyIterator(this);
		l.localizeObjectHierarchy(it);

		// Stop and Fetch take the To... button's size after localization so all three buttons
		// match whatever their texts are.
		myStopButton.setPreferredSize(myToFileButton.getPreferredSize());
		myFetchButton.setPreferredSize(myToFileButton.getPreferredSize());

		this.setTitle(myRB.getString("BTSLog.FetchLogFiles_Title"));
		this.pack();

		//Adding the key listener for help to all the components
		addKeyAndContainerListenerRecursively(this);

		FocusAdapter fl = new FocusAdapter() {
		  	// Leaving the file field checks the path unless a fetch is running, when the field is
		  	// disabled anyway.
		  	public void focusLost(FocusEvent arg0) {
		  	  if(!myController.isFetchingOnGoing()){
			  		validateFile();
			  }
		  	}

			public void focusGained(FocusEvent arg0) {
			  if(!myController.isFetchingOnGoing()){
				  myFetchButton.setEnabled(true);
			  }
			}
		};

		myToFileField.addFocusListener(fl);

		myFetchButton.addFocusListener(new FocusAdapter() {
		  	public void focusLost(FocusEvent e) {
		  	}
		});

		//Adding the resize feature listener
		addComponentListener(new ComponentAdapter() {
	      public void componentResized(ComponentEvent e) {
	      int width = getWidth();
	      int height = getHeight();
	      boolean badSize = false;
	        if (width < MIN_WIDTH) {
	          badSize = true;
	          width = MIN_WIDTH;
	        }
	        if (height < MIN_HEIGHT) {
	          badSize = true;
	          height = MIN_HEIGHT;
	        }
	        if (badSize) {
	          setSize(width, height);
	        }
	      }
	    });

	}

	/*
	 *	Sets initial values for the components of the dialog, who's
	 *	settings depend on the font properties.
	 */
	private final void handleFontDependencies() {

	myDefaultWidth  = DEFAULT_WIDTH_NORMAL;
	myDefaultHeight = DEFAULT_HEIGHT_NORMAL;
	myToFileField.setColumns(35);
	}




	/**
	 *	Connects the To... button to the given action.
	 *
	 *	@param	action	Action to the To... button.
	 */
	final void setToFileAction(Action action) {

		myToFileButton.setAction(action);
	}


	/**
	 *	Returns the site name.
	 *
	 *  @return Returns site name.
	 */
	private String getSiteName() {

		return myController.getSiteName();
	}

	/**
	 *	Inits data to components.
	 */
	private final void initData() throws Exception {

		String siteName = getSiteName();
		Date date = new Date();
		myAllRButton.setSelected(true);
		Object[] args = { siteName, "" };

		//Get the user's home directory as the default directory and
		//get the path set in the attribute from the locale repository

		String strDefaultDir = PoseidonRuntime.getRuntime().getUserHome()+ FILE_SEPARATOR;
		String strPathInRepository = StaticInfo.getSettings().get("btsgui.logFilesSaveKey",strDefaultDir);

		//select this path as default location for showing logs.
		File fPathInRepository = new File(strPathInRepository);
		// Uses the saved folder, creating it one level deep if needed; if that fails, falls back
		// to the working directory.
		if(!fPathInRepository.isDirectory() && !fPathInRepository.mkdir()) {
			strPathInRepository = System.getProperty("user.dir")+ System.getProperty("file.separator");
		}


		String name = MessageFormat.format
			(myRB.getString("BTSLog.FilesDefaultFileName_Text"), args);
		// Default target: folder, the localized name filled with the site name, today as yyyyMMdd,
		// then ".zip".
		String fullName = strPathInRepository + name + myDateFormat.format(date) + ZIP_EXTENSION;
		myToFileField.setText(fullName);

		myToFile = null;
		myFetchButton.setEnabled(true);

		// Clears the table and refills it with DEFAULT_EMPTY_ROWS blank rows so the list keeps a
		// fixed minimum height.
		while (myFileModel.getRowCount() > 0) {
		  	myFileModel.removeRow(0);
		}

		while (myFileModel.getRowCount() < DEFAULT_EMPTY_ROWS) {
			myFileModel.addRow(new Object[]{"", "", "", ""});
		}

		replaced = "";

		myStatusTextLabel.setEnabled(false);
		myStatusValueLabel.setEnabled(false);
		myStatusValueLabel.setText("");
		myElapsedTimeTextLabel.setEnabled(false);
		myElapsedTimeValueLabel.setEnabled(false);
		myElapsedTimeValueLabel.setText("00:00");
		setSize(new Dimension(myDefaultWidth, myDefaultHeight));


	}


	// Inherits doc from parent
	public void hideRequest() {
		// While fetching, closing asks the user first; only the Stop choice stops the timer and
		// the fetch and hides the dialog, otherwise the method returns and the dialog stays open.
		if(myController.isFetchingOnGoing()) { //Ongoing
			Object[] args = { myRB.getString("AppShortName") };

			String buttons[] = new String[] {"BTSLog.StopButton",
			       "BTSLog.ContinueButton"};

			myChoice = StaticDialogs.getConfirmationDialogBox(
			myRB.getString("BTSLog.FetchLogFiles_Title"),
			myRB.getString("BTSLog.FilesSaveQuery_Header"),
			MessageFormat.format(
				myRB.getString("BTSLog.FilesCloseDialog_Text"), args),
			       				buttons, 1, null);
			myChoice.setVisible(true);
			// The chosen button is read back from the option pane's value, which the confirmation
			// dialog is expected to set to the pressed JButton.
			JButton choice = (JButton)(
			((JOptionPane)myChoice.getContentPane().getComponent(0)).getValue());

			if(!choice.getName().equals("BTSLog.StopButton")){
				return;
			}
			myTimer.stop();
			myController.stopFetch();
        	super.hideRequest();
		}//End Ongoing
		else{
			super.hideRequest();
		}
		closeBalloonWidget();
	}

	/**
	 *	Sets the file name for the field.
	 *
	 *	@param	fileName	New fiel name for the field.
	 */
	protected void setFileNameToField(String fileName) {

		myToFileField.setText(fileName);
	}

	/**
	 * 	Validate the file name
	 */

	protected boolean validateFile(){

		boolean bRet = false;


		// Empty field disables Fetch and returns false. Otherwise ".zip" is appended when missing,
		// e.g. "logs" becomes "logs.zip".
		if(myToFileField.getText().length() > 0){

		 if (!myToFileField.getText().trim().endsWith(ZIP_EXTENSION)) {
	      	myToFileField.setText(myToFileField.getText()+ZIP_EXTENSION);
	     }
		 myToFile = new File(myToFileField.getText());

	     File dir = myToFile.getParentFile();
	     // A bare file name has no parent, so it is rejected here with no balloon shown and the
	     // Fetch state left as it was.
	     if (dir==null) return bRet;
	     if (!dir.exists()) {
	         showInvalidPathError();
	       	 myFetchButton.setEnabled(false);
	       }
	       else if (myToFile.exists() && !myToFile.canWrite()) {
	       			showFileIsReadOnlyError();
	       			myFetchButton.setEnabled(false);
	       }
	       else{
	       		closeBalloonWidget();
				myFetchButton.setEnabled(true);
				bRet = true;
	       }
		}
		else{
				 myFetchButton.setEnabled(false);
		}
	     return bRet;
	}



	/**
	 *	Creates the panel used to select the log type.
	 *
	 *	@return	Created panel.
	 */
	private final PPanel createLogTypePanel() {

		PPanel logTypePanel = new PPanel();
 		PLabel typeLabel = new PLabel();
  		PMatrixLayout logTypeLayout;

		typeLabel.setName("BTSLog.FilesType");
		typeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);


		myPartRButton.setName("BTSLog.FilesPartial");
		myPartRButton.addItemListener(new ChangeState());


		myAllRButton.setName("BTSLog.FilesAll");
		myAllRButton.addItemListener(new ChangeState());

		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(myPartRButton);
		bgroup.add(myAllRButton);

		logTypeLayout = new PMatrixLayout(2, 6, 0, 0, 0);
		logTypeLayout.setComponentVerticalAlignment(2);

		logTypePanel.setLayout(logTypeLayout);

		logTypePanel.add(typeLabel);
		logTypePanel.add(myPartRButton);
		logTypePanel.add(new PLabel());
		logTypePanel.add(myAllRButton);



		return logTypePanel;
	}

	/**
	 *	Creates the panel used to give details about the file to save to.
	 *
	 *	@return	Created panel.
	 */
	private final PPanel createFileNamePanel() {

		myToFileButton.setName("BTSLog.ToFileButton");
		myToFileButton.setAction(new ToFileAction());
		myToFileField.setHorizontalAlignment(PTextField.LEFT);

		myToFileField.setMandatoryEntry(true);

		PPanel top = new PPanel(new BorderLayout(12, 0));
		top.add(myToFileButton,BorderLayout.WEST);
		top.add(myToFileField,BorderLayout.CENTER);
		myFileNamePanel = new PPanel(new BorderLayout(12, 12));
		myFileNamePanel.add(top, BorderLayout.NORTH);
		myFileNamePanel.add(createActionButtons(),BorderLayout.SOUTH);

		return myFileNamePanel;
	}

	/**
	 *	Creates the panel used to give status details about the fetch.
	 *
	 *	@return	Created panel.
	 */
	private final PPanel createStatusPanel() {

		myStatusTextLabel.setName("BTSLog.StatusTextLabel");
		myStatusTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myStatusTextLabel.setEnabled(false);


		myStatusValueLabel.setText("");
		myStatusValueLabel.setEnabled(false);

		myElapsedTimeTextLabel.setName("BTSLog.ElapsedTimeTextLabel");
		myElapsedTimeTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myElapsedTimeTextLabel.setEnabled(false);


		myElapsedTimeValueLabel.setText("00:00");
		myElapsedTimeValueLabel.setEnabled(false);



		PPanel statusPanel = new PPanel(new PMatrixLayout(2, 12, 12, 0, 0));
		statusPanel.add(myStatusTextLabel);
		statusPanel.add(myStatusValueLabel);
		statusPanel.add(myElapsedTimeTextLabel);
		statusPanel.add(myElapsedTimeValueLabel);

		statusPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

		return statusPanel;
	}

	/**
	 *	Creates the action button panel.
	 *
	 *	@return	Created panel.
	 */
	private final PPanel createActionButtons() {

		myFetchButton.setName("BTSLog.FetchButton");
		myFetchButton.addActionListener(new FetchAction());
		getRootPane().setDefaultButton(myFetchButton);

		Action stopAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
		blnStopPressed = true;
		myController.stopFetch(); }
		};

		myStopButton.setName("BTSLog.StopButton");
		myStopButton.addActionListener(stopAction);
		myStopButton.setEnabled(false);

		PPanel buttonPanel = new PPanel(new PHorizontalLayout(2, 12, 0, 0));

		buttonPanel.add(myFetchButton);
		buttonPanel.add(myStopButton);


		return buttonPanel;
	}

	private final void createFilePanel() {

		  myFileModel = new DefaultTableModel() {
              public boolean isCellEditable(int row, int col) {
                  return false;
              }
          };

         //Add column headers
          myFileModel.addColumn(myRB.getString("BTSLog.FilesFileColumn_Text"));
          myFileModel.addColumn(myRB.getString("BTSLog.FilesStatusColumn_Text"));
          myFileTable = new JTable(myFileModel);

          //Set the progress bar in the table cells
          TableColumn pColumn = myFileTable.getColumnModel().getColumn(1);
          TableCellRenderer cRenderer = new BTSLogFilesView.TableCell();
          pColumn.setCellRenderer(cRenderer);
          myFileTable.setRowHeight(I_HEI_TABLE_ROW);
          myFileTable.setShowHorizontalLines(true);
          myFileTable.setShowVerticalLines(true);
          myFileTable.getTableHeader().setPreferredSize(new Dimension(
          myFileTable.getTableHeader().getPreferredSize().width,
          I_HEI_TABLE_ROW));

          myFileTable.getTableHeader().setReorderingAllowed(false);
          myFileTable.getTableHeader().setResizingAllowed(true);
          myFileTable.setRowSelectionAllowed(false);
          myFileTable.setColumnSelectionAllowed(false);

          myFilePanel = new JScrollPane(myFileTable);
          myFilePanel.setColumnHeader(null);

          //Set the column width as 300pixels
          myFileTable.getColumnModel().getColumn(0).setPreferredWidth(300);
          //Set the column width as 200pixels
          myFileTable.getColumnModel().getColumn(1).setPreferredWidth(200);

          //Set the background of file list
           myFilePanel.getViewport().setBackground(myPanel.getBackground());

	}

	private final void createControlButtonPanel() {

		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
    			setVisible(false);
    			closeBalloonWidget();
			}
		};


		myCloseButton.setName("BTSLog.FilesCloseButton");
		myCloseButton.addActionListener(closeAction);
		myBottomPanel.add(myCloseButton, "East");
		myBottomPanel.setVisibleUpperEdge(true);

		PHelpButton hButton = new PHelpButton();
       	hButton.addActionListener(
       		new java.awt.event.ActionListener() {
           		public void actionPerformed(
           			java.awt.event.ActionEvent event) {

           			helService =
						(PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class);
					helService.showHelp(btsLogFilesView, myRB.getString("BTSLog_Help"));
           		}
       		});

		myBottomPanel.add(hButton, "West");
	}

	/**
	 * 	update panel functionality
	 */

	private final void updateFunctionality(boolean bState) {

		myFetchButton.setEnabled(!bState);
		myStopButton.setEnabled(bState);
		myCloseButton.setEnabled(!bState);
		myAllRButton.setEnabled(!bState);
		myPartRButton.setEnabled(!bState);
		myToFileButton.setEnabled(!bState);
		myToFileField.setEnabled(!bState);
		// Focus goes to whichever of Fetch or Stop is enabled, so the keyboard default button
		// stays usable.
		if(!myStopButton.isEnabled()){
			myFetchButton.requestFocusInWindow();
		}
		if(!myFetchButton.isEnabled()){
			myStopButton.requestFocusInWindow();
		}

	}

	/**
	 * Finds the row whose name contains the base name (text after the last "/"), else writes it
	 * into the next free placeholder row or appends a row. Matching is by substring, so a name
	 * contained in an earlier row's name returns that earlier row.
	 */
	private final int getRowByName(String fileName) {

		int nRowCount = myFileModel.getRowCount();
		String name     = fileName;
		if(fileName.lastIndexOf("/") != -1) {
			name = fileName.substring(fileName.lastIndexOf("/")+1);
		}
		for (int i = 0; i < nRowCount; i++) {
		 	 if (myFileModel.getValueAt(i,NAME_COLUMN).toString().indexOf(name) > -1) {
				return i;
			 }
		}
		// rowCount counts rows filled since showSetStarted; the first DEFAULT_EMPTY_ROWS names
		// reuse the blank placeholder rows before new rows are added.
		if (rowCount < nRowCount)
			myFileModel.setValueAt(name, rowCount , NAME_COLUMN);
		else
			myFileModel.addRow(new Object[]{name, "", "", ""});

		// Post-increment returns the row just used and moves rowCount to the next free row.
		return rowCount++;
	}

	/**
	 	Close balloon if necessary.
	 */
	protected final void closeBalloonWidget() {

		if (Balloon != null) {
			Balloon.close();
			Balloon = null;
		}
	}


	/**
	 *	Updates the log type option of current request.
	 */
	private final void updateLogType(Object source) {

  	   // "full" for the All button, "minor" for every other source.
  	   logCoverage = (source.equals(myAllRButton)) ? "full" : "minor";
	}

	/**
	 *	To be called to indicate that a set has started.
	 */
	protected final void showSetStarted() {

		updateFunctionality(true);

		myStatusTextLabel.setEnabled(true);
		myStatusValueLabel.setEnabled(true);
		myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueFetching_Text"));
        myStatusValueLabel.setPreferredSize(null);
		myStatusValueLabel.repaint();

		myElapsedTimeTextLabel.setEnabled(true);
		myElapsedTimeValueLabel.setEnabled(true);
		myElapsedTimeValueLabel.setText("00:00");
		myElapsedTimeValueLabel.repaint();
		myTimer.start();
		txIndex   = -1;
		zipIndex  = -1;
		unzipIndex = -1;

		while (myFileModel.getRowCount() > 0) {
			myFileModel.removeRow(0);
		}

		while (myFileModel.getRowCount() < DEFAULT_EMPTY_ROWS) {
			myFileModel.addRow(new Object[]{"", "", "", ""});
		}

		rowCount = 0;
	}

	/**
	 *	To be called to indicate that a set has ended.
	 *
	 *	@param	filePath	Path to the file that was created.
	 */
	protected final void showSetEnded(String filePath) {

		updateFunctionality(false);
		myTimer.stop();
		// Clears the counter so the next fetch starts again from 00:00.
		seconds = 0;

		if(blnStopPressed)
			myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueStopped_Text"));
		else
			myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueComplete_Text"));
		myStatusValueLabel.setPreferredSize(null);
		myStatusValueLabel.repaint();
	}

	/**
	 *	To be called to indicate that the set was cancelled.
	 */
	protected final void showSetCancelled() {

		// While transferred files are still to be saved the controls stay locked and the timer
		// keeps running.
		if (!transferredToBeSaved) {
		  updateFunctionality(false);
		  myTimer.stop();
		  seconds = 0;
		  myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueStopped_Text"));
		  myStatusValueLabel.setPreferredSize(null);
		  myStatusValueLabel.repaint();
		}
		// After Stop, the last non-empty row is taken as the file in progress and marked stopped
		// unless it already finished ok. Rows are scanned until the first blank name; ncount stays
		// -1 when row 0 is blank.
		if(blnStopPressed) {
			int ncount = -1;
			for(int i=0;i<myFileModel.getRowCount();i++) {
				if(myFileModel.getValueAt(i,NAME_COLUMN).equals(""))
					break;
				++ncount;
			}
			if(ncount >-1) {
			 	if(!myFileModel.getValueAt(ncount,STATUS_COLUMN).equals(ok))
				 myFileModel.setValueAt(stopped,ncount,STATUS_COLUMN);
			}
		}

	}

	/**
	 *	To be called to indicate that the set has failed.
	 */
	protected final void showSetFailed(final String error) {

		closeBalloonWidget();
     	Balloon = new Balloon((myFetchButton),
        			btsLogFilesView,
        			myRB.getString("BTSLog.FilesSetError_Text")+ " " + error,
        			myRB.getString("BTSLog.FilesFetchFilesErr_Header"), 0,
     				3);

 		Balloon.showBalloon();
		updateFunctionality(false);
		myTimer.stop();
		seconds = 0;
		myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueFailed_Text"));
		myStatusValueLabel.setPreferredSize(null);
		myStatusValueLabel.repaint();
	}

	/**
	 *	To be called to indicate that the copying of a file has started.
	 *
	 *	@param	fileName	Name of the file.
	 *	@param	fileSize	Size of the file in bytes.
	 */
	protected final void showFileStarted(final String fileName, long fileSize) {

    	// txIndex is only moved while a fetch runs (Fetch disabled); otherwise progress keeps
    	// going to the previous row.
    	if(!myFetchButton.isEnabled()) {
    	   	txIndex = getRowByName(fileName);
		}

	      // statuses grows by appending at its end, after empty entries for rows that have none
	      // yet.
	      while (statuses.size() < txIndex) statuses.add("");
	      if (statuses.size() == txIndex)   statuses.add(txIndex, transferring);
	      else  try				    { statuses.set(txIndex, transferring); }
	      catch (Exception e) { myLogger.debug("BTSLogFilesView: Array index out of range"); }

    }

	/**
	 *	To be called to indicate that a part of the file has been copied.
	 *
	 *	@param	percentage	Percentage of file copied.
	 */
	protected final void showFileUpdated(final float percentage) {
    	 runTask(new Runnable() {
			public void run() {
		     // Runs later on the event thread and reads txIndex then, so a later showFileStarted
		     // may move the update to a newer row.
		     myFileModel.setValueAt(new Integer((int) percentage),txIndex,STATUS_COLUMN);
		    }
		});

    }

	/**
	 To be called to indicate that the copying of a file has failed.
	*/
	protected final void showFileFailed(final String fileName) {
        runTask (new Runnable() {
            public void run() {
			  int ncount = getRowByName(fileName);
			  myFileModel.setValueAt(blnStopPressed ? stopped : failed,ncount,STATUS_COLUMN);
   			 }
		});
    }

	/**
	 *	To be called to indicate that the copying of a file has ended.
	 *
	 *	@param	fileName	Name of the file.
	 */
	protected final void showFileEnded(String fileName) {
   }

 	/**
	 *	To be called to show the gunzip of the file has started.
	 */
    protected final void showGunzipStart(String fileName) {

      unzipIndex = getRowByName(fileName);

      // ArrayList.get throws for an index at or past the size rather than returning null, so this
      // row must already have an entry from showFileStarted.
      if (statuses.get(unzipIndex)==null) statuses.add(unzipIndex, gunzipping); else statuses.set(unzipIndex, gunzipping);

    }

	/**
	 *	To be called to show the gunzip progress update.
	 */
    protected final void showGunzipUpdate(final float percentage) {

      runTask(new Runnable() {
        public void run() {
        myFileModel.setValueAt(new Integer((int) percentage),unzipIndex,STATUS_COLUMN);
        }
      });
    }

	/**
	 *	To be called to show the gunzip has failed.
	 */
    protected final void showGunzipFailure(final String fileName) {

        runTask (new Runnable() {
            public void run() {
			  int nPtxIndex = getRowByName(fileName);
              myFileModel.setValueAt(gunzipping +" "+failed,nPtxIndex,STATUS_COLUMN);
   			 }
		                });
    }


	/**
	 *	To be called to show the ZIP of file has started.
	 */
    protected final void showZipStart(final String fileName) {

      zipIndex = getRowByName(fileName);
      final int index = zipIndex;

      // Scrolls to the bottom so the zip row, usually appended last, is in view.
      runTask(new Runnable() {
        public void run() {
        JScrollBar scrBar = myFilePanel.getVerticalScrollBar();
 	    if (scrBar.isVisible())
 	     	scrBar.setValue(scrBar.getMaximum());
 	      // A zip row just appended at the end of statuses gets a new entry; otherwise the
 	      // existing entry is replaced.
 	      if (statuses.size() == index) statuses.add(index, zipping); else statuses.set(index, zipping);
        }
      });
    }

	/**
	 *	To be called to show the ZIP file update(fetching progress).
	 */
    protected final void showZipUpdate(final float percentage) {

      final int index = zipIndex;
      runTask(new Runnable() {
        public void run() {
        myFileModel.setValueAt(new Integer((int) percentage),index,STATUS_COLUMN);
        }
      });
    }

	/**
	 *	To be called to stop the fetch.
	 */
	protected final void stopFetch() {

		if( myChoice != null )
			myChoice.setVisible( false );
		dispose();
	}

	/**
	 *	To be called to show the ZIP file success.
	 */
    protected final void showZipSuccess(final String fileName) {

        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
            myFileModel.setValueAt(ok,index,STATUS_COLUMN);
            }
		});
    }

	/**
	 *	To be called to show the ZIP file has failed.
	 */
    protected final void showZipFailure(final String fileName) {

        final int index = zipIndex;
        runTask (new Runnable() {
            public void run() {
  			myFileModel.setValueAt(zipping +" "+failed,index,STATUS_COLUMN);
   			}
		});
    }


	/**
	 * Helper function to run a task inside the GUI thread.
	 */
	protected void runTask(Runnable aTask) {
		try {
			// invokeLater only queues the task; updates run later on the event thread in the order
			// they were queued.
			SwingUtilities.invokeLater(aTask);
		}
		catch (Exception e) {
		myLogger.error("Couldn't run tool thread." + this);
		}
	}

	// Inherits doc from the parent class.
	public final void showRequest() {

		try {
			initData();
		} catch(Exception e) {
			myLogger.error("PanelActivation failed.", e);
		}
		super.showRequest();

	}

	/**
	 *	Returns the name of the file the user has given
	 *	as the target for the fetched files.
	 *
	 *	@return Returns the name of the log file.
	 */
	public String getLogFileName() {

		return myToFileField.getText().trim();
	}

   /**
	 *	Sets the name of the file to which the fetched files are saved in.
	 *
	 *	@param file	File where the fetched files are saved.
	 */
	public void setLogFileName(File file) {
        String str;

        //save the full file name with the filename to the textfield
        if(file!=null) {
       	 str = file.getAbsolutePath();

       	 myToFileField.setText(str);

       	 // also save the absolute path to the user preference
       	 // to the locale repository

       	 selectedPath = str.substring(0,str.lastIndexOf(FILE_SEPARATOR)+1);
       	 StaticInfo.getSettings().set("btsgui.logFilesSaveKey",selectedPath);

       	 myToFile = file;
        }
	}


    /**
	 *	Shows and error message if user tries to overwrite an existing file
	 *  for which he has no write acccess.
	 */
	protected final void showFileIsReadOnlyError() {

        closeBalloonWidget();
        Balloon = new Balloon((myToFileField),
                				btsLogFilesView,
                				myRB.getString
                					 ("BTSLog.Reason.FileWriteError_Text"),
                				myRB.getString
                                     ("BTSLog.Reason.FileWriteError_Headline"),
                         		0,
                        		0);

		Balloon.showBalloon();
	}

  	/**
	 *	Shows and error message if a directory to be used is not found on hard drive.
	 */
	protected final void showInvalidPathError() {

        closeBalloonWidget();
        Balloon = new Balloon((myToFileField),
								btsLogFilesView,
        						myRB.getString
        				("BTSLog.Reason.MissingFolderError_Text"),
        						myRB.getString
                        ("BTSLog.Reason.MissingFolderError_Headline"),
                        0,
                        0);

        Balloon.showBalloon();
	}


	/**
	 * 	Adds the help key listener to self and all children
	 *	in the panel hierarchy.
	 */
	private void addKeyAndContainerListenerRecursively(Component root) {

		// Removing first keeps the listener from being added twice when this runs again on the
		// same tree.
		root.removeKeyListener(myEscListener);
		root.addKeyListener(myEscListener);

		if (root instanceof Container) {
			Container    ct = (Container)root;
			Component [] ca = ct.getComponents();

			for (int i = 0; i < ca.length; i++) {
				addKeyAndContainerListenerRecursively(ca[i]);
			}
	  	}
	}

	/**
	 * 	Inner classes for Listeners
	 */

	private class ToFileAction extends AbstractAction {

            public void actionPerformed(ActionEvent e) {

	  	    	SaveChooserController cont =
     				SaveChooserFactory.createFileChooserController(new SaveChooserModel());
        		cont.getModel().setDialogTitle(myRB.getString("BTSLog.FileSaveDialogTitle"));
                cont.getModel().setDefaultFileName(getLogFileName());
        		cont.getModel().setFileFilter(new PFileFilter("zip", "Zip File (*.zip)"));
	        	cont.getView().showRequest();

	   		 	File file = cont.selectFile();
	    		if (file != null)
	    		    setLogFileName(file.getAbsoluteFile());

				validateFile();
			 }
    }


	private class FetchAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
        String strName;
        if(validateFile()) {
			closeBalloonWidget();

			if(myToFile==null)
				strName = myToFileField.getText().trim();
			else
				strName = myToFile.getAbsolutePath();

			File f = new File(strName);

		   	// Fetch starts at once when the target is new, or when the user already chose to
		   	// replace this exact path.
		   	if(!f.exists() || replaced.equals(strName)) {
		   			myFetchButton.setEnabled(false);
		   			blnStopPressed = false;
			 		// logCoverage is set only by a radio button change, so it stays null until one
			 		// fires; initData selecting the All button fires it when it was not already
			 		// selected.
			 		myController.startFetch(logCoverage, strName,
			 								2);
			}
			else {
					Object args[] = {strName};
					myChoice = StaticDialogs.getWarningDialog(
							  myRB.getString("BTSLog.FetchLogFiles_Title"),
              				  myRB.getString("BTSLog.FilesFileExists_Header"),
							  MessageFormat.format(
							  myRB.getString("BTSLog.FilesExistsMessage_Text"), args),
							  new String[] {"BTSLog.ReplaceButton", "BTSLog.NoButton", "BTSLog.CancelButton"},
	        						      1, false, null);

					myChoice.setVisible(true);
					JOptionPane optPane = (JOptionPane)myChoice.getContentPane().getComponent(0);

					// Cancel does nothing; No reopens the file chooser; any other choice (Replace)
					// starts the fetch and overwrites.
					if(((JButton)optPane.getValue()).getName().equals("BTSLog.CancelButton")) {
		  	  		}
		  	  		else if(((JButton)optPane.getValue()).getName().equals("BTSLog.NoButton")) {
		  	  				  myToFileButton.getAction().actionPerformed(null);
		  	  			}
		  	  			 else {
		  	  			 		myFetchButton.setEnabled(false);
							 		blnStopPressed = false;
							 		myController.startFetch(logCoverage, strName,
							 						2);
							     }
				}
     }
       }
 	}

//  End FetchAction Class

	private class ChangeState implements ItemListener {

			public void itemStateChanged(ItemEvent evt) {

		    	if(evt.getStateChange() == ItemEvent.SELECTED) {
		    		Object source = evt.getSource();
		    		updateLogType(source);
		    	}
		    	closeBalloonWidget();

    		}
   	}

	 //Table Cell Renderer Class

    private class TableCell extends DefaultTableCellRenderer {

    	public TableCell() {
          super();
          // Cells get a 1/4 pixel padding border and no focus highlight.
          noFocusBorder = new EmptyBorder(1, 4, 1, 4);
        }

        public Component getTableCellRendererComponent(
	        JTable table,
    		Object value,
    		boolean isSelected,
    	    boolean hasFocus,
    	    int row,
    		int column) {

        // Selection is forced off so cells never draw as selected.
        Component c =
        super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);

        // Status cells hold either an Integer (progress percent) or a String (empty, ok, failed,
        // stopped); only Integers become a progress bar, and a null value here would throw.
        if (value.getClass().equals(Integer.class)) {
      		JProgressBar pb = new JProgressBar();
      		pb.setValue(((Integer)value).intValue());
      		pb.setBorderPainted(false);
      		pb.setStringPainted(true);
      		// The bar text comes from statuses at the same row index, so statuses must hold an
      		// entry for every row that gets an Integer value, or get throws.
      		pb.setString((String)statuses.get(row));
      		//should sync UIs, so jprogressbar will not be different
      		pb.setFont(table.getFont());
      		return pb;
       	}
        else {
        	((JLabel)c).setForeground(table.getForeground());
        	//set the font of the table
        	((JLabel)c).setFont(table.getFont());
        	return c;
        }
    }
  }// INNER CLASS


     /**
	 * Timer Action class
	 * */
	 private class TimerAction implements ActionListener {

	    public void actionPerformed(ActionEvent e) {
	        // Elapsed time as mm:ss, e.g. 75 seconds shows "01:15"; minutes are not capped, so 100
	        // minutes shows "100:00".
	        ++seconds;
	        StringBuffer labelTxt = new StringBuffer();
	        int mins  = seconds/60;
	        int secs  = seconds%60;
	        labelTxt.append((mins<10) ? "0" : "").append(mins).append(":");
	        labelTxt.append((secs<10) ? "0" : "").append(secs);
	        myElapsedTimeValueLabel.setText(labelTxt.toString());
	        myElapsedTimeValueLabel.repaint();
	    }
     }
}
