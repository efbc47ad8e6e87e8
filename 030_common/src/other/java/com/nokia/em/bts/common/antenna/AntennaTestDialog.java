/*
 * Builds a non-modal dialog with one row per antenna from the host: a group name, a checkbox, the
 * current value, a result text and a progress bar. The selected antennas are tested one at a time.
 * startTests starts the first selected test and a one-second Swing timer that fills that row's
 * bar. Each finished-test notice goes to advance, either directly from refreshValue or through
 * updateDisplay and readValue. advance shows the result and starts the next selected row. The
 * per-row arrays, currentIndex and timer are shared state. buildContent fills them in the
 * constructor, and every later method relies on them.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.bts.coreasset.ascu.AntennaAsset;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.progress.ProgressBarFactory;
import com.nokia.widgets.progress.models.ProgressModel;

/**
 *
 * Dialog for antenna tests
 * 
 */
public class AntennaTestDialog extends HelpDialog
{
	/**
	 * Filled once by the static initializer. Each use picks its text by position, so reordering
	 * the encoded array changes every log message, bundle key and component name that reads it.
	 */
	private static final String [] STRINGS;

	static
	{
		// STRINGS is made the same length and order as this array, so STRINGS[i] is always
		// decode(encoded[i]).
		String [] encoded = new String []
		{
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		STRINGS = new String [encoded.length];
		for( int i=0; i<encoded.length; i++ )
			STRINGS[i] = decode(encoded[i]);
	}

	/**
	 * Unmasks a stored string by XOR-ing it with a repeating 5-value key.
	 *
	 * @param s masked string
	 * @return unmasked, interned string
	 */
	private static String decode(String s)
	{
		char [] chars = s.toCharArray();
		for( int i=0; i<chars.length; i++ )
		{
			int key;
			// The key depends only on the position modulo 5. For example, i = 7 gives 7 % 5 = 2
			// and takes the case 2 key, and the pattern repeats every five characters.
			switch( i % 5 )
			{
				case 0:
					key = 81;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 3;
					break;
			}
			// XOR with the same key is its own inverse, so running decode on its own output gives
			// back the input.
			chars[i] = (char)(chars[i] ^ key);
		}
		// intern returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	/**
	 * Looked up by the runtime class. All user-visible text is fetched from it with keys taken
	 * from STRINGS.
	 */
	private MessageBundle mb = MessageBundleFactory.getInstance().getBundle(getClass());

	private final AntennaHost ah;
	private final JButton startButton = new JButton();	// Button to start tests
	//	Label and checkbox pair form
	private JCheckBox [] checkBoxes;
	private final JCheckBox selectAllBox = new JCheckBox();
	/**
	 * checkBoxes, panels, progressModels, antennaNames, antennaAssets and the three label arrays
	 * are parallel. buildContent sizes them all to the asset count, and index i means the same
	 * antenna in each.
	 */
	private WidgetPanel [] panels;
	private ProgressModel [] progressModels;

	/**
	 * Holds only the timer of the test in progress. startTimer replaces it for each test, and
	 * isTesting reads its running state.
	 */
	private Timer timer;
	private String [] antennaNames;
	/**
	 * Index of the row whose test is running. advance increments it before searching, so the
	 * search resumes after that row.
	 */
	private int currentIndex = 0;
	private AntennaAsset [] antennaAssets;
	private final AntennaConnectController antennaController;

	private FormLabel [] resultLabels, valueLabels, nameLabels;
	/**
	 * Number of result-text keys that measureLabelWidth measures to size the result column.
	 */
	private static final int LABEL_TEXT_COUNT = 26;
	private String [] labelTexts = new String [LABEL_TEXT_COUNT];
	private SpacingLayout layout = new SpacingLayout(5);
	private WidgetPanel contentPanel;
	private FormLabel headerLabel1, headerLabel2, headerLabel3, headerLabel4, headerLabel5;
	private static Logger LOG = Logger.getLogger(AntennaTestDialog.class);

	/**
	 * Constructor
	 *
	 * @param ah AntennaHost
	 * @param antennaController AntennaConnectController
	 */
	public AntennaTestDialog(AntennaHost ah, AntennaConnectController antennaController)
	{
		super(ah, STRINGS[38]);
		this.ah = ah;
		this.antennaController = antennaController;
		// buildContent catches its own exceptions, so only failures from initComponents reach this
		// handler. That handler logs, shows an error and cancels the host's test.
		try
		{
			initComponents();
			buildContent();
		}
		catch(Exception e)
		{
			LOG.error(STRINGS[35], e);
			Dialogs.showError(this, mb.getString(STRINGS[36]),
					mb.getString(STRINGS[34]), mb.getString(STRINGS[37]), null);
			this.ah.cancelTest();
		}
	}	// Constructor ends

	/**
	 * Update dialog display.
	 *
	 * @param antennaName String
	 */
    protected final void updateDisplay(String antennaName)
    {
        LOG.debug(STRINGS[6] + antennaName + STRINGS[5]);
        // A finished-test notice is acted on only while the dialog is showing or a timer runs;
        // otherwise it is dropped.
        if( this.isShowing() || isTesting() )
            advance(antennaName);
    }

	/**
	 * Update dialog display.
	 *
	 * @param antennaName String
	 */
    protected final void refreshValue(final String antennaName)
    {
        LOG.debug(STRINGS[32] + antennaName + STRINGS[33]);
        // Unlike updateDisplay, this advances without checking visibility or timer state.
        advance(antennaName);
    }	// refreshValue ends

	protected final void applySetting(final String antennaName)
	{
		LOG.debug(STRINGS[41] + antennaName + STRINGS[39]);
		// Acts on every name that matches case-insensitively. It pushes the parsed value to the
		// host and marks that row's result.
		for( int i=0; i< antennaNames.length; i++ )
			if( antennaNames[i].equalsIgnoreCase(antennaName) )
			{
				String str = valueLabels[i].getText();
				// The label text normally comes from Float.toString and so parses back. Any
				// non-numeric text throws NumberFormatException out of this method.
				float val = Float.parseFloat(str);
				ah.setValue(antennaName, val);
				resultLabels[i].setText(mb.getString(STRINGS[40]));
			}
	}

	/**
	 * Advances the test run if the dialog is showing or a test is running,
	 * otherwise displays the current value of the given antenna.
	 *
	 * @param antennaName String
	 */
    protected final void readValue(final String antennaName)
    {
		LOG.debug(STRINGS[8] + antennaName + STRINGS[7]);
		// While showing or testing, the call is treated as a finished test. Otherwise only the
		// value label is refreshed from the controller.
		if( isShowing() || isTesting() )
		{
			advance(antennaName);
			return;
		}

		for( int i=0; i < antennaNames.length; i++ )
			if( antennaNames[i].equalsIgnoreCase(antennaName) )
			{
				AntennaAsset asset = antennaAssets[i];
				valueLabels[i].setText(Float.toString(antennaController.getValue(asset.getName())));
			}
    }	// readValue ends

    /**
     * Resets all the progress bars.
     */
    protected final void resetProgress()
    {
        // Sets each bar's state to 1 and stops a running timer, so isTesting turns false. With
        // zero antennas the loop body never runs and the timer is left alone.
        for (int i = 0 ; i < progressModels.length; i++)
        {
            progressModels[i].setState(1);

            // Stop test timers if running
            if( null!=timer && timer.isRunning() )
                timer.stop();
        }
    }

    /**
     * Disables start button and stops the timer if needed.
     */
    protected final void disableStart()
    {
        // Stopping the timer first makes isTesting false, so later updateDisplay calls on a hidden
        // dialog are ignored.
        if( null!=timer && timer.isRunning() )
            timer.stop();
        startButton.setEnabled(false);
    }

    /**
     * Enables start button (but doesn't start tests).
     */
    protected final void enableStart()
    {
        startButton.setEnabled(true);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Ask user if wants to interrupt an active antenna test.
     */
    @Override
    protected void cleanup()
    {
		// Only a dialog answer equal to STRINGS[26] hides the dialog. Any other answer returns
		// with the dialog open. Hiding does not stop the timer.
		if( isTesting() )
		{
			if( !STRINGS[26].equals(Dialogs.showOptionDialog(this,
				mb.getString(STRINGS[30]), mb.getString(STRINGS[31]), mb.getString(STRINGS[28]),
				new String[] { STRINGS[29], STRINGS[27] }, 0, null)) )
				return;
			setVisible(false);
			return;
		}
		setVisible(false);
    }

    /**
     * Initializes dialog components.
     *
     * @throws Exception if an error occurs.
     */
	private void initComponents() throws Exception
	{
		setTitle(mb.getString(STRINGS[24]));

		startButton.setName(STRINGS[23]);
		// Start stays disabled until a checkbox selection enables it.
		startButton.setEnabled(false);
		getButtonPanel();
		startButton.addActionListener(new StartTestsListener(this));
		layout.setHorizontalGap(12);
		layout.setVerticalGap(5);
		layout.setFill(2);
		layout.setAnchor(3);
		setButtons(new JButton [] {startButton});
        ah.dialogOpened();	// Inform caller that dialog is launching

        // Non-modal, so other windows stay usable while tests run.
        setModal(false);

        selectAllBox.addActionListener(new SelectAllListener(this));
		selectAllBox.setName(STRINGS[25]);
	}	// initComponents ends

    final void toggleSelectAll()
    {
        final int length = checkBoxes.length;
        // setSelected fires item events but no action events. So each box whose state really
        // changes gets its progress bar reset by CheckBoxItemListener, and onCheckBoxChanged is
        // not called.
        if (selectAllBox.isSelected())
        {
            for (int a=0; a<length; a++)
            {
                checkBoxes[a].setSelected(true);
                // Start is enabled inside the loop, so with zero antennas selecting all leaves the
                // start button unchanged.
                startButton.setEnabled(true);
            }
        }
        else
        {
            for (int a=0; a<length; a++)
            {
                checkBoxes[a].setSelected(false);
            }
            startButton.setEnabled(false);
        }
    }

    final void onCheckBoxChanged()
    {
        boolean isAnyTestSelected = false;
        final int length = checkBoxes.length;
        // Any single click clears select-all, even one that leaves every box selected. Start is
        // then enabled only if at least one box is selected.
        selectAllBox.setSelected(false);
        for (int a=0; a<length; a++)
        {
            if (checkBoxes[a].isSelected())
            {
                isAnyTestSelected = true;
            }
        }
        if (isAnyTestSelected)
        {
            startButton.setEnabled(true);
        }
        else
            startButton.setEnabled(false);
    }

    /**
     * Create main dialog content
     */
    private void buildContent()
    {
            // Build cells in rows. 5 cells/row:
    		// antenna name, checkbox, current value, result label, progress indicator

    		try
            {
                WidgetPanel topPanel = getTopPanel();
                // Clearing first means a rebuild does not append a second copy of the rows.
                topPanel.removeAll();

                antennaAssets = ah.getAntennaAssets();
                antennaNames = new String [antennaAssets.length];
                resultLabels = new FormLabel [antennaAssets.length];
                checkBoxes = new JCheckBox [antennaAssets.length];
                panels = new WidgetPanel [antennaAssets.length];
                progressModels = new ProgressModel [antennaAssets.length];
                valueLabels = new FormLabel [antennaAssets.length];
                nameLabels = new FormLabel [antennaAssets.length];
                final int numberOfAntennas = antennaAssets.length;

                selectAllBox.setText(mb.getString(STRINGS[16]));

                // One width for every result label keeps the column steady as the result text
                // changes.
                int maxLabelWidth = measureLabelWidth();

                contentPanel = new WidgetPanel(layout);

                // Row one holds five headers. Row two puts select-all in the checkbox column, with
                // blanks elsewhere, so every row has five cells.
                headerLabel1 = new FormLabel(mb.getString(STRINGS[20]));
                headerLabel2 = new FormLabel(mb.getString(STRINGS[17]));
                headerLabel3 = new FormLabel(mb.getString(STRINGS[21]));
                headerLabel4 = new FormLabel(mb.getString(STRINGS[10]));
                headerLabel5 = new FormLabel(mb.getString(STRINGS[12]));

                headerLabel1.setLabelType(LabelType.HEADER);
                headerLabel2.setLabelType(LabelType.HEADER);
                headerLabel3.setLabelType(LabelType.HEADER);
                headerLabel4.setLabelType(LabelType.HEADER);
                headerLabel5.setLabelType(LabelType.HEADER);

                contentPanel.add(headerLabel1);
                contentPanel.add(headerLabel2);
                contentPanel.add(headerLabel3);
                contentPanel.add(headerLabel4);
                contentPanel.add(headerLabel5);

                contentPanel.add(new FormLabel(""));
                contentPanel.add(selectAllBox);
                contentPanel.add(new FormLabel(""));
                contentPanel.add(new FormLabel(""));
                contentPanel.add(new FormLabel(""));

                String currentAntennaGroup = "";
                for( int index=0; index<numberOfAntennas; index++ )
                {
                    // Show the group name only on the first antenna of each group.
    				if( currentAntennaGroup.equals(antennaAssets[index].getGroup()) )
    					nameLabels[index] = new FormLabel();
    				else
    					nameLabels[index] = FormLabel.create(antennaAssets[index].getGroup());
                    currentAntennaGroup = antennaAssets[index].getGroup();

    				antennaNames[index] = antennaAssets[index].getName();
                    // The name cell is a one-by-two grid with an empty left half, sized like the
                    // first header.
                    WidgetPanel antennaLabelPanel = new WidgetPanel(new GridLayout(1, 2));
                    antennaLabelPanel.setPreferredSize(headerLabel1.getPreferredSize());
                    antennaLabelPanel.add(new FormLabel());
                    antennaLabelPanel.add(nameLabels[index]);
                     // add label to panel
                    contentPanel.add(antennaLabelPanel);

                    // add checkbox to panel.
                    checkBoxes[index] = new JCheckBox(antennaAssets[index].getName());
                    contentPanel.add(checkBoxes[index]);
                    checkBoxes[index].addActionListener(new CheckBoxActionListener(this));

                    // add antennaInfo label to panel
                	valueLabels[index] = FormLabel.create(Float.toString(antennaController.getValue(antennaAssets[index].getName())));
                	contentPanel.add(valueLabels[index]);

                	// add result label to panel
                    resultLabels[index] = FormLabel.create(antennaController.getResultText(antennaAssets[index].getName()));
                    // Width is forced to the widest result text; the label's own height is kept.
                    resultLabels[index].setPreferredSize( new Dimension(maxLabelWidth, (int)resultLabels[index].getPreferredSize().getHeight()) );
                    contentPanel.add(resultLabels[index]);

                    // init progresses and add them to panels.
                    panels[index] = new WidgetPanel();
                    progressModels[index] = new ProgressModel();
                    progressModels[index].initRange();
                    progressModels[index].resetValue();
                    progressModels[index].setStringPainted(false);
                    progressModels[index].setIndeterminate(false);
                    progressModels[index].setBorderPainted(false);
                    // State 2 is also the value CheckBoxItemListener restores, so a reset row
                    // matches a fresh one.
                    progressModels[index].setState(2);

                    JComponent x = ProgressBarFactory.create(progressModels[index]).getComponent();
                    x.setEnabled(false);
                    panels[index].add(x);
                     // add panel to contentPanel
                    contentPanel.add(panels[index]);

                    // The listener captures this row's model, so a change to a box resets only its
                    // own bar.
                    final ProgressModel currentProgressModel = progressModels[index];
                    // reset the progress bar whenever the checkbox selection changes
                    checkBoxes[index].addItemListener(new CheckBoxItemListener(this, currentProgressModel));
                } // for-loop ends
                
    			// add border to add spacing around layout
    			contentPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

                // Start doesn't make sense -> disable it.
                startButton.setEnabled(false);
                // ... on the other hand, select all is a nice idea -> enable it
                selectAllBox.setEnabled(true);

                selectAllBox.setSelected(false);

                topPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
                topPanel.add(contentPanel, STRINGS[15]);
                contentPanel.putClientProperty(STRINGS[14], LabelType.FORM);
                // Registers the dialog with the localizer, using the same bundle, so its Swing
                // texts can be localized.
                Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[9]);
                localizer.setResourceBundle(mb);
                localizer.register(new SwingLocalizer(this));

    			// pack must come first, so that centering uses the final size.
    			pack();
                setLocation(WindowPositioner.getCenteredLocation(this));

            }
    		catch (Exception e)
    		{
                // something went wrong with our dialog display ->
                // stop building it and try to cancel antenna test.
                selectAllBox.setEnabled(false);
                LOG.error(STRINGS[18], e);
                Dialogs.showError(this, mb.getString(STRINGS[13]),
                		mb.getString(STRINGS[19]), mb.getString(STRINGS[11]), null);
    			ah.cancelTest();
    		}
    }

    final void startTests()
    {
		// No test is started while a snapshot is opening or the application is busy; the user only
		// gets a message.
		if( AppContext.getInstance().isSnapshotOpening() )
		{
			Dialogs.showMessage(this, mb.getString(STRINGS[1]));
			return;
		}
		if( AppContext.isBusy() )
		{
			Dialogs.showWarning(this, mb.getString(STRINGS[2]));
			return;
		}

		currentIndex = 0;
        // Reset all progress bars to their minimum.
        for( int it=0; it<progressModels.length; it++ )
        	progressModels[it].setValue(progressModels[it].getMinimum());

        // Only the first selected row is started here. advance chains the rest. With boxes 0 and 2
        // of four selected, row 0 starts and currentIndex becomes 0.
        for( int index=0; index< checkBoxes.length; index++ )
        {
	        if( checkBoxes[index].isSelected() )
	        {
	        	currentIndex = index;
	        	ah.startTest(antennaNames[currentIndex]);
		    	startTimer(currentIndex);
				resultLabels[currentIndex].setText(mb.getString(STRINGS[0]));
		        startButton.setEnabled(false);
		        selectAllBox.setEnabled(false);
				break;
	        }
        }

        // All checkboxes stay locked during the run. advance unlocks them once no selected row
        // remains.
        for( int disableIndex=0; disableIndex<checkBoxes.length; disableIndex++ )
        	checkBoxes[disableIndex].setEnabled(false);
    }

    private void startTimer(int progressIndex)
    {
		progressModels[progressIndex].setState(0);
		// Each call makes a new one-second timer and overwrites the field, so only the latest
		// timer is reachable for stop and isTesting.
		timer = new Timer(1000, new TimerTickListener(this, progressIndex));
		timer.start();
    }

    void onTimerTick(int progressIndex)
    {
		// Adds one per tick. When a tick brings the value to the maximum, the timer stops, and
		// isTesting turns false even if the host has not yet reported a result.
		progressModels[progressIndex].setValue(progressModels[progressIndex].getValue()+1);
		if( progressModels[progressIndex].getValue()
			>= progressModels[progressIndex].getMaximum())
			timer.stop();
    }

    private int measureLabelWidth()
    {
        for( int i=0; i< LABEL_TEXT_COUNT; i++ )
        	labelTexts[i] = mb.getString(STRINGS[4] + i + STRINGS[3]);
        return WindowPositioner.getMaxTextWidth(getFont(), labelTexts);
    }

	private void advance(String antennaName)
	{
        // The increment happens whichever name is reported. Continuing the example, row 0
        // finishing sets currentIndex to 1, and the search from 1 starts row 2. Row 2 finishing
        // sets it to 3, no selected row is found, and the controls are re-enabled.
        currentIndex++;
        boolean startNextTimer = true;

		for( int i=0; i< antennaNames.length; i++ )
			// Show the result of the finished test
			if( antennaNames[i].equalsIgnoreCase(antennaName) )
			{
				// Fills the finished row's bar to the maximum and shows the controller's result
				// text.
				resultLabels[i].setText(antennaController.getResultText(antennaName));
	            // ensure that the progress bar is full
	            progressModels[i].setValue(progressModels[i].getMaximum());
	            // Stop test timer if running
	            if( null!=timer && timer.isRunning() )
	                timer.stop();
	        }

		// Past the last row, the run is over and all controls are re-enabled.
		if( currentIndex >= checkBoxes.length )
		{
			startButton.setEnabled(true);
			selectAllBox.setEnabled(true);
	        for( int enableIndex=0; enableIndex<checkBoxes.length; enableIndex++ )
	        	checkBoxes[enableIndex].setEnabled(true);
	        return;
		}

		// Starts the first selected row at or after currentIndex and makes it current.
		for( int j=currentIndex; j<checkBoxes.length; j++ )
		{
	        if( checkBoxes[j].isSelected() )
	        {
	        	currentIndex = j;
	        	ah.startTest(antennaNames[j]);
				resultLabels[j].setText(mb.getString(STRINGS[22]));
		    	startTimer(j);
		    	startNextTimer = false;
	        	break;
	        }
		}

        // start button is only enabled when no further test is selected
		if( startNextTimer )
		{
	        startButton.setEnabled(true);
	        selectAllBox.setEnabled(true);
	        for( int startIndex=0; startIndex<checkBoxes.length; startIndex++ )
	        	checkBoxes[startIndex].setEnabled(true);
		}
	}	// advance() ends

	public boolean isTesting()
	{
		// True only while the timer runs. The timer stops at a full bar, in advance, in
		// disableStart and in resetProgress.
		return null != timer && timer.isRunning();
	}
}
