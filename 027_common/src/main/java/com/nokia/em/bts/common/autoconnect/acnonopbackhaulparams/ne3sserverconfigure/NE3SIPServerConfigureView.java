/*
 * Shows a modal dialog with an editable two-column table of NE3S server addresses: column 0 holds
 * the address and column 1 is a delete column. The view listens to its own table model. Every
 * model change closes open balloons, checks the edited cell, removes a row whose delete cell
 * changed, recomputes whether OK is enabled and pushes the current server list to the controller.
 * OK runs a per-address range check before pushing the list again and hiding the dialog. Closing
 * goes through cancelClicked, which asks for confirmation only when the model reports changes.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ne3sserverconfigure;

import com.nokia.em.bts.common.autoconnect.IpAddressHelper;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsController;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.Ipv6FqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * This is the NE3S Server Configure dialog.
 */
public class NE3SIPServerConfigureView extends ManagerDialogView implements TableModelListener
{

    /**
     * Created in initTable with this view registered as its listener, so every table edit arrives
     * in tableChanged.
     */
    private NE3SIPServerConfigureTableModel myNE3SServersTableModel;
    private PTable myNE3SServersTable;

    private static final String BTS_CONFIGURENE3SSERVERS_HELPID = "BTS_ConfigureNE3SServers";

    /**
     * Bundle for this class; it supplies the title, balloon texts and the delete header icon, and
     * buildUI hands it to the localizer.
     */
    private final ResourceBundle myRB;

    /**
     * Its enabled state follows isAllCellValid of the model after each table change.
     */
    private JButton okButton;
    private JScrollPane myScrollPane;

    // confirmation shown when the dialog is closed while the form has changes
    private JDialog myDiscardConfirmDialog;

    /**
     * Names of the confirmation dialog buttons; showCloseAndDiscardConfirmationDialog tells the
     * user's choice apart by comparing the chosen button's name with DISCARD_AND_CLOSE_BUTTON.
     */
    public static final String CANCEL_BUTTON = "CancelButton";
    private static final String DISCARD_AND_CLOSE_BUTTON = "DiscardAndCloseButton";

    public NE3SIPServerConfigureView(final Controller dlgController)
    {
        super(dlgController, BTS_CONFIGURENE3SSERVERS_HELPID);
        myRB = I18n.getI18n().getBundle(this.getClass());

        // The whole UI, including the table model, is built here, so setNE3SIPServers can be
        // called as soon as the constructor returns.
        buildUI();
    }

    private void buildUI()
    {
        // Modal, so setVisible(true) blocks the caller until OK, cancel or a disconnect hides the
        // dialog.
        setModal(true);
        setResizable(true);
        setName("FlexiPowerSavindManagementView");

        // Minimum equals preferred, so the resizable dialog can grow but not shrink below 500 by
        // 420 before scaling.
        final Dimension dialogDimension = new Dimension(ScaleUtils.scale(500), ScaleUtils.scale(420));
        setPreferredSize(dialogDimension);
        setMinimumSize(dialogDimension);
        myNE3SServersTable = createTable();
        initTable();

        // No text is set on this label in this method; the localizer pass further down walks this
        // component hierarchy with myRB.
        final PLabel pageLabel = PLabel.createSystemText();
        pageLabel.setLabelType(ClientProperties.LABEL_TITLE);
        pageLabel.setName("ACNonOpBackhaul.NE3SParams.tabelLabel");

        myScrollPane = new JScrollPane(myNE3SServersTable);
        myScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        myScrollPane.setMinimumSize(new Dimension(ScaleUtils.scale(400), ScaleUtils.scale(420)));
        myScrollPane.setPreferredSize(new Dimension(ScaleUtils.scale(400), ScaleUtils.scale(420)));
        PPanel uPPanel = getUpperPanel();
        // One growing column; the title row is followed by a 6 pixel gap and then a growing row
        // for the table.
        uPPanel.setLayout(new MigLayout("", "[grow]", "[]6[grow]"));
        uPPanel.add(pageLabel, "wrap");
        uPPanel.add(myScrollPane, "grow");

        // The action only calls okClicked; the validation that can keep the dialog open lives
        // there.
        final Action okAction = new AbstractAction()
        {

            @Override
            public void actionPerformed(final ActionEvent ae)
            {
                okClicked();
            }
        };

        okButton = new JButton();
        okButton.setName("PassiveUnits.OKButton");
        okButton.setAction(okAction);
        okButton.setEnabled(true);

        // The inherited close button doubles as cancel, and its action reaches cancelClicked
        // through closeButton_actionPerformed.
        final JButton cancelButton = closeButton;
        cancelButton.setName("PassiveUnits.CancelButton");
        cancelButton.setEnabled(true);
        addButtonToButtonPanel(okButton);

        getButtonPanel().putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        // Enter activates cancel rather than OK, so pressing Enter leads to the discard check
        // instead of saving.
        getRootPane().setDefaultButton(cancelButton);

        pack();

        // Runs after every component has been added, so the iterator reaches all of them.
        final Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        setTitle(myRB.getString("ACNonOpBackhaul.NE3SParams.Tilte_Text"));

        setLocation(Tools.getCenterLocation(this));

    }

