package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.SavePMCountersAction;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.pm.PMCopy;
import com.nokia.em.bts.common.pm.PMPrinter;
import com.nokia.em.bts.common.pm.PMSave;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.modelholder.CounterUIModelHolder;
import com.nokia.em.bts.common.pm.modelholder.TimeUIModelHolder;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PButtonPane;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * View class for Measurements module. Creates user interface for screen.
 * This one class includes all button bars, labels, buttons etc. found on screen.
 * It has subcomponents which are objects of classes MeasurementsTableView, MeasurementsGraphView or MeasurementsTimeView.
 * Those objects are handled on various view selections.
 * 
 * When the view is changed, the panel content is removed and the selected sub-view is added again.
 * 
 */
public class MeasurementsView extends javax.swing.JPanel
{
	private ResourceBundle myRB;

	private PLabel myShowLabel = new PLabel();
	private PLabel myPresentationLabel = new PLabel();
	private ButtonGroup myCounterGroup = new ButtonGroup();
	private JRadioButton myCounterButton = new JRadioButton();
	private JRadioButton myTimeButton = new JRadioButton();
	private ButtonGroup myShowGroup = new ButtonGroup();
	private JRadioButton myGraphButton = new JRadioButton();
	private JRadioButton myTableButton = new JRadioButton();
	private PPanel myNorthPanel = new PPanel(new PMatrixLayout(2, 6, 0, 0, 0));
	private PPanel myCenterNorthPanel = new PPanel(new PMatrixLayout(2, 6, 0, 0, 0));
	private PPanel myMeasurementNorth = new PPanel(new java.awt.BorderLayout(0, 0));
	private MeasurementsTableView myTableView = null;
	private MeasurementsTimeView myTimeView = null;
	private MeasurementsGraphView myGraphView = null;
	private PPanel myGraphPanel = new PPanel(new BorderLayout());
	private PButtonPane myButtonPanel = new PButtonPane();
	/**
	 * Each MeasurementsView has its own three buttons. buildUI adds one listener to each of them,
	 * and setButtonVisibility affects only this instance.
	 */
	private JButton mySaveButton = new JButton();
	private JButton myPrintButton = new JButton();
	private JButton myCopyButton = new JButton();

	private boolean localizerInitialised = false;
	private Localizer		myLocalizer;
	private Logger myLogger;

	private static final int RESELUTION_1280_WIDTH = 1280;
	private static final int RESELUTION_1024_WIDTH = 1024;	

	private int mySelectedView;
	public static final int TABLE_VIEW_SELECTED = 1;
	public static final int GRAPH_VIEW_SELECTED = 2;
	public static final int TIME_VIEW_SELECTED = 3;

	private PMModel myModel;

	/**
	 * A map to hold the states of all buttons:
	 * 		key: the button. AbstractButton since that's their superclass.
	 * 		value: true if the button was enabled before disabling, false otherwise.
	 * This way we also preserve any recent buttons status change.
	 */
	private Map<AbstractButton, Boolean> myButtonsState = new HashMap<AbstractButton, Boolean>();

	/**
	 * Creates new view object. It also creates three different kind of view objects - MeasurementsTableView,
	 * MeasurementsTimeView and MeasurementsGraph view. 
	 * @param myModel model object
	 */
	public MeasurementsView(PMModel myModel)
	{
		super();
		this.myModel = myModel;
		localizerInitialised = false;
		myRB = I18n.getI18n().getBundle(this.getClass());
		myLogger = Logger.getLogger(this.getClass());

		buildSubViews();
		buildUI();
		// buildUI selects the Counter and Table radio buttons, and this state has to match them.
		// Set it after buildUI so the view starts on the table.
		mySelectedView = TABLE_VIEW_SELECTED;
	}

	/** Builds all sub-views for measurements. */
	private void buildSubViews()
	{
		// The time view gets its own model holder, while the graph and table views share one.
		// Selection can only move between the time view and the others through the cell index
		// passed to updateView.
		myTimeView = new MeasurementsTimeView(new TimeUIModelHolder(myModel), this);
		// give Counter UI Model Holder to both graph view and table view
		CounterUIModelHolder counteruimodelholder = new CounterUIModelHolder(myModel);
		myGraphView = new MeasurementsGraphView(counteruimodelholder, this);		
		myTableView = new MeasurementsTableView (counteruimodelholder, this);
	}

