/*
 * Builds the software management panel: a table of per-unit software packages with progress and
 * cancel cells, a version combo with a file browse button, an optional remote-server form, and
 * update and activate buttons. The table model is built with this panel, and activateSelected and
 * updateSelected rebuild button and combo state from its activate and update rows. Each button
 * action hands off to the SwManagementControl: browse stores a new version item, update creates
 * one transfer task for all update rows, and activate calls activation once per row. setSwPackages
 * returns every control to its disabled start state, and updateTask feeds elapsed time to the
 * shared progress renderer. Node type 1 in the connection info decides whether the remote form is
 * shown, which file filter is used and how a chosen package header is read.
 */
package com.nokia.em.elm.gui.sw.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.nokia.em.elm.comm.q1.tftp.ElmSwPackageFileHeader;
import com.nokia.em.elm.comm.q1.tftp.FIUSwPackageFileHeader;
import com.nokia.em.elm.gui.sw.SwManagementControl;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * [View (ui)] <br>
 * Software management view panel.
 *
 */
public class SwViewPanel extends JPanel {
    private static final long serialVersionUID = 7548951069677826625L;
    /**
     * Seven preferred column widths, used by restoreSettings when no widths are stored under
     * TABLE_COLUMN_WIDTH_KEY.
     */
    private static final int[] DEFAULT_COLUMN_WIDTHS = { 40, 40, 150, 160, 160, 180, 60 };
    private static String TABLE_COLUMN_WIDTH_KEY = "SwManagement.table.columWidths";
    private PEditTable swUnitTable;
    private JComboBox swVersionList;
    private JButton browseButton;
    private JCheckBox autoActivationCheckbox;
    private JPanel remoteServerPanel;
    private JCheckBox remoteServerCheckbox;
    private PIpAddressField remoteServerIp;
    private PTextField remoteServerLogin;
    private PPasswordField remoteServerPswd;
    private PTextField remoteServerPath;
    private PLabel remoteServerIpLabel;
    private PLabel remoteServerLoginLabel;
    private PLabel remoteServerPswdLabel;
    private PLabel remoteServerPathLabel;
    private JButton updateButton;
    private JButton activateButton;
    private final SwManagementControl control;
    /**
     * Single renderer shared by every PProgressEvent cell, so updateTask's setState and reset
     * affect every progress cell at once.
     */
    private ProgressCellRenderer progressCellRenderer;
    /**
     * Millisecond time at which timing started for currentlyActiveUnit; null means the clock has
     * not started yet.
     */
    private Long startTime = null;
    /**
     * Unit SDN that startTime and the renderer state belong to; updateTask compares it with the
     * model's active unit to decide whether to keep timing or start over.
     */
    private String currentlyActiveUnit;
    /**
     * Created on the first browse and reused; the filter is chosen in that same step, so the node
     * type at the first browse fixes the filter for the panel's lifetime.
     */
    private JFileChooser fileChooser;
    private ElmFileFilter fileFilter;

