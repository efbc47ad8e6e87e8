/*
 * Shows the default IPsec policies in a modal dialog: an editable single-selection table, the
 * progress bar view handed in by IpSecDefaultDialogControl, and Send/OK and Cancel buttons. Table
 * edits reach viewEditedNotify, which keeps the send button enabled only while the table model
 * allows applying. Pressing it commits any open cell edit, checks remote and remote tunnel
 * addresses row by row, and only then calls the controller's applyChangesRequest, which reads the
 * policies back through getDefaultIpSecPolicyList. Cancel and a close requested by the controller
 * both end in handleWindowClosing.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.arieltrs.gui.commissioning.ipsec.CWIpSecConfigurationControl;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

/**
 * IPSec Default Configuration Dialog view.
 * 
 */
public class IpSecDefaultDialogView extends DialogViewBase implements
        ActionListener
{
    private static final long serialVersionUID = 1L;

    private ResourceBundle myResourceBundle;

    private JButton mySendButton;
    private JButton myCancelButton;
    private IpSecDefaultDialogControl myControl;

    /** Table model for the default table */
    private IpSecDefaultTableModel myDefaultConfigTableModel;

    /** GUI component representing the table for list of default configuraions. */
    private PEditTable myDefaultConfigTable;

    private ProgressBarUI myProgressPanel;

    /**
     * Constructor for IPSec Default Configuration dialog view.
     * 
     * @param control
     *            Control for the IPSec default configuration view.
     * @param parent
     *            Parent component.
     * @param settings
     *            Settings for this view.
     * @param progressPanel
     *            Progress panel
     */

    public IpSecDefaultDialogView(IpSecDefaultDialogControl control,
            JFrame parent, PSettings settings, ProgressBarUI progressPanel)
    {
        super(control, parent);
        setScaledByFontSize(true);

        myControl = control;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // Being modal, the setVisible(true) call in showRequest does not return until the dialog
        // is hidden again.
        setModal(true);
        setTitle(myResourceBundle
                .getString("IpSecDefaultConfigDlgView.Title_Text"));

        myProgressPanel = progressPanel;

        buildUI();

        // Width and height come from bundle strings parsed with Integer.parseInt, so a non-numeric
        // entry throws NumberFormatException here; both numbers are then scaled through
        // GuiHelper.getRequiredTextWidth.
        int minWidth = GuiHelper
                .getRequiredTextWidth(Integer
                        .parseInt(myResourceBundle
                                .getString("IpSecDefaultConfigDlgView.minWidth_Text")));
        int minHeight = GuiHelper
                .getRequiredTextWidth(Integer
                        .parseInt(myResourceBundle
                                .getString("IpSecDefaultConfigDlgView.minHeight_Text")));
        // The same values set the starting size and, through ensureMinimumSize, the smallest size
        // allowed.
        setSize(minWidth, minHeight);
        ensureMinimumSize(minWidth, minHeight);
        setLocationRelativeTo(parent);
    }

    /**
     * Builds GUI for the IPSec default configuration dialog view.
     */
    private void buildUI()
    {
        myUpperPanel.setLayout(new MigLayout());
        buildTablePanel();

        // The progress view is shared with the controller, which drives it; showRequest decides
        // whether it is visible.
        myUpperPanel.add(myProgressPanel, "wrap,growx");

        myCancelButton = new JButton();
        myCancelButton.setName("CancelAction");
        myCancelButton.setDefaultCapable(false);
        myCancelButton.addActionListener(this);

        mySendButton = new JButton();
        // The button name is set before localizeObjectHierarchy runs at the end of buildUI, so the
        // wizard and the connected case get different localized entries.
        if (myControl.getMyParentControl().isInCommissioningWizard())
        {
            mySendButton.setName("OkAction");
        }
        else
        {
            mySendButton.setName("SendAction");
        }
        // Starts disabled; only viewEditedNotify enables it, once the table model reports that
        // applying is allowed.
        mySendButton.setEnabled(false);
        mySendButton.addActionListener(this);

        addButtons(Arrays.asList(new JButton[]
        { mySendButton, myCancelButton }), 0, true);

        // Walks this dialog's Swing component tree with the view's bundle, after every component
        // has been created and named.
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                .localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Gets progress view.
     * 
     * @return Progress view
     */
    public ProgressBarUI getProgressView()
    {
        return myProgressPanel;
    }

    /**
     * Builds table component as a part of the IPSec default configuration
     * dialog view.
     * 
     */
    private void buildTablePanel()
    {
        PLabel defaultConfigLabel = new PLabel();
        defaultConfigLabel.setName("IpSecDefaultConfigView.DefaultConfigLabel");
        defaultConfigLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDefaultConfigTableModel = new IpSecDefaultTableModel(this);
        myDefaultConfigTable = new PEditTable(myDefaultConfigTableModel);
        myDefaultConfigTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myDefaultConfigTable.setTableColumnArray(myDefaultConfigTableModel
                .getTableColumns());
        JTableHeader tableHeader = myDefaultConfigTable.getTableHeader();
        // The table sits directly in a panel, not in a scroll pane, so its header has to be added
        // by hand above it; fixed column order keeps header and column indices matched.
        tableHeader.setReorderingAllowed(false);
        PPanel tablePanel = new PPanel(new MigLayout("ins 0 0 0 0", "[grow]"));
        tablePanel.add(tableHeader, "growx,wrap 0");
        tablePanel.add(myDefaultConfigTable, "growx");

        defaultConfigLabel.setLabelFor(tablePanel);
        myUpperPanel.add(defaultConfigLabel, "top, span, wrap 6");
        myUpperPanel.add(tablePanel, "top, left, wrap 12,growx");
    }

    protected void setUsedModel(Map<String, IpSecPolicy> defaultConfigList)
    {
        myDefaultConfigTableModel.setUsedModel(defaultConfigList);
    }

    @Override
    public void showRequest()
    {
        pack();
        // The progress bar is shown only in connected mode, meaning the main control is connected
        // and the dialog is not in the commissioning wizard.
        myProgressPanel.setVisible(myControl.isConnectedMode());
        restoreSettings();

        myDefaultConfigTable.requestFocus();

        setVisible(true);
    }

    protected void viewEditedNotify(boolean isEdited)
    {
        // The isEdited flag is ignored; the table model alone decides whether sending is possible.
        mySendButton.setEnabled(myDefaultConfigTableModel.isApplyAllowed());
    }

    protected void helpRequest()
    {
        // TODO - not implemented yet
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == mySendButton)
        {
            // Stopping an open cell editor first writes the typed value into the model, so
            // validation and apply see it.
            if (myDefaultConfigTable.isEditing())
            {
                myDefaultConfigTable.getCellEditor().stopCellEditing();
            }

            // Remote addresses are checked before remote tunnel addresses; the first failing row
            // stops the send and nothing is applied.
            if (!isTableDataValid(true, AddressType.IPSEC_REMOTE))
            {
                return;
            }
            else if (!isTableDataValid(true, AddressType.IPSEC_REMOTE_TUNNEL))
            {
                return;
            }

            myControl.applyChangesRequest();
        }
        else if (evt.getSource() == myCancelButton)
        {
            this.handleWindowClosing();
        }
    }

    private boolean isTableDataValid(boolean showHelp, AddressType addrType)
    {
        IpAddressValidator addrValidator = null;

        // The validator is taken for the model root of whichever main control owns the data: the
        // wizard's in commissioning, the normal one otherwise.
        if (myControl.getMyParentControl().isInCommissioningWizard())
        {
            addrValidator = IpAddressValidatorFactory
                    .getValidator(((CWIpSecConfigurationControl) myControl
                            .getMyParentControl()).getCwMainControl()
                            .getModelRoot());
        }
        else
        {
            addrValidator = IpAddressValidatorFactory
                    .getValidator(myControl.getMyParentControl().getMainControl().getModelRoot());
        }

        // The validator is reset and initialized for this address type before any row is checked.
        addrValidator.clear();
        addrValidator.initialize(addrType);

        int row = 0;
        // Row counts the policies in list order and is used as the table row for both the
        // editability check and the balloon help.
        for (IpSecPolicy ipSecPolicy : getDefaultIpSecPolicyList())
        {
            // Column of the address being validated
            int column = -1;
            // IPSEC_REMOTE is checked in column 5 and IPSEC_REMOTE_TUNNEL in column 4.
            if (addrType == AddressType.IPSEC_REMOTE)
            {
                column = 5;
            }
            else if (addrType == AddressType.IPSEC_REMOTE_TUNNEL)
            {
                column = 4;
            }

            // Rows whose address cell is not editable are skipped, but row still advances so later
            // rows keep their position.
            if (!myDefaultConfigTableModel.isCellEditable(row, column))
            {
                ++row;
                continue;
            }

            ValidationResult valRes = addrValidator.validate(addrType,
                    ipSecPolicy, true);
            if (!valRes.isSuccessful())
            {
                if (showHelp)
                {
                    // Points balloon help at the failing cell so the user sees which address was
                    // rejected.
                    GuiHelper.showBalloonHelpForTable(myDefaultConfigTable,
                            row, column, this, myResourceBundle, valRes,
                            50);
                }
                return false;
            }
            ++row;
        }

        return true;
    }

    @Override
    public void handleWindowClosing()
    {
        // Settings are stored before hiding, both for Cancel and when the controller closes the
        // dialog after an apply.
        storeSettings();
        setVisible(false);
    }

    public List<IpSecPolicy> getDefaultIpSecPolicyList()
    {
        return myDefaultConfigTableModel.getDefaultIpSecPolicyList();
    }
}