	/** Builds visual parts of the view */
	private void buildUI()
	{
		this.setLayout(new BorderLayout(12, 12));

		this.setBorder(BorderFactory.createEmptyBorder(12,12,0,18));
		this.setBackground(myCounterButton.getBackground());
		myShowLabel.setText(myRB.getString("PM.ShowByLabel_Text"));
		myShowLabel.setBackground(myCounterButton.getBackground());
		myShowLabel.setBorder(BorderFactory.createEmptyBorder(2,1,0,0));
		myShowLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myCounterButton.setName("PM.CounterButton");
		localise(myCounterButton);

		myTimeButton.setName("PM.TimeButton");
		localise(myTimeButton);

		myCounterGroup.add(myCounterButton);
		myCounterGroup.add(myTimeButton);

		myCounterButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){counterButtonClicked();}});
		myTimeButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){timeButtonClicked();}});
		myCounterButton.setSelected(true);

		myPresentationLabel.setText(myRB.getString("PM.PresentationLabel_Text"));
		myPresentationLabel.setBackground(myCounterButton.getBackground());
		myPresentationLabel.setBorder(BorderFactory.createEmptyBorder(2,0,0,0));
		myPresentationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myGraphButton.setName("PM.GraphButton");
		localise(myGraphButton);
		myTableButton.setName("PM.TableButton");
		localise(myTableButton);
		myShowGroup.add(myGraphButton);
		myShowGroup.add(myTableButton);
		myGraphButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){graphButtonClicked();}});
		myTableButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){tableButtonClicked();}});
		myTableButton.setSelected(true);

		myShowLabel.setBackground(myCounterButton.getBackground());
		myNorthPanel.setBackground(myCounterButton.getBackground());
		myNorthPanel.add(myShowLabel);
		myNorthPanel.add(myCounterButton);
		myNorthPanel.add(new PLabel());
		myNorthPanel.add(myTimeButton);
		myMeasurementNorth.setBackground(myCounterButton.getBackground());
		myMeasurementNorth.add(myNorthPanel, BorderLayout.WEST);
		myCenterNorthPanel.setBorder(BorderFactory.createEmptyBorder(0,139,0,0));
		myCenterNorthPanel.setBackground(myMeasurementNorth.getBackground());
		myCenterNorthPanel.add(myPresentationLabel);
		myCenterNorthPanel.add(myGraphButton);
		myCenterNorthPanel.add(new PLabel());
		myCenterNorthPanel.add(myTableButton);
		myMeasurementNorth.add(myCenterNorthPanel, BorderLayout.CENTER);

		myGraphPanel.setBackground(myMeasurementNorth.getBackground());
		// The table view component itself is added here. Later switches add getMainPanel() of a
		// sub-view instead.
		myGraphPanel.add(myTableView, BorderLayout.CENTER);

		mySaveButton.setVisible(true);
		mySaveButton.setName("PM.SaveButton");
		localise(mySaveButton);
		mySaveButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){saveButtonClicked();}});

		myPrintButton.setVisible(true);
		myPrintButton.setName("PM.PrintButton");
		localise(myPrintButton);
		myPrintButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){printButtonClicked();}});

		myCopyButton.setVisible(true);
		myCopyButton.setName("PM.CopyButton");
		localise(myCopyButton);
		myCopyButton.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){copyButtonClicked();}});

		myButtonPanel.setBackground(myGraphPanel.getBackground());
		myButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5, getEmptyArea()));
		myButtonPanel.add(mySaveButton, BorderLayout.EAST);		
		myButtonPanel.add(myPrintButton, BorderLayout.EAST);
		myButtonPanel.add(myCopyButton, BorderLayout.EAST);
		myButtonPanel.setVisible(true);

		this.add(myGraphPanel, BorderLayout.CENTER);
		this.add(myMeasurementNorth, BorderLayout.NORTH);
		this.add(myButtonPanel, BorderLayout.SOUTH);
	}

	protected JPanel getButtonPanel()
	{
		return myButtonPanel;
	}

	protected void setButtonVisibility(boolean istrue)
	{
		mySaveButton.setVisible(istrue);
		myPrintButton.setVisible(istrue);
		myCopyButton.setVisible(istrue);
	}

	/** 
	 * Disables all buttons on the screen, or restores their previous states.
	 * 
	 * @param isEnabled false to disable the buttons, true to restore their stored states
	 */
	public void setButtonsEnabled(boolean isEnabled)
	{
		// Calling setButtonsEnabled(false) twice in a row overwrites the stored states with the
		// already disabled ones. A later restore would then leave every button disabled. Disable
		// and enable calls must alternate.
		if (!isEnabled)
		{
			backupButtonsState();
			for(Map.Entry<AbstractButton, Boolean> entry : myButtonsState.entrySet())
			{
				//Just disable it. No need to handle current state.
				entry.getKey().setEnabled(false);
			}
		}
		else
		{
			//set enabled all buttons according to the map.
			restoreButtonsState();
		}
	}

	/**
	 * Stores each button's enabled flag at the moment of disabling, so restoring later returns to
	 * exactly the states set by the view switches, for example Graph disabled while the time view
	 * is shown.
	 */
	private void backupButtonsState() {
		// Insert all relevant buttons to map and their state (true if it's enabled, false otherwise)
		myButtonsState.put(myCopyButton, myCopyButton.isEnabled());
		myButtonsState.put(myPrintButton, myPrintButton.isEnabled());
		myButtonsState.put(mySaveButton, mySaveButton.isEnabled());
		
		// Only the radio buttons in these two groups and the three action buttons are recorded.
		// Any other button on the screen stays untouched when buttons are disabled.
		ButtonGroup[] array = new ButtonGroup[]{myCounterGroup, myShowGroup};
		for(ButtonGroup group : array)
		{
			for(Enumeration<AbstractButton> buttons = group.getElements(); buttons.hasMoreElements();)
			{
				AbstractButton button = buttons.nextElement();
				//Backup button state
				myButtonsState.put(button, button.isEnabled());
			}
		}
	}

	/**
	 * Entries are never removed, and each button is a fixed field, so the map always holds at most
	 * eight keys. If nothing was backed up yet, this does nothing.
	 */
	private void restoreButtonsState() {
		for(Map.Entry<AbstractButton, Boolean> entry : myButtonsState.entrySet())
		{
			entry.getKey().setEnabled(entry.getValue());
		}
	}

	/**
	 * Localises the given component hierarchy.
	 * 
	 */
	protected void localise(Container myObject)
	{
		// The "swing" localizer is looked up and given the bundle once, on the first call. That
		// first call happens in buildUI, before myLocalizer is used.
		if(!localizerInitialised)
		{
			myLocalizer = LocalizerRegistry.lookup("swing");
			myLocalizer.setResourceBundle(myRB);
			localizerInitialised = true;
		}
		// Localisation works from the component names set by setName just before each call, for
		// example "PM.SaveButton". The name must be set before this call for the text to be found.
		SwingHierarchyIterator iterator = new SwingHierarchyIterator(myObject);
		myLocalizer.localizeObjectHierarchy(iterator);
	}

	/** 
	 * Callback method for counterButton click.
	 * If time view is active then view is changed to MeasurementsTableView.
	 * 
	 */
	private void counterButtonClicked() 
	{	
		// Switching back to counters always lands on the table view. This is because Graph stays
		// disabled while the time view is shown, so the time view is only ever entered from the
		// table.
		if (mySelectedView == TIME_VIEW_SELECTED)
		{
			mySelectedView = TABLE_VIEW_SELECTED;
			// Undoes the disable done in timeButtonClicked. The graph presentation has no time
			// mode.
			myGraphButton.setEnabled(true);
			myGraphPanel.removeAll();
			// Carries the time view's selected cell over so the same cell stays selected after the
			// switch.
			myTableView.updateView(myTimeView.getSelectedCellIndex());
			myGraphPanel.add(myTableView.getMainPanel(), BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	/** 
	 * Callback method for timeButton click. 
	 * If some other than time view is active then view is changed to MeasurementsTimeView.
	 */
	private void timeButtonClicked() 
	{
		if (mySelectedView != TIME_VIEW_SELECTED)
		{
			mySelectedView = TIME_VIEW_SELECTED;
			// The graph view cannot show time data, so Graph is disabled until the user returns to
			// counters.
			myGraphButton.setEnabled(false);
			myGraphPanel.removeAll();
			// The time view is only reachable from the table, because Time is disabled while the
			// graph is shown. That is why the index is taken from the table view.
			myTimeView.updateView(myTableView.getSelectedCellIndex());
			myGraphPanel.add(myTimeView.getMainPanel(), BorderLayout.CENTER);
			// Makes Save, Print and Copy visible again, in case setButtonVisibility(false) hid
			// them in another view.
			setButtonVisibility(true);
			revalidate();
			repaint();
		}
	}

	/** 
	 * Callback method for graphButton click.
	 * If table view is active then MeasurementsGraphView is showed.
	 */
	private void graphButtonClicked() 
	{
		if (mySelectedView != GRAPH_VIEW_SELECTED)
		{
			mySelectedView = GRAPH_VIEW_SELECTED;
			// Time and Print are disabled while the graph is shown. tableButtonClicked re-enables
			// both, and it is the only way back out of the graph view.
			myTimeButton.setEnabled(false);
			myPrintButton.setEnabled(false);
			myGraphPanel.removeAll();
			myGraphView.updateView(myTableView.getSelectedCellIndex());
			myGraphPanel.add(myGraphView.getMainPanel(), BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	/** 
	 * Callback method for tableButton click.
	 * If graph view is active then MeasurementsTableView is showed.
	 */
	private void tableButtonClicked() 
	{
		// Table is only reached from the graph here. Coming back from the time view goes through
		// counterButtonClicked instead.
		if (mySelectedView == GRAPH_VIEW_SELECTED)
		{
			mySelectedView = TABLE_VIEW_SELECTED;
			myTimeButton.setEnabled(true);
			myPrintButton.setEnabled(true);
			myGraphPanel.removeAll();
			myTableView.updateView(myGraphView.getSelectedCellIndex());
			myGraphPanel.add(myTableView.getMainPanel(), BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	/** 
	 * Callback method for saveButton click.
	 * Saves data to file.
	 * 
	 * @see PMSave
	 */
	private void saveButtonClicked()
	{	
		PMSave savePMCounterUI = ActionRegistryAccess.getBTSExecutable(SavePMCountersAction.class);

		// Each view hands over its own selection. The time view supplies the displayed time in
		// place of a node and uses savePMDataTime.
		if(mySelectedView == TABLE_VIEW_SELECTED)
		{
			savePMCounterUI.savePMData(myTableView.getSelectedCell(), myTableView.getSelectedNode(), this);
		}
		else if(mySelectedView == GRAPH_VIEW_SELECTED)
		{
			savePMCounterUI.savePMData(myGraphView.getSelectedCell(), myGraphView.getSelectedNode(), this);
		}
		else if(mySelectedView == TIME_VIEW_SELECTED)
		{
			savePMCounterUI.savePMDataTime(myTimeView.getSelectedCell(), myTimeView.getDisplayedTime(), this);
		}
		else
		{
			myLogger.error("PM Save : Wrong selection !! ");
		}
	}

	/** 
	 * Callback method for printButton click.
	 * Prepares the data for printing and shows the print dialog.
	 * 
	 * @see PMPrinter
	 */
	private void printButtonClicked()
	{
		PMPrinter printer = new PMPrinter(myRB); 
		boolean isContents = false;

		if(mySelectedView == TABLE_VIEW_SELECTED)
		{
			isContents = printer.setPMData(myTableView.getSelectedCell(), myTableView.getSelectedNode());
		}
		else if(mySelectedView == GRAPH_VIEW_SELECTED)
		{
			isContents = printer.setPMData(myGraphView.getSelectedCell(), myGraphView.getSelectedNode());
		}
		else if(mySelectedView == TIME_VIEW_SELECTED)
		{
			isContents = printer.setPMDataTime(myTimeView.getSelectedCell(), myTimeView.getDisplayedTime());
		}
		else
		{
			myLogger.error("PM Print : Wrong selection !! ");
			return;
		}	
		// When setPMData finds nothing to output, an error dialog is shown and the print dialog is
		// not opened.
		if(isContents == true)
		{
			printer.doPrinting();
			PrintDialogFactory.showPrintdialog(printer, myRB.getString("PM.PrintDialogTitle_Text"), "PM_COMPONENT");
		}
		else
		{
			StaticDialogs.getErrorDialog(myRB.getString("PM.InfoDialogTitle_Text"),
					myRB.getString("PM.ErrorCannotRead_Text"),
					myRB.getString("PM.ErrorCannotReadDescription_Text"),
					null);		
		}
	}

	/** 
	 * Callback method for copyButton click.
	 * Inserts data into system clipboard.
	 * 
	 * @see PMCopy
	 */
	private void copyButtonClicked()
	{	
		// Uses the shared instance from getPMCopy rather than creating a new one per click, unlike
		// PMPrinter.
		PMCopy pmCopy=PMCopy.getPMCopy();
		boolean isContents = false;

		if(mySelectedView == TABLE_VIEW_SELECTED)
		{
			isContents = pmCopy.setPMData(myTableView.getSelectedCell(), myTableView.getSelectedNode());
		}
		else if(mySelectedView == GRAPH_VIEW_SELECTED)
		{
			isContents = pmCopy.setPMData(myGraphView.getSelectedCell(), myGraphView.getSelectedNode());
		}
		else if(mySelectedView == TIME_VIEW_SELECTED)
		{
			isContents = pmCopy.setPMDataTime(myTimeView.getSelectedCell(), myTimeView.getDisplayedTime());
		}
		else
		{
			myLogger.error("PM Copy : Wrong selection !! ");
			return;
		}

		// When no contents were prepared, nothing is copied and the same read error dialog as in
		// printing is shown.
		if(isContents == true)
		{
			pmCopy.copyContents();
		}
		else
		{
			StaticDialogs.getErrorDialog(myRB.getString("PM.InfoDialogTitle_Text"),
					myRB.getString("PM.ErrorCannotRead_Text"),
					myRB.getString("PM.ErrorCannotReadDescription_Text"),
					null);		
		}
	}

	/** 
	 * Get number of pixels that are empty space at the right side of the view.
	 * This can be used to get certain size of the empty space.
	 * 
	 * @return number of unused pixels at the right side of the view, depending on the screen width.
	 */
	private int getEmptyArea()
	{
		double nWidth;     
		// determine current display width
		Toolkit nToolkit = Toolkit.getDefaultToolkit();
		Dimension nDimension = nToolkit.getScreenSize();
		nWidth = nDimension.getWidth();

		// Only exact widths match. For example, 1280 gives 200 pixels and 1024 gives 70; any other
		// width, such as 1920, logs a warning and gives 100. The width is read once, when buildUI
		// runs.
		switch((int) nWidth)
		{
		case RESELUTION_1280_WIDTH:
			return 200;
		case RESELUTION_1024_WIDTH:
			return 70;
		default:
			myLogger.warn("Unknown resolution, used default empty area size. ");
			return 100;
		}

	}

	/**
	 * Returns null only if mySelectedView holds a value other than the three constants. The clicks
	 * only ever set those three values.
	 */
	public MeasurementsSubView getSelectedView()
	{
		MeasurementsSubView subview = null;

		switch(mySelectedView)
		{
		case TABLE_VIEW_SELECTED:
			subview = myTableView;
			break;
		case GRAPH_VIEW_SELECTED:
			subview = myGraphView;
			break;
		case TIME_VIEW_SELECTED:
			subview = myTimeView;
			break;
		default:
			break;
		}

		return subview;
	}
	
	
	public void updateTimeZone(String timeZone){
		// The sub-views are built in the constructor, so this is non-null after construction.
		if ( myTimeView != null ){
			myTimeView.updateTimeZone(timeZone);			
		}
	}
}