    /**
     * Default constructor.
     *
     * @param control controller for the view
     */
    public SwViewPanel(final SwManagementControl control) {
        this.control = control;

        setBorder(Borders.DLU7_BORDER);

        initComponents();

        // Checks the node type each time the panel joins a visible hierarchy, so the remote form
        // follows the connection current at display time rather than at construction.
        addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                final ElmModelConnectionInfo connectionInfo = (ElmModelConnectionInfo) control.getMainControl().getModelRoot()
                                .getConnectionInfo();
                if (connectionInfo.getNodeType() == 1) {
                    remoteServerPanel.setVisible(true);
                } else {
                    remoteServerPanel.setVisible(false);
                }
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
            }
        });
    }

    private void initComponents() {
        JScrollPane swUnitTableScroll = new JScrollPane();
        swUnitTable = new PEditTable();
        JPanel versionPanel = new JPanel();
        PLabel availableVersionsLabel = new PLabel();
        swVersionList = new JComboBox();
        browseButton = new JButton();
        JPanel buttonPanel = new JPanel();
        remoteServerPanel = new JPanel();
        remoteServerCheckbox = new JCheckBox();
        remoteServerIp = new PIpAddressField();
        remoteServerLogin = new PTextField();
        remoteServerPswd = new PPasswordField();
        remoteServerPath = new PTextField();
        updateButton = new JButton();
        activateButton = new JButton();
        CellConstraints cc = new CellConstraints();

        // Rows 1, 3, 5 and 7 hold the table, the version panel, the remote panel and the buttons,
        // with line gaps at the even rows; only the single column grows.
        setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"), 
        		new RowSpec[] { FormFactory.PREF_ROWSPEC,
        						FormFactory.LINE_GAP_ROWSPEC,
        						FormFactory.DEFAULT_ROWSPEC,
        						FormFactory.LINE_GAP_ROWSPEC,
        						FormFactory.DEFAULT_ROWSPEC,
        						FormFactory.LINE_GAP_ROWSPEC,
        						FormFactory.DEFAULT_ROWSPEC,
        					  }));

        progressCellRenderer = new ProgressCellRenderer();

        // The model gets this panel as well as the controller, which ties its row selection to the
        // package-private selection callbacks below.
        SwPackageTableModel swUnitTableModel = new SwPackageTableModel(control, this);
        swUnitTable.setModel(swUnitTableModel);
        swUnitTable.setRowHeight(41);
        // Cell renderers and editors are picked by column class: SwTaskState columns show a cancel
        // button, and PProgressEvent columns share progressCellRenderer.
        swUnitTable.setDefaultRenderer(SwPackage.SwTaskState.class, new ButtonRenderer(I18n.getI18n().getBaseBundle().getString("SwManagement.table.cancelButton")));
        swUnitTable.setDefaultEditor(SwPackage.SwTaskState.class, new ButtonEditor(new JCheckBox()));
        swUnitTable.setDefaultRenderer(PProgressEvent.class, progressCellRenderer);
        // Sizes the viewport to the table's current preferred size; setSwPackages and updateTask
        // repeat this so the scroll area follows the row count.
        swUnitTable.setPreferredScrollableViewportSize(swUnitTable.getPreferredSize());
        swUnitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        swUnitTable.getTableHeader().setReorderingAllowed(false);
        swUnitTableScroll.setViewportView(swUnitTable);
        add(swUnitTableScroll, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.FILL));

        versionPanel.setLayout(new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));

        availableVersionsLabel.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.text.availableVersions"));
        availableVersionsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        versionPanel.add(availableVersionsLabel, cc.xy(1, 1));

        // The combo, browse, remote checkbox, update and activate controls all start disabled;
        // only updateSelected and activateSelected enable them, once rows are selected.
        swVersionList.setEnabled(false);
        versionPanel.add(swVersionList, cc.xy(3, 1));

        browseButton.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.browse"));
        browseButton.setEnabled(false);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseButtonActionPerformed();
            }
        });
        versionPanel.add(browseButton, cc.xy(5, 1));
        add(versionPanel, cc.xywh(1, 3, 1, 1, CellConstraints.LEFT, CellConstraints.FILL));

        // Labels go in column 1 and fields in the fixed 120px column 3; components sit on the odd
        // rows with 6px gaps, and the checkbox spans all three columns.
        remoteServerPanel.setLayout(new FormLayout("pref:grow, 10px, 120px", "pref:grow, 6px, pref:grow, 6px, pref:grow, 6px, pref:grow, 6px, pref:grow"));

        remoteServerCheckbox.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.remoteServer"));
        remoteServerCheckbox.setEnabled(false);
        remoteServerCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleServerComponentsAvailability();
            }
        });
        remoteServerPanel.add(remoteServerCheckbox, cc.xyw(1, 1, 3));

        remoteServerIpLabel = new PLabel();
        remoteServerIpLabel.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.remoteServerAddress"));
        remoteServerPanel.add(remoteServerIpLabel, cc.xywh(1, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        remoteServerIp.setMandatoryEntry(true);
        remoteServerPanel.add(remoteServerIp, cc.xy(3, 3));

        remoteServerLoginLabel = new PLabel();
        remoteServerLoginLabel.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.remoteServerLogin"));
        remoteServerPanel.add(remoteServerLoginLabel, cc.xywh(1, 5, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        remoteServerLogin.setMandatoryEntry(true);
        remoteServerPanel.add(remoteServerLogin, cc.xy(3, 5));

        remoteServerPswdLabel = new PLabel();
        remoteServerPswdLabel.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.remoteServerPassword"));
        remoteServerPanel.add(remoteServerPswdLabel, cc.xywh(1, 7, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        remoteServerPswd.setMandatoryEntry(true);
        remoteServerPanel.add(remoteServerPswd, cc.xy(3, 7));

        remoteServerPathLabel = new PLabel();
        remoteServerPathLabel.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.remoteServerPath"));
        remoteServerPanel.add(remoteServerPathLabel, cc.xywh(1, 9, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        remoteServerPath.setMandatoryEntry(true);
        remoteServerPanel.add(remoteServerPath, cc.xy(3, 9));

        // The checkbox starts unselected, so this call hides the four fields and their labels
        // before the panel is first shown.
        toggleServerComponentsAvailability();

        add(remoteServerPanel, cc.xywh(1, 5, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        buttonPanel.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC
            },
            RowSpec.decodeSpecs("default")));

        updateButton.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.update"));
        updateButton.setEnabled(false);
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateButtonActionPerformed();
            }
        });
        buttonPanel.add(updateButton, cc.xy(1, 1));

        activateButton.setText(I18n.getI18n().getBaseBundle().getString("SwManagement.button.activate"));
        activateButton.setEnabled(false);
        activateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                activateButtonActionPerformed();
            }
        });
        buttonPanel.add(activateButton, cc.xy(3, 1));
        add(buttonPanel, cc.xywh(1, 7, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
    }

    /**
     * Shows or hides the four remote fields and their labels together, following the checkbox; it
     * runs after every change to the checkbox state, and hidden fields keep whatever text they
     * hold.
     */
    protected void toggleServerComponentsAvailability() {
        if (remoteServerCheckbox.isSelected()) {
            remoteServerIp.setVisible(true);
            remoteServerLogin.setVisible(true);
            remoteServerPath.setVisible(true);
            remoteServerPswd.setVisible(true);
            remoteServerIpLabel.setVisible(true);
            remoteServerLoginLabel.setVisible(true);
            remoteServerPswdLabel.setVisible(true);
            remoteServerPathLabel.setVisible(true);
        } else {
            remoteServerIp.setVisible(false);
            remoteServerLogin.setVisible(false);
            remoteServerPath.setVisible(false);
            remoteServerPswd.setVisible(false);
            remoteServerIpLabel.setVisible(false);
            remoteServerLoginLabel.setVisible(false);
            remoteServerPswdLabel.setVisible(false);
            remoteServerPathLabel.setVisible(false);
        }
    }

    /**
     * Lets the user add a package file as a new version for the program of the selected row. A
     * file is used only if its header loads and its product id equals that row's program id, as
     * with product id "A" against program id "A"; any other file is dropped without a message. A
     * package that is kept is stored through the controller, and the combo is then rebuilt from
     * the controller's list with the matching version selected.
     */
    final void browseButtonActionPerformed() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setDialogTitle(I18n.getI18n().getBaseBundle().getString("SwManagement.browseDialog.title_text"));
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            final ElmModelConnectionInfo connectionInfo = (ElmModelConnectionInfo) control.getMainControl().getModelRoot().getConnectionInfo();
            if (connectionInfo.getNodeType() == 1) {
                fileFilter = new XCSwFileFilter();
            } else {
                fileFilter = new BtsFiuSwFileFilter();
            }

            fileChooser.addChoosableFileFilter(fileFilter);
        }
        int[] selectedRows = swUnitTable.getSelectedRows();
        // Reads the program id from the first selected row; the table allows single selection
        // only.
        String programId = ((SwPackageTableModel) swUnitTable.getModel()).getRowData(selectedRows[0]).getProgramId();
        // For node type 1 the XC filter ignores this id, so only the product id check after
        // selection keeps out packages for other programs.
        fileFilter.setWantedProgramId(programId);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // get additional values, like label and version
            ElmSwPackageFileHeader fileHeader = null;
            // The header is read the same way the filter was chosen, from the node type: a zip's
            // build descriptor for type 1, the file itself otherwise.
            final ElmModelConnectionInfo connectionInfo = (ElmModelConnectionInfo) control.getMainControl().getModelRoot().getConnectionInfo();
            if (connectionInfo.getNodeType() == 1) {
                try {
                    fileHeader = new XcSwPackageFileHeader(XCSwFileFilter.getBuildDescriptor(selectedFile));
                } catch (ZipException ex) {
                    // When a zip cannot be read the error is only logged; fileHeader stays null
                    // and the check below skips the file.
                    Logger.getLogger(this.getClass()).error("ZipException", ex);
                } catch (IOException ex) {
                    Logger.getLogger(this.getClass()).error("IOException", ex);
                }
            } else {
                fileHeader = new FIUSwPackageFileHeader(selectedFile);
            }

            if (fileHeader != null && fileHeader.isLoadSuccessful() && fileHeader.getProductId().equals(programId)) {
                SwVersionItem swVersionItem = new SwVersionItem(programId, fileHeader.getSwVersion());
                swVersionItem.setSourceFile(selectedFile);
                if (StringUtils.isBlank(fileHeader.getDefaultUserLabel())) {
                    // Falls back to product id plus version when the header has no user label, so
                    // product "P1" with version "2.0" is labelled "P1 2.0".
                    swVersionItem.setLabel(fileHeader.getProductId() + " " + fileHeader.getSwVersion());
                } else {
                    swVersionItem.setLabel(fileHeader.getDefaultUserLabel());
                }
                control.storeSoftwareItem(swVersionItem);

                // Swaps the new item for the stored item with the same version. JComboBox selects
                // only an item the model holds, and the swap makes selection work even if
                // SwVersionItem does not override equals. If no version matches, the new model
                // keeps its own default of the first entry.
                List<SwVersionItem> versionList = control.getSwVersionsForProgramId(programId);
                for (SwVersionItem item : versionList) {
                    if (item.getVersion().equals(swVersionItem.getVersion())) {
                        swVersionItem = item;
                        break;
                    }
                }
                swVersionList.setModel(new DefaultComboBoxModel(new Vector(versionList)));
                swVersionList.setSelectedItem(swVersionItem);
                // Update is enabled only when the program has at least one stored version.
                if (versionList.size() > 0) {
                    updateButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Starts a transfer of the selected version to every unit in the model's update rows, using
     * one task for all of them. With no version selected it returns without creating a task.
     */
    final void updateButtonActionPerformed() {
        SwTableRowData[] rowDataArr = ((SwPackageTableModel) swUnitTable.getModel()).getUpdateRows();
        String unitSdns[] = new String[rowDataArr.length];
        for (int i = 0; i < rowDataArr.length; i++) {
            unitSdns[i] = rowDataArr[i].getUnitSdn();
        }
        SwVersionItem swItem = (SwVersionItem) swVersionList.getSelectedItem();
        if (swItem == null) {
            return;
        }

        // With the remote option checked, the server address, login, password and path from the
        // form are written onto the selected item before it goes to the controller.
        if (remoteServerCheckbox.isSelected()) {
            swItem.setHost(remoteServerIp.getAddress());
            swItem.setUserName(remoteServerLogin.getText());
            swItem.setPassword(new String(remoteServerPswd.getPassword()));
            swItem.setPath(remoteServerPath.getText());
        }

        control.createTransferTask(unitSdns, false, swItem);
    }

    /**
     * Calls activation once per unit in the model's activate rows, in row order; with no such rows
     * it does nothing.
     */
    final void activateButtonActionPerformed() {
        SwTableRowData[] rowDataArr = ((SwPackageTableModel) swUnitTable.getModel()).getActivateRows();
        for (int i = 0; i < rowDataArr.length; i++) {
            control.activateSoftware(rowDataArr[i].getUnitSdn());
        }
    }

    /**
     * Replaces all table rows and resets every control to its start state: buttons and combo
     * disabled, versions cleared, remote option unchecked and its fields hidden. The selection
     * that enabled them no longer exists.
     */
    public void setSwPackages(List<? extends SwPackage> swPackages) {
        SwPackageTableModel swUnitTableModel = (SwPackageTableModel) swUnitTable.getModel();
        swUnitTableModel.clearTableRows();
        swUnitTableModel.setTableData(swPackages);
        swUnitTable.setPreferredScrollableViewportSize(swUnitTable.getPreferredSize());
        activateButton.setEnabled(false);
        updateButton.setEnabled(false);
        swVersionList.setModel(new DefaultComboBoxModel());
        swVersionList.setEnabled(false);
        browseButton.setEnabled(false);
        remoteServerCheckbox.setSelected(false);
        remoteServerCheckbox.setEnabled(false);
        toggleServerComponentsAvailability();
    }

    /**
     * Advances the progress display for the model's currently active unit. Timing continues only
     * when the stored unit and the model's unit are equal, or both null, and the event is not
     * null. Any other case resets the renderer and clock and records the new unit. For a new unit
     * U1, the first event resets and stores U1, the second starts the clock, and only from the
     * third on is elapsed time shown.
     */
    public void updateTask(PProgressEvent event) {
        String currentlyActiveUnitSdn = ((SwPackageTableModel) swUnitTable.getModel()).getCurrentlyActiveUnitSdn();
        // progress continues for the same unit; otherwise the elapsed time is reset
        if (event != null && (currentlyActiveUnit == null || currentlyActiveUnit.equals(currentlyActiveUnitSdn)) &&
                        (currentlyActiveUnitSdn == null || currentlyActiveUnitSdn.equals(currentlyActiveUnit))) {
            if (startTime == null) {
                startTime = System.currentTimeMillis();
            } else {
                // Elapsed whole seconds split into h/m/s: 3725 s gives 3725/3600 = 1 hour,
                // (3725%3600)/60 = 2 minutes and 3725%60 = 5 seconds.
                long deltaTime = (System.currentTimeMillis() - startTime) / 1000;
                int hours, minutes, seconds;
                hours = (int) deltaTime / 3600;
                minutes = (int) (deltaTime % 3600) / 60;
                seconds = (int) deltaTime % 60;
                progressCellRenderer.setState(event, hours, minutes, seconds);
            }
        } else {
            progressCellRenderer.reset();
            startTime = null;
            currentlyActiveUnit = currentlyActiveUnitSdn;
        }
        // Runs on every event, whichever branch was taken, so the table and progress cells repaint
        // with the new state.
        swUnitTable.setPreferredScrollableViewportSize(swUnitTable.getPreferredSize());
        revalidate();
        repaint();
    }

    /**
     * Activate is enabled only while the model has at least one activate row.
     */
    void activateSelected() {
        SwPackageTableModel model = (SwPackageTableModel) swUnitTable.getModel();
        activateButton.setEnabled(model.getActivateRows().length > 0);
    }

    /**
     * Rebuilds version and update controls from the update rows. With update rows, the combo is
     * filled with the program's stored versions and enabled together with browse, but update also
     * needs at least one version. Without update rows, the combo is emptied and everything is
     * disabled.
     */
    void updateSelected(String programId) {
        SwPackageTableModel model = (SwPackageTableModel) swUnitTable.getModel();
        boolean enabled = model.getUpdateRows().length > 0;
        boolean versionFound = true;
        if (enabled) {
            List<SwVersionItem> versions = control.getSwVersionsForProgramId(programId);
            swVersionList.setModel(new DefaultComboBoxModel(new Vector(versions)));
            versionFound = versions.size() > 0;
        } else {
            swVersionList.setModel(new DefaultComboBoxModel());
        }
        swVersionList.setEnabled(enabled);
        updateButton.setEnabled(enabled && versionFound);
        browseButton.setEnabled(enabled);

        boolean isRemoteSupported = false;
        final ElmModelConnectionInfo connectionInfo = (ElmModelConnectionInfo) control.getMainControl().getModelRoot().getConnectionInfo();
        if (connectionInfo.getNodeType() == 1) {
            isRemoteSupported = true;
        }
        // The remote option needs both update rows and node type 1; otherwise it is also
        // unchecked, so stale remote fields do not stay visible.
        if (enabled && isRemoteSupported) {
            remoteServerCheckbox.setEnabled(true);
        } else {
            remoteServerCheckbox.setEnabled(false);
            remoteServerCheckbox.setSelected(false);
        }
        toggleServerComponentsAvailability();
    }

    /**
     * Applies stored column widths, passing DEFAULT_COLUMN_WIDTHS as the fallback. Width i goes to
     * column i, so the sequence must not be longer than the table's column count.
     */
    public void restoreSettings(PSettings settings) {
        int[] columnWidth = settings.getSequence(TABLE_COLUMN_WIDTH_KEY, DEFAULT_COLUMN_WIDTHS);

        for (int i = 0; i < columnWidth.length; i++) {
            swUnitTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
        }
    }

    /**
     * Saves one preferred width per current column, in column order, under the same key
     * restoreSettings reads.
     */
    public void storeSettings(PSettings settings) {
        int[] columnWidth = new int[swUnitTable.getColumnCount()];
        TableColumnModel columnModel = swUnitTable.getColumnModel();

        for (int i = 0; i < swUnitTable.getColumnCount(); i++) {
            columnWidth[i] = columnModel.getColumn(i).getPreferredWidth();
        }

        settings.setSequence(TABLE_COLUMN_WIDTH_KEY, columnWidth);
    }

}
