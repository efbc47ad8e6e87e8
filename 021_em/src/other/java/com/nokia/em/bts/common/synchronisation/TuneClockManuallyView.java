/*
 * Swing dialog for tuning the site clock by hand: reading the current DAC word, sending a new one
 * between 0 and 4095, blocking or unblocking the site, and viewing, saving or printing a
 * frequency-difference history table. Button clicks go through actionPerformed, which rejects them
 * while a snapshot is opening and otherwise dispatches to handlers that lock widgets, start a
 * progress animation and call TuneClockManuallyController. Results come back through
 * showReadSuccess, showUpdateSuccess, the failure methods and the history listener callbacks,
 * which re-post their work to the event dispatch thread. Widget enablement follows the site block
 * state, the isButtonClicked flag and the controller's in-progress flags, which
 * setCloseButtonState checks.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.supervision.DACWordValidator;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.commandbar.CommandBar;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Extends ManagerDialogView for the shared dialog frame, close button and close-message helper,
 * and listens to its own buttons, to history transfer callbacks and to blockState changes of the
 * site model.
 */
public class TuneClockManuallyView extends ManagerDialogView
		implements ActionListener, FrequencyDifferenceHistoryDataListener, PropertyChangeListener {

	/** Column where the average DAC word is shown on the Frequency history table */
	private static final int COLUMN_WORD = 2;

	/** Column where the frequency shift is shown on the Frequency history table */
	private static final int COLUMN_DIFFERENCE = 4;

	/** Column where is shown the number of samples that were rejected for processing */
	private static final int COLUMN_REJECTED = 5;
	
	/** Column where is shown the name of sync source */
	private static final int COLUMN_SYNCSOURCE = 2;
	
	/** Width of table when it contains normal size content */
    protected static final int SYNC_TABLE_NORMAL_WIDTH 	= 600;

    /** Height of table when it contains normal size content */
    protected static final int SYNC_TABLE_NORMAL_HEIGHT = 80;
    
    /** Width of history table content when created in normal state */
    protected static final int HISTORY_TABLE_NORMAL_WIDTH  = 600;

    /** Height of history table when it contains normal size content. */
    protected static final int HISTORY_TABLE_NORMAL_HEIGHT = 230;

    /** Height of progress panel for loading history data. */
    protected static final int HISTORY_PROGRESS_PANEL_NORMAL_HEIGHT = 82;

	/** define serial version id */
	private static final long serialVersionUID = 1L;
	
	/** Reference to resultPen label */
	protected PLabel resultPenLabel;
	
 	/**
 	 * Created lazily by getOptionDialogHandler; update success and failure close its dialog using
 	 * myDefaultOptionDialogResult as the result.
 	 */
 	protected OptionDialogHandler myOptionDialogHandler;
	
	/**
	 * Button name handed to the option dialog handler when an update finishes;
	 * displayCloseConfirmationBeforeClose sets it to the cancel button's name, and until then it
	 * stays null.
	 */
	protected String myDefaultOptionDialogResult;

	/** Reference to synchronizer sources table */
	protected JTable mySyncSourceTable;

	/** list of column info */
	protected Vector<String> mySyncSourceColumns;

	/** list of table data */
	protected Vector<Vector<Object>> mySyncSourceTableData;
	
    /** Progress model. */
    protected ProgressBarModel myProgressModel;
	
	/**
	 * Drives the progress bar in the manual tuning area for DAC word reads and sends; it is built
	 * over myProgressModel in createHistoryProgressPanel.
	 */
	protected ProgressController myUpperProgressController;
	
	/** The balloon instance. */
    protected Balloon myBalloonMessage;
	
	/** Reference to old values field */
	protected PStaticLabel myOldValueField;

	/** Reference to new value field. */
	protected PTextField myNewValueField;
	
	/**
	 * Last DAC word confirmed as sent, normalised through Integer.parseInt; starts empty and lets
	 * actionForChangeDACWordFieldStatus treat that value as unmodified.
	 */
	protected String myCurrentNewValue;
	
	/** Reference to read DAC. */
	protected JButton myReadDACWordButton = new JButton();
	
	/** Reference to send DAC. */
	protected JButton mySendDACWordButton = new JButton();
	
	/** History chart panel. */
	protected JScrollPane myHistoryDataScrollPane = new JScrollPane();
	
	/**
	 * Holds the history progress bar and its Cancel button; shown instead of
	 * myHistoryDataScrollPane while a history transfer runs.
	 */
	protected PPanel myHistoryProgressPanel;

 /**
  * Starts a new history transfer; disabled while a transfer runs and re-enabled when it ends.
  */
 protected AbstractAction myRefreshHistoryAction;

 protected AbstractAction mySaveHistoryAction;
   
 /**
  * Save chooser from the latest createSaveModel call, kept so closeSaveDialog can cancel it.
  */
 protected SaveChooserController myChooser;

 protected AbstractAction myPrintHistoryAction;

 /** Table model for history table. */
 protected Vector myFrequencyHistoryTableData = new Vector();

	/**
	 * Frequency history table; changeProgressToTable gives it a new model after each successful
	 * transfer.
	 */
	protected JTable table;

	protected JButton myBlockBTSButton;

	protected JButton myUnblockBTSButton;
	
	protected Vector<String> myFrequencyDifferenceColumns = new Vector<String>();
	
	/**
	 * Set when the user cancels a history transfer so the failure callback that follows skips the
	 * error message; cleared by refresh, by refreshButtonStates and by showing the dialog in phase
	 * sync mode.
	 */
	protected boolean myScenarioAborted = false;

	protected Logger myLogger;

	/** Progress controller. */
    protected ProgressController myFreqHistoryProgressController;

    /** Progress model. */
    protected ProgressBarModel myFreqHistoryProgressModel;

    /**
     * Cancel button on the history progress panel; created in createFreqHistoryProgressPanel and
     * handled through actionPerformed like the other buttons.
     */
    protected JButton myProgressCancelButton;
    
    protected PLabel newValueLabel;
    
    protected PLabel newDacWordLimitLabel;
    
	/** Empty panel. */
    protected PPanel emptyPanel = new PPanel();

	/**
	 * True after this dialog requested a block; together with a BLOCKED site it makes closing ask
	 * for confirmation, and blockFailed resets it.
	 */
	protected boolean myBlockedByMe;

	/**
	 * Set while a block or unblock started from this dialog is pending; propertyChange ignores
	 * blockState events while it is true, and refreshButtonStates clears it.
	 */
	private boolean isButtonClicked;

	/**
	 * Sync mode and GPS in-use state read once in the constructor and exposed through the getters;
	 * isPhaseSyncMode and isClockPPSCurrent read the site model afresh instead.
	 */
	private String mySyncMode;

	private String myClockPPS;
	
	private ResourceBundle myResourceBundle;

	private CommandBar myCommandBar;

	/**
	 * Dialogs kept so closeOpenedDialogs can dispose them when the connection is interrupted.
	 */
	private JDialog myTransferErrorMessageBox = null;

	private JDialog myDACWordErrorMessageBox = null;

	private JDialog myWarningDlg = null;

	/**
	 * Text of the DAC word being sent, recorded before the controller call so showUpdateSuccess
	 * can copy it into both value fields.
	 */
	private String myNewDACWordToBeSent;
	
	
	/** 
	 * Constructor. 
	 * 
	 */
	protected TuneClockManuallyView(TuneClockManuallyController ctrlr) 
	{
		// The controller is set again after the super call. Failures in initialise are logged, not
		// thrown, so the dialog is still constructed. Sync mode and GPS state are sampled after
		// layout, and refreshButtonStates runs last because it uses widgets created during
		// initialise, such as the history Cancel button.
		super(ctrlr, "BTS_TuneBTSClockManually");
		myLogger = Logger.getLogger(getClass());
		setController(ctrlr);
		
		try
		{
			initialise();
		}
		catch (Exception e)
		{
			myLogger.error("Initialization failed: ", e);
		}

		mySyncMode = getSiteModel().getBtsSyncMode();
        myClockPPS = getSiteModel().getGPSInUseState();
		refreshButtonStates();
	}

	/** 
     * Perform dialog initialization. 
     */
    public void initialise() 
    {
    	// Extra minimum height added to the packed size, scaled with the look-and-feel font
    	// increment; with an increment of 2 it is 148 + 50 = 198 pixels. The minimum size is set
    	// after pack so it starts from the laid-out preferred size.
    	int height = 148;
        height += 25*NetLookAndFeel.getFontSizeIncrement();
        
        layoutUI();
        localise(this);
        setTitle(getString("TuneBTSClockManually.DialogTitle_Text"));
        setResizable(true);
        pack();
        setLocation(Tools.getCenterLocation(this));
        setModal(true);
        setMinimumSize(new Dimension((int)getPreferredSize().getWidth(), 
        							 (int)getPreferredSize().getHeight() + height));
        
        // Settings are restored before any progress starts. frequencyDifferenceDataStarted only
        // queues its work on the event thread, so the history area switches to progress after this
        // method returns.
        restoreSettings();
        isButtonClicked = false;
        myCurrentNewValue = "";
        frequencyDifferenceDataStarted();

        // In snapshot mode no live read takes place, so the read progress is not started.
        if (! ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
        	// Start progress bar.
        	myProgressModel.setProperty("progresstext", getString("TuneFlexiClockManually.ReadingDacWord_Text"));
        	myUpperProgressController.start();
        }
    }

	/** 
	 * Builds the layout of the GUI. 
	 * 
	 */
    protected void layoutUI()
    {
		// The upper panel keeps its natural height and the lower panel takes the growing second
		// row, so extra dialog height goes to the history area.
		PPanel panel = getUpperPanel();
		PPanel upperPanel = createUpperPanel();
		PPanel lowerPanel = createLowerPanel();
		
		panel.setLayout(new MigLayout("insets 12", "grow", "[][grow]"));
		panel.add(upperPanel, "wrap");
		panel.add(lowerPanel, "grow");
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// While a snapshot is opening no live operation is allowed, so every button click only
		// shows the snapshot-mode error.
		Object source = ae.getSource();
		if (! ManagerBundle.getSnapshotManager().isSnapshotOpening())
		{
			actionPerformedForLifeMode(source);
		}
		else
		{
			StaticDialogs.showSnapshotModeError(this, getString("TuneBTSClockManually.DialogTitle_Text"));
		}
	}
	
	protected void actionPerformedForLifeMode(Object source)
	{
		// Close is disabled up front; each handler recomputes it through setCloseButtonState once
		// its state is known. The cabinet is fetched before dispatch because the block and unblock
		// handlers need it; Cancel, read and send ignore it.
		closeButton.setEnabled(false);

		ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected)StaticInfo.getBTSApplication().getCurrentFactory();
		if(factory == null)
		{
			return;
		}
		ModuleCabinet cabinet = factory.getModuleSite().getCabinetInstance();

		if(source.equals(myProgressCancelButton))
		{
			actionForCancelButton();
		}
		else if (source.equals(myReadDACWordButton))
		{
			actionForReadDACWordButton();
		}
		else if (source.equals(mySendDACWordButton))
		{
			actionForSaveDACWordButton();
		}
		else if(source.equals(myBlockBTSButton))
		{

			actionForBlockBTSButton(cabinet);
		}
		else if(source.equals(myUnblockBTSButton))
		{
			actionForUnblockBTSButton(factory, cabinet);
		}
	}

    protected void actionForUnblockBTSButton(ModuleBTSFactoryConnected factory, ModuleCabinet cabinet) 
    {
    	// The block dialog returns the name of the chosen button; only the unblock button,
    	// compared without case, starts the operation. Editing controls and the three history
    	// actions stay disabled until unblockFailed, unblockRequestDenied or refreshButtonStates
    	// restores them, and isButtonClicked stops propertyChange from enabling them early.
    	String answer = BlockUnblockDialogs.showBTSUnblock(getSiteModel().getName());
    	if("BU.BTSUnblockButton".equalsIgnoreCase(answer))
    	{
    		isButtonClicked = true;
    		myBlockBTSButton.setEnabled(false);
    		myUnblockBTSButton.setEnabled(false);
    		mySendDACWordButton.setEnabled(false);
    		myNewValueField.setEnabled(false);
    		myNewValueField.setUnmodifiedValue(null);
    		newDacWordLimitLabel.setEnabled(false);
    		newValueLabel.setEnabled(false);
    		myRefreshHistoryAction.setEnabled(false);
    		mySaveHistoryAction.setEnabled(false);
    		myPrintHistoryAction.setEnabled(false);
    		myReadDACWordButton.setEnabled(false);
    		// Marks the unblock as ongoing on the module site before the operation object is
    		// created and run.
    		factory.getModuleSite().setUnblockOngoing(true);
    		TuneClockmoudleBtsBlockUnblock myBlock = 
    			new TuneClockmoudleBtsBlockUnblock(getController(), cabinet, 2);
    		myBlock.unblock();

    		// The same operation object, wrapped by CoreUtils.spinOver, is passed to the site
    		// model's unblock.
    		getSiteModel().unblock(CoreUtils.spinOver(myBlock));
    	}
    	setCloseButtonState();
    }

    protected void actionForBlockBTSButton(ModuleCabinet cabinet) 
    {
    	// Unlike unblock, the answer is compared with case, and the history actions stay enabled.
    	// myBlockedByMe is set before the request so a later close can warn about leaving the site
    	// blocked.
    	String answer = BlockUnblockDialogs.showBTSBlock(getSiteModel().getName());
    	if("BU.BTSBlockButton".equals(answer)) 
    	{
    		myBlockedByMe = true;
    		isButtonClicked = true;
    		myBlockBTSButton.setEnabled(false);
    		myUnblockBTSButton.setEnabled(false);
    		mySendDACWordButton.setEnabled(false);
    		myNewValueField.setEnabled(false);
    		myNewValueField.setUnmodifiedValue(null);
    		newDacWordLimitLabel.setEnabled(false);
    		newValueLabel.setEnabled(false);
    		TuneClockmoudleBtsBlockUnblock myBlock = 
    			new TuneClockmoudleBtsBlockUnblock(getController(), cabinet, 1);
    		myBlock.block();   		

    		getSiteModel().block(CoreUtils.spinOver(myBlock));
    	}
    	setCloseButtonState();
    }

	private void actionForSaveDACWordButton()
	{
		// A blank field does nothing. With read-only access the send is refused with an error and
		// the close button state is recomputed.
		String word = myNewValueField.getText().trim();
		if (!word.isEmpty())
		{
			if (ManagerBundle.getReadOnlyAccess())
			{
				StaticDialogs.showReadOnlyModeError(this, getString("TuneBTSClockManually.DialogTitle_Text"));
				setCloseButtonState();
			}
			else
			{
				
				// The animation runs with direction 0 for sends and 1 for reads. Controls are
				// disabled before the controller call so the word cannot be edited or sent twice
				// while the update runs.
				String msg = getString("TuneFlexiClockManually.SendingDacWord_Text");
				myProgressModel.setProperty("progresstext", msg);
				myProgressModel.setIndeterminatedAnimationDirection(0);
				myUpperProgressController.start();
				mySendDACWordButton.setEnabled(false);
	    		myReadDACWordButton.setEnabled(false);
	    		
	    		myNewValueField.setEnabled(false);
	    		newValueLabel.setEnabled(false);
	    		newDacWordLimitLabel.setEnabled(false);
	    		actionForChangeDACWordFieldStatus();
	    		// The controller receives the value parsed as a decimal int, so "0100" is sent as
	    		// 100.
	    		myNewDACWordToBeSent = word;
	    		getController().updateDACWord(Integer.parseInt(word));
			}
		}
	}

	protected void actionForChangeDACWordFieldStatus()
	{
		// Sets the field's unmodified value to the current word only when the text is non-empty,
		// differs from the last sent value and differs from the current word; otherwise sets it to
		// null. Example: current word "2048", last sent "", typed "2050" gives "2048"; typing
		// "2048" gives null.
		String dacWord = myNewValueField.getText();
		if (!dacWord.equals(myCurrentNewValue) && !dacWord.isEmpty() && !dacWord.equals(myOldValueField.getText()))
		{
			myNewValueField.setUnmodifiedValue(myOldValueField.getText());
		}
		else
		{
			myNewValueField.setUnmodifiedValue(null);
		}
		repaint();
	}

	protected void actionForCancelButton()
	{
		// The abort flag is set right after asking the controller to abort, so a later failure
		// callback skips the error message; the progress text reports the cancellation and Cancel
		// is disabled against a second abort.
		getController().abortScenario();
		myScenarioAborted = true;
		myFreqHistoryProgressModel.setProperty("progresstext", 
											    		getString("TuneBTSClockManually.FrequencyHistoryTransferCancelled_Text"));
		myFreqHistoryProgressController.stop();
		myProgressCancelButton.setEnabled(false);
	}

	protected void actionForReadDACWordButton()
	{
		// Locks the new-word controls while the read runs; showReadSuccess or showReadFailure
		// re-enables them.
		myProgressModel.setProperty("progresstext", getString("TuneFlexiClockManually.ReadingDacWord_Text"));
		myProgressModel.setIndeterminatedAnimationDirection(1);
		myUpperProgressController.start();
		myReadDACWordButton.setEnabled(false);
		myNewValueField.setEnabled(false);
		newDacWordLimitLabel.setEnabled(false);
		mySendDACWordButton.setEnabled(false);
		newValueLabel.setEnabled(false);
		
		getController().readDACWord();
	}
	
	/**
	 * Read the info of Synchronization Sources
	 * 
	 * @param clockPPS - clock via PSS
	 * @param clock2M - clock via 02M 
	 * @param clockFTM - clock via FTM 
	 * @param clockRrhGPS - clock via rRH GPS
	 * @param clockToP - clock via ToP
	 * 
	 */
	public void readCurrentSyncSourceValues(String clockPPS, String clock2M, String clockFTM, String clockRrhGPS, String clockToP)
	{
		// One table row is built per entry of the availability array, three in all: PPS, 2M, and
		// the combined FTM or ToP state.
		String[] clocksAvailability = initClocksAvailability(clockPPS, clock2M, clockFTM, clockRrhGPS, clockToP);

		String[] referenceSources = initReferenceSources(clockPPS, clock2M, clockFTM, clockRrhGPS);

		mySyncSourceTableData = new Vector<Vector<Object>>();
		
		String availability;
		
		for (int i = 0; i < clocksAvailability.length; i++)
		{
			// Availability defaults to not available, which covers null and any value other than
			// "Active" or "Current". "Active" counts as available; "Current" is available too and
			// also puts the synchronisation icon in the first column.
			availability = getString("TuneFlexiClockManually.AvailabilityNotAvailable_Text");
			Vector<Object> datas = new Vector<Object>();
			Icon activeSourceIcon = null;
			if (clocksAvailability[i] !=null && clocksAvailability[i].equals("Active"))
			{
				availability = getString("TuneFlexiClockManually.AvailabilityAvailable_Text");
			}
            else
			{
    			if (clocksAvailability[i] != null && clocksAvailability[i].equals("Current"))
    			{
    				availability = getString("TuneFlexiClockManually.AvailabilityAvailable_Text");
    				activeSourceIcon = getImageIcon("TuneBTSClockManually.Synchronisation_Icon");
    			}
			}
			// Row layout matches mySyncSourceColumns: icon, priority starting at 1, source name,
			// availability text.
			datas.add(activeSourceIcon);
			datas.add(i + 1);
			datas.add(referenceSources[i]);
			datas.add(availability);
			mySyncSourceTableData.add(datas);
		}

		// A fresh model replaces the old one on every call; the icon header renderer and widths
		// are applied after setModel because the table rebuilds its columns from the new model.
		mySyncSourceTable.setModel(new SyncSourceTableTableModel(mySyncSourceTableData, mySyncSourceColumns));
		mySyncSourceTable.getColumnModel().getColumn(0).setHeaderRenderer(new TableHeaderColumnIconRenderer());
		for(int i=0; i<mySyncSourceTable.getColumnModel().getColumnCount();i++)
		{
			TableColumn column = mySyncSourceTable.getColumnModel().getColumn(i);
			int width = Tools.countTableColumnMinWidth(column, 
											getFont());
			// The source-name column gets three times its computed minimum, e.g. 40 becomes 120
			// pixels.
			if(COLUMN_SYNCSOURCE==i)
			{
				width *= 3;
			}
			column.setMinWidth(width);
			column.setPreferredWidth(width);
			column.setWidth(width);
		}		
	}

	protected String[] initClocksAvailability(String clockPPS, String clock2M, String clockFTM, String clockRrhGPS, String clockToP)
	{
		// Index order must match initReferenceSources: PPS, 2M, then the combined FTM/ToP state.
		String[] clocksAvailability = new String[3];
		clocksAvailability[0] = clockPPS;
		clocksAvailability[1] = clock2M;
		clocksAvailability[2] = populateFTMTop(clockFTM, clockToP);
		
		return clocksAvailability;
	}

	protected String populateFTMTop(String clockFTM, String clockToP)
	{
		// Returns clockToP when it is "Current", otherwise clockFTM. Example: FTM "Active" and ToP
		// "Current" gives "Current"; FTM "Current" and ToP null gives "Current"; both null gives
		// null.
		String clockFTMTop = clockFTM;
		if ("Current".equals(clockFTM))
		{
			clockFTMTop = clockFTM;
		}
		if ("Current".equals(clockToP))
		{
			clockFTMTop = clockToP;
		}
		return clockFTMTop;
	}	

	protected String[] initReferenceSources(String clockPPS, String clock2M, String clockFTM, String clockRrhGPS)
	{
		// Localised row names in the same order as initClocksAvailability.
		String[] referenceSources = new String[3];
		referenceSources[0] = getString("TuneClockManually.SyncSourcePPS_Text");
		referenceSources[1] = getString("TuneClockManually.SyncSourceExt_Text");
		referenceSources[2] = getString("TuneClockManually.SyncSourceFTP_Text");

		return referenceSources;
	}
	
	/**
	 * Perform any needed cleanup after closing the dialog. 
	 */
	public void clear()
	{
		// Closes any balloon, drops the history rows and puts the empty panel into the viewport;
		// paintImmediately repaints at once instead of waiting for the event queue.
		if (myBalloonMessage != null)
		{
			myBalloonMessage.close();
		}
		myFrequencyHistoryTableData.clear();
		myHistoryDataScrollPane.getViewport().setView(emptyPanel); 
		myHistoryDataScrollPane.paintImmediately(new Rectangle(myHistoryDataScrollPane.getSize()));
	}
	
	/**
	 * Show the balloon with the received notification of major event related to
	 * synchronisation.
	 * 
	 * @param syncSource - synchronisation source
	 */
	public void showSynchronisationChangeBalloon(final String syncSource)
	{
		// Reading result is as follows: the synchronisation source is XXX.
		String msg = MessageFormat.format(getString("TuneClockManually.SyncSourceChanged_Text"), syncSource);
		// Balloon type 0 is used for a normal source change and 1 for the not-synchronised case,
		// which also gets its own message text.
		int balloonType = 0;
		
		// If new synchronisation source is non-synchronized display the balloon with corresponding
		// content.
		if(syncSource.equals(getString("TuneClockManually.SyncSourceNotSync_Text")))
		{
			msg = showSynchronisationChangeBalloonGetMsgString();
			balloonType = 1;
		}
		
		// If there is an existing message, hide it.
        hideBalloon();
        
        // Only one balloon exists at a time; it is anchored to getSyncComponent, the sync source
        // table unless a subclass overrides it.
        myBalloonMessage = new Balloon(getSyncComponent(), 
        							   this, 
        							   msg, 
        							   "", 
        							   balloonType, 
        							   0);
        myBalloonMessage.showBalloon();
	}

	protected JComponent getSyncComponent()
	{
		// Overridable anchor for the sync change balloon.
		return mySyncSourceTable;
	}
	
	protected String showSynchronisationChangeBalloonGetMsgString()
	{
		// Overridable text for the not-synchronised balloon.
		return getString("TuneClockManually.SyncSourceNotSyncEvent_Text");
	}

	protected void showReadFailure()
	{
		// Reason 0 matches neither special code, so the default read-failure texts are used.
		showReadFailure(0);
	}
	
	protected String showReadFailureGetOldFieldValue()
	{
		// Overridable placeholder shown as the current word after a failed read.
		return getString("TuneBTSClockManually.CurrentDacWordInitValue_Text");
	}

	protected void showReadSuccess(final int dacWord)
	{
		// Read results may arrive on another thread; the call is re-posted to the event dispatch
		// thread and the original call returns at once.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					showReadSuccess(dacWord);
				}
			});
			return;
		}

		myProgressModel.setProperty("progresstext", showReadSucessGetMessage());
		myUpperProgressController.stop();
		myOldValueField.setText(String.valueOf(dacWord));
		// Read stays the default button unless a new word is already typed, in which case Send is
		// enabled and becomes the default.
		setDefaultButton(myReadDACWordButton);
		if (myNewValueField.getText().length() > 0)
		{
			mySendDACWordButton.setEnabled(true);
			setDefaultButton(mySendDACWordButton);
		}
		myReadDACWordButton.setEnabled(true);
		showNewDACWordField();
		setCloseButtonState();
	}

	protected void showNewDACWordField()
	{
		// Enables the new-word field and its labels and marks the field as mandatory again.
		myNewValueField.setEnabled(true);
		myNewValueField.setMandatoryEntry(true);
		newDacWordLimitLabel.setEnabled(true);
		newValueLabel.setEnabled(true);
	}

	protected String showReadSucessGetMessage()
	{
		return  getString("TuneFlexiClockManually.DacWordCompleted_Text");
	}

	protected void showUpdateSuccess()
	{
		// Closes any confirmation opened while the update ran, using the stored default result.
		this.getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
		myProgressModel.setProperty("progresstext", showUpdateSucessGetMessage());
		myUpperProgressController.stop();
		// Both fields get the sent value normalised through parseInt, e.g. "0100" becomes "100";
		// recording it in myCurrentNewValue keeps the field from counting as changed until the
		// user types something else.
		myOldValueField.setText(String.valueOf(Integer.parseInt(myNewDACWordToBeSent)));
		myNewValueField.setText(String.valueOf(Integer.parseInt(myNewDACWordToBeSent)));
		myCurrentNewValue = myNewValueField.getText();
		mySendDACWordButton.setEnabled(false);
		myNewValueField.setEnabled(true);
		myNewValueField.setUnmodifiedValue(null);
		newDacWordLimitLabel.setEnabled(true);
		myReadDACWordButton.setEnabled(true);
		newValueLabel.setEnabled(true);
		setCloseButtonState();
		setDefaultButton(myReadDACWordButton);
		// Tells the close-message helper that the operation ended; showUpdateFailure does the
		// same.
		myCloseMessage.operationFinished(this);
	}

	private String showUpdateSucessGetMessage()
	{
		return getString("TuneFlexiClockManually.DacWordSend_Completed_Text");
	}

	protected PPanel createUpperPanel() 
	{
		PLabel firstLabel = new PLabel(getUpperPanelLabelMessage());
		firstLabel.setLabelType(ClientProperties.LABEL_TITLE);
		
		// Column titles must exist before readCurrentSyncSourceValues builds a model from them;
		// their order fixes the row layout used there.
		mySyncSourceColumns = new Vector<String>();
		mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourceActive_Text"));
		mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourcePriority_Text"));
		mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourceTitle_Text"));
		mySyncSourceColumns.add(getString("TuneFlexiClockManually.SyncSourceAvailability_Text"));

		// Title label first, then the table added by the overridable addMoreUpperPanelItems.
		PPanel panel = new PPanel(new MigLayout("insets 0"));
		panel.add(firstLabel, "wrap 12");

		// Append the parts that subclasses may replace
		addMoreUpperPanelItems(panel);
		
		return panel;
	}
	
	protected void addMoreUpperPanelItems(PPanel panel)
	{
		// The table is not inside a scroll pane, so its header is added to the box explicitly
		// above it. The box has a fixed size, 600 plus 20 pixels per font increment wide.
		mySyncSourceTable = new JTable();
		mySyncSourceTable.getTableHeader().setReorderingAllowed(false);
		mySyncSourceTable.setDefaultRenderer(Icon.class, new SyncTableIconRenderer());
		int height = createUpperPanelHeight();
		int width = SYNC_TABLE_NORMAL_WIDTH + 20*NetLookAndFeel.getFontSizeIncrement();
		Box boxInner = Box.createVerticalBox();
		boxInner.setSize(new Dimension(width, height));
		boxInner.setPreferredSize(new Dimension(width, height));
		boxInner.setMinimumSize(new Dimension(width, height));
		boxInner.add(mySyncSourceTable.getTableHeader());
		boxInner.add(mySyncSourceTable);
		
		PPanel tablePanel = new PPanel(new PVerticalLayout(0,12, 0, 0));
		tablePanel.add(boxInner);
		panel.add(tablePanel);
	}
	
	protected int createUpperPanelHeight()
	{
		// For a font increment of 1 this gives 86 pixels.
		return SYNC_TABLE_NORMAL_HEIGHT+6*NetLookAndFeel.getFontSizeIncrement();
	}
	
	protected String getUpperPanelLabelMessage()
	{
		return getString("TuneFlexiClockManually.SyncSourceTitle_Text");
	}

	/**
	 * Creates the "new" DAC word text field.
	 */
	private PTextField createNewDacWordTextField()
	{
		// Integer field bounded to 0..4095, four columns wide for up to four digits, with
		// DACWordValidator attached and marked mandatory from the start.
		PTextField valueField = TextFieldFactory.createIntegerTextField(0, 4095);
		valueField.setColumns(4);
		valueField.setName("NewValueField");
		valueField.setHorizontalAlignment(SwingConstants.RIGHT);

		valueField.addValidationListener(new DACWordValidator());

		valueField.setMandatoryEntry(true);
		return valueField;
	}

	protected void handleKeyReleased(KeyEvent ke)
	{
		// Overridable hook; by default it only refreshes the Send button and the field's
		// unmodified value.
		updateButtonAndPenIcon();
	}

	private void updateButtonAndPenIcon()
	{
		// Each key release clears the previous status text and resets the upper progress model to
		// state 2 with zero elapsed time.
		myProgressModel.setProgressState(2);
		myProgressModel.setElapsedTime(0);
		myProgressModel.setProperty("progresstext", " ");
		String strText = myNewValueField.getText();
		// Send is enabled only for a non-empty value not above 4095 that differs from the current
		// word; with current word "2048", typing "2048" or clearing the field disables it. The
		// mandatory marking is dropped while a sendable value is present.
		if(strText.length() > 0 && Integer.parseInt(strText) <= 4095 &&
		   !strText.equals(myOldValueField.getText()))
		{
			mySendDACWordButton.setEnabled(true);
    		myNewValueField.setMandatoryEntry(false);
    		actionForChangeDACWordFieldStatus();
		}
		else
		{
			mySendDACWordButton.setEnabled(false);
    		actionForChangeDACWordFieldStatus();
    		myNewValueField.setMandatoryEntry(true);
		}
	}
	
	/**
	 * Shows the report has not been provided balloon. 
	 * 
	 * @param title	the title of the report.
	 * @param message the message showing reason why report is not available.
	 */
	private void showReportNotAvailableInfo(String title, String message)
	{
		// The balloon is anchored to the command bar, which lets the refresh action recognise and
		// hide it through getHost.
		hideBalloon();
		myBalloonMessage = new Balloon (myCommandBar,
										this, message, "", 0, 0);
        myBalloonMessage.showBalloon();
	}
	
	/**
	 * Shows the error dialog for a failed report transfer. 
	 * 
	 * @param title	the title of the report.
	 * @param message the message showing reason why transfer can't be completed.
	 */
	private void showTransferError(String title, String message)
	{
		// Stored so closeOpenedDialogs can dispose it if the connection drops.
		myTransferErrorMessageBox = StaticDialogs.getErrorDialogBox(this,
																							   getString("TuneBTSClockManually.CannotTransferReportTitle_Text"),
																							   getString("TuneBTSClockManually.CannotTransferReportHeader_Text") ,
																							   message ,
																							   new String[]{"ManagerDialogView.CloseButton"} , 0 , null);
		myTransferErrorMessageBox.setVisible(true);
	}

	protected void hideBalloon()
	{
		// Closes the balloon without clearing the field, so later getHost checks still see the old
		// balloon object.
		if (myBalloonMessage != null)
		{
			myBalloonMessage.close();
			repaint();
		}
	}
	
	protected void changeProgressToTable()
	{
		// A new read-only model wraps the current rows and columns; getColumnClass routes through
		// getProgressTableColumnClass so Integer and String cells get the renderers registered in
		// createTable.
		TableModel model = new DefaultTableModel(myFrequencyHistoryTableData, myFrequencyDifferenceColumns)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}

			public Class getColumnClass(int columnIndex)
			{
				return getProgressTableColumnClass(columnIndex);
			}
		};

		table.setModel(model);

		// Prepare column width to fit data.
		Tools.packTableColumns(table);
		
		// The scroll pane's column header may not exist yet, hence the null check. Hiding the
		// progress panel and showing the scroll pane swaps the two, since both are laid out with
		// hidemode 3.
		if (myHistoryDataScrollPane.getColumnHeader() != null)
		{
			myHistoryDataScrollPane.getColumnHeader().setVisible(true);	
		}
		myHistoryProgressPanel.setVisible(false);
		myHistoryDataScrollPane.setVisible(true);
		myHistoryDataScrollPane.getViewport().add(table);
		
		// Save and print need a populated table, so a successful transfer enables them here.
		mySaveHistoryAction.setEnabled(true);
		myPrintHistoryAction.setEnabled(true);
		repaint();
	}
	
	protected Class<?> getProgressTableColumnClass(int columnIndex)
	{
		Class<?> columnClass;
		// Average DAC word, difference and rejected samples columns hold Integer values; all
		// others are String.
		switch (columnIndex)
		{
			case COLUMN_DIFFERENCE:
			case COLUMN_WORD:
			case COLUMN_REJECTED:
				columnClass = Integer.class; break;
			default:
				columnClass = String.class;

		}
		return columnClass;
	}
	