    /**
     * The listener is attached before the model is installed. initColumns must follow setModel
     * because, with JTable's auto-created columns, the column model is only rebuilt from the new
     * model at that point; before that, getColumn(0) and getColumn(1) would not find these
     * columns.
     */
    private void initTable()
    {
        myNE3SServersTableModel = new NE3SIPServerConfigureTableModel();
        myNE3SServersTableModel.addTableModelListener(this);
        myNE3SServersTable.setModel(myNE3SServersTableModel);
        initColumns();
    }

    /**
     * Column 0 edits addresses through an Ipv6FqdnTextField whose error tip comes from the bundle.
     * Column 1 is the narrow delete column, whose header shows only an icon. Widths are preferred
     * values of 500 and 50 run through ScaleUtils.
     */
    private void initColumns()
    {
        int quarterWidth = 50;
        TableColumn ipAdressColumn = myNE3SServersTable.getColumnModel().getColumn(0);

        Ipv6FqdnTextField ipAdressField = new Ipv6FqdnTextField(
                myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
        ipAdressColumn.setCellEditor(new DefaultCellEditor(ipAdressField));
        ipAdressColumn.setPreferredWidth(ScaleUtils.scale(500));

        TableColumn deleteColumn = myNE3SServersTable.getColumnModel().getColumn(1);
        deleteColumn.setPreferredWidth(ScaleUtils.scale(quarterWidth));
        deleteColumn.setHeaderRenderer(new TableHeaderRenderer()
        {


            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value,
                    final boolean isSelected, final boolean hasFocus, final int row, final int column)
            {
                // The value, row and column are ignored, so the delete header always shows the
                // icon, the standard header border and centred content, whatever the column name
                // is.
                setIcon(myRB.getImageIcon("DeleteColumnHeader_Icon"));
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setMargin(COMPACT_MARGIN);
                setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }

        });
    }

    private PTable createTable()
    {

        // Header columns cannot be resized or dragged, which keeps the fixed widths from
        // initColumns. Surrendering focus on keystroke puts focus in the editor's text field as
        // soon as typing starts an edit.
        PTable table = new PTable();
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDragEnabled(false);
        table.setSurrendersFocusOnKeystroke(true);
        table.setFocusTraversalKeysEnabled(true);
        return table;
    }

    protected void okClicked()
    {
        // When checkIPRange fails nothing else happens; its balloon is shown and the dialog stays
        // open.
        if (checkIPRange())
        {
            updateNE3SServers();
            setVisible(false);
        }
    }

    private void updateNE3SServers()
    {
        // Does nothing without a controller. Otherwise the controller must be an
        // ACNonOpBackhaulParamsController or the cast throws ClassCastException. Called from
        // okClicked and after every table change.
        if (myController != null)
        {
            ACNonOpBackhaulParamsController viewController = (ACNonOpBackhaulParamsController) myController;
            viewController.updateNE3SIPServers(myNE3SServersTableModel.getNE3SServers());
        }
    }

    private void cancelClicked()
    {
        // With no changes the dialog closes without asking. With changes it closes only if the
        // user picks discard, and in both closing cases cancelChange is called on the model before
        // hiding.
        if (myNE3SServersTableModel.isModelChanged() && !showCloseAndDiscardConfirmationDialog())
        {
            return;
        }

        myNE3SServersTableModel.cancelChange();
        setVisible(false);
    }

    @Override
    public boolean isDialogClosingDenied()
    {
        // we block here closing the main screen, as real dialog closing should be handled by
        // closeButton_actionPerformed()
        return true;
    }

    @Override
    protected void closeButton_actionPerformed()
    {
        // The close button and cancel share this one path.
        cancelClicked();
    }

