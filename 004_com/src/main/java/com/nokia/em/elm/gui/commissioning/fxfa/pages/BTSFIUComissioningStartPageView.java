/*
 * Builds and drives the commissioning start page, where the user ticks targets in a four-row
 * table: the network element, two single hops and one protected hop. Each row carries a mode
 * object with its target SDN string, and a combo of protection methods. createContentPanel builds
 * the widgets, and initializeTableModel fills the fixed rows and registers this view as the table
 * listener. updateTable refreshes the rows from the hardware group. Each table edit reaches
 * tableChanged, which adds or removes the row's target group on the controller and then calls
 * updateUIState, which enables Next and Configure Hardware and shows a warning balloon.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.commissioning.ComissioningStartPageView;
import com.nokia.em.elm.gui.commissioning.CommConstants;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.CommissioningPageHelper;
import com.nokia.em.elm.gui.commissioning.CommissioningStartPageControl;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.widgets.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.PPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A view to the Unit start page
 */
public class BTSFIUComissioningStartPageView extends ComissioningStartPageView implements TableModelListener {
    /**
     * isHwScanOngoing
     * @return boolean
     */
    @Override
    public boolean isHwScanOngoing() {
        return hwScanOngoing;
    }

    /**
     * setHwScanOngoing
     */
    @Override
    public void setHwScanOngoing(boolean scanOngoing) {
        hwScanOngoing = scanOngoing;
        // The UI state is recomputed right away because updateUIState keeps Configure Hardware
        // disabled for as long as a scan is flagged as ongoing.
        updateUIState();
    }

    /**
     * Present the page content in the panel.
     */
    public BTSFIUComissioningStartPageView(CommissioningPageController parent, ElmHwModelGroupImpl hwGroup) {
        super(parent, hwGroup);
        // unitTable must already exist at this point, because initializeTableModel dereferences it
        // to install the model.
        initializeTableModel();
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
        // Detaches this view from the model it registered on in initializeTableModel, so later
        // model events no longer reach a disposed page.
        unitTable.getModel().removeTableModelListener(this);
    }