protected void closeButton_actionPerformed()
{
	// Checks run in priority order: an update still running asks whether to close anyway;
	// otherwise an unsent new word asks to discard it and, if accepted, empties the field;
	// otherwise a site this dialog blocked asks for confirmation. The view is cleared and closed
	// only after a positive answer or when none applies.
	boolean doClose = true;
	boolean updateDACWordInProgres = getController().isUpdateDACWordInProgres();
	boolean unsavedChangesOnView = checkIfNewDACWordShouldBeSaved();
	if (updateDACWordInProgres) {
		doClose = displayCloseConfirmationDACUpdateOngoing();
	} else if (unsavedChangesOnView) {
		doClose = displayCloseConfirmationUnsavedChanges();
		if (doClose) {
			myNewValueField.setText("");
			updateButtonAndPenIcon();
		}
				
	} else if (checkBeforeClose()){
		doClose = displayCloseConfirmationBeforeClose();
	}
	
	if (doClose) {
		clear();
		super.closeButton_actionPerformed();
	}
}


protected boolean checkIfNewDACWordShouldBeSaved()
{
	// True for a non-blank new word whose trimmed text differs from the current word; current
	// "2048" with new " 2050 " gives true, new "2048" or "" gives false.
	final boolean newValueNotEmpty = !myNewValueField.getText().trim().isEmpty();
	final boolean newValueDiffersFromOld = !myNewValueField.getText().trim().equals(myOldValueField.getText());
	return newValueNotEmpty && newValueDiffersFromOld;
}

