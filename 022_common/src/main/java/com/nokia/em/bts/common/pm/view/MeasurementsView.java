package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.SavePMCountersAction;
import com.nokia.em.bts.common.pm.PMCopy;
import com.nokia.em.bts.common.pm.PMMainController;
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
import com.nokia.em.poseidon.services.ui.items.PoseidonToolBarSeparator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * The MeasurementsView is container for Measurements Table, Graph and Time
 * views. It contains the buttons to toggle between the views.
 * 
 */
public class MeasurementsView extends JPanel {

    /**
     * ResourceBundle for the PM
     */
    private ResourceBundle myRB;
    /**
     * Label for button to select whether Counter or Time values are displayed.
     */
    private PLabel myShowLabel = new PLabel();
    /**
     * Label for button to select whether Graph or Table view is displayed.
     */
    private PLabel myPresentationLabel = new PLabel();
    /**
     * Button group for Counter/Time selection
     */
    private ButtonGroup myCounterGroup = new ButtonGroup();
    /**
     * Counter button
     */
    private JRadioButton myCounterButton = new JRadioButton();
    /**
     * Time button
     */
    private JRadioButton myTimeButton = new JRadioButton();
    /**
     * Button group for Graph/Table view selection
     */
    private ButtonGroup myShowGroup = new ButtonGroup();
    /**
     * Graph button
     */
    private JRadioButton myGraphButton = new JRadioButton();
    /**
     * Table button
     */
    private JRadioButton myTableButton = new JRadioButton();
    /**
     * North panel containing Show Label and Counter/Time Button
     */
    private PPanel myNorthPanel = new PPanel(new PMatrixLayout(2, 6, 0, 0, 0));
    /**
     * North panel containing Presentation Label and Graph/Table Buttons
     */
    private PPanel myCenterNorthPanel = new PPanel(new PMatrixLayout(2, 6, 0,
            0, 0));
    /**
     * Panel containing Show and Presentation Panels to be used as the north
     * panel in the dialogbox
     */
    private PPanel myMeasurementNorth = new PPanel(new BorderLayout(0, 0));
    /**
     * Table view to display the PM Counters
     */
    private MeasurementsTableView myTableView = null;
    /**
     * Time view to display the PM Counters
     */
    private MeasurementsTimeView myTimeView = null;
    /**
     * Graph view to display the PM Counters
     */
    private MeasurementsGraphView myGraphView = null;
    /**
     * Graph Panel to display either graph or table view
     */
    private PPanel myGraphPanel = new PPanel(new BorderLayout());
    /**
     * Save action
     */
    private AbstractAction mySaveAction;
    /**
     * Print action
     */
    private AbstractAction myPrintAction;
    /**
     * Copy action
     */
    private AbstractAction myCopyAction;
    /**
     * Flag for checking localizer initialization
     */
    private boolean localizerInitialised = false;
    /**
     * Swing Localizer
     */
    private Localizer myLocalizer;
    /**
     * Logger for the PM
     */
    private Logger myLogger;

    /**
     * Selected view index flag
     * 
     */
    private int mySelectedView;
    /**
     * List of buttons that need to be restored
     */
    private Map<AbstractButton, Boolean> myButtonsState = new HashMap<AbstractButton, Boolean>();
    /**
     * List of actions that need to be restored
     */
    private Map<AbstractAction, Boolean> myActionsState = new HashMap<AbstractAction, Boolean>();

    /**
     * Constructor without a controller, which calls the other MeasurementsView
     * constructor.
     * 
     * @param model
     *            the PMModel instance containing data retrieved from BTS
     */
    public MeasurementsView(PMModel model) {
        this(model, null);
    }

    /**
     * Constructor which builds the sub views and section of this view.
     * 
     * @param model
     *            the PMModel instance containing data retrieved from BTS
     * @param controller
     *            the PM Controller
     */
    public MeasurementsView(PMModel model, PMMainController controller) {
        setName("MeasurementsView");
        myModel = model;
        myController = controller;
        localizerInitialised = false;
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());

        buildSubViews();
        buildUI();

