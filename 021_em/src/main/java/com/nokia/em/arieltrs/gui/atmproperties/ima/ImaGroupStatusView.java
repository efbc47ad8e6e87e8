package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Modal dialog implementing IMA Group Status Window.
 * 
 */
public class ImaGroupStatusView
    extends DialogViewBase
    implements ActionListener 
{    
    /** Default size of labels. */
    private static final Dimension STATIC_LABEL_SIZE = new Dimension(45, 19);
 
    /** How many columns are in the IMA Link table */
    private static final int IMA_LINK_TABLE_COLUMN_COUNT = 8;
    
    /** Index of Interface column in IMA Link table */
    private static final int IMA_LINK_IFACE_COLUMN_INDEX = 0;
    
    /** Index of Operational State column in IMA Link table */
    private static final int IMA_LINK_OPER_STATE_COLUMN_INDEX = 1;

    /** Index of near end TX state column in IMA Link table */
    private static final int IMA_LINK_NE_TXSTATE_COLUMN_INDEX = 2;
    
    /** Index of near end Rx state column in IMA Link table */
    private static final int IMA_LINK_NE_RXSTATE_COLUMN_INDEX = 3;
    
    /** Index of far end Tx state column in IMA Link table */
    private static final int IMA_LINK_FE_TXSTATE_COLUMN_INDEX = 4;
    
    /** Index of far end Rx state column in IMA Link table */
    private static final int IMA_LINK_FE_RXSTATE_COLUMN_INDEX = 5;

    /** Index of Tx Link ID column in IMA Link table */
    private static final int IMA_LINK_TX_LINK_ID_COLUMN_INDEX = 6;

    /** Index of Rx Link ID column in IMA Link table */
    private static final int IMA_LINK_RX_LINK_ID_COLUMN_INDEX = 7;
    
    /** Index of Relative Delay column in IMA Link table */
    private static final int IMA_LINK_RELATIVE_DELAY_COLUMN_INDEX = 8;


    /**
     * Control class for this class.
     */
    private ImaGroupStatusControl myControl;

    /** The IMA Group model copy. */
    private ImaGroup myCopyGroup;
    
    /** Button for refreshing IMA group status. */
    private JButton myRefreshButton;

    /** Button for closing IMA Group Status Window. */
    private JButton myCloseButton;

    /**
     * Table showing all IMA Links within the IMA Group
     */
    private PEditTable myImaLinksTable;
    
     /**
     * The progress bar panel instance.
     */
    private ProgressBarUI myProgressPanel;
    
    
    //
    // GUI Members for showing Read-only Data below [BEGIN]
    // --------------------------------------------------------------------
    
    /** Model of IMA Links table */
    private ImaLinkTableModel myImaLinksTableModel;
    
    
    /** Final GUI for showing Group ID */
    private PStaticLabel myGroupIdStaticLabel;
    
    /** Final GUI for showing Group version */
    private PStaticLabel myCurrentVersionStaticLabel;
    
    /** Final GUI for showing Current transmitted reference link */
    private PStaticLabel myCurrentTxRefLinkStaticLabel;
    
    /** Final GUI for showing Receive timing reference link */	
    private PStaticLabel myRxTimingRefLinkStaticLabel;

    /** Final GUI for showing Received frame length */	
    private PStaticLabel myRxFrameLengthStaticLabel;

    /** Final GUI for showing Far end group state */	
    private PStaticLabel myFarEndGroupStateStaticLabel;
    
    /** Final GUI for showing Near end group state */
    private PStaticLabel myNearEndGroupStateStaticLabel;
    
    /** Final GUI for showing Number of transmit active links */
    private PStaticLabel myNumTxActiveLinksStaticLabel;
    
    /** Final GUI for showing Number of receive active links */
    private PStaticLabel myNumRxActiveLinksStaticLabel;

    /** Final GUI for showing IMA Group operational state */
    private PStaticLabel myOperationalStateStaticLabel;	

    /** Final GUI for showing Near end availablity of Rx bandwidth */
    private PStaticLabel myRxAvailCellRateStaticLabel;	

    /** Final GUI for showing Near end availablity of Tx bandwidth */
    private PStaticLabel myTxAvailCellRateStaticLabel;	

    /** Final GUI for showing Far End Group ID */
    private PStaticLabel myFarEndGroupIdStaticLabel;	
    
    /** Final GUI for showing Near End Group ID */
    private PStaticLabel myNearEndGroupIdStaticLabel;
    
    //
    // GUI Members for showing Read-only Data above [END]
    // --------------------------------------------------------------------
    
    
    /** Insets used for column 1 titles. */
    private Insets myTitleLabelInsets = new Insets(6, 12, 0, 0);

    /** Insets used for column 2 titles. */
    private Insets myTitleLabelInsetsColumn2 = new Insets(6, 48, 0, 0);
    
    /** Insets used for all status & value components. */
    private Insets myValueComponentInsets = new Insets(6, 8, 0, 12);
    
    /** Used for translateable strings */
    private final ResourceBundle myResourceBundle;

    //
    // These are values what are localized
    //
    /** Used localized Ima Link Interface Column Name */
    protected String myInterfaceColumnName;
    
    /** Used localized Ima Link Far End Receive State Name */
    protected String myFarEndRxStateColumnName;
    
    /** Used localized Ima Link Far End Transmit State Name */
    protected String myFarEndTxStateColumnName;
    
    /** Used localized Ima Link Near End Receive State Name */
    protected String myNearEndRxStateColumnName;
    
    /** Used localized Ima Link Near End Transmit State Name */
    protected String myNearEndTxStateColumnName;
    
    /** Used localized Ima Link Operational State Name */
    protected String myOperationalStateColumnName;
    
    /** Used localized Ima Link Relative Delay Name */
    protected String myRelativeDelayColumnName;
    
    /** Used localized Ima Link Transmit Link ID Name */
    protected String myTxLinkIdColumnName;
    
    /** Used localized Ima Link Receive Link ID Name */
    protected String myRxLinkIdColumnName;

    /** Used localized strings for Ima Link Operational State Values */
    protected String myOperStateEnabledText;    
    protected String myOperStateEnabledDisabled;

    /** Used localized strings for Not Available Text */
    protected String myNotAvailableText;
    
    /** Used localized strings for Relative Delay Text */
    protected String myRelativeDelayText;

    /**
     * Constructor.
     * 
     * @param control the control of window
     * @param mainFrame frame used for positioning dialog
     * @param aProgressPanel the progress panel for this dialog
     */
    public ImaGroupStatusView(
        ImaGroupStatusControl control, JFrame mainFrame, ProgressBarUI aProgressPanel)
    {
        // Use dialog Base to create the dialog
        super(control, mainFrame);
        
        // Make the layout size dependent on the font size
        setScaledByFontSize(true);
        
        myControl = control;
        myProgressPanel = aProgressPanel;
        // The bundle must be loaded before initColumnNames() and buildGUI() run, because both read
        // their texts and widths from it.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        

        // Initialize the used column names, etc.
        initColumnNames();
        
        // Build the dialog's visual components
        buildGUI();
                       
        // This runs after buildGUI() because the buttons it registers are only created there;
        // running it earlier would put null entries into the policy.
        initFocusPolicy();
    }
    
    private void initColumnNames()
    {
        // Setup the column names
        myInterfaceColumnName = myResourceBundle.getString("ImaGroupStatusView.InterfaceColumn_Text");
        
        myFarEndRxStateColumnName = myResourceBundle.
                    getString("ImaGroupStatusView.FarEndRxStateColumn_Text");
        
        myFarEndTxStateColumnName = myResourceBundle.
                    getString("ImaGroupStatusView.FarEndTxStateColumn_Text");
        
        myNearEndRxStateColumnName = myResourceBundle.
                    getString("ImaGroupStatusView.NearEndRxStateColumn_Text");
        
        myNearEndTxStateColumnName = myResourceBundle.
                    getString("ImaGroupStatusView.NearEndTxStateColumn_Text");        
        
        myOperationalStateColumnName = myResourceBundle.
                    getString("ImaGroupStatusView.OperationalStateColumn_Text");

        myRelativeDelayColumnName = myResourceBundle.
                getString("ImaGroupStatusView.RelativeDelayColumn_Text");
        
        myTxLinkIdColumnName = myResourceBundle.getString("ImaGroupStatusView.TxLinkIdColumn_Text");
        
        myRxLinkIdColumnName = myResourceBundle.getString("ImaGroupStatusView.RxLinkIdColumn_Text");
                
        // Setup the ImaLink operational strings
        myOperStateEnabledText = myResourceBundle.getString("ImaGroupStatusView.OperationalStateEnabled_Text");
        myOperStateEnabledDisabled = myResourceBundle.getString("ImaGroupStatusView.OperationalStateDisabled_Text");
        
        //
        // Setup Not Available Text string
        //
        
        myNotAvailableText = myResourceBundle.
                getString("ImaGroupStatusView.NotAvailable_Text");
        
        //
        // Setup Relative Delay string
        //
        
        myRelativeDelayText = myResourceBundle.
                getString("ImaGroupStatusView.RelativeDelayValue_Text");        
    }
    
    /**
     * Adds the components which need to be added to focus traversal into custom 
     * focus traversal policy.
     */
    private void initFocusPolicy()
    {
        // Create a custom focus traversal policy
        PListFocusTraversalPolicy focusTraversalPolicy = new PListFocusTraversalPolicy();

        // Add components which need to be added into this policy
        focusTraversalPolicy.add(myRefreshButton);
        // Tab moves only between Refresh and Close, in that order. The table is made non-focusable
        // and the status labels are not listed, so they never receive focus.
        focusTraversalPolicy.add(myCloseButton);

        // Set the policy to dialog
        this.setFocusTraversalPolicy(focusTraversalPolicy);
    }
    
    /**
     * Builds the GUI based on language-strings file
     * 
     */
    private void buildGUI()
    {
        // make dialog modal
        this.setModal(true);

        // set title
        setTitle(myResourceBundle.getString("ImaGroupStatusView.DialogTitle_Text"));
        
        // Put all components to the upper panel
        myUpperPanel.setLayout(new GridBagLayout());
        
        // Layout: grid column 0 holds titles and column 1 values for rows 1 to 7. Column 2 holds
        // the second set of titles, column 3 their values, and column 4 the unit labels.
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.GroupId"),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                myTitleLabelInsets, 0, 0));
        
        // A minimum size keeps the value cell from collapsing while its text is only a space or
        // still empty.
        myGroupIdStaticLabel = new PStaticLabel();
        myGroupIdStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myGroupIdStaticLabel,
            new GridBagConstraints(
                1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        
        //
        // Operational State
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.OperationalState"),
                new GridBagConstraints(
                        0, 2, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsets, 0, 0));
        
        myOperationalStateStaticLabel = new PStaticLabel();
        myOperationalStateStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myOperationalStateStaticLabel,
            new GridBagConstraints(
                1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

        //
        // Near End Group State
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.NearEndImaGroupState"),
                new GridBagConstraints(
                        0, 3, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsets, 0, 0));
        
        myNearEndGroupStateStaticLabel = new PStaticLabel();
        myNearEndGroupStateStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myNearEndGroupStateStaticLabel,
            new GridBagConstraints(
                1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        
        
        //
        // Far End Group State
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.FarEndImaGroupState"),
                new GridBagConstraints(
                        0, 4, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsets, 0, 0));
        
        myFarEndGroupStateStaticLabel = new PStaticLabel();
        myFarEndGroupStateStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myFarEndGroupStateStaticLabel,
            new GridBagConstraints(
                1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        
        
        //
        // Current Version
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.CurrentVersion"),
                new GridBagConstraints(
                        0, 5, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsets, 0, 0));
        
        myCurrentVersionStaticLabel = new PStaticLabel();
        myCurrentVersionStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myCurrentVersionStaticLabel,
            new GridBagConstraints(
                1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

        //
        // Current Tx Ref Link
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.CurrentTxRefLink"),
                new GridBagConstraints(
                        0, 6, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsets, 0, 0));
        
        myCurrentTxRefLinkStaticLabel = new PStaticLabel();
        myCurrentTxRefLinkStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myCurrentTxRefLinkStaticLabel,
            new GridBagConstraints(
                1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        
        
        //
        // RX Timing Ref Link
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.RxTimingRefLink"),
                new GridBagConstraints(
                        0, 7, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsets, 0, 0));
        
        myRxTimingRefLinkStaticLabel = new PStaticLabel();
        myRxTimingRefLinkStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myRxTimingRefLinkStaticLabel,
            new GridBagConstraints(
                1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

        //
        // ---------------------------------------------------------------
        // Column Two below
        // ---------------------------------------------------------------
        //
       
        //
        // Num Tx Active Links
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.NumTxActiveLinks"),
                new GridBagConstraints(
                        2, 1, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsetsColumn2, 0, 0));
        
        myNumTxActiveLinksStaticLabel = new PStaticLabel();
        myNumTxActiveLinksStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myNumTxActiveLinksStaticLabel,
            new GridBagConstraints(
                3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

        //
        // Num Rx Active Links
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.NumRxActiveLinks"),
                new GridBagConstraints(
                        2, 2, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsetsColumn2, 0, 0));
        
        myNumRxActiveLinksStaticLabel = new PStaticLabel();
        myNumRxActiveLinksStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myNumRxActiveLinksStaticLabel,
            new GridBagConstraints(
                3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

        //
        // Rx Frame Length
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.RxFrameLength"),
                new GridBagConstraints(
                        2, 3, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsetsColumn2, 0, 0));
        
        myRxFrameLengthStaticLabel = new PStaticLabel();
        myRxFrameLengthStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myRxFrameLengthStaticLabel,
            new GridBagConstraints(
                3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        
        
        // Add no editable text addition for this label
        JLabel octetsLabel = new JLabel(
                myResourceBundle.getString("ImaGroupStatusView.Octects_Text"));
        
        // This unit text goes in grid column 4, next to the frame length value in column 3 of the
        // same row.
        myUpperPanel.add(
                octetsLabel,
            new GridBagConstraints(
                4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));
        
        //
        // Tx Available Cell Rate
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.TxAvailCellRate"),
                new GridBagConstraints(
                        2, 4, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsetsColumn2, 0, 0));
        
        myTxAvailCellRateStaticLabel = new PStaticLabel();
        myTxAvailCellRateStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myTxAvailCellRateStaticLabel,
            new GridBagConstraints(
                3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

        // Add no editable text addition for this label
        JLabel txCellsPerSecondLabel = new JLabel(
                myResourceBundle.getString("ImaGroupStatusView.CellsPerSecond_Text"));
        
        // The Tx and Rx rates use separate JLabel instances, because one Swing component cannot be
        // added to a container twice.
        myUpperPanel.add(
                txCellsPerSecondLabel,
            new GridBagConstraints(
                4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));
        
        //
        // Rx Available Cell Rate
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.RxAvailCellRate"),
                new GridBagConstraints(
                        2, 5, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsetsColumn2, 0, 0));
        
        myRxAvailCellRateStaticLabel = new PStaticLabel();
        myRxAvailCellRateStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myRxAvailCellRateStaticLabel,
            new GridBagConstraints(
                3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

        // Add no editable text addition for this label
        JLabel rxCellsPerSecondLabel = new JLabel(
                myResourceBundle.getString("ImaGroupStatusView.CellsPerSecond_Text"));
        
        // This is the same unit key as the Tx rate, placed in row 5.
        myUpperPanel.add(
                rxCellsPerSecondLabel,
            new GridBagConstraints(
                4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));
        
        //
        // Far End Group ID
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.FarEndGroupId"),
                new GridBagConstraints(
                        2, 6, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsetsColumn2, 0, 0));
        
        myFarEndGroupIdStaticLabel = new PStaticLabel();
        myFarEndGroupIdStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myFarEndGroupIdStaticLabel,
            new GridBagConstraints(
                3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));        

       //
        // Near End Group ID
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.NearEndGroupId"),
                new GridBagConstraints(
                        2, 7, 1, 1, 0.0, 0.0, 
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        myTitleLabelInsetsColumn2, 0, 0));
        
        myNearEndGroupIdStaticLabel = new PStaticLabel();
        myNearEndGroupIdStaticLabel.setMinimumSize(STATIC_LABEL_SIZE);
        myUpperPanel.add(
                myNearEndGroupIdStaticLabel,
            new GridBagConstraints(
                3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                myValueComponentInsets, 0, 0));
        
        
        //
        // IMA Link Table Status
        //
        myUpperPanel.add(
                createValueLabel("ImaGroupStatusView.ImaLinksStatus"),
                new GridBagConstraints(0, 8, 0, 1, 
                        0.0, 0.0, GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.HORIZONTAL, 
                        new Insets(18, 12, 0, 0), 0, 0));
        
        //
        // Add IMA Link list view
        //
        myUpperPanel.add(
                buildImaLinkTable(),
            new GridBagConstraints(
                0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(6, 12, 0, 12), 0, 0));
        
        //
        // Add progress panel
        //
        myUpperPanel.add(
                myProgressPanel,
            new GridBagConstraints(
                0, 10, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(12, 12, 12, 12), 0, 0));
        
        myRefreshButton = new JButton();        
        // The component name is the key the localizer uses to look up the button text. Renaming it
        // without changing the bundle leaves the button blank.
        myRefreshButton.setName("ImaGroupStatusView.RefreshAction");
        myCloseButton = new JButton();        
        myCloseButton.setName("CloseAction");

        // Capacity 2 is just an initial size; the list currently holds only Close.
        List<JButton> bottomButtons = new ArrayList<JButton>(2);

        // Put refresh button to the west side of the button panel
        myButtonPanel.add(myRefreshButton, BorderLayout.WEST);
        bottomButtons.add(myCloseButton);
        // Only Close goes through addButtons(). Refresh was already placed on the west side of the
        // button panel directly.
        addButtons(bottomButtons, 0, true);

        // Dynamically load localized text
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                .localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Initialize listeners
        initListeners();
    }

    /**
     * Adds the listener to the components.
     */
    private void initListeners()
    {
        // Attach listener to refresh-button
        myRefreshButton.addActionListener(this);

        // Attach listener to close-button
        myCloseButton.addActionListener(this);
    }

    /**
     * Removes the references and listeners. Call this function (and dispose() of the
     * superclass) if this dialog is not needed anymore.
     */
    public void dispose()
    {
        // Release listeners
        myRefreshButton.removeActionListener(this);
        // Both buttons were registered in initListeners(), so both must be removed here to drop
        // the dialog's references from them.
        myCloseButton.removeActionListener(this);
        
        // Dereference
        myControl = null;
        // After dispose() the control, progress panel and group are null. handleWindowClosing(),
        // helpRequest() and updateGuiState() would then throw if called.
        myProgressPanel = null;   
        myCopyGroup = null;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.gui.views.DialogViewBase#handleWindowClosing()
     */
    protected void handleWindowClosing()
    {
        // Close source window by calling RequestClose
        myControl.closeDialogRequest();
    }

    /**
     * Clears the shown IMA group data.
     */
    public void clear()
    {
        // Get rid of the copied IMA Group
        myCopyGroup = null;
        
        //
        // Clear all the static labels
        //

        myGroupIdStaticLabel.setText(" ");
        // A single space, rather than empty text, keeps each label's height, so the grid does not
        // shrink while no group is shown.
        myCurrentVersionStaticLabel.setText(" ");
        myCurrentTxRefLinkStaticLabel.setText(" ");
        myRxTimingRefLinkStaticLabel.setText(" ");
        myRxFrameLengthStaticLabel.setText(" ");
        myFarEndGroupStateStaticLabel.setText(" ");
        myNearEndGroupStateStaticLabel.setText(" ");
        myNumTxActiveLinksStaticLabel.setText(" ");
        myNumRxActiveLinksStaticLabel.setText(" ");	
        myOperationalStateStaticLabel.setText(" ");	
        myRxAvailCellRateStaticLabel.setText(" ");	
        myTxAvailCellRateStaticLabel.setText(" ");	
        myFarEndGroupIdStaticLabel.setText(" ");	
        myNearEndGroupIdStaticLabel.setText(" ");
        
        // And clear out the table data
        myImaLinksTableModel.clear();
    }

    /**
     * Packs and shows the dialog.
     */
    public void showRequest()
    {
        // Pack the contents
        pack();

        // Check for minimum size
        ensureMinimumSize(getSize().width, getSize().height);

        // Restore previous settings
        restoreSettings();

        // Show the dialog
        setVisible(true);
    }
    
    /**
     * Handles help request
     * 
     */
    protected void helpRequest()
    {        
        myControl.helpRequest();
    }

    /**
     * Sets the IMA group to show and puts its data to GUI.
     * 
     */
    public void setUsedModel(ImaGroup copyGroup)
    {
        // The field must be set before setDataToGui(), since that method reads every value from
        // myCopyGroup.
        this.myCopyGroup = copyGroup;
        setDataToGui();
    }

    /**
     * Enables or disables the buttons depending on whether modifying is allowed.
     */
    public void updateGuiState()
    {
        // Both buttons follow the control's single modifying-allowed flag together.
        boolean modifyingAllowed = myControl.isModifyingAllowed();
        myCloseButton.setEnabled(modifyingAllowed);
        myRefreshButton.setEnabled(modifyingAllowed);
    }
    
    /**
     * Method to access ProgressView.
     * 
     * @return progress view.
     */
    public ProgressBarUI getProgressView()
    {
        return myProgressPanel;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Close window
        if (e.getSource() == myCloseButton)
        {
            // Close takes the same path as closing the window, so the control decides how the
            // dialog is closed.
            handleWindowClosing();
        }
        else if (e.getSource() == myRefreshButton)
        {
            // Refresh only sends a request while connected. In snapshot mode the user is told
            // about the restrictions instead; in any other state the click does nothing.
            if (myControl.isConnected())
            {
                // Handle only if connected
                myControl.imaRefreshRequest();
            }
            else if (myControl.isSnapshotMode())
            {
                myControl.notifySnapshotRestrictions();
            }
        }
    }

    
    /**
     * Creates PLabel with the given name.
     * 
     * @param aName name for the component.
     * @return created component.
     */
    private PLabel createValueLabel(String aName)
    {
        // Create the label
        PLabel valueLabel = new PLabel();
        valueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // As with the buttons, the name is the bundle key for this label's text. The text is
        // applied by the localizer pass at the end of buildGUI(), so the label must be added to
        // the dialog before that pass runs.
        valueLabel.setName(aName);
        
        // Return the created label
        return valueLabel;
    }
    
        
    /**
     * Builds the IMA Link list view. Creates IMA Link list and its models.
     * 
     * @return created IMA Link list panel
     */
    private JPanel buildImaLinkTable()
    {
        // Build the table
        buildLinkTable();

        // Create panel
        JPanel imaLinkListPanel = new JPanel(new BorderLayout());

        // Add table header to panel
        imaLinkListPanel.add(myImaLinksTable.getTableHeader(), BorderLayout.NORTH);

        // Add reference to the list
        imaLinkListPanel.add(myImaLinksTable, BorderLayout.CENTER);

        // Allocate the gap filler panel
        JPanel spacePanel = new JPanel(new BorderLayout());

        // Create the place for the list header components
        JPanel headerVScrollPanel = new JPanel(new GridBagLayout());

        // Add header components
        headerVScrollPanel.add(imaLinkListPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add space panel
        headerVScrollPanel.add(spacePanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // Return created panel
        return headerVScrollPanel;
    }
    
    
    /**
     * Builds Table that shows all IMA Links within the Group
     */
    private void buildLinkTable()
    {
        // Create and associate model with the list
        myImaLinksTableModel = new ImaLinkTableModel();

        // Create the table
        myImaLinksTable = new PEditTable(myImaLinksTableModel);
        
        // Prohibit the column reordering
        myImaLinksTable.getTableHeader().setReorderingAllowed(false);
        myImaLinksTable.getTableHeader().setBackground(NokiaPalette.LNF_USER_FOREGROUND);
        
        // Change the table selection style
        myImaLinksTable.setCellSelectionEnabled(false);
        // Because the table is non-focusable, keyboard navigation stays on the two buttons
        // registered in the focus policy.
        myImaLinksTable.setFocusable(false);

        //
        // Setup the column widths
        //
        
        int tempColumnWidth;
        
        // Get default column width for interface column
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.InterfaceColumn_Width"));
        // The width entry in the resource bundle must be an integer string. Any other text makes
        // Integer.parseInt throw during construction, and the dialog is not created.
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_IFACE_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);
        
        // Get default column width for operational state column
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.OperationalStateColumn_Width"));
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_OPER_STATE_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);
        
        // Near end tx state column is sized by the far end tx width
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.FarEndTxStateColumn_Width"));
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_NE_TXSTATE_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);	
        
        // Near end rx state column is sized by the far end rx width
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.FarEndRxStateColumn_Width"));
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_NE_RXSTATE_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);
        
        // Far end tx state column is sized by the near end rx width
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.NearEndRxStateColumn_Width"));
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_FE_TXSTATE_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);
        
        // Far end rx state column is sized by the near end tx width
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.NearEndTxStateColumn_Width"));
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_FE_RXSTATE_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);

        // Get default column width for Tx Link ID column
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.TxLinkIdColumn_Width"));
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_TX_LINK_ID_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);

        // Get default column width for Rx Link ID column
        tempColumnWidth = Integer.parseInt(myResourceBundle.getString("ImaGroupStatusView.RxLinkIdColumn_Width"));
        tempColumnWidth = GuiHelper.getRequiredTextWidth(tempColumnWidth);
        setTableColumnMinWidth(IMA_LINK_RX_LINK_ID_COLUMN_INDEX, tempColumnWidth, tempColumnWidth);
    }  
    
    /**
     * Sets the minimum and initial width of a column.
     * 
     * @param aColumnIndex index of the column to modify.
     * @param aMinWidth minimum width of the column.
     * @param aInitialWidth initial width of the column.
     */
    private void setTableColumnMinWidth(int aColumnIndex, int aMinWidth, int aInitialWidth)
    {
        // Get column
        TableColumn column = myImaLinksTable.getColumnModel().getColumn(aColumnIndex);

        // Update properties if column has been created
        if (column != null)
        {

            // The minimum and preferred widths receive the same value from every caller here, so
            // each column starts at its minimum width and can only grow.
            column.setMinWidth(aMinWidth);
            column.setPreferredWidth(aInitialWidth);
        }
    }

    
    /**
     * Puts data to GUI.
     * 
     */
    private void setDataToGui()
    {
        //
        // Generate the text we will use to populate
        // the Group ID Static Text label and at the same
        // time we will show the transmission unit if desired
        //
        
        StringBuffer groupIdText = new StringBuffer();
        
        // The label starts with the numeric group ID. When the control asks for unit info, a unit
        // suffix is appended, giving for example "3 (<unit text>)".
        groupIdText.append(String.valueOf(myCopyGroup.getGroupId()));
        
        if (myControl.showUnitInfo() == true)
        {
            // An empty link set leaves the group ID without a unit suffix.
            if (myCopyGroup.getImaLinks().size() > 0)
            {
                // Grab the first entry, since we only need one
                // for this
                ImaLink tempLink = myCopyGroup.
                            getImaLinks().iterator().next();
                
                // Only the first link is consulted for the unit. A link without a physical
                // interface also leaves the suffix off.
                if (tempLink.getPhysicalInterface() != null)
                {
                    groupIdText.append(" (");
                    groupIdText.append(GuiModelHelper.unitToGuiText(
                            myResourceBundle, false, tempLink.
                            getPhysicalInterface().getUnit()));
                    groupIdText.append(")");
                }               
            }            
        }        
        
        // Each label is overwritten with a fresh value on every call, so refreshing the model
        // fully replaces what was shown before.
        myGroupIdStaticLabel.setText(groupIdText.toString());
        
        myCurrentVersionStaticLabel.setText(GuiModelHelper.
                ImaVersionToGuiText(
                        myCopyGroup.getCurrentVersion(), 
                        myResourceBundle));
        
        myCurrentTxRefLinkStaticLabel.setText(GuiModelHelper.
                imaLinkToGuiText(myResourceBundle, 
                        false, 
                        false, 
                        false, 
                        myCopyGroup.getCurrentTxTimingRefLink()));
        
        myRxTimingRefLinkStaticLabel.setText(GuiModelHelper.
                imaLinkToGuiText(myResourceBundle, 
                        false, 
                        false, 
                        false, 
                        myCopyGroup.getRxTimingRefLink()));
        
        // The frame length is shown as a raw number, with its unit label in the next grid column.
        myRxFrameLengthStaticLabel.setText(String.valueOf(
                myCopyGroup.getRxFrameLength()));
        
        myFarEndGroupStateStaticLabel.setText(GuiModelHelper
                .ImaGroupStateToGuiText(myCopyGroup.
                        getFarEndImaGroupState(), 
                        myResourceBundle));
        
        myNearEndGroupStateStaticLabel.setText(GuiModelHelper
                .ImaGroupStateToGuiText(myCopyGroup.
                        getNearEndImaGroupState(), 
                        myResourceBundle));
        
        myNumTxActiveLinksStaticLabel.setText(String.valueOf(
                myCopyGroup.getNumTxActiveLinks()));       
        
        myNumRxActiveLinksStaticLabel.setText(String.valueOf(
                myCopyGroup.getNumRxActiveLinks()));		
        
        if (myCopyGroup.getOperState() == true)
        {
            // These are the same bundle keys that fill the link table's operational-state column,
            // so group and link states read identically.
            myOperationalStateStaticLabel.setText(myResourceBundle.
                    getString("ImaGroupStatusView.OperationalStateEnabled_Text"));	    
        }
        else
        {
            myOperationalStateStaticLabel.setText(myResourceBundle.
                    getString("ImaGroupStatusView.OperationalStateDisabled_Text"));	    
        }
        
        
        // Cell rates are shown as raw numbers. The unit text sits in the separate label in grid
        // column 4.
        myRxAvailCellRateStaticLabel.setText(String.valueOf(
                myCopyGroup.getRxAvailCellRate()));         	
        
        myTxAvailCellRateStaticLabel.setText(String.valueOf(
                myCopyGroup.getTxAvailCellRate()));
        
        myFarEndGroupIdStaticLabel.setText(getGroupIdValue(myCopyGroup.getRxImaGroupId()));
        
        myNearEndGroupIdStaticLabel.setText(getGroupIdValue(myCopyGroup.getTxImaGroupId()));
        
        
        // Set the table data
        myImaLinksTableModel.setUsedModel(myCopyGroup.getImaLinks());
        
        // redraw entire GUI
        myUpperPanel.revalidate();
    }


    /**
     * Generates the group Id text..it will return the not available
     * text if -1 is passed in.
     * 
     * @return Text representation of the Group Id
     */
    private String getGroupIdValue(int groupId)
    {
        String returnValue = "";
        
        // A group ID of -1 means the value is not available and is shown with the localized text.
        // Any other value is shown as a plain number, for example 5 becomes "5".
        if (groupId == -1)
        {
            returnValue = myNotAvailableText;
        }
        else
        {
            returnValue = String.valueOf(groupId);
        }
        
        return returnValue;                  
    }
    
    /**
     * Model for IMA Link table used in this dialog.
     */
    protected class ImaLinkTableModel extends AbstractTableModel implements PEditTableModel
    {
        /** ArrayList of current IMA Links used as a model for this table. */
        private ArrayList<ImaLink> myImaLinks = new ArrayList<ImaLink>();

        /**
         * Updates the model of this table.
         * 
         * @param newModel new ImaLinks set for this table.
         */
        public void setUsedModel(Collection<ImaLink> newModel)
        {
            // Update the list content
            myImaLinks.clear();
            // The links are copied into this model's own list, so later changes to the passed
            // collection do not reach the table until setUsedModel is called again. The list is
            // cleared first, so a repeated call replaces the rows rather than appending to them.
            myImaLinks.addAll(newModel);

            // Inform observers that data has been changed
            fireTableDataChanged();
        }

        /**
         * Clears <code>ArrayList</code> of used ImaLinks and fires table model data
         * change.
         */
        public void clear()
        {
            myImaLinks.clear();
            // Observers must be told about the change, or the table keeps painting the old row
            // count.
            fireTableDataChanged();
        }
       
        /**
         * {@inheritDoc}
         */
        public int getColumnCount()
        {
            return(IMA_LINK_TABLE_COLUMN_COUNT);
        }

        /**
         * {@inheritDoc}
         */
        public Class<?> getColumnClass(int columnIndex)
        {
            // Indices outside the known set fall back to Object.
            switch (columnIndex)
            {
                case IMA_LINK_IFACE_COLUMN_INDEX:
                    return(Integer.class);
                case IMA_LINK_OPER_STATE_COLUMN_INDEX:	
                case IMA_LINK_NE_TXSTATE_COLUMN_INDEX:
                case IMA_LINK_NE_RXSTATE_COLUMN_INDEX:
                case IMA_LINK_FE_TXSTATE_COLUMN_INDEX:
                case IMA_LINK_FE_RXSTATE_COLUMN_INDEX:
                case IMA_LINK_TX_LINK_ID_COLUMN_INDEX:
                case IMA_LINK_RX_LINK_ID_COLUMN_INDEX:
                case IMA_LINK_RELATIVE_DELAY_COLUMN_INDEX:
                    return(String.class);
                default:
                    return(Object.class);
            }

        }

        /**
         * {@inheritDoc}
         */
        public String getColumnName(int aColumnIndex)
        {
            // An unknown column index gets an empty header.
            String columnName = "";

            switch (aColumnIndex)
            {
                case IMA_LINK_IFACE_COLUMN_INDEX:
                    
                    columnName = myInterfaceColumnName;
                    break;
                
                case IMA_LINK_OPER_STATE_COLUMN_INDEX:

                    columnName = myOperationalStateColumnName;
                    break;

                case IMA_LINK_NE_TXSTATE_COLUMN_INDEX:
                	
                    columnName = myNearEndTxStateColumnName;
                    break;
                    
                case IMA_LINK_NE_RXSTATE_COLUMN_INDEX:
                				
                    columnName = myNearEndRxStateColumnName;
                    break;

                case IMA_LINK_FE_TXSTATE_COLUMN_INDEX:
                	
                    columnName = myFarEndTxStateColumnName;
                    break;
                    
                case IMA_LINK_FE_RXSTATE_COLUMN_INDEX:
                				
                    columnName = myFarEndRxStateColumnName;
                    break;

                case IMA_LINK_TX_LINK_ID_COLUMN_INDEX:
                	
                    columnName = myTxLinkIdColumnName;
                    break;
                    
                case IMA_LINK_RX_LINK_ID_COLUMN_INDEX:

                    columnName = myRxLinkIdColumnName;
                    break;

                case IMA_LINK_RELATIVE_DELAY_COLUMN_INDEX:

                    columnName = myRelativeDelayColumnName;
                    break;                    
            }
            
            return columnName;        	
        }

        /**
         * {@inheritDoc}
         */
        public int getRowCount()
        {
            return myImaLinks.size();
        }

        /**
         * {@inheritDoc}
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            ImaLink link = null;            
            
            // Get the Imalink model from the table
            if (rowIndex >= 0 && rowIndex < myImaLinks.size())
            {
                // The bounds check makes out-of-range rows render as empty text instead of
                // throwing. This covers a repaint that arrives after clear() has emptied the list.
                link = myImaLinks.get(rowIndex);
            }

            // Make sure we got a valid link
            if (link == null)
            {
                return("");
            }
            
            // Extract requested data from link
            switch (columnIndex)
            {
                case IMA_LINK_IFACE_COLUMN_INDEX:
                    
                    // Column 0 is declared as Integer in getColumnClass, so the value returned
                    // here must stay an integer type, not text.
                    return link.getPhysicalInterface().getPosition();
                    
                case IMA_LINK_OPER_STATE_COLUMN_INDEX:	
                	if (link.getOperState() == true)
                	{
                		// The link operational state reuses the localized texts loaded in
                		// initColumnNames().
                		return myOperStateEnabledText;
                	}
                	else
                	{
                		return myOperStateEnabledDisabled;
                	}

                case IMA_LINK_NE_TXSTATE_COLUMN_INDEX:
                	
                    return GuiModelHelper.ImaLinkStateToGuiText(link.getNearEndTxState(),myResourceBundle);
                    
                case IMA_LINK_NE_RXSTATE_COLUMN_INDEX:
                	
                    return GuiModelHelper.ImaLinkStateToGuiText(link.getNearEndRxState(),myResourceBundle);

                case IMA_LINK_FE_TXSTATE_COLUMN_INDEX:
                	
                    return GuiModelHelper.ImaLinkStateToGuiText(link.getFarEndTxState(),myResourceBundle);
                    
                case IMA_LINK_FE_RXSTATE_COLUMN_INDEX:
               	
                    return GuiModelHelper.ImaLinkStateToGuiText(link.getFarEndRxState(),myResourceBundle);

                case IMA_LINK_TX_LINK_ID_COLUMN_INDEX:
                	
                    return this.getLinkIdValue(link, true);
                    
                case IMA_LINK_RX_LINK_ID_COLUMN_INDEX:

                    return this.getLinkIdValue(link, false);

                case IMA_LINK_RELATIVE_DELAY_COLUMN_INDEX:

                    return this.getRelativeDelayValue(link);
            }

            // Column indices not handled above render as empty text.
            return("");
        }

        /**
         * {@inheritDoc}
         */
        public boolean isCellDeleted(int rowIndex, int columnIndex)
        {
            // The table is read-only, so no cell is ever reported as deleted, disabled or
            // modified.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean isCellDisabled(int rowIndex, int columnIndex)
        {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean isCellModified(int row, int column)
        {
            return(false);
        }
        
        /**
        * {@inheritDoc}
        */
        public Class getCellClass(int row, int column)
        {
            // Returning null gives the table no per-cell class, so it relies on getColumnClass.
            return null;
        }	
        
        /**
         * {@inheritDoc}
         */
        public String getCellToolTipText(int row, int column)
        {
            String tip = null;
            // The tooltip shows exactly the cell text, because it reuses getValueAt(). Invalid
            // rows give an empty string, not null, so they still produce a tip.
            Object object = getValueAt(row, column);
            if (object != null)
            {
                tip = object.toString();
            }
            return tip;
        }
        
        /**
         * Generates the Link Id text..it will return the not available
         * text if the link id is -1.
         * 
         * @return Text representation of the Tx or Rx link id
         */
        private String getLinkIdValue(ImaLink link, boolean showTxStatus)
        {
            String returnValue = "";
            int linkId = -1;
            
            if (showTxStatus == true)
            {
                linkId = link.getTxLinkId();
            }
            else
            {
                linkId = link.getRxLinkId();
            }
            
            // A link ID of -1 shows the localized "not available" text. Any other value, for
            // example 12, is shown as "12".
            if (linkId == -1)
            {
                returnValue = myNotAvailableText;
            }
            else
            {
                returnValue = String.valueOf(linkId);
            }
            
            return returnValue;                  
        }
        
        /**
         * Generates the Relative Delay value text..it will 
         * return the not available text if the delay is -1.
         * 
         * @return Text representation of the Relative Delay value
         */
        private String getRelativeDelayValue(ImaLink link)
        {
            String returnValue = "";
            int relativeDelay = -1;
            
            relativeDelay = link.getRelativeDelay();
            
            // A relative delay of -1 means not available. Any other value is inserted into the
            // localized pattern.
            if (relativeDelay == -1)
            {
                returnValue = myNotAvailableText;
            }
            else
            {
                // The delay is converted to a String before formatting, so MessageFormat adds no
                // locale grouping. For example, 1234 stays "1234" and does not become "1,234".
                returnValue = MessageFormat.format(myRelativeDelayText,
                        String.valueOf(link.getRelativeDelay()));
            }
            
            return returnValue;                  
        }        
    }
 }