    /**
     * @return return true, user wants to discard changes
     */
    private boolean showCloseAndDiscardConfirmationDialog()
    {
        // Button names double as the values compared after the dialog closes; index 0 is the
        // discard choice.
        final String[] buttons =
        { DISCARD_AND_CLOSE_BUTTON, CANCEL_BUTTON };

        String headline = myRB.getString("CloseAndDiscardHeadline_Text");

        // The dialog's title and content are formatted with this dialog's own title.
        myDiscardConfirmDialog = StaticDialogs.getConfirmationDialogBox(this,
                                        TextUtils.format("ClosingTitleBar_Text", getTitle()), headline,
                                        TextUtils.format("CloseAndDiscardContent_Text", getTitle()), buttons, 1, null);

        // A null dialog counts as keep editing. Otherwise the chosen value is read from the
        // JOptionPane at content pane index 0 once setVisible returns. Only a JButton named
        // DISCARD_AND_CLOSE_BUTTON gives true; closing the box or picking cancel gives false.
        if (myDiscardConfirmDialog != null)
        {
            myDiscardConfirmDialog.setVisible(true);
            JOptionPane optionPane = (JOptionPane) (myDiscardConfirmDialog.getContentPane().getComponent(0));
            Object button = optionPane.getValue();
            if (button != null && button instanceof JButton
                    && buttons[0].equals(((JButton) button).getName()))
            {
                return true;
            }
            return false;
        }

        return false;
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        // Order matters. Balloons from the previous edit close first, and the edited cell is
        // checked while its row still exists. The delete runs next, so the OK state and the
        // controller update see the table after any removal.
        closeOpenBalloonMessages();
        checkIpFormat(e);
        deletePassiveUnitByCheckbox(e);
        updateOKButton();
        updateNE3SServers();
    }

    private void updateOKButton()
    {
        boolean isEnabled = myNE3SServersTableModel.isAllCellValid();
        okButton.setEnabled(isEnabled);
    }

    /**
     * delete the passive unit row when check delete column
     * 
     * @param e TableModelEvent
     */
    private void deletePassiveUnitByCheckbox(TableModelEvent e)
    {
        // Only events from this model type act. Any change reported in column 1 removes the
        // event's first row; for example, ticking the delete cell in row 2 removes row 2.
        Object source = e.getSource();
        if (source instanceof NE3SIPServerConfigureTableModel)
        {
            NE3SIPServerConfigureTableModel tableModel = (NE3SIPServerConfigureTableModel) source;
            if (e.getColumn() == 1)
            {
                tableModel.removeRow(e.getFirstRow());

            }
        }

    }

    public void setNE3SIPServers(String ne3sServers)
    {
        // Fills the model from the controller's string; parsing that string is left to the model.
        myNE3SServersTableModel.setNE3SIPServers(ne3sServers);
    }

    public NE3SIPServerConfigureTableModel getNE3SServersTableModel()
    {
        return myNE3SServersTableModel;
    }

    protected boolean checkIPRange()
    {
        // Checks addresses in list order and stops at the first bad one, so only one error shows
        // at a time. Its balloon is placed at row i of column 0. IPv4 and IPv6 get their own range
        // checks; text that is neither, such as a host name, sets no message and passes. Example:
        // if the second address fails, the balloon points at row 1 and false is returned.
        List<String> ipAddressList = myNE3SServersTableModel.getAddressList();

        for (int i = 0; i < ipAddressList.size(); i++)
        {
            String ipaddress = ipAddressList.get(i);
            String errorMsg = null;
            if (IpAddressHelper.isIpv4Address(ipaddress))
            {
                errorMsg = ACNonOpBackhaulParamsFormatValidator.getSingleIpErrorMessage(ipaddress);
            }
            else if (IpAddressHelper.isIpv6Address(ipaddress))
            {
                errorMsg = ACNonOpBackhaulParamsFormatValidator.getIpv6ErrorMessage(ipAddressList.get(i),
                        myRB.getString("NE3SParameter_NE3SSERVERIP_Text"));
            }

            if (errorMsg != null)
            {
                ValidationResult validateResult = ValidationResult
                        .createNotifyResult("", myRB
                                .getString("ACNonOpBackhaulParameter_IncorrectIPBalloon_Title"), errorMsg,
                                "");
                validateResult.setBalloonPoint(i, 0);
                showBalloonMessage(myNE3SServersTable, validateResult);
                return false;
            }
        }

        return true;
    }

    /**
     * check ip format when edit.
     * 
     * @param e
     *            the table model event
     */
    public void checkIpFormat(TableModelEvent e)
    {
        // The model decides validity first. Only a cell the model marks invalid, whose text also
        // fails IpFqdnValidator.isValid, gets a balloon at the edited row and column. The cast
        // assumes the cell holds a String.
        int row = e.getFirstRow();
        int column = e.getColumn();
        if (!myNE3SServersTableModel.isValid(row, column))
        {
            String value = (String) myNE3SServersTableModel.getValueAt(row, column);
            if (!IpFqdnValidator.isValid(value))
            {
                String errorMsg = myRB.getString("NE3SParameter_FQDNValidation_Text");

                ValidationResult validateResult = ValidationResult
                        .createNotifyResult("", myRB
                                .getString("NE3SParameter_FQDNValidation_Title_Text"), errorMsg,
                                "");

                validateResult.setBalloonPoint(row, column);
                showBalloonMessage(myNE3SServersTable, validateResult);
            }
        }

    }

    public void closeNE3SServerDialogWhenDisconnect()
    {
        // Unlike cancelClicked, this skips the confirmation even when the model has changes;
        // cancelChange is called and the dialog is hidden straight away.
        myNE3SServersTableModel.cancelChange();
        setVisible(false);
    }
}