        // View codes used throughout this class: 1 = counter table, 2 = graph, 3 = time. Starting
        // at 1 matches the Counter and Table buttons being selected in buildUI and the table view
        // being placed in the centre panel.
        mySelectedView = 1;
    }

    /**
     * Method for building the PM sub views, i.e the Time, Graph and Table view
     * 
     */
    private void buildSubViews() {

        // create time view
        myTimeView = new MeasurementsTimeView(myController, 
                new TimeUIModelHolder(myModel), this);

        // create modelholder for counter views
        CounterUIModelHolder counterModelHolder = new CounterUIModelHolder(myModel);
        
        // create graph view
        myGraphView = new MeasurementsGraphView(counterModelHolder, this);

        // create table view
        myTableView = new MeasurementsTableView(myController, counterModelHolder, this);
    }

    /**
     * Method for building the UI componens of this view.
     * 
     */
    private void buildUI() {

        this.setLayout(new BorderLayout(12, 12));
        this.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        // All backgrounds copy the radio button background so the panels match the buttons.
        this.setBackground(myCounterButton.getBackground());

        myShowLabel.setText(myRB.getString("PM.ShowByLabel_Text"));
        myShowLabel.setBackground(myCounterButton.getBackground());
        myShowLabel.setBorder(BorderFactory.createEmptyBorder(2, 1, 0, 0));
        myShowLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myCounterButton.setName("PM.CounterButton");
        localise(myCounterButton);
        myTimeButton.setName("PM.TimeButton");
        localise(myTimeButton);

        myCounterGroup.add(myCounterButton);
        myCounterGroup.add(myTimeButton);
        myCounterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                counterButtonClicked();
            }
        });
        myTimeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                timeButtonClicked();
            }
        });

        myCounterButton.setSelected(true);

        myPresentationLabel.setText(myRB.getString("PM.PresentationLabel_Text"));
        myPresentationLabel.setBackground(myCounterButton.getBackground());
        myPresentationLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0,
                0));
        myPresentationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myGraphButton.setName("PM.GraphButton");
        localise(myGraphButton);
        myTableButton.setName("PM.TableButton");
        localise(myTableButton);

        myShowGroup.add(myGraphButton);
        myShowGroup.add(myTableButton);
        myGraphButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                graphButtonClicked();
            }
        });
        myTableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tableButtonClicked();
            }
        });

        myTableButton.setSelected(true);

        // initialize the north panel
        myShowLabel.setBackground(myCounterButton.getBackground());
        myNorthPanel.setBackground(myCounterButton.getBackground());
        myNorthPanel.add(myShowLabel);
        myNorthPanel.add(myCounterButton);
        myNorthPanel.add(new PLabel());
        myNorthPanel.add(myTimeButton);

        myMeasurementNorth.setBackground(myCounterButton.getBackground());
        myMeasurementNorth.add(myNorthPanel, BorderLayout.WEST);

        // The 139-pixel left inset places the Presentation group to the right of the Show group in
        // the north area.
        myCenterNorthPanel.setBorder(BorderFactory.createEmptyBorder(0, 139, 0,
                0));
        myCenterNorthPanel.setBackground(myMeasurementNorth.getBackground());
        myCenterNorthPanel.add(myPresentationLabel);
        myCenterNorthPanel.add(myGraphButton);
        myCenterNorthPanel.add(new PLabel());
        myCenterNorthPanel.add(myTableButton);

        myMeasurementNorth.add(myCenterNorthPanel, BorderLayout.CENTER);

        // add the table view to the panel; default selection is the counter table
        myGraphPanel.setBackground(myMeasurementNorth.getBackground());

        // The table view is added here directly; later switches add getMainPanel() of each view
        // instead.
        myGraphPanel.add(myTableView, BorderLayout.CENTER);

        mySaveAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                saveButtonClicked();
            }
        };
        mySaveAction.putValue(Action.NAME, myRB.getString("PM.SaveAction_Text"));
        mySaveAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());
        mySaveAction.putValue(Action.MNEMONIC_KEY, myRB
                .getMnemonic("PM.SaveAction_Text_Mnemonic"));
        mySaveAction.putValue(Action.SHORT_DESCRIPTION, myRB
                .getString("PM.SaveAction_ToolTipText"));

        myPrintAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                printButtonClicked();
            }
        };
        myPrintAction.putValue(Action.NAME, myRB
                .getString("PM.PrintAction_Text"));
        myPrintAction
                .putValue(Action.SMALL_ICON, CommonIcons.getPrintIcon());
        myPrintAction.putValue(Action.MNEMONIC_KEY, myRB
                .getMnemonic("PM.PrintAction_Text_Mnemonic"));
        myPrintAction.putValue(Action.SHORT_DESCRIPTION, myRB
                .getString("PM.PrintAction_ToolTipText"));

        myCopyAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                copyButtonClicked();
            }
        };
        myCopyAction.putValue(Action.NAME, myRB
                .getString("PM.CopyAction_Text"));
        myCopyAction.putValue(Action.SMALL_ICON, CommonIcons.getCopyIcon());
        myCopyAction.putValue(Action.MNEMONIC_KEY, myRB
                .getMnemonic("PM.CopyAction_Text_Mnemonic"));
        myCopyAction.putValue(Action.SHORT_DESCRIPTION, myRB
                .getString("PM.CopyAction_ToolTipText"));

        // The actions must exist before this call, since the toolbars take the action objects
        // themselves.
        setCommandBarActions();

        this.add(myGraphPanel, BorderLayout.CENTER);
        this.add(myMeasurementNorth, BorderLayout.NORTH);
    }

    /**
     * Method for setting the common Save, Print and Copy button actions to the 
     * Graph, Table and Time View's tool bars. The Print button added to the Graph
     * view tool bar is initially disabled. It also sets the focus policy for each
     * of these views.
     */
    private void setCommandBarActions() {
        
        // ADD COMMAND BAR ACTIONS TO GRAPH VIEW
        myGraphView.myCommandBar.add(mySaveAction, BorderLayout.EAST);
        myGraphView.myCommandBar.add(new PoseidonToolBarSeparator());
        // The same action objects are shared by all three toolbars. Only this one button is
        // disabled, not the action itself, so enabling the print action later enables Print in
        // every view.
        myGraphView.myCommandBar.add(myPrintAction, BorderLayout.EAST).setEnabled(false);
        myGraphView.myCommandBar.add(new PoseidonToolBarSeparator());
        myGraphView.myCommandBar.add(myCopyAction, BorderLayout.EAST);
        // create focus policy for the buttons in the toolbar
        createFocusPolicy(myGraphView);
        
        // ADD COMMAND BAR ACTIONS TO TABLE VIEW
        myTableView.myCommandBar.add(mySaveAction, BorderLayout.EAST);
        myTableView.myCommandBar.add(new PoseidonToolBarSeparator());
        myTableView.myCommandBar.add(myPrintAction, BorderLayout.EAST);
        myTableView.myCommandBar.add(new PoseidonToolBarSeparator());
        myTableView.myCommandBar.add(myCopyAction, BorderLayout.EAST);
        // create focus policy for the buttons in the toolbar
        createFocusPolicy(myTableView);
        
        // ADD COMMAND BAR ACTIONS TO TIME VIEW
        myTimeView.myCommandBar.add(mySaveAction, BorderLayout.EAST);
        myTimeView.myCommandBar.add(new PoseidonToolBarSeparator());
        myTimeView.myCommandBar.add(myPrintAction, BorderLayout.EAST);
        myTimeView.myCommandBar.add(new PoseidonToolBarSeparator());
        myTimeView.myCommandBar.add(myCopyAction, BorderLayout.EAST);
        // create focus policy for the buttons in the toolbar
        createFocusPolicy(myTimeView);
    }
    
    /**
     * Method for creating a focus policy for the set of components in the toolbar of the given 
     * Measurement Sub view.
     * @param view 
     *          the PM Sub Measurement view to which the focus policy is to be set
     */
    private void createFocusPolicy(MeasurementsSubView view) {
        
        // create focus policy for the buttons in the toolbar
        PListFocusTraversalPolicy focusPolicy = new PListFocusTraversalPolicy();
        // The separators are skipped so keyboard focus only moves between the command buttons.
        Component[] components = view.myCommandBar.getComponents();
        for (Component c : components) {
            if (!(c instanceof PoseidonToolBarSeparator)) {
                c.setFocusable(true);
                focusPolicy.add(c);
            }
        }
        
        // set the focus policy to this panel
        setFocusTraversalPolicy(focusPolicy);
    }

    /**
     * Method that sets whether the buttons will be visible or not based on the input parameter.
     * 
     * @param visibility
     *            whether buttons will be visible or not.
     */
    protected void setButtonVisibility(boolean visibility) {

        // getSelectedView returns null for an unknown view code, so this relies on mySelectedView
        // being 1, 2 or 3.
        MeasurementsSubView subview = getSelectedView();
        subview.myCommandBar.setVisible(visibility);
    }

    /**
     * Method that sets flag on whether buttons will be enabled or not.
     * 
     * @param isEnabled
     *            whether buttons will be enabled
     */
    public void setButtonsEnabled(boolean isEnabled) {

        // disable the button if the parameter is false
        if (!isEnabled) {
            // backup the states before disabling them
            backupButtonsState();
            // Only the entries just stored by backupButtonsState are disabled, so the maps always
            // cover the three actions and the four radio buttons.
            Iterator<Map.Entry<AbstractButton, Boolean>> buttons = myButtonsState
            .entrySet().iterator();
            while (buttons.hasNext()) {
                buttons.next().getKey().setEnabled(false);
            }

            Iterator<Map.Entry<AbstractAction, Boolean>> actions = myActionsState
            .entrySet().iterator();
            while (actions.hasNext()) {
                actions.next().getKey().setEnabled(false);
            }

            
            // enable the last established state of the button
        } else {
            // Restores the states saved on the last disable call. Calling this with true twice in
            // a row is harmless, but calling it with false twice would back up the already
            // disabled states and later restore them as disabled.
            restoreButtonsState();
            
            
        }
    }

    /**
     * Method for storing the current button and action states.
     * 
     */
    private void backupButtonsState() {

        // store the button/action state
        myActionsState.put(myCopyAction, myCopyAction.isEnabled());
        myActionsState.put(myPrintAction, myPrintAction.isEnabled());
        myActionsState.put(mySaveAction, mySaveAction.isEnabled());
        ButtonGroup[] btGroups = new ButtonGroup[] { myCounterGroup,
                myShowGroup };
        for (ButtonGroup group : btGroups) {
            Enumeration<AbstractButton> buttons = group.getElements();
            while (buttons.hasMoreElements()) {
                AbstractButton theButton = buttons.nextElement();
                myButtonsState.put(theButton, theButton.isEnabled());
            }
        }
    }

    /**
     * Method for restoring the last established button and action states.
     * 
     */
    private void restoreButtonsState() {
        Iterator<Map.Entry<AbstractButton, Boolean>> buttons = myButtonsState
        .entrySet().iterator();
        while (buttons.hasNext()) {
            Map.Entry<AbstractButton, Boolean> entry = buttons.next();
            entry.getKey().setEnabled(entry.getValue().booleanValue());
        }
        Iterator<Map.Entry<AbstractAction, Boolean>> actions = myActionsState
        .entrySet().iterator();
        while (actions.hasNext()) {
            Map.Entry<AbstractAction, Boolean> entry = actions.next();
            entry.getKey().setEnabled(entry.getValue().booleanValue());
        }

    }

    /**
     * Map the bundle key to the gui text via the Localizer object.
     * 
     * @param container
     *            container that holds the components which are to be
     *            localised.
     */
    protected void localise(Container container) {

        // The Swing localizer is looked up and given the bundle once, on the first localise call;
        // later calls reuse it.
        if (!localizerInitialised) {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myRB);
            localizerInitialised = true;
        }
        // Texts are set from bundle keys matching the component names, so the setName calls must
        // come before localise.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(
                container));
    }

    /**
     * Method that handles the action when the Counter button is clicked. This
     * method displays the Table view component.
     * 
     */
    private void counterButtonClicked() {

        // Counter only leaves the time view. From table or graph (1 or 2) the counter data is
        // already shown, so nothing is rebuilt.
        if (mySelectedView != 3) {
            return;
        }

        mySelectedView = 1;
        // The graph presentation is disabled while in the time view, so it is re-enabled when
        // returning to counters.
        myGraphButton.setEnabled(true);
        myGraphPanel.removeAll();

        // update the view before displaying the panel
        myTableView.updateView(myTimeView.getSelectedCellIndex());

        myGraphPanel.add(myTableView.getMainPanel(), BorderLayout.CENTER);

        this.revalidate();
        this.repaint();
    }

    /**
     * Method that handles the action when the Time button is clicked. This
     * method displays the Time view component.
     * 
     */
    private void timeButtonClicked() {

        // Time can be reached from table or graph; the guard only stops repeated clicks while
        // already in the time view.
        if (mySelectedView == 3) {
            return;
        }

        mySelectedView = 3;
        // No graph exists for time values, so Graph stays disabled until Counter is chosen again.
        myGraphButton.setEnabled(false);
        myGraphPanel.removeAll();

        // update the view before displaying the panel
        myTimeView.updateView(myTableView.getSelectedCellIndex());

        myGraphPanel.add(myTimeView.getMainPanel(), BorderLayout.CENTER);

        // Shows the time view's command bar in case it was hidden earlier through
        // setButtonVisibility.
        setButtonVisibility(true);

        this.revalidate();
        this.repaint();
    }

    /**
     * Method that handles the action when the Graph button is clicked. This
     * method displays the Graph view component.
     * 
     */
    private void graphButtonClicked() {

        // if graph view is already set, no need to update the view
        if (mySelectedView == 2) {
            return;
        }

        mySelectedView = 2;
        // Time is disabled while the graph is shown, so the time view is entered only from the
        // table.
        myTimeButton.setEnabled(false);
        // The graph command bar's Print button starts disabled in setCommandBarActions; the shared
        // action is enabled here once the graph is actually shown. It is switched off first so
        // that enabling it fires a property change that reaches the graph view's button.
        myPrintAction.setEnabled(false);
        myPrintAction.setEnabled(true);
        myGraphPanel.removeAll();

        // update the view before displaying the panel
        // set the counters TreeView Highlighted counter
        myGraphView.setCounterTreeSearchText(myTableView
                .getCounterTreeSearchText());

        myGraphView.updateView(myTableView.getSelectedCellIndex());

        myGraphPanel.add(myGraphView.getMainPanel(), BorderLayout.CENTER);

        this.revalidate();
        this.repaint();
    }

    /**
     * Method that handles the action when the Table button is clicked. This
     * method displays the Table view component.
     * 
     */
    private void tableButtonClicked() {

        // Table only leaves the graph view. In the counter table (1) or time view (3) the click
        // does not change the display.
        if (mySelectedView != 2) {
            return;
        }

        mySelectedView = 1;
        // Re-enables Time, which graphButtonClicked disabled.
        myTimeButton.setEnabled(true);
        myPrintAction.setEnabled(true);
        myGraphPanel.removeAll();

        // update the view before displaying the panel
        // set the counters Tree view Highlighted Word
        myTableView
                .setCounterTreeSearchText(myGraphView.getCounterTreeSearchText());

        myTableView.updateView(myGraphView.getSelectedCellIndex());

        myGraphPanel.add(myTableView.getMainPanel(), BorderLayout.CENTER);

        this.revalidate();
        this.repaint();
    }

    /**
     * Method that handles the action to save the PM data.
     * 
     */
    private void saveButtonClicked() {

        PMSave pmSave = ActionRegistryAccess
        .getBTSExecutable(SavePMCountersAction.class);

        // Each view supplies its own selection; the time view passes the displayed time instead of
        // a node, so a different save method is used.
        if (mySelectedView == 1) {
            pmSave.savePMData(myTableView.getSelectedCell(), myTableView
                    .getSelectedNode(), myModel);
        } else if (mySelectedView == 2) {
            pmSave.savePMData(myGraphView.getSelectedCell(), myGraphView
                    .getSelectedNode(), myModel);
        } else if (mySelectedView == 3) {
            pmSave.savePMDataTime(myTimeView.getSelectedCell(), myTimeView
                    .getDisplayedTime(), myModel);
        } else {
            // Reached only if mySelectedView holds a value other than 1, 2 or 3.
            myLogger.error("PM Save : Wrong selection !! ");
        }
    }

    /**
     * Method that handles the action to print the PM data shown on the screen.
     * 
     */
    private void printButtonClicked() {

        PMPrinter pmPrinter = new PMPrinter(myRB);

        boolean status = false;

        if (mySelectedView == 1) {
            status = pmPrinter.setPMData(myTableView.getSelectedCell(),
                    myTableView.getSelectedNode(), myModel);
        } else if (mySelectedView == 2) {
            status = pmPrinter.setPMData(myGraphView.getSelectedCell(),
                    myGraphView.getSelectedNode(), myModel);
        } else if (mySelectedView == 3) {
            status = pmPrinter.setPMDataTime(myTimeView.getSelectedCell(),
                    myTimeView.getDisplayedTime(), myModel);
        } else {
            myLogger.error("PM Print : Wrong selection !! ");
            return;
        }

        // doPrinting runs before the print dialog is shown. The dialog opens only when the data
        // could be read into the printer.
        if (status) {
            pmPrinter.doPrinting();
            PrintDialogFactory.showPrintdialog(pmPrinter, myRB.getString("PM.PrintDialogTitle_Text"),
                    "PM_COMPONENT");
        } else {
            // Without a controller (the single-argument constructor) a failed read shows no error
            // dialog.
            if (myController != null) {
                myController.showCannotReadPMDataErrorDialog();
            }
        }
    }

    /**
     * Method that handles the action to copy data shown on the screen.
     * 
     */
    private void copyButtonClicked() {

        PMCopy pmCopy = PMCopy.getPMCopy();

        boolean status = false;

        if (mySelectedView == 1) {
            status = pmCopy.setPMData(myTableView.getSelectedCell(),
                    myTableView.getSelectedNode(), myModel);
        } else if (mySelectedView == 2) {
            status = pmCopy.setPMData(myGraphView.getSelectedCell(),
                    myGraphView.getSelectedNode(), myModel);
        } else if (mySelectedView == 3) {
            status = pmCopy.setPMDataTime(myTimeView.getSelectedCell(),
                    myTimeView.getDisplayedTime(), myModel);
        } else {
            myLogger.error("PM Copy : Wrong selection !! ");
            return;
        }

        // The clipboard is written only when the data was read; otherwise the error dialog is
        // shown if a controller exists.
        if (status) {
            pmCopy.copyContents();
        } else {
            if (myController != null) {
                myController.showCannotReadPMDataErrorDialog();
            }
        }
    }

    /**
     * Method for clearing the table, graph and time view UI.
     * 
     */
    public void clearView() {

        myTableView.clearView();
        myTimeView.clearView();
        myGraphView.clearView();
    }

    /**
     * Method that returns the PM view that is currently displayed by the panel.
     * 
     * @return the PM view that is currently displayed by the panel
     */
    public MeasurementsSubView getSelectedView() {

        switch (mySelectedView) {

        case 1:
            return myTableView;

        case 2:
            return myGraphView;

        case 3:
            return myTimeView;

        default:
            // Returned for any view code other than 1, 2 or 3.
            return null;
        }
    }

    /**
     * Method that updates the display and information of the time view time zone
     * label.
     * 
     * @param timezone
     *            the time zone string to be displayed by the time view time
     *            zone label.
     */
    public void updateTimeZone(String timezone) {
        // The time view is created in the constructor, so this check only matters if the method
        // runs before construction finishes.
        if (myTimeView != null) {
            myTimeView.updateTimeZone(timezone);
        }
    }

    /**
     * The PMModel instance containing data retrieved from BTS
     */
    private PMModel myModel;
    
    /**
     * The PM MainController instance
     */
    private PMMainController myController;
}