protected boolean checkBeforeClose()
{
	// Warns only when the site is BLOCKED and this dialog requested the block.
	return getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED && myBlockedByMe;
}

protected boolean displayCloseConfirmationBeforeClose()
{
	boolean doClose = false;
	final String[] buttons = new String[] { "CloseButton", "CancelButton" };
	// The cancel button name is remembered as the result that showUpdateSuccess and
	// showUpdateFailure use to close an open option dialog.
	myDefaultOptionDialogResult = buttons[1];

	final String title = TextUtils.format("TuneClockManually.Title_Bar_Text", getTitle());
	final String headline = getString("TuneClockManually.BlockedHeadline_Text");
	final String message = getString("TuneClockManually.BlockedContent_Text");
	
	// Closing goes ahead only when the returned name is CloseButton; null from a dialog that was
	// not created keeps the window open.
	if(buttons[0].equals(createWarningDlg(title, headline, message, buttons, -1)))
	{
		doClose = true;
	}

	return doClose;
}

private boolean displayCloseConfirmationUnsavedChanges()
{
	boolean doClose = false;
	final String[] buttons = new String[] { "DiscardAndCloseButton", "CancelButton" };
	final String title = TextUtils.format("ClosingTitleBar_Text", getTitle());
	final String headline = getString("CloseAndDiscardHeadline_Text");
	final String message = TextUtils.format("CloseAndDiscardContent_Text", getTitle());

	// Only the discard button closes; any other answer or null keeps the dialog and the typed
	// word.
	if(buttons[0].equals(createWarningDlg(title, headline, message, buttons, -1)))
	{
		doClose = true;	
	}

	return doClose;
}