    /**
     * createContentPanel
     * @return PPanel
     */
    @Override
    protected PPanel createContentPanel() {
        PPanel upperPanel = new PPanel();
        PPanel maincontent = new PPanel();

        // A 3x3 grid whose first column and row are 20px margins: the title goes in cell (2,2) and
        // the whole main content panel goes directly below it in (2,3).
        FormLayout layout = new FormLayout("20px, pref, pref","20px,pref, pref");
        PanelBuilder builder = new PanelBuilder(layout, upperPanel);
        CellConstraints cc = new CellConstraints();

        PLabel title = new PLabel("Select commissioning task target");
        title.setLabelType(ClientProperties.LABEL_TITLE);
        builder.add(title, cc.xy(2, 2));

        // Create content panel for the main 'modal' like view.
        FormLayout l3 = new FormLayout("30px,500px,pref,pref", "3dlu,pref,3dlu,pref,3dlu,70dlu,3dlu,pref,3dlu,pref,3dlu,pref");
        // In the main grid the odd rows are 3dlu spacers, and the table row is fixed at 70dlu.
        // Every widget sits in the 500px second column except balloonDummy, which takes column 3
        // beside the table.
        PanelBuilder b3 = new PanelBuilder(l3, maincontent);
        builder.add(maincontent, cc.xy(2, 3));
        CellConstraints cc3 = new CellConstraints();

        PMultiLineLabel verticalspace = new PMultiLineLabel("Select the commissioning targets. Network Element includes network management and site configurations. " +
                "Select either single or protected radio hop to commission outdoor units.");
        verticalspace.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        b3.add(verticalspace, cc3.xy(2, 2));

        PMultiLineLabel verticalspace2 = new PMultiLineLabel("If unit column is empty for the selected commissioning click Configure Hardware to detect and install the units. Doing this will cause configuration changes to the network element.");
        verticalspace2.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        b3.add(verticalspace2, cc3.xy(2, 4));

        unitTable = new PEditTable();
        // Column reordering is blocked because the rest of the class reads cells by fixed column
        // indexes such as BOOLEAN_COLUMN and MODE_COLUMN.
        unitTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollpane = new JScrollPane(unitTable);
        // An empty label placed next to the table; updateUIState anchors the warning balloon on it
        // so the balloon points at the table area.
        balloonDummy = new PLabel("");
        b3.add(scrollpane, cc3.xy(2, 6));
        b3.add(balloonDummy, cc3.xy(3, 6));

        scanButton = new JButton("Configure Hardware");
        scanButton.setHorizontalAlignment(JButton.LEFT);
        scanButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scanButtonPressed();
            }
        } );
        // Starts disabled; from here on only updateUIState enables it, and only when a ticked row
        // is not ready and no scan or conflict blocks it.
        scanButton.setEnabled(false);
        b3.add(scanButton, cc3.xywh(2, 8, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        // Create progress label and progress panel, hidden until a scan is in progress.
        progressLabel = new PLabel("Searching for the outdoor units");
        // Both progress widgets stay hidden until showProgress(true) is called, and they are
        // always shown or hidden together.
        progressLabel.setVisible(false);
        progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        b3.add(progressLabel, cc3.xy(2, 10));
        progressView = new PProgressPanelView();
        progressView.setVisible(false);
        b3.add(progressView, cc3.xy(2, 12));

        return upperPanel;
    }

    /**
     * Explicitly initialize table model to guarantee that there's one.
     */
    @Override
    protected void initializeTableModel() {
        // A fresh model replaces whatever the table held. Rows are added in a fixed order, and the
        // row indexes are relied on elsewhere: 0 network element, 1 and 2 single hops, 3 protected
        // hop.
        CommissioningPageHelper.MyTableModel model = new CommissioningPageHelper.MyTableModel();
        unitTable.setModel(model);

        // Add unit group to the model
        Collection<String> avaialbleCombinations = new ArrayList<String>();
        // Every row starts unticked with "-" selected. updateTable writes the status and unit
        // texts later.
        avaialbleCombinations.add("-"); // First is default "missing" selection
        model.addRow(new Object[] { Boolean.FALSE, "Network element", "", new PComboValue("-",avaialbleCombinations), "" });
        model.addRow(new Object[] { Boolean.FALSE, "Single hop 1 (FB1)", "", new PComboValue("-",avaialbleCombinations), "" });
        model.addRow(new Object[] { Boolean.FALSE, "Single hop 2 (FB2)", "", new PComboValue("-",avaialbleCombinations), "" });
        // The protection methods are appended only after the three single-target rows are built,
        // so the protected row gets "-" followed by the four methods.
        avaialbleCombinations.add("HSB");
        avaialbleCombinations.add("Frequency Diversity");
        avaialbleCombinations.add("Polarisation Diversity");
        avaialbleCombinations.add("HSB+Space Diversity");
        // addRowEx returns the index of the new row, which receives a mode whose SDN string joins
        // both outdoor units with ';'. tableChanged, updateUIState and checkConflictingSelection
        // use this exact string to recognise the protected row.
        model.setRowMode( model.addRowEx(new Object[] { Boolean.FALSE, "Protected hop (FB1, FB2)", "", new PComboValue("-",avaialbleCombinations), "" }),
                new CommissioningPageHelper.CommmissionMode("NE/IU-1/OU-1;NE/IU-1/OU-2", CommConstants.Mode.FHP_PROTECTED) );

        // Customize table model
        unitTable.getColumnModel().getColumn(0).setPreferredWidth(30); // checkbox
        // Column 2 gets no preferred width here and keeps the table's default.
        unitTable.getColumnModel().getColumn(1).setPreferredWidth(150); // unit group
        unitTable.getColumnModel().getColumn(3).setPreferredWidth(120); // mode

        // Add listener for table changes
        model.addTableModelListener(this);
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#updateTable()
     */
    @Override
    public void updateTable() {
        // Check whether unit group selection can be done properly
        CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel)unitTable.getModel();

        // These initial "-" values are overwritten right away for row 0 and for row 3 in its
        // compatible case.
        String UNDEFINED = "-";
        String status = UNDEFINED;
        String type = UNDEFINED;

        // Network change (table)
        status = getStatusString(hwGroup,"NE");
        type = getTypeString("NE");
        // getStatusString in this class returns "N/A" whatever it is given, so row 0 always shows
        // "N/A" as its status.
        model.setValueAt(status, 0, CommissioningPageHelper.STATUS_COLUMN);
        model.setValueAt(type, 0, CommissioningPageHelper.UNIT_COLUMN);
        // Row 0 always gets a fresh mode for the "NE" target with both flags true, whatever the
        // hardware reports.
        model.setRowMode(0, new CommissioningPageHelper.CommmissionMode("NE", CommConstants.Mode.NE,true,true));


        // Setup available combinations list
        Collection<String> availableCombinations = new ArrayList<String>();
        availableCombinations.add("-");

        // Network change (combobox)
        PComboValue combo1 = new PComboValue("-",availableCombinations);
        // The network element row never offers a protection method; its combo is reset to the
        // single "-" choice on every refresh.
        model.setValueAt(combo1, 0, CommissioningPageHelper.MODE_COLUMN);

        // Single hop changes
        updateOutdoorUnitStatus(model, 1);
        // Rows 1 and 2 map to outdoor unit SDN indexes 0 and 1 inside updateOutdoorUnitStatus.
        updateOutdoorUnitStatus(model, 2);

        // Protected hop change (table)
        ElmUnit ouA = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[0]);
        ElmUnit ouB = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[1]);
        // Row 3 is filled in one of three ways: both units present and installed and compatible;
        // present but incompatible ("Mixed"); or otherwise, with an empty unit text and both mode
        // flags false.
        if ((ouA!=null) && (ouB!=null) && ouA.isPresent() && ouB.isPresent() && ouA.isInstalled() && ouB.isInstalled()) {
            if (isProtectedCompatible(ouA, ouB)) {
                CommissioningPageHelper.CommmissionMode m3 = new CommissioningPageHelper.CommmissionMode("NE/IU-1/OU-1;NE/IU-1/OU-2", CommConstants.Mode.FHP_PROTECTED );
                status = getStatusString(hwGroup,ouA.getSDN());
                type = getTypeString(ouA.getSDN());
                // Presence is taken from both SDNs of the pair, while the status and unit texts
                // are taken from unit A only.
                m3.setPresenceFromSDNs(hwGroup, "NE/IU-1/OU-1;NE/IU-1/OU-2");
                model.setValueAt(status, 3, CommissioningPageHelper.STATUS_COLUMN);
                model.setValueAt(type, 3, CommissioningPageHelper.UNIT_COLUMN);
                model.setRowMode(3, m3);

                // Change protected hop combo
                final String DEFAULT_MODE = "Frequency Diversity";
                // Traced: current starts as "Frequency Diversity", which is not "-", so the branch
                // below always sets it to "HSB". The combo therefore opens on "HSB".
                String current = DEFAULT_MODE; // Default selection
                Collection<String> availableCombinations2 = new ArrayList<String>();
                availableCombinations2.add("HSB");
                if (!current.equals("-")) { // Do not change if empty
                    current = "HSB";
                }
                availableCombinations2.add("Frequency Diversity");
                availableCombinations2.add("Polarisation Diversity");
                availableCombinations2.add("HSB+Space Diversity");
                // Unlike the initial row, this list has no "-" entry, so a compatible protected
                // hop always has some method selected.
                PComboValue combo3 = new PComboValue(current,availableCombinations2);
                model.setValueAt(combo3, 3, CommissioningPageHelper.MODE_COLUMN);
            } else {
                // Unit change (combobox)
                model.setValueAt("Mixed", 3, CommissioningPageHelper.UNIT_COLUMN);

                // Protected hop modification status
                CommissioningPageHelper.CommmissionMode m3 = new CommissioningPageHelper.CommmissionMode("NE/IU-1/OU-1;NE/IU-1/OU-2", CommConstants.Mode.UNKNOWN, true, true);
                // Incompatible units get an UNKNOWN mode with both flags true. The missing-unit
                // case below uses both flags false.
                model.setRowMode(3, m3);
            }
        } else {
            // Unit change (combobox)
            model.setValueAt("", 3, CommissioningPageHelper.UNIT_COLUMN);

            // Protected hop modification status
            CommissioningPageHelper.CommmissionMode m3 = new CommissioningPageHelper.CommmissionMode("NE/IU-1/OU-1;NE/IU-1/OU-2", CommConstants.Mode.UNKNOWN, false, false);
            model.setRowMode(3, m3);
        }
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#isProtectedCompatible(com.nokia.em.elm.model.hw.ElmUnit, com.nokia.em.elm.model.hw.ElmUnit)
     */
    @Override
    protected boolean isProtectedCompatible(ElmUnit u1, ElmUnit u2) {
        // Both units must be of the same type, and that type must not be MetroHopper
        if ((u1.getActualType() == u2.getActualType()) && (u1.getActualType() != ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU)) {
            return true;
        }
        return false;
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#isHSBCompatible(com.nokia.em.elm.model.hw.ElmUnit, com.nokia.em.elm.model.hw.ElmUnit)
     */
    @Override
    protected boolean isHSBCompatible(ElmUnit u1, ElmUnit u2) {
        // Check that both units have the same hardware version part
        String u1Ver = u1.getHwVersion().substring(3, 9);
        // Compares characters 3 to 8 of each hardware version, ignoring case. Both version strings
        // need at least nine characters, or substring throws StringIndexOutOfBoundsException. For
        // example, two versions that differ only in their first three characters still count as
        // compatible.
        String u2Ver = u2.getHwVersion().substring(3, 9);
        if (u2Ver.equalsIgnoreCase(u1Ver)) {
            return true;
        }
        return false;
    }

    /**
     * updateOutdoorUnitStatus
     * @param model MyTableModel
     * @param ouId int
     */
    @Override
    protected void updateOutdoorUnitStatus(CommissioningPageHelper.MyTableModel model, int ouId) {
        String status = "";
        String type = "";

        // Create commission mode
        CommissioningPageHelper.CommmissionMode mode = new CommissioningPageHelper.CommmissionMode(CommonSdns.SDN_OUTDOOR_UNIT[ouId - 1], CommConstants.Mode.FHP_SINGLE);

        // Check presence and installation status
        ElmUnit ouX = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[ouId - 1]);
        // The unit must be an ElmUnitImpl for this cast to work. A unit that is absent, missing or
        // not installed leaves status and type empty, so the row shows blanks rather than "N/A".
        if ((ouX!=null)&&!((ElmUnitImpl)ouX).isMissing()&&ouX.isInstalled()) {
            status = getStatusString(hwGroup,ouX.getSDN());
            type = getTypeString(ouX.getSDN());
        }

        // The presence information is set from the SDN even when no unit was found, so the mode
        // can still report the row as not ready.
        mode.setPresenceFromSDNs(hwGroup, CommonSdns.SDN_OUTDOOR_UNIT[ouId - 1]);

        // ouId doubles as the table row index and, minus one, as the SDN array index. For example,
        // ouId 2 writes row 2 from SDN_OUTDOOR_UNIT[1].
        model.setValueAt(status, ouId, CommissioningPageHelper.STATUS_COLUMN);
        model.setValueAt(type, ouId, CommissioningPageHelper.UNIT_COLUMN);
        model.setRowMode(ouId, mode);

        // Setup available combinations list
        Collection<String> availableCombinations = new ArrayList<String>();
        availableCombinations.add("-");

        // Combinations combobox
        PComboValue combo1 = new PComboValue("-",availableCombinations);
        // As with the network element row, a single hop's combo is reset to the lone "-" choice on
        // every refresh.
        model.setValueAt(combo1, ouId, CommissioningPageHelper.MODE_COLUMN);
    }

    /**
     * Called when scan button is pressed
     */
    @Override
    protected void scanButtonPressed() {
        ((CommissioningStartPageControl)getController()).scanButtonPressed(getSelectedUnits(false));
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#getStatusString(com.nokia.em.elm.model.hw.ElmHwModelGroupImpl, java.lang.String)
     */
    @Override
    protected String getStatusString(ElmHwModelGroupImpl hwGroup, String sdn) {
        // The status column text comes only from this method, so every present target shows "N/A".
        return "N/A";
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#getProgressPanel()
     */
    @Override
    public PProgressPanelView getProgressPanel() {
        return progressView;
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#showProgress(boolean)
     */
    @Override
    public void showProgress(boolean show) {
        // Label and panel are toggled together, so the "Searching for the outdoor units" text is
        // visible exactly while the progress panel is.
        progressView.setVisible(show);
        progressLabel.setVisible(show);
    }

    /**
     * Triggered when predefined configuration is changed. Changes UI state.
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Only the first row reported by the event is handled. A multi-row change informs the
        // controller about that one row, although the UI state is still recomputed for the whole
        // table.
        CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel)unitTable.getModel();

        // Inform controller about configuration changes
        int rowModified = e.getFirstRow();
        // Rows without a mode skip the controller update entirely.
        if (model.getMode(rowModified) != null) {
            String targets = model.getMode(rowModified).sdn;
            PComboValue comboValue = ((PComboValue)model.getValueAt(rowModified, CommissioningPageHelper.MODE_COLUMN));
            String mode = (String) comboValue.getCurrentValue();
            // The checkbox column must hold a Boolean; a null there would throw when it is
            // unboxed.
            boolean currentValue = ((Boolean)model.getValueAt(rowModified, CommissioningPageHelper.BOOLEAN_COLUMN)).booleanValue(); // Current

            // Check protected hop mode
            boolean intallationLegal = model.getMode(rowModified).isUnitsWizardReady();
            // A row is added to the controller only if it is ticked, its mode reports the units
            // wizard ready, and, for the protected row, the protection check below passes.
            // Otherwise its target group is removed.
            boolean legalProtectionMode = true;
            boolean protectedModeSelected = !mode.equalsIgnoreCase("-");
            // Only the protected row starts as illegal. For example, ticking it with "-" still
            // selected leaves legalProtectionMode false, so the group is removed instead of added.
            if (model.getMode(rowModified).sdn.equalsIgnoreCase("NE/IU-1/OU-1;NE/IU-1/OU-2")) {
                legalProtectionMode = false; // Until checked differently
                // Check both protected mode compatibility and selected modes compatibility
                final ElmUnit ouA = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[0]);
                final ElmUnit ouB = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[1]);
                // Legal only when both units exist, are present and installed, pass
                // isProtectedCompatible, and a method other than "-" is chosen.
                if ((ouA!=null)&&(ouB!=null)&&ouA.isPresent()&&ouB.isPresent()&&ouA.isInstalled()&&ouB.isInstalled()) {
                    if (isProtectedCompatible(ouA, ouB)) {
                        if (protectedModeSelected) {
                            legalProtectionMode = true;
                        }
                    }
                }
            }

            // Add unit
            if (currentValue && intallationLegal && legalProtectionMode) {
                // Removed and added again to refresh the selection
                ((CommissioningStartPageControl)getController()).removeGroup(targets);
                ((CommissioningStartPageControl)getController()).addGroup(targets, mode);
            } else {
                // Unit has been removed
                ((CommissioningStartPageControl)getController()).removeGroup(targets);
            }
        }
        // Runs for every event, including rows without a mode, so Next, the scan button and the
        // balloon always reflect the latest table contents.
        updateUIState();
    }

    /**
     * Update UI state of the commissioning startpage dialog.
     */
    @Override
    public void updateUIState() {
        // Finally check whether next button needs to be enabled or not
        boolean nextEnabled = false;
        // Each flag starts permissive and is turned off by a ticked row that fails a check.
        // nextEnabled starts false and becomes true only when some ticked row is ready.
        boolean isCompatible = true;
        boolean isHSBCompatible = true;
        boolean isAnyProtectedSelected = false;
        boolean isProtectionSelected = false;
        boolean isAnyUnitNotReady = false;

        // Check whether the configuration model group has been read completely
        boolean packageValid = false;
        // Nothing can proceed until the "cm" model group is both available and complete. While it
        // is not, only the "not read yet" message is shown and the other checks add nothing.
        ModelGroup nmg = hwGroup.getModelRoot().getModelGroup("cm");
        if ( (nmg.isAvailable()) && (nmg.isComplete()) ) {
            packageValid = true;
        }

        // Check whether selections can be made legally
        CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel)unitTable.getModel();
        List<Integer> selectedRows = new ArrayList<Integer>();
        // Iterate through the table, and see selected units that are not installed
        for (int i=0; i<model.getRowCount(); i++) {
            // Every row is expected to have a mode; a ticked row without one would throw here on
            // getMode(i).sdn.
            boolean b = ((Boolean)model.getValueAt(i, CommissioningPageHelper.BOOLEAN_COLUMN)).booleanValue();
            if (b) {
                // Check whether unit has been selected for protected hop and is allowed to be selected
                if (model.getMode(i).sdn.equalsIgnoreCase("NE/IU-1/OU-1;NE/IU-1/OU-2")) {
                    isAnyProtectedSelected = true;
                    final ElmUnit ouA = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[0]);
                    final ElmUnit ouB = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[1]);
                    // When either unit is missing or not installed, isCompatible stays true and
                    // isProtectionSelected stays false. A ticked protected row in that state
                    // therefore also gets the "no protection method" message.
                    if ((ouA!=null)&&(ouB!=null)&&ouA.isPresent()&&ouB.isPresent()&&ouA.isInstalled()&&ouB.isInstalled()) {
                        isCompatible = isProtectedCompatible(ouA, ouB);
                        String selected = (String) ((PComboValue)model.getValueAt(i, CommissioningPageHelper.MODE_COLUMN)).getCurrentValue();
                        isProtectionSelected = !selected.equalsIgnoreCase("-");
                        // The HSB hardware version check runs only for the two HSB-based methods;
                        // the other methods keep isHSBCompatible true.
                        if (selected.equalsIgnoreCase("HSB")|| selected.equalsIgnoreCase("HSB+Space Diversity")) {
                            isHSBCompatible = isHSBCompatible(ouA, ouB);
                        }
                    }
                }
                // Every ticked row is collected here, whether it is ready or not, for the conflict
                // check below.
                selectedRows.add(Integer.valueOf(i));
                // Wizard is not ready if the mode row reports that it is not ready
                if (!(model.getMode(i).isUnitsWizardReady())) {
                    // Unit is selected but it does not exist or has not been installed
                    isAnyUnitNotReady = true;
                } else {
                    // next is enabled if some unit is ready
                    nextEnabled = true;
                }
            }
        }

        // Check whether selected modes are compatible
        boolean conflictingSelection = checkConflictingSelection(selectedRows);

        // Ballon status message
        String message = "";

        // Disable next button if configuration is not valid or information has not been read yet from the network element remotely
        if (packageValid == false) {
            // This branch replaces every other reason, so an unread configuration always shows
            // just this one message.
            nextEnabled = false;
            message = "The configuration information from the network element is not read yet. Wait until the data is read.";
        } else {
            // The checks below are independent and their messages pile up, separated by a blank
            // line. For example, a ticked but not-ready protected row with no method chosen shows
            // both the "not present or installed" and the "no protection method" texts.
            if (isAnyUnitNotReady) {
                nextEnabled = false;
                message = "All the units needed for the selected commissioning target\nare not present or installed. Press Configure Hardware\nto configure the units.";
            }
            if (isAnyProtectedSelected && !isCompatible) {
                nextEnabled = false;
                if (!message.equalsIgnoreCase("")) {
                    message += "\n\n";
                }
                message += "Protected mode cannot be used as the outdoor\nunits are not compatible with each other or do\nnot support protection.";
            }
            if (isAnyProtectedSelected && !isHSBCompatible) {
                nextEnabled = false;
                if (!message.equalsIgnoreCase("")) {
                    message += "\n\n";
                }
                message += "HSB or Space Diversity modes cannot be used as\nthe outdoor units are not the same hardware type.";
            }
            if (conflictingSelection) {
                nextEnabled = false;
                if (!message.equalsIgnoreCase("")) {
                    message += "\n\n";
                }
                message += "The selected hops can be commissioned as\nsingle or protected, but not both.";
            }
             // If modes are not chosen for the selected units
            if (isAnyProtectedSelected && !isProtectionSelected && isCompatible) {
                // This message appears only while isCompatible is true, so incompatible units
                // produce the compatibility message instead.
                nextEnabled = false;
                if (!message.equalsIgnoreCase("")) {
                    message += "\n\n";
                }
                message += "There is no protection method choosen for\nthe selected protected hop.";
            }
        }

        // Release ballon if it has been activated
        if (balloonWidget!=null) {
            // The previous balloon is closed on every call, so at most one balloon from this
            // method stays open, and it goes away once the selection becomes valid.
            balloonWidget.close();
        }

        // Activate if there is message
        if (!message.equalsIgnoreCase("")) {
            String title = "Invalid Commissioning Selection";
            // The balloon points at balloonDummy beside the table and belongs to the frame that
            // contains the table.
            balloonWidget = new Balloon( balloonDummy, BalloonManager.findParentJFrame(unitTable), message, title,1,0);
            balloonWidget.setDefaultCloseOperation(Balloon.DISPOSE_ON_CLOSE);
            balloonWidget.showBalloon();
        }

        // Scan is offered only when some selected unit is not ready
        if (hwScanOngoing || conflictingSelection) {
            // A running scan or a conflicting selection blocks scanning. Otherwise the button is
            // enabled exactly when a ticked row is not ready, which is the case the second
            // instruction text tells the user to fix.
            scanButton.setEnabled(false);
        } else {
            scanButton.setEnabled(isAnyUnitNotReady);
        }
        // Check whether next should be enabled
        ((CommissioningStartPageControl)getController()).setNextEnabled(nextEnabled);
    }

    /**
     * checkConflictingSelection
     * @param selectedRows List<Integer>
     * @return boolean
     */
    protected boolean checkConflictingSelection(List<Integer> selectedRows) {
        // There are no selected groups to be commissioned
        if (selectedRows.size() == 0) {
            // With nothing ticked there can be no conflict.
            return false;
        }

        // Check whether selected modes are compatible
        if ( hwGroup.getNetworkElement() instanceof FHXCModelImpl ) {
            // Which SDN strings are checked depends on the network element type. For an
            // FHXCModelImpl element, the combined four-part target conflicts with either of the
            // two two-part targets.
            boolean protectedMode1Selected = false;
            boolean protectedMode2Selected = false;
            boolean protectedMode3Selected = false;
            CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel)unitTable.getModel();
            for (Integer index : selectedRows ) {
                // Matching ignores case and must be exact on the whole SDN string; a target string
                // with another order or spacing is not recognised.
                if (model.getMode(index).sdn.equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-1") ) {
                    protectedMode1Selected = true;
                }
                if (model.getMode(index).sdn.equalsIgnoreCase("FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-3") ) {
                    protectedMode2Selected = true;
                }
                if (model.getMode(index).sdn.equalsIgnoreCase("FHXC-1/XCIU-1/XCOU-1;FHXC-1/XCIU-3/XCOU-1;FHXC-1/XCIU-1;FHXC-1/XCIU-3") ) {
                    protectedMode3Selected = true;
                }
            }
            if ( protectedMode3Selected && (protectedMode1Selected || protectedMode2Selected ) ) {
                return true;
            }
        } else {
            // For other elements, the protected pair conflicts with either single hop. For
            // example, ticking rows 1 and 3 gives true, while ticking rows 1 and 2 gives false.
            boolean targetAChecked = false;
            boolean targetBChecked = false;
            boolean targetProtectedChecked = false;
            CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel)unitTable.getModel();
            for (Integer index : selectedRows ) {
                if ( model.getMode(index).sdn.equalsIgnoreCase( "NE/IU-1/OU-1" )) {
                    targetAChecked = true;
                }
                if ( model.getMode(index).sdn.equalsIgnoreCase( "NE/IU-1/OU-2" ) ) {
                    targetBChecked = true;
                }
                if ( model.getMode(index).sdn.equalsIgnoreCase( "NE/IU-1/OU-1;NE/IU-1/OU-2" ) ) {
                    targetProtectedChecked = true;
                }
            }
            if ( targetProtectedChecked && (targetAChecked || targetBChecked) ) {
                return true;
            }
        }
        // Reached when no conflicting pair was found in either branch.
        return false;
    }

    /**
     * @see com.nokia.em.elm.gui.commissioning.ComissioningStartPageView#pageExiting()
     */
    @Override
    protected void pageExiting() {
        // Close ballon if it still exists
        if (balloonWidget != null) {
            // The balloon is closed before the page is left so it does not remain on screen over
            // the next page.
            balloonWidget.close();
        }
        super.pageExiting();
    }
}
