/*
 * Shows and edits the VLAN priority of each traffic type of a base station model in a
 * QosEditTable, and supplies that table's headers, labels, icons and per hop behaviour grouping as
 * its QosResourceHandler. The control hands a model to setUsedModel, which marks the editable
 * cells, picks the visible rows from the product kind, transport mode and TOP availability, and
 * loads the table; clear undoes this. When a VLAN priority is edited, dataEdited copies it to the
 * other shown types of the same per hop behaviour class and notifies both the ViewBase and the
 * control. A defaults button restores the defaults, and a global key dispatcher turns Escape into
 * a cancel while the approval bar is showing.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.qos.QosEditTable;
import com.nokia.em.bts.trs.gui.qos.QosResourceHandler;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * View for editing the VLAN priorities of the traffic types.
 */
public class VlanPrioritiesPropertyView extends ViewBase implements DataEditListener, QosResourceHandler,
        KeyEventDispatcher
{
    /**
     * Class serial id
     */
    private static final long serialVersionUID = 1L;

    /**
     * Loaded in buildContentArea from the same bundle keys that getEditedIcon and
     * getEditedIconPlaceHolder read; those getters fetch the icons from the bundle again instead
     * of returning these fields.
     */
    protected Icon myPenIcon;
    protected Icon myHiddenPenIcon;
    /**
     * Created once in buildTrafficTypeSettingsTable and reused for every model; setUsedModel and
     * clear only repopulate or empty it.
     */
    private QosEditTable myTrafficTypeSettingsTable;
    private javax.swing.JButton myTrafficTypesDefaultsButton;
    /**
     * Localized display texts filled in buildContentArea and returned by the two text switches
     * below; each stays null until buildContentArea has run.
     */
    private String myExpFrwdText;
    private String myAssFrwd1Text;
    private String myAssFrwd11Text;
    private String myAssFrwd12Text;
    private String myAssFrwd13Text;
    private String myAssFrwd2Text;
    private String myAssFrwd21Text;
    private String myAssFrwd22Text;
    private String myAssFrwd23Text;
    private String myAssFrwd3Text;
    private String myAssFrwd31Text;
    private String myAssFrwd32Text;
    private String myAssFrwd33Text;
    private String myAssFrwd4Text;
    private String myAssFrwd41Text;
    private String myAssFrwd42Text;
    private String myAssFrwd43Text;
    private String myBestEffortText;
    private String mySg1Text;
    private String mySg2Text;
    private String mySg3Text;
    private String mySg4Text;
    private String mySg5Text;
    private String mySg6Text;
    private String myBfdText;
    private String myTopText;
    private String myDcnText;
    private String myIcmpText;
    private String myNbapText;
    private String myCplaneText;
    private String myMplaneText;
    private String mySplaneText;
    private String myGtpuMplaneText;
    private String myQci1Text;
    private String myQci2Text;
    private String myQci3Text;
    private String myQci4Text;
    private String myQci5Text;
    private String myQci6Text;
    private String myQci7Text;
    private String myQci8Text;
    private String myQci9Text;

    // Reference to the control which contains this property control
    private VlanPrioritiesPropertyControl myControl;
    // Copy of the base station model
    private IpNe myCopyIpNe;

    /**
     * Full row orders built in buildTrafficTypeSettingsTable: 14 LN types and 11 WN types.
     * getTrafficTypeOrder copies a list before removing rows, so these lists always keep every
     * entry.
     */
    private List<TrafficType> myLnTrafficTypeOrder;
    private List<TrafficType> myWnTrafficTypeOrder;

    private JScrollPane myPropertyAreaScrollPane;
    /**
     * Order of the rows currently shown; both dataEdited and updateOtherVlanPrioritiesToTable read
     * it, so it must stay the same list that setUsedModel passed to the table.
     */
    private List<TrafficType> myTrafficTypes;
    /**
     * Shown when VLAN licences are missing; it shares one grid cell with myLicencePanelReplacer,
     * and setLicenceMessageVisible always shows exactly one of the two.
     */
    private PPanel myLicencePanel;
    /**
     * Empty panel with a null layout, used only to fill the licence cell while the hint is hidden.
     */
    private Component myLicencePanelReplacer = new JPanel(null);

    /**
     * @param control
     *            Reference to the control which contains this property control
     */
    public VlanPrioritiesPropertyView(final VlanPrioritiesPropertyControl control)
    {
        // myControl is assigned before buildUI and init run, because the building and table code
        // below reads the control for the product kind and wizard mode.
        super(control);
        myControl = control;

        buildUI();
        init();
    }

    /**
     * Performs initializations.
     */
    private void init()
    {
        // Registers this view with the application-wide focus manager, so dispatchKeyEvent sees
        // every key event, including those meant for other windows, and has to filter them itself.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

        // Focus given to the view itself is passed on to the table, so keyboard input lands in the
        // editable cells.
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(final FocusEvent event)
            {
                myTrafficTypeSettingsTable.requestFocusInWindow();
            }
        });
    }

    /**
     * Updates the view with the data from the specified IpNE managed object.
     * Initializes the components.
     * 
     * @param source
     *            The IpNE managed object from which the data are used
     */
    public void setUsedModel(final IpNe source)
    {
        // Stored first because initTrafficTypeSettingsTable and getTrafficTypeOrder both read the
        // transport mode from this model.
        myCopyIpNe = source;

        // The scroll pane exists only outside the commissioning wizard (buildContentArea returns
        // the bare panel there), so the same check keeps this call off a null field.
        if (!myControl.isInCommissioningWizard())
        {
            myPropertyAreaScrollPane.setVisible(true);
        }


        // turn off viewBase function (applyChanges, etc) - uses tableModels,
        // handle by local functions
        setProcessActions(false);

        // init table
        initTrafficTypeSettingsTable();
        // create traffic type list in correct order as displayed in GUI
        myTrafficTypes = getTrafficTypeOrder();
        // The row order is handed over before the model so the table loads its rows in the order
        // that dataEdited later uses to map a row index to a traffic type.
        myTrafficTypeSettingsTable.setTrafficTypeOrder(myTrafficTypes);
        myTrafficTypeSettingsTable.setUsedModel(source);
        // Column 3 is the VLAN priority column; its third flag follows the control's VLAN mapping
        // setting, so it is set again for each model instead of once at build time.
        myTrafficTypeSettingsTable.setTableColumnProperties(3, true, myControl.isVlanMappingEnabled(),
                false);

        // Processing is turned back on only after the table is fully loaded; clear turns it off
        // again.
        setProcessActions(true);
    }

    /**
     * @return True if there are any modification
     */
    public boolean hasModifications()
    {
        // Delegates to the table, which tracks edited cells itself; this view keeps no change
        // state of its own.
        return myTrafficTypeSettingsTable.hasModificationsInEditor();
    }

    /**
     * @return True if all the changes in the View are valid and apply
     *         operation is allowed
     */
    public boolean isApplyAllowed()
    {
        // Apply is allowed only while the table reports no invalid or missing cell value.
        return !myTrafficTypeSettingsTable.isInvalidOrMissing();
    }

    /**
     * Performs a data validity consistency check.
     * 
     * @param isSilent
     *            If true, the validity check is silent as in being performed in
     *            the background.
     * @return True if the validation returns no errors
     */
    public boolean validateChanges(final boolean isSilent)
    {
        // Starts as true, so the branch below always runs and the result is whatever
        // validateTrafficTypeData returns.
        boolean hasErrors = true;

        if (hasErrors)
        {
            // A cell still being edited is committed first, so that the value typed so far reaches
            // the model before validation.
            if (myTrafficTypeSettingsTable.isEditing())
            {
                myTrafficTypeSettingsTable.getCellEditor().stopCellEditing();
            }
            hasErrors = validateTrafficTypeData(isSilent);
        }

        return hasErrors;
    }

    /**
     * Initializes the UI.
     * 
     * @return The panel containing the VLAN priorities controls
     */
    @Override
    protected JPanel buildContentArea()
    {
        // Icons and texts are fetched once here and kept in fields that the QosResourceHandler
        // callbacks return while the table paints.
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");

        myExpFrwdText = myResourceBundle.getString("VlanPrioritiesView.ExpeditedForwarding_Text");
        myAssFrwd1Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding1_Text");
        myAssFrwd2Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding2_Text");
        myAssFrwd3Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding3_Text");
        myAssFrwd4Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding4_Text");
        myBestEffortText = myResourceBundle.getString("VlanPrioritiesView.BestEffort_Text");
        myAssFrwd11Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding11_Text");
        myAssFrwd12Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding12_Text");
        myAssFrwd13Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding13_Text");
        myAssFrwd21Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding21_Text");
        myAssFrwd22Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding22_Text");
        myAssFrwd23Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding23_Text");
        myAssFrwd31Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding31_Text");
        myAssFrwd32Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding32_Text");
        myAssFrwd33Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding33_Text");
        myAssFrwd41Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding41_Text");
        myAssFrwd42Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding42_Text");
        myAssFrwd43Text = myResourceBundle.getString("VlanPrioritiesView.AssuredForwarding43_Text");
        mySg1Text = myResourceBundle.getString("VlanPrioritiesView.Sg1_Text");
        mySg2Text = myResourceBundle.getString("VlanPrioritiesView.Sg2_Text");
        mySg3Text = myResourceBundle.getString("VlanPrioritiesView.Sg3_Text");
        mySg4Text = myResourceBundle.getString("VlanPrioritiesView.Sg4_Text");
        mySg5Text = myResourceBundle.getString("VlanPrioritiesView.Sg5_Text");
        mySg6Text = myResourceBundle.getString("VlanPrioritiesView.Sg6_Text");
        myBfdText = myResourceBundle.getString("VlanPrioritiesView.Bfd_Text");
        myTopText = myResourceBundle.getString("VlanPrioritiesView.Top_Text");
        myDcnText = myResourceBundle.getString("VlanPrioritiesView.Dcn_Text");
        myIcmpText = myResourceBundle.getString("VlanPrioritiesView.Icmp_Text");
        myNbapText = myResourceBundle.getString("VlanPrioritiesView.Nbap_Text");
        myCplaneText = myResourceBundle.getString("VlanPrioritiesView.Cplane_Text");
        myMplaneText = myResourceBundle.getString("VlanPrioritiesView.Mplane_Text");
        mySplaneText = myResourceBundle.getString("VlanPrioritiesView.Splane_Text");
        myGtpuMplaneText = myResourceBundle.getString("VlanPrioritiesView.GtpuMplane_Text");
        myQci1Text = myResourceBundle.getString("VlanPrioritiesView.Qci1_Text");
        myQci2Text = myResourceBundle.getString("VlanPrioritiesView.Qci2_Text");
        myQci3Text = myResourceBundle.getString("VlanPrioritiesView.Qci3_Text");
        myQci4Text = myResourceBundle.getString("VlanPrioritiesView.Qci4_Text");
        myQci5Text = myResourceBundle.getString("VlanPrioritiesView.Qci5_Text");
        myQci6Text = myResourceBundle.getString("VlanPrioritiesView.Qci6_Text");
        myQci7Text = myResourceBundle.getString("VlanPrioritiesView.Qci7_Text");
        myQci8Text = myResourceBundle.getString("VlanPrioritiesView.Qci8_Text");
        myQci9Text = myResourceBundle.getString("VlanPrioritiesView.Qci9_Text");

        // idc is the outer panel wrapping a scroll pane; dtc holds the content rows and is
        // returned directly in the commissioning wizard.
        PPanel idc = new PPanel(new GridBagLayout());
        PPanel dtc = new PPanel(new GridBagLayout());

        int cRow = 0;

        PLabel priorityTable = new PLabel();
        priorityTable.setName("VlanPrioritiesView.VlanPrioritiesTitleLabel");
        priorityTable.setLabelType(ClientProperties.LABEL_TITLE);

        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the title spans to the end of
        // its row.
        dtc.add(priorityTable, new GridBagConstraints(0, cRow, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));

        // next row
        cRow++;

        // Must run before setLabelFor and before the table is placed below, since it creates
        // myTrafficTypeSettingsTable.
        buildTrafficTypeSettingsTable();
        priorityTable.setLabelFor(myTrafficTypeSettingsTable);

        PPanel tableSubPanel = new PPanel(new BorderLayout());
        // The header is added by hand because the table is not placed in a scroll pane of its own,
        // which would otherwise show it.
        tableSubPanel.add(myTrafficTypeSettingsTable.getTableHeader(), BorderLayout.NORTH);
        tableSubPanel.add(myTrafficTypeSettingsTable, BorderLayout.CENTER);

        myTrafficTypesDefaultsButton = new JButton();
        myTrafficTypesDefaultsButton.setName("VlanPrioritiesView.RestoreTrafficDefaults");
        // Clicks arrive in actionPerformed of this class, which tells this button apart from
        // actions handled by ViewBase.
        myTrafficTypesDefaultsButton.addActionListener(this);

        PPanel tableArea = new PPanel(new GridBagLayout());
        // The table cell takes all extra space (weights 1.0, fill BOTH) and the button sits to its
        // right at its preferred size.
        tableArea.add(tableSubPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        tableArea.add(myTrafficTypesDefaultsButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

        dtc.add(tableArea, new GridBagConstraints(0, cRow, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        cRow++;

        // Add licence hint
        myLicencePanel = new PPanel(new GridBagLayout());

        PLabel iconLabel = new PLabel();
        iconLabel.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
        // Created with empty text and a name; the text is expected from the localizer pass run
        // below, as with the other named components.
        PLabel descriptionLabel = new PLabel("");
        descriptionLabel.setName("VlanPropertyView.NoVlanLicences");
        descriptionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myLicencePanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        myLicencePanel.add(descriptionLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));
        myLicencePanel.add(new JLabel(" "), new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Licence panel and replacer occupy the same grid cell (column 0, row cRow); only one is
        // visible at a time, so the layout below does not shift when the hint appears.
        dtc.add(myLicencePanel, new GridBagConstraints(0, cRow, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL, new Insets(12, 0, 12, 0), 0, 0));
        dtc.add(myLicencePanelReplacer, new GridBagConstraints(0, cRow, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(12, 0, 12, 0), 0, 0));

        // next row
        cRow++;
        // A filler label in the last row with weighty 1.0 takes the spare vertical space, keeping
        // the rows above pinned to the top.
        dtc.add(new JLabel(" "), new GridBagConstraints(0, cRow, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 12, 0), 0, 0));

        // Runs after all named components are created, so each of them is reached by one
        // localization pass.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        if (myControl.isInCommissioningWizard())
        {
            // In the wizard the content panel is returned without a scroll pane, which leaves
            // myPropertyAreaScrollPane null.
            return dtc;
        }

        myPropertyAreaScrollPane = new JScrollPane(dtc);
        // An empty viewport border stops the scroll pane from drawing a frame around the content.
        myPropertyAreaScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        idc.add(myPropertyAreaScrollPane, gbc);

        return idc;
    }

    /**
     * Clears the local copy of the base station model and the table data model.
     */
    @Override
    public void clear()
    {
        // clear base IpNE object dependent variables
        myCopyIpNe = null;

        // Processing stays off after clear until the next setUsedModel turns it back on.
        setProcessActions(false);

        // clear table
        myTrafficTypeSettingsTable.clear();

        // Any balloon help still showing for the old model is closed together with the data.
        GuiHelper.hideBalloonHelp();
    }

    /**
     * Enables/disables the editing access to this view's components
     * 
     * @param isAllowed
     *            Enables/disables the editing access to this view's components
     */
    @Override
    public void setEditingEnabled(final boolean isAllowed)
    {
        // The table and the defaults button are always switched together, so defaults cannot be
        // restored while editing is locked.
        myTrafficTypeSettingsTable.setEnabled(isAllowed);
        myTrafficTypesDefaultsButton.setEnabled(isAllowed);
    }

    /**
     * Updates the gui state of this view's comportents.
     */
    @Override
    public void updateGuiState()
    {
        // The control's modify permission decides the editable state; call this after that
        // permission changes.
        setEditingEnabled(myControl.isModifyingAllowed());
    }

    /**
     * Method called when a value is edited in the table
     * 
     * @param event
     *            value edited event
     */
    @Override
    public void dataEdited(final DataEditEvent event)
    {
        // A balloon from an earlier edit is closed before the new value is processed.
        GuiHelper.hideBalloonHelp();

        // Edits go into the model copy given to setUsedModel, so this relies on setUsedModel
        // having run since the last clear.
        QualityOfService qos = myCopyIpNe.getQualityOfService();

        if (event.getSource() instanceof QosEditTable)
        {
            // getEditingRow gives -1 when no cell is being edited, and the spreading of priorities
            // is then skipped.
            int selRow = myTrafficTypeSettingsTable.getEditingRow();

            if (selRow != -1)
            {
                // The row index selects a traffic type through myTrafficTypes, the order of the
                // shown rows, so it also matches when WN DUAL_IUB or a missing TOP removes rows.
                // Keep this list aligned with the table order if the order is changed.
                TrafficTypeEntry entry = qos.getTrafficTypeEntry(myTrafficTypes.get(selRow));

                // A traffic type without an entry in the QoS data is skipped, so no other rows
                // change.
                if (null != entry)
                {
                    // Other rows may receive the new priority here, so the whole table is
                    // repainted below rather than a single cell.
                    updateOtherVlanPrioritiesToTable(entry);
                }
            }
        }

        // Repainting happens for every event, including those not coming from the table.
        myTrafficTypeSettingsTable.repaint();

        // The edited flag goes both to ViewBase and to the control, so both the view and its
        // container update their modified state.
        guiComponentEditedNotify(event.isDataEdited());
        myControl.viewEditedNotify(event.isDataEdited());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent e)
    {
        // Each key event of the application passes through here, so the view reacts only while it
        // processes actions, is visible and its controller is active.
        if (isProcessActionsEnabled() && isVisible() && myControl.isControllerActive())
        {
            // The main frame must have focus, which keeps keys typed into other windows such as
            // dialogs from cancelling this view.
            JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class)
                    .getFrame();

            // global hotkeys
            if (!e.isConsumed() && (e.getID() == KeyEvent.KEY_PRESSED) && frame.isFocused())
            {
                switch (e.getKeyCode())
                {
                case KeyEvent.VK_ESCAPE:
                    // Escape cancels only while the approval bar is shown, i.e. while there is
                    // something to approve or cancel.
                    if (myApprovalBar.isShowing())
                    {
                        this.cancelRequest();
                        // Returning true tells the focus manager the event is handled, so no other
                        // component receives this Escape.
                        return true;
                    }
                    break;

                default:
                    break;
                }
            }
        }

        // False lets every other key event continue through normal dispatch.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // Only the defaults button is handled here; every other action source goes to ViewBase.
        if ((JButton) event.getSource() == myTrafficTypesDefaultsButton)
        {
            // The control writes the default settings; the table does not redraw by itself, so
            // refresh must follow to show the restored values.
            myControl.restoreDefaultTrafficTypeSettings();
            myTrafficTypeSettingsTable.refresh();
        }
        else
        {
            super.actionPerformed(event);
        }
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getBufferSizeColumnName()
     * @return text to show in the buffer size column header
     */
    public String getBufferSizeColumnName()
    {
        // Returns an empty header text for this column; the same holds for the DSCP, queue weight
        // and VLAN ID headers below.
        return "";
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getDscpColumnName()
     * @return text to show in the dscp column header
     */
    public String getDscpColumnName()
    {
        return "";
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getPerHopBehaviourColumnName()
     * @return text to show in the per hop behaviour column header
     */
    public String getPerHopBehaviourColumnName()
    {
        // Header texts that are shown come from the resource bundle each time they are asked for.
        return myResourceBundle.getString("VlanPrioritiesView.PhbColumnTitle_Text");
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getQueueWeightColumnName()
     * @return text to show in the queue weight column header
     */
    public String getQueueWeightColumnName()
    {
        return "";
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getTrafficTypeColumnName()
     * @return text to show in the traffic type column header
     */
    public String getTrafficTypeColumnName()
    {
        return myResourceBundle.getString("VlanPrioritiesView.TrafficTypeColumnTitle_Text");
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getVlanIdColumnName()
     * @return text to show in the vlan id column header
     */
    public String getVlanIdColumnName()
    {
        return "";
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getVlanPriorityColumnName()
     * @return text to show in the vlan priority column header
     */
    public String getVlanPriorityColumnName()
    {
        return myResourceBundle.getString("VlanPrioritiesView.VlanPriorityColumnTitle_Text");
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getPerHopBehaviourText(com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour)
     * @param perHopBehaviour
     *            per hop behaviour type
     * @return string of the specified per hop behaviour
     */
    public String getPerHopBehaviourText(final PerHopBehaviour perHopBehaviour)
    {
        String text;

        // Maps each per hop behaviour to the localized text loaded in buildContentArea; a value
        // without a case here is logged as an error and shown as an empty string.
        switch (perHopBehaviour)
        {
        case EF:
            text = myExpFrwdText;
            break;

        case AF1:
            text = myAssFrwd1Text;
            break;

        case AF11:
            text = myAssFrwd11Text;
            break;

        case AF12:
            text = myAssFrwd12Text;
            break;

        case AF13:
            text = myAssFrwd13Text;
            break;

        case AF2:
            text = myAssFrwd2Text;
            break;

        case AF21:
            text = myAssFrwd21Text;
            break;

        case AF22:
            text = myAssFrwd22Text;
            break;

        case AF23:
            text = myAssFrwd23Text;
            break;

        case AF3:
            text = myAssFrwd3Text;
            break;

        case AF31:
            text = myAssFrwd31Text;
            break;

        case AF32:
            text = myAssFrwd32Text;
            break;

        case AF33:
            text = myAssFrwd33Text;
            break;

        case AF4:
            text = myAssFrwd4Text;
            break;

        case AF41:
            text = myAssFrwd41Text;
            break;

        case AF42:
            text = myAssFrwd42Text;
            break;

        case AF43:
            text = myAssFrwd43Text;
            break;

        case BE:
            text = myBestEffortText;
            break;

        default:
            Logger.getLogger(this.getClass()).error("Unsupported per hop behaviour type: " + perHopBehaviour);
            text = "";
        }

        return text;
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getTrafficTypeText(com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType)
     * @param trafficType
     *            traffic type
     * @return string of the specified traffic type
     */
    public String getTrafficTypeText(final TrafficType trafficType)
    {
        String text;

        // Maps each traffic type to its localized text; an unknown type gives an empty string and,
        // unlike the per hop behaviour switch, is not logged.
        switch (trafficType)
        {
        case BFD:
            text = myBfdText;
            break;

        case DCN:
            text = myDcnText;
            break;

        case ICMP:
            text = myIcmpText;
            break;

        case NBAP:
            text = myNbapText;
            break;

        case SG1:
            text = mySg1Text;
            break;

        case SG2:
            text = mySg2Text;
            break;

        case SG3:
            text = mySg3Text;
            break;

        case SG4:
            text = mySg4Text;
            break;

        case SG5:
            text = mySg5Text;
            break;

        case SG6:
            text = mySg6Text;
            break;

        case TOP:
            text = myTopText;
            break;

        case CPLANE:
            text = myCplaneText;
            break;

        case MPLANE:
            text = myMplaneText;
            break;

        case SPLANE:
            text = mySplaneText;
            break;

        case GTPU_MPLANE:
            text = myGtpuMplaneText;
            break;

        case QCI_1:
            text = myQci1Text;
            break;

        case QCI_2:
            text = myQci2Text;
            break;

        case QCI_3:
            text = myQci3Text;
            break;

        case QCI_4:
            text = myQci4Text;
            break;

        case QCI_5:
            text = myQci5Text;
            break;

        case QCI_6:
            text = myQci6Text;
            break;

        case QCI_7:
            text = myQci7Text;
            break;

        case QCI_8:
            text = myQci8Text;
            break;

        case QCI_9:
            text = myQci9Text;
            break;

        default:
            text = "";
        }


        return text;
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getEditedIcon()
     * @return icon that indicates an edited value
     */
    public Icon getEditedIcon()
    {
        return myResourceBundle.getImageIcon("ModifiedPen_Icon");
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getEditedIconPlaceHolder()
     * @return icon that is used as place holder while no icon should be shown
     */
    public Icon getEditedIconPlaceHolder()
    {
        return myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
    }

    /**
     * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getPerHopBehaviourComparisonCode(com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour)
     * @param perHopBehaviour
     *            per hop behaviour
     * @return comparison code
     */
    public char getPerHopBehaviourComparisonCode(final PerHopBehaviour perHopBehaviour)
    {
        char code;

        // Folds each per hop behaviour into a one-character class: EF gives e, BE gives b, and an
        // AF value gives its class digit, so AF2, AF21, AF22 and AF23 all give 2.
        // updateOtherVlanPrioritiesToTable compares these codes to find rows of the same class.
        switch (perHopBehaviour)
        {
        case EF:
            code = 'e';
            break;

        case AF1:
        case AF11:
        case AF12:
        case AF13:
            code = '1';
            break;

        case AF2:
        case AF21:
        case AF22:
        case AF23:
            code = '2';
            break;

        case AF3:
        case AF31:
        case AF32:
        case AF33:
            code = '3';
            break;

        case AF4:
        case AF41:
        case AF42:
        case AF43:
            code = '4';
            break;

        case BE:
            code = 'b';
            break;

        default:
            // Any value without a case gives 0.
            code = '0';
        }

        return code;
    }

    /**
     * Call the help for the current view.
     */
    protected void helpRequest()
    {
        // Help is shown by the control, not by this view.
        myControl.showHelpRequest();
    }

    /**
     * Set the visibility of licence-not-available message.
     * 
     * @param isVisible
     *            visibility value
     */
    protected void setLicenceMessageVisible(final boolean isVisible)
    {
        // The two components are always switched in opposite directions, so their shared grid cell
        // is never empty and never holds both.
        myLicencePanel.setVisible(isVisible);
        myLicencePanelReplacer.setVisible(!isVisible);
    }

    /**
     * Builds the table and both row orders; the row order passed here is the full list for the
     * product, and setUsedModel later gives the table the order for each model.
     */
    private void buildTrafficTypeSettingsTable()
    {
        // The WN order holds 11 types; getTrafficTypeOrder may show fewer of them, but this list
        // itself is never changed.
        myWnTrafficTypeOrder = new ArrayList<TrafficType>(11);

        myWnTrafficTypeOrder.add(TrafficType.SG1);
        myWnTrafficTypeOrder.add(TrafficType.SG2);
        myWnTrafficTypeOrder.add(TrafficType.SG3);
        myWnTrafficTypeOrder.add(TrafficType.SG4);
        myWnTrafficTypeOrder.add(TrafficType.SG5);
        myWnTrafficTypeOrder.add(TrafficType.SG6);
        myWnTrafficTypeOrder.add(TrafficType.BFD);
        myWnTrafficTypeOrder.add(TrafficType.ICMP);
        myWnTrafficTypeOrder.add(TrafficType.TOP);
        myWnTrafficTypeOrder.add(TrafficType.DCN);
        myWnTrafficTypeOrder.add(TrafficType.NBAP);

        myLnTrafficTypeOrder = new ArrayList<TrafficType>(14);

        myLnTrafficTypeOrder.add(TrafficType.CPLANE);
        myLnTrafficTypeOrder.add(TrafficType.MPLANE);
        myLnTrafficTypeOrder.add(TrafficType.ICMP);
        myLnTrafficTypeOrder.add(TrafficType.SPLANE);
        myLnTrafficTypeOrder.add(TrafficType.GTPU_MPLANE);
        myLnTrafficTypeOrder.add(TrafficType.QCI_1);
        myLnTrafficTypeOrder.add(TrafficType.QCI_2);
        myLnTrafficTypeOrder.add(TrafficType.QCI_3);
        myLnTrafficTypeOrder.add(TrafficType.QCI_4);
        myLnTrafficTypeOrder.add(TrafficType.QCI_5);
        myLnTrafficTypeOrder.add(TrafficType.QCI_6);
        myLnTrafficTypeOrder.add(TrafficType.QCI_7);
        myLnTrafficTypeOrder.add(TrafficType.QCI_8);
        myLnTrafficTypeOrder.add(TrafficType.QCI_9);

        // create traffic type settings table
        if (myControl.getMainControl().isLnProduct())
        {
            // The table is built for one product kind only, and the kind is read from the main
            // control once here.
            myTrafficTypeSettingsTable = new QosEditTable(this, this, myLnTrafficTypeOrder);
        }
        else
        {
            myTrafficTypeSettingsTable = new QosEditTable(this, this, myWnTrafficTypeOrder);
        }

        // The pen icon that marks edited cells is hidden in the commissioning wizard.
        myTrafficTypeSettingsTable.setPenIconVisiblity(!myControl.isInCommissioningWizard());

        // Single selection keeps a single editing row, which dataEdited uses to find the traffic
        // type that changed.
        myTrafficTypeSettingsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        int width;

        if (myControl.getMainControl().isLnProduct())
        {
            // The column width resource holds a character count; Integer.parseInt throws
            // NumberFormatException if it is not an integer, and GuiHelper turns the count into a
            // pixel width.
            width = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle
                    .getString("VlanPrioritiesView.LnTrafficTypeColumnWidth_Text")));
        }
        else
        {
            width = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle
                    .getString("VlanPrioritiesView.TrafficTypeColumnWidth_Text")));
        }
        // traffic type column
        myTrafficTypeSettingsTable.setTableColumnWidths(0, width, width);

        int phbwidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle
                .getString("VlanPrioritiesView.PhbColumnWidth_Text")));
        // per hop behaviour column
        myTrafficTypeSettingsTable.setTableColumnWidths(1, phbwidth, phbwidth);

        // Column 2 gets no width or properties here; the VLAN priority column is index 3.
        int vprionalWidth = GuiHelper
                .getRequiredTextWidth(Integer.parseInt(myResourceBundle
                        .getString("VlanPrioritiesView.VlanPriorityColumnWidth_Text")));
        // VLAN priority column
        myTrafficTypeSettingsTable.setTableColumnWidths(3, vprionalWidth, vprionalWidth);
        // Columns 4, 5 and 6 get all three flags false; column 3 is the only one with the second
        // flag true at build time, and setUsedModel sets it again for each model.
        myTrafficTypeSettingsTable.setTableColumnProperties(5, false, false, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(4, false, false, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(1, true, false, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(6, false, false, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(0, true, false, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(3, true, true, false);
    }

    /**
     * @return traffic type order list
     */
    private List<TrafficType> getTrafficTypeOrder()
    {
        List<TrafficType> trafficTypeOrder;

        // The LN order is used as it is for any transport mode.
        if (myControl.getMainControl().isLnProduct())
        {
            trafficTypeOrder = myLnTrafficTypeOrder;
        }
        else if (myCopyIpNe.getTransportMode() == TransportMode.DUAL_IUB)
        {
            // The shared WN list is copied before rows are removed, so myWnTrafficTypeOrder keeps
            // all 11 types. buildTrafficTypeSettingsTable relies on that full list.
            trafficTypeOrder = new ArrayList<TrafficType>(myWnTrafficTypeOrder);
            // Example: a WN model in DUAL_IUB with TOP available shows 9 rows, SG1 to SG6, BFD,
            // ICMP and TOP; without TOP, the block below leaves 8.
            trafficTypeOrder.remove(TrafficType.DCN);
            trafficTypeOrder.remove(TrafficType.NBAP);
        }
        else
        {
            trafficTypeOrder = myWnTrafficTypeOrder;
        }

        // The list is copied again before TOP is removed, because it may still be one of the
        // shared full lists. For LN the list has no TOP, so remove finds nothing and the copy
        // equals the full list.
        if (!myControl.isTopAvailable())
        {
            trafficTypeOrder = new ArrayList<TrafficType>(trafficTypeOrder);
            trafficTypeOrder.remove(TrafficType.TOP);
        }
        return trafficTypeOrder;
    }

    /**
     * Returns true for any input, so validateChanges reports success once an open edit is stopped.
     */
    private boolean validateTrafficTypeData(boolean isSilent)
    {
        return true;
    }

    /**
     * Marks which VLAN priority cells (column 3) can be edited and which must be filled; it reads
     * the transport mode, so it needs the model set by setUsedModel.
     */
    private void initTrafficTypeSettingsTable()
    {
        if (myControl.getMainControl().isLnProduct())
        {
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.CPLANE, 3, true);
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.MPLANE, 3, true);
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.ICMP, 3, true);
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.SPLANE, 3, true);
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.GTPU_MPLANE, 3, true);

            // TrafficType.valueOf builds the names QCI_1 to QCI_9 from the loop counter and throws
            // IllegalArgumentException if any such constant is missing.
            for (int i = 1; i <= 9; i++)
            {
                String qci = "QCI_" + i;
                myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.valueOf(qci), 3, true);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.valueOf(qci), 3, false);
            }

            // No LN row is marked mandatory, so empty VLAN priority cells do not block apply
            // through isInvalidOrMissing.
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CPLANE, 3, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.MPLANE, 3, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.ICMP, 3, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SPLANE, 3, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.GTPU_MPLANE, 3, false);


        }
        else
        {

            // The six SG rows are the only WN rows made editable in this method.
            for (int i = 1; i <= 6; i++)
            {
                String sg = "SG" + i;
                myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.valueOf(sg), 3, true);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.valueOf(sg), 3, false);
            }

            // BFD, ICMP and TOP are read-only for every WN transport mode.
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.BFD, 3, false);
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.ICMP, 3, false);
            myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.TOP, 3, false);

            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.BFD, 3, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.ICMP, 3, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.TOP, 3, false);

            // DCN and NBAP are set read-only only in IUB_IP; for other modes this method sets
            // nothing for them, so they keep whatever the table already holds. In DUAL_IUB these
            // two rows are hidden anyway.
            if (myCopyIpNe.getTransportMode() == TransportMode.IUB_IP)
            {
                myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.DCN, 3, false);
                myTrafficTypeSettingsTable.setEditableCellProperty(TrafficType.NBAP, 3, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.DCN, 3, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.NBAP, 3, false);
            }
        }
    }

    /**
     * Copies the VLAN priority of the edited entry to the other entries of the
     * same per hop behaviour class.
     * 
     * @param trafficType
     *            the edited traffic type entry
     */
    private void updateOtherVlanPrioritiesToTable(TrafficTypeEntry trafficType)
    {

        // Only the shown rows are visited, so types hidden by getTrafficTypeOrder never receive
        // the copied priority.
        for (TrafficType type : myTrafficTypes)
        {

            TrafficTypeEntry te = myCopyIpNe.getQualityOfService().getTrafficTypeEntry(type);
            // The edited entry itself is skipped, since it already holds the new value.
            if (trafficType.equals(te))
            {
                continue;
            }
            // The same per hop behaviour always copies, EF and BE included. Example: editing an EF
            // row to priority 5 sets 5 on the other EF rows only, since EF's class code e matches
            // no AF code.
            if (te.getPhb().equals(trafficType.getPhb()))
            {
                te.setVlanPrio(trafficType.getVlanPrio());
            }
            else if (te.getPhb() != PerHopBehaviour.BE && te.getPhb() != PerHopBehaviour.EF)
            {
                // Two AF values of one class match through their class digit. Example: an AF21 row
                // set to priority 3 also sets 3 on AF2, AF22 and AF23 rows, while AF31 rows keep
                // their priority.
                if (getPerHopBehaviourComparisonCode(te.getPhb()) == getPerHopBehaviourComparisonCode(trafficType
                        .getPhb()))
                {
                    te.setVlanPrio(trafficType.getVlanPrio());
                }
            }
        }
    }

}