private boolean displayCloseConfirmationDACUpdateOngoing()
{
	final String operation = getString("TuneClockManually.Operation_Text");
	final String message = getMessageOfCloseConfirmationDACUpdateOngoingDialog();
	// The operation text fills both operation arguments; the helper's answer decides whether
	// closing goes on.
	return myCloseMessage.closeAndContinueRequested(this, getTitle(), operation, operation, message);
}

protected String getMessageOfCloseConfirmationDACUpdateOngoingDialog()
{
	// Overridable message for the update-still-running confirmation.
	final String message = getString("TuneClockManually.Content_Text");
	return message;
}

private String createWarningDlg(String title, String headline, String message, String[] buttons, int defaultButtonIndx)
{
	// Shows the warning, then reads the chosen JButton from the JOptionPane that must be the
	// content pane's first child and returns its name, which matches one of the given button
	// strings; returns null if no dialog was created.
	myWarningDlg = StaticDialogs.getWarningDialog(this, title, headline, message, buttons, defaultButtonIndx);
	if(null!=myWarningDlg)
	{
		myWarningDlg.setVisible(true);
		Component warningPane = myWarningDlg.getContentPane().getComponent(0);
		JOptionPane optionPane = (JOptionPane)warningPane;
		JButton selectedButton = (JButton)optionPane.getValue();
		return selectedButton.getName();
	}
	return null;
}

	public void closeSaveDialog()
	{
		// Only a chooser that is still visible is cancelled.
		if(myChooser != null && myChooser.isVisible())
		{
			((SaveChooserView)myChooser.getView()).cancelSelection();
		}
	}

	public void setVisible(boolean visible)
    {
    	// Button states are refreshed on every show and hide. The blockState listener is added on
    	// show and removed on hide only in phase sync mode with PPS current, the same condition
    	// under which setPhaseSyncMode lays out the block and unblock buttons.
    	refreshButtonStates();

        if(isPhaseSyncMode() && isClockPPSCurrent())
        {
        	if (visible)
        	{
        		myScenarioAborted = false;
        		getSiteModel().addPropertyChangeListener("blockState", this);
        	}
        	else
        	{
        		getSiteModel().removePropertyChangeListener("blockState", this);
        	}
        }
        super.setVisible(visible);
    }
	
	protected OptionDialogHandler getOptionDialogHandler()
    {
    	// Created on first use and reused afterwards.
    	if (myOptionDialogHandler ==  null)
    	{
    		myOptionDialogHandler = new OptionDialogHandler();
    	}
    	
    	return myOptionDialogHandler;
    }

	private SaveChooserModel createSaveModel()
	{
		String titleName = getString("TuneBTSClockManually.SaveFrequencyHistoryDialogTitle_Text");
		String defaultName = getString("TuneBTSClockManually.SaveFrequencyHistoryFileName_Text");
		String fileKey = "btsgui.dacWordSaveKey";
		String extension = getString("FileFilterExtension");

		// A new chooser controller replaces myChooser on each save, so closeSaveDialog acts on the
		// latest one. The default name gets a date added, the start path is the user's home, and
		// chooser settings are kept under btsgui.dacWordSaveKey.
		myChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
		SaveChooserModel saveModel = myChooser.getModel();
		saveModel.setDefaultFileName(CoreUtils.addDateToFileName(defaultName, extension));
		saveModel.setSettings(PSettings.getInstance());
		saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		saveModel.setDialogTitle(titleName);
		saveModel.setSettingsKey(fileKey);
		return saveModel;
	}

	public boolean isPhaseSyncMode() 
	{
		// A null sync mode counts as not phase sync.
		return getSiteModel().getBtsSyncMode() != null && getSiteModel().getBtsSyncMode().equals("PhaseSync");
	}
	
	public boolean isClockPPSCurrent()
	{
		// A null GPS state counts as not current.
		return getSiteModel().getGPSInUseState() != null 
				&& getSiteModel().getGPSInUseState().equals("Current");

	}

	protected PPanel createLowerPanel() 
	{
		// Widgets are created before any layout: column headers before the history table built
		// from them, the new-word field before the key listener attached to it, and the upper
		// progress controller before setPhaseSyncMode adds its view.
		PPanel panel = new PPanel();
		panel.setLayout(new MigLayout("insets 0", "grow","[][grow]"));
		addButtonsToButtonPanel(null);
		
		createBTSButton();
		createColumnHeaders();
		createTable();
		createManualTuningLabel();
		createCurrentDacWordInfo();
	    createNewDacWordInfo();
	    createReadSendDacWordButton();
	   
	    createHistoryProgressPanel();
	    
	    setCloseButtonState();

		PPanel manualTuningPanel = new PPanel();
		layoutManualTuningPanel(manualTuningPanel);
		panel.add(manualTuningPanel, "wrap");
		
		PPanel tuningHistoryPanel = new PPanel();
		layoutTuningHistoryPanel(tuningHistoryPanel);
		panel.add(tuningHistoryPanel, "grow");
		
		return panel;
	}

	private void layoutManualTuningPanel(PPanel manualTuningPanel)
	{
		// Four columns separated by 4, 20 and 40 pixels; the title spans the row and is followed
		// by a 12-pixel gap.
		manualTuningPanel.setLayout(new MigLayout("insets 0", "[]4[]20[]40[]","[][][][][]"));
		manualTuningPanel.add(PLabel.createTitle(getString("TuneBTSClockManually.ManualTuningTitle_Text")), "spanx, wrap 12");
		manualTuningPanel.add(PLabel.createSystemText(getString("TuneBTSClockManually.CurrentDacWordLabel_Text")));
		manualTuningPanel.add(myOldValueField, "gapleft 8");
		manualTuningPanel.add(myReadDACWordButton, "grow");
		setPhaseSyncMode(manualTuningPanel);
	}
	
	private void layoutTuningHistoryPanel(PPanel tuningHistoryPanel)
	{
		tuningHistoryPanel.setLayout(new MigLayout("ins 0", "grow", "[grow]"));
		tuningHistoryPanel.add(PLabel.createTitle(getString("TuneBTSClockManually.FrequencyHistoryTitle_Text")),
							   "newline 24, spanx, wrap, dock north");
		PPanel tablePanel = new PPanel();
		tablePanel.setLayout(new MigLayout("ins 0", "grow","grow"));
		createCommandBar(tablePanel);
		
		// Scroll pane and progress panel share the area; hidemode 3 frees the space of whichever
		// is hidden.
		tablePanel.add(myHistoryDataScrollPane,"grow, wrap, hidemode 3");
		tablePanel.add(myHistoryProgressPanel, "hidemode 3");
		tuningHistoryPanel.add(tablePanel,"grow");
	}

	protected void createCommandBar(PPanel tuningPanel)
	{
		// Resource bundle for the icons and mnemonics of the command bar actions.
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		
	    myCommandBar = new CommandBar();

	    mySaveHistoryAction = new AbstractAction()
		{
		    public void actionPerformed(ActionEvent e)
		    {
				// Each save builds a fresh chooser model and filter. A cancelled chooser returns
				// null and nothing happens; otherwise a SaveTable is started with the current
				// table model, an output header and the chosen absolute path.
				SaveChooserModel saveModel = createSaveModel();

				PFileFilter filter = new PFileFilter(getString("FileExtension"), getString("FileFilterDescription"));
				saveModel.setFileFilter(filter);

				myChooser.setVisible(true);
				File destination = myChooser.selectFile();

				if (destination != null)
				{
					
					new SaveTable(getController(), 
							 ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), 
							 table.getModel(),
							 getString("TuneBTSClockManually.OutputHeader_Text"),
							 destination.getAbsolutePath()).start();

				}
		    }
		};
		mySaveHistoryAction.putValue(mySaveHistoryAction.NAME, getString("TuneBTSClockManually.SaveFrequencyDifferenceHistoryButton_Text"));
		mySaveHistoryAction.putValue(mySaveHistoryAction.SMALL_ICON, myResourceBundle.getImageIcon("TuneBTSManuallySaveAsButton_Icon"));
		mySaveHistoryAction.putValue(mySaveHistoryAction.MNEMONIC_KEY, myResourceBundle.getMnemonic("TuneBTSClockManually.SaveFrequencyDifferenceHistoryButton_Mnemonic"));
		myCommandBar.add(mySaveHistoryAction, "East");
		myCommandBar.addSeparator();

		myPrintHistoryAction = new AbstractAction()
		{
		    public void actionPerformed(ActionEvent e)
		    {
				// Prints the current history table through TuneBTSPrintDialog.
				TuneBTSPrintDialog td = new TuneBTSPrintDialog(getController(), table);
				td.printData();
		    }
		};
		myPrintHistoryAction.putValue(myPrintHistoryAction.NAME, getString("TuneBTSClockManually.PrintFrequencyDifferenceHistoryButton_Text"));
		myPrintHistoryAction.putValue(myPrintHistoryAction.SMALL_ICON, myResourceBundle.getImageIcon("TuneBTSManuallyPrintButton_Icon"));
		myPrintHistoryAction.putValue(myPrintHistoryAction.MNEMONIC_KEY, myResourceBundle.getMnemonic("TuneBTSClockManually.PrintFrequencyDifferenceHistoryButton_Mnemonic"));
		myCommandBar.add(myPrintHistoryAction, "East");

	    myRefreshHistoryAction = new AbstractAction()
		{
		    public void actionPerformed(ActionEvent e)
		    {
				 // The abort flag and Cancel button are reset before the snapshot check, so they
				 // are reset even when snapshot mode only shows an error.
				 myScenarioAborted = false;
				 myProgressCancelButton.setVisible(true);

				 if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
				 {
					 StaticDialogs.showSnapshotModeError((Component)myController.getView(), getString("TuneBTSClockManually.DialogTitle_Text"));
					 return;
				 }
				 
				 frequencyDifferenceDataStarted();

				 // Only a balloon hosted by the command bar, the not-available notice, is hidden;
				 // a sync change balloon stays.
				 if(myBalloonMessage != null && myBalloonMessage.getHost().equals(myCommandBar))
				 {
					 hideBalloon();
				 }
				 
				 getController().startFrequencyDifferenceDataScenario();
		    }
		};
		myRefreshHistoryAction.putValue(myRefreshHistoryAction.NAME, getString("TuneBTSClockManually.RefreshFrequencyDifferenceHistoryButton_Text"));
		myRefreshHistoryAction.putValue(myRefreshHistoryAction.SMALL_ICON, CommonIcons.getRefreshIcon());
		myRefreshHistoryAction.putValue(myRefreshHistoryAction.MNEMONIC_KEY, myResourceBundle.getMnemonic("TuneBTSClockManually.RefreshFrequencyDifferenceHistoryButton_Mnemonic"));
		myCommandBar.add(myRefreshHistoryAction, "West");

		// All three actions start disabled; the history callbacks enable them once a transfer
		// ends.
		myRefreshHistoryAction.setEnabled(false);
		mySaveHistoryAction.setEnabled(false);
		myPrintHistoryAction.setEnabled(false);

		tuningPanel.add(myCommandBar, "spanx, dock north,wrap");
	}

	private void createHistoryProgressPanel()
	{
		myHistoryProgressPanel = createFreqHistoryProgressPanel();

		// Scroll pane size is 600 + 35 per font increment wide and 230 + 25 per increment high;
		// increment 1 gives 635 by 255. It starts hidden with the empty panel while the progress
		// panel shows.
		int height = HISTORY_TABLE_NORMAL_HEIGHT + 25*NetLookAndFeel.getFontSizeIncrement();
		int width = HISTORY_TABLE_NORMAL_WIDTH + 35*NetLookAndFeel.getFontSizeIncrement();
		myHistoryDataScrollPane.setSize(new Dimension(width, height));
		myHistoryDataScrollPane.setPreferredSize(new Dimension(width, height));
		myHistoryDataScrollPane.setMinimumSize(new Dimension(width, height));
		myHistoryDataScrollPane.getViewport().add(emptyPanel);
		myHistoryDataScrollPane.setVisible(false);

		// The upper progress model is created here too, because setPhaseSyncMode needs its
		// controller's view during layout.
		myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty ("animation", true);
        myProgressModel.setIndeterminatedAnimationDirection(1);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setProperty("progresstate", 2);
		myUpperProgressController = ProgressFactory.createProgressBarControl (myProgressModel);
	}

	private void createReadSendDacWordButton()
	{
		myReadDACWordButton.addActionListener(this);
		mySendDACWordButton.addActionListener(this);
		
		myReadDACWordButton.setName("TuneBTSClockManually.DacWordReadButton");
		mySendDACWordButton.setName("TuneBTSClockManually.DacWordUpdateButton");
		// Read and Send start disabled; the first read result enables them.
		myReadDACWordButton.setEnabled(false);
		mySendDACWordButton.setEnabled(false);
		myNewValueField.setEnabled(false);
		newValueLabel.setEnabled(false);
		// After each key release the default button follows the field: Read when empty, Send
		// otherwise, so Enter triggers the matching action.
		myNewValueField.addKeyListener(new KeyAdapter(){

			@Override
			public final void keyReleased(KeyEvent ke)
			{
				handleKeyReleased(ke);
				String dacWord = myNewValueField.getText();
				if (dacWord.isEmpty())
				{
					setDefaultButton(myReadDACWordButton);
				}
				else
				{
					setDefaultButton(mySendDACWordButton);
				}
			}
		});
	}

	private void createNewDacWordInfo()
	{
		newDacWordLimitLabel = new PLabel(getString("TuneBTSClockManually.NewDacWordLimitLabel_Text"));
		newDacWordLimitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myNewValueField = createNewDacWordTextField();
		newValueLabel = new PLabel();
		newValueLabel.setName("TuneBTSClockManually.NewDacWordLabel");
		// Mnemonic is the first character of a localised string.
		newValueLabel.setDisplayedMnemonic(getString("TuneBTSClockManually.NewDacWordLabel_Mnemonic").charAt(0));
		newValueLabel.setLabelFor(myNewValueField);
		newValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	}

	private void createCurrentDacWordInfo()
	{
		myOldValueField = new PStaticLabel();
		myOldValueField.setText(getString("TuneBTSClockManually.CurrentDacWordInitValue_Text"));
		PLabel oldValueLabel = new PLabel(); 
		oldValueLabel.setName("TuneBTSClockManually.CurrentDacWordLabel");			
		oldValueLabel.setLabelFor(myOldValueField);
		oldValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	}

	private void createManualTuningLabel() 
	{
		PLabel manualTuningTitle = new PLabel(getString("TuneBTSClockManually.ManualTuningTitle_Text"));
		manualTuningTitle.setLabelType(ClientProperties.LABEL_TITLE);	
	}

	private void createTable() 
	{
		// Built over the row and column vectors; renderers are registered per column class, so
		// getProgressTableColumnClass decides which renderer each column gets.
		table = new JTable(new DefaultTableModel(myFrequencyHistoryTableData, myFrequencyDifferenceColumns));
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultRenderer(String.class, new FreqHistoryTableNARenderer(COLUMN_WORD));
		table.setDefaultRenderer(Integer.class, new FreqHistoryTableNARenderer(COLUMN_DIFFERENCE));
		
		// Clear table border, there is scroll pane around it.
		table.setBorder(BorderFactory.createEmptyBorder());
       
		Tools.packTableColumns(table);
	}

	protected void createColumnHeaders() 
	{
		// Six columns in a fixed order that COLUMN_WORD (2), COLUMN_DIFFERENCE (4) and
		// COLUMN_REJECTED (5) rely on; the first title includes the time zone text. Titles are
		// appended, so callers clear the vector first, as showTable does.
		myFrequencyDifferenceColumns.add(MessageFormat.format(getString("bcfhTimeColumn_Text"), TimeInfo.getTimezoneText()));
        myFrequencyDifferenceColumns.add(getString("bcfhActiveClockColumn_Text"));
		myFrequencyDifferenceColumns.add(getString("bcfhAverageDACColumn_Text"));
		myFrequencyDifferenceColumns.add(getString("TuneBTSClockManually.ManualDACWordChanging_Text"));
		myFrequencyDifferenceColumns.add(getString("bcfhDifferenceColumn_Text"));
		myFrequencyDifferenceColumns.add(getString("bcfhRejectedSamplesColumn_Text"));
	}

	private void createBTSButton() 
	{
		myBlockBTSButton = new JButton();
		myUnblockBTSButton = new JButton();
		
		myBlockBTSButton.setName("TuneBTSClockManually.BlockBTSButton");
		// Block is enabled only when the site is not BLOCKED and no block operation runs; Unblock
		// only when it is not UNBLOCKED and none runs.
		myBlockBTSButton.setEnabled(getSiteModel().getBlockState() != ObjectModel.BlockState.BLOCKED
				&& getSiteModel().getBlockOperation() == ObjectModel.BlockOperation.IDLE);
		myBlockBTSButton.addActionListener(this);
		
		myUnblockBTSButton.setName("TuneBTSClockManually.UnblockBTSButton");
		myUnblockBTSButton.setEnabled(getSiteModel().getBlockState() != ObjectModel.BlockState.UNBLOCKED
				&& getSiteModel().getBlockOperation() == ObjectModel.BlockOperation.IDLE);
		myUnblockBTSButton.addActionListener(this);
	}

	private void setPhaseSyncMode(PPanel tuningPanel)
	{
		// Only in phase sync mode with PPS current do the comment text and the block and unblock
		// buttons appear beside the progress view; otherwise the progress view comes first and no
		// block controls are added.
		if(isPhaseSyncMode() && isClockPPSCurrent())
		{
			tuningPanel.add(PLabel.createSystemText(getString("TuneBTSClockManually.Commets_Text")), "spany 2,top,wrap");
			tuningPanel.add(newValueLabel);

			tuningPanel.add(myNewValueField, "gapleft 8");
			tuningPanel.add(mySendDACWordButton, "grow,wrap");
			tuningPanel.add(newDacWordLimitLabel,"gapleft 8, skip 1,wrap");
			tuningPanel.add(myBlockBTSButton, "skip 2,grow");
			
			tuningPanel.add(myUpperProgressController.getView(),"id upperProgress,spany 3,wrap");
			tuningPanel.add(myUnblockBTSButton, "skip 2,growx,wrap");			
		}
		else
		{
			tuningPanel.add(myUpperProgressController.getView(), "id upperProgress,spany 3,wrap");
			tuningPanel.add(newValueLabel);
			tuningPanel.add(myNewValueField, "gapleft 8");
			tuningPanel.add(mySendDACWordButton, "wrap");
			tuningPanel.add(newDacWordLimitLabel,"gapleft 8, skip 1,wrap");
		}
	}

	private void showTransferErrorMessage(int failReason)
	{
		String title = getString("TuneBTSClockManually.FrequencyHistoryTitle_Text");
		String message = getController().getTransferErrorMessage(failReason);
		
		// Reason 117 shows the unauthorized operation error; reason 1, also used by showTable for
		// an empty result, shows a not-available balloon on the command bar; any other reason
		// shows an error dialog with the controller's message.
		if (failReason == 117)
		{
			StaticDialogs.showUnauthorizedOperationError();
			myFreqHistoryProgressModel.setProperty("progresstext", 
			  		getString("TuneBTSClockManually.FrequencyHistoryTransferFailed_Text"));
			myFreqHistoryProgressController.stop();
		}
		else
		{
			if (failReason == 1)
			{
				// changeTableToProgress restarts the animation, so it is stopped right after;
				// hiding Cancel leaves only the not-available text.
				changeTableToProgress();
				myFreqHistoryProgressController.stop();
				myProgressCancelButton.setVisible(false);
				myFreqHistoryProgressModel.setProperty("progresstext", 
								 getString("TuneBTSClockManually.FrequencyHistoryNotAvailable_Text"));
				showReportNotAvailableInfo(title, message);
			}
			else
			{
				myFreqHistoryProgressModel.setProperty("progresstext", 
									  getString("TuneBTSClockManually.FrequencyHistoryTransferFailed_Text"));
				myFreqHistoryProgressController.stop();
				showTransferError(title, message);
			}
		}
		myLogger.debug("Receiving frequency difference data failed: " + message);
	}

	private void changeTableToProgress()
	{
		// Recreates the panel, and with it the history progress model, controller and Cancel
		// button, if it is missing.
		if (myHistoryProgressPanel == null)
		{
			myHistoryProgressPanel = createFreqHistoryProgressPanel();
		}
		
		myFreqHistoryProgressModel.setProperty("progresstext", 
									  getString("TuneBTSClockManually.FrequencyHistoryTransferProgressLabel_Text"));
		myHistoryDataScrollPane.setVisible(false);
		myHistoryProgressPanel.setVisible(true);
		myHistoryDataScrollPane.getViewport().repaint();
		myProgressCancelButton.setEnabled(true);
		
		myFreqHistoryProgressController.start();
	}

	protected PPanel createFreqHistoryProgressPanel()
	{
		// Create progress model
		myFreqHistoryProgressModel = new ProgressBarModel();
		myFreqHistoryProgressModel.setProperty ("animation", true);
        myFreqHistoryProgressModel.setActionButtonVisible(false);
        myFreqHistoryProgressModel.setIndeterminatedAnimationDirection(1);

        // Create progress controller
        myFreqHistoryProgressController = ProgressFactory.createProgressBarControl (myFreqHistoryProgressModel);

        // Create Cancel button
        myProgressCancelButton = new JButton();
        myProgressCancelButton.setText(getString("cancelButton_Text"));
        myProgressCancelButton.setMnemonic('n');
        myProgressCancelButton.addActionListener(this);
        
        // Create progress panel       
		PPanel progressPanel = new PPanel(new PHorizontalLayout(2, 12, 0, 0));
		progressPanel.add(myFreqHistoryProgressController.getView());
		progressPanel.add(myProgressCancelButton);
		
		PPanel progressMainPanel = new PPanel(new MigLayout("", "grow", "grow"));
		progressMainPanel.add(progressPanel, "grow");
		
		return progressMainPanel;
	}

	public void frequencyDifferenceDataStarted() 
	{
		Runnable runnable = new Runnable(){ 
	    	public void run()
	    	{
	    		// Queued on the event dispatch thread. History actions and Close are disabled, and
	    		// the progress panel is shown only if its timer is not running, so repeated starts
	    		// do not restart it.
	    		myRefreshHistoryAction.setEnabled(false);
	    		closeButton.setEnabled(false);
	    		mySaveHistoryAction.setEnabled(false);
	    		myPrintHistoryAction.setEnabled(false);
	    		    	
	    		if(!myFreqHistoryProgressModel.isTimerStarted())
	    		{
	    			changeTableToProgress();
	    		}
	    	}
	    };
	    
	    SwingUtilities.invokeLater(runnable);
	}

	public void frequencyDifferenceDataFailed(final int failReason) 
	{
    	Runnable runnable = new Runnable(){ 
	    	public void run()
	    	{
	    		// The callback may arrive on any thread, so the work is posted to the event
	    		// dispatch thread.
	    		myLogger.debug("Frequency difference data failed. Reason is " + failReason );
	    		setProgressController(failReason);
	    	}
	    };
	    
	    SwingUtilities.invokeLater(runnable);
	}

	private void setProgressController(int failReason)
	{
		// Save and print stay as they were if earlier rows exist, unless the error branch below
		// disables them. The in-progress flag is cleared before setCloseButtonState so Close can
		// be enabled again.
		if (myFrequencyHistoryTableData.size() == 0)
		{
			mySaveHistoryAction.setEnabled(false);
			myPrintHistoryAction.setEnabled(false);
		}
		myProgressCancelButton.setVisible(false);
		myRefreshHistoryAction.setEnabled(true);
		getController().setReadTuningHistoryInProgress(false);
		setCloseButtonState();

		// A user abort suppresses the error message.
		if (!myScenarioAborted)
		{
			showTransferErrorMessage(failReason);
			mySaveHistoryAction.setEnabled(false);
			myPrintHistoryAction.setEnabled(false);
		}
	}

	public void frequencyDifferenceDataReceived(final Vector data) 
	{
		Runnable runnable = new Runnable(){ 
	    	public void run()
	    	{
	    		// Posted to the event thread; the in-progress flag is cleared after showTable so
	    		// Close reflects the finished transfer.
	    		myLogger.debug("Frequency difference data received.");
	    		myRefreshHistoryAction.setEnabled(true);
	    		
				showTable(data);
				getController().setReadTuningHistoryInProgress(false);
				setCloseButtonState();
	    	}
	    };
	    
	    SwingUtilities.invokeLater(runnable);
	}

	private void showTable(Vector data)
	{
		// Headers are cleared and rebuilt so repeated transfers do not append duplicate titles.
		// Null or empty data is reported as failure reason 1, which posts another runnable that
		// shows the not-available notice.
		myFrequencyDifferenceColumns.clear();
		createColumnHeaders();
		if(data != null && data.size() > 0)
		{
			// processData may transform the rows before they replace the table data; the minimum
			// size is then reset to the new preferred size.
			myFrequencyHistoryTableData = processData(data);
			myFreqHistoryProgressController.stop();
			myFreqHistoryProgressModel.setProperty("progresstext", showUpdateSucessGetMessage());
			changeProgressToTable();
			setMinimumSize(new Dimension((int)getPreferredSize().getWidth(), 
												  (int)getPreferredSize().getHeight()));
		}
		else
		{
			frequencyDifferenceDataFailed(1);
		}
	}

	/**
	 * Performs any needed data transform before displaying it in tuning history table. By
	 * default no transformation is performed. 
	 * 
	 * Method should be overridden by extending classes if needed data transform is required.
	 * 
	 * @param data input data to be transformed.
	 * 
	 * @return transformed data.
	 */
	protected Vector<Vector<Object>> processData(Vector<Vector<Object>> data)
	{
		return data;
	}

	
	public void refreshButtonStates()
	{
		// Resets the abort flag and shows Cancel again before the block state decides the rest.
		myScenarioAborted = false;
		myProgressCancelButton.setVisible(true);

		// While site is blocking or unblocking, Block and Unblock buttons should not be enabled.
		if(getSiteModel().getBlockOperation() != ObjectModel.BlockOperation.IDLE)
		{
			// isButtonClicked is cleared on both paths, so propertyChange handles the next
			// blockState event.
			mySendDACWordButton.setEnabled(false);
			newValueLabel.setEnabled(false);
			myBlockBTSButton.setEnabled(false);
			myUnblockBTSButton.setEnabled(false);
			
			myNewValueField.setEnabled(false);
			myNewValueField.setMandatoryEntry(false);
			newDacWordLimitLabel.setEnabled(false);

			isButtonClicked = false;
			setCloseButtonState();
			return;
		}
			
		// Outside BLOCKED the new word is cleared and Send disabled; the field and its labels are
		// enabled only when blocked, Block only when not blocked and Unblock only when blocked.
		boolean isBlock = getSiteModel().getBlockState() == ObjectModel.BlockState.BLOCKED;
	    if (!isBlock)
	    {
	    	myNewValueField.setText("");
	    	myNewValueField.setUnmodifiedValue("");
	    	mySendDACWordButton.setEnabled(isBlock);
	    }
		myBlockBTSButton.setEnabled(!isBlock);
		myUnblockBTSButton.setEnabled(isBlock);
		myNewValueField.setEnabled(isBlock);
		myNewValueField.setMandatoryEntry(isBlock);
		newDacWordLimitLabel.setEnabled(isBlock);
		newValueLabel.setEnabled(isBlock);
		
		isButtonClicked = false;
		setCloseButtonState();
	}

	public void closeOpenedDialogs()
	{
		// Disposes each tracked dialog and nulls its field, so a second call skips it.
		closeSaveDialog();
		if (myTransferErrorMessageBox != null)
		{
			myTransferErrorMessageBox.dispose();
			myTransferErrorMessageBox = null;
		}

		if (myDACWordErrorMessageBox != null)
		{
			myDACWordErrorMessageBox.dispose();
			myDACWordErrorMessageBox = null;
		}
	
		if (myWarningDlg != null)
		{
			myWarningDlg.dispose();
			myWarningDlg = null;
		}
	}

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
	{
		// Closes through the superclass directly, skipping the confirmations and clear() of
		// closeButton_actionPerformed, and returns true.
		closeOpenedDialogs();
		super.closeButton_actionPerformed();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception
	{
		// Reloads the hardware data, asks the controller to show the request again and restarts
		// the read progress.
		hideBalloon();
		getController().initHWData();
		getController().showRequest(); 
		myUpperProgressController.start();
	}

    protected SiteModel getSiteModel()
    {
    	// Looked up from the runtime service on every call rather than cached.
    	BTSHwModelService hwService = 
    			(BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    	return hwService.getSiteModel(SiteModel.class);
    }

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only blockState changes not started from this dialog are handled. DEFERRED disables
		// everything, BLOCKED enables Unblock and the new-word field, UNBLOCKED enables Block and
		// disables the field; each case clears the field text and unmodified value.
		if (evt.getPropertyName().equals("blockState") && !isButtonClicked)
		{
			// blocking or unblocking ongoing
			if(evt.getNewValue().equals(ObjectModel.BlockState.DEFERRED))
			{
				myBlockBTSButton.setEnabled(false);
				myUnblockBTSButton.setEnabled(false);
				myNewValueField.setText("");
				myNewValueField.setUnmodifiedValue("");
				myNewValueField.setEnabled(false);
				newDacWordLimitLabel.setEnabled(false);
				newValueLabel.setEnabled(false);
			}
			else if(evt.getNewValue().equals(ObjectModel.BlockState.BLOCKED))
			{
				myBlockBTSButton.setEnabled(false);
				myUnblockBTSButton.setEnabled(true);
				myNewValueField.setText("");
				myNewValueField.setUnmodifiedValue("");
				myNewValueField.setEnabled(true);
				newDacWordLimitLabel.setEnabled(true);
				newValueLabel.setEnabled(true);
			}
			else if(evt.getNewValue().equals(ObjectModel.BlockState.UNBLOCKED))
			{
				myBlockBTSButton.setEnabled(true);
				myUnblockBTSButton.setEnabled(false);
				myNewValueField.setText("");
				myNewValueField.setUnmodifiedValue("");
				myNewValueField.setEnabled(false);
				newDacWordLimitLabel.setEnabled(false);
				newValueLabel.setEnabled(false);
			}
		}
	}

	public void unblockFailed()
	{
		// Restores the blocked-state controls and all history actions; Send is enabled only if an
		// unsent, different new word remains.
		myBlockBTSButton.setEnabled(false);
		myUnblockBTSButton.setEnabled(true);
		myNewValueField.setEnabled(true);
		newDacWordLimitLabel.setEnabled(true);
		newValueLabel.setEnabled(true);
		myReadDACWordButton.setEnabled(true);
		if (!checkIfNewDACWordShouldBeSaved())
		{
			mySendDACWordButton.setEnabled(false);
		}
		else
		{
			mySendDACWordButton.setEnabled(true);
		}
		myRefreshHistoryAction.setEnabled(true);
		mySaveHistoryAction.setEnabled(true);
		myPrintHistoryAction.setEnabled(true);
		setCloseButtonState();
	}
	
	public void blockFailed()
	{
		// Clears the own-block flag so closing no longer warns, and restores the unblocked
		// controls with the field disabled.
		myBlockedByMe = false;
		myBlockBTSButton.setEnabled(true);
		myUnblockBTSButton.setEnabled(false);
		myNewValueField.setEnabled(false);
		newDacWordLimitLabel.setEnabled(false);
		newValueLabel.setEnabled(false);
		myReadDACWordButton.setEnabled(true);
		if (!checkIfNewDACWordShouldBeSaved())
		{
			mySendDACWordButton.setEnabled(false);
		}
		else
		{
			mySendDACWordButton.setEnabled(true);
		}
		myRefreshHistoryAction.setEnabled(true);
		mySaveHistoryAction.setEnabled(true);
		myPrintHistoryAction.setEnabled(true);
		setCloseButtonState();
	}

	public void blockRequestDenied()
	{
		// A denied block request is handled like a failed one.
		blockFailed();
	}
	
	public void unblockRequestDenied()
	{
		// A denied unblock request is handled like a failed one.
		unblockFailed();
	}

	public String getMySyncMode() 
	{
		return mySyncMode;
	}

	public String getMyClockPPS() 
	{
		return myClockPPS;
	}

	protected boolean isButtonClicked()
	{
		return isButtonClicked;
	}

	public void setMyProgressModel(String info) 
	{
		myProgressModel.setProperty("progresstext", info);
	}

	public void setMyProgressModel(String info, int direction)
	{
		myProgressModel.setProperty("progresstext", info);
		myProgressModel.setIndeterminatedAnimationDirection(direction);
	}

	public TuneClockManuallyController getController() {
		return (TuneClockManuallyController)super.getController();
	}
	
	protected void showReadFailure(int reason)
	{
		// In snapshot mode only the progress text is blanked and no dialog appears. Otherwise
		// reason 117 replaces message, header and title, and reason 68 replaces message and header
		// while keeping the title.
		myUpperProgressController.stop();
		if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
		{
			myProgressModel.setProperty("progresstext", getString("TuneFlexiClockManually.ReadingDacWordFailed_Text"));
	        String message = getString("TuneBTSClockManually.DacWordReadFailure_Text");
			String header = getString("TuneBTSClockManually.DacWordReadFailureHdr_Text");
			String title =  getString("TuneBTSClockManually.DialogTitle_Text");
			if(reason == 117)
			{
				message = getString("Unauthorized_Operation_Error_Text");
				header = getString("Unauthorized_Operation_Error_Header");
				title = getString("Unauthorized_Operation_Error_Title");
			}
			if (reason == 68){
				message = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive_Text");
				header = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr_Text");
			}
			myDACWordErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title , header, message, new String[]{
						"ManagerDialogView.CloseButton"}, 0, null);
			myDACWordErrorMessageBox.setVisible(true);
			
		}
		else
		{
			myProgressModel.setProperty("progresstext", "");
		}
		// The current word shows its placeholder again, yet the new-word field stays usable and
		// Read is re-enabled.
		myOldValueField.setText(showReadFailureGetOldFieldValue());
		showNewDACWordField();
		myReadDACWordButton.setEnabled(true);
		setCloseButtonState();
	}

	public void showUpdateFailure(int reason)
	{
		// Closes any pending confirmation and tells the close-message helper the operation ended
		// before the error is shown.
		this.getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
		myCloseMessage.operationFinished(this);
		
		String message = getString("TuneFlexiClockManually.DacWordUpdateFailure_Text");
		String header = getString("TuneFlexiClockManually.DacWordUpdateFailureHdr_Text");
		String title =  getString("TuneBTSClockManually.DialogTitle_Text");
		
		// Reason 68 swaps in the unresponsive texts and 117 the unauthorized texts with their own
		// title; the checks are separate, and the later one wins if both apply.
		if(reason == 68){
			myLogger.debug("Timeout!");
			message = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsive_Text");
			header = getString("TuneFlexiClockManually.ReadingDacWordFailedBTSUnresponsiveHdr_Text");
		}
		
		if(reason == 117) {
			message = getString("Unauthorized_Operation_Error_Text");
			header = getString("Unauthorized_Operation_Error_Header");
			title = getString("Unauthorized_Operation_Error_Title");
		}
		
		String updateFailureGetMessage = getString("TuneFlexiClockManually.SendingDacWordFailed_Text");
		myProgressModel.setProperty("progresstext", updateFailureGetMessage);
		myUpperProgressController.stop();
		
		myDACWordErrorMessageBox = StaticDialogs.getErrorDialogBox(this, title , header, message, new String[]{
					"ManagerDialogView.CloseButton"}, 0, null);
		myDACWordErrorMessageBox.setVisible(true);
		
		// Send stays enabled so the same word can be sent again.
		mySendDACWordButton.setEnabled(true);
		myReadDACWordButton.setEnabled(true);
		myNewValueField.setEnabled(true);
		newDacWordLimitLabel.setEnabled(true);
		newValueLabel.setEnabled(true);
		setCloseButtonState();
	}

    private void setCloseButtonState()
	{
		final boolean enable = checkCloseButtonEnabled();
		closeButton.setEnabled(enable);
	}

    /**
	 * Validates the conditions to enable the close button
	 */
    protected boolean checkCloseButtonEnabled()
	{
    	// Close is disabled while a DAC word read, a DAC word update or a history transfer is in
    	// progress.
    	TuneClockManuallyController controller = getController();
		return !(controller.isReadDACWordInProgress()
				|| controller.isUpdateDACWordInProgres() 
				|| controller.isReadTuningHistoryInProgress());
	}

    public void setReadDACWordButtonEnabled(boolean enabled)
	{
		myReadDACWordButton.setEnabled(enabled);
	}

}
