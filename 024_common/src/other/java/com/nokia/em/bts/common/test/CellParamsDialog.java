/*
 * Shows a tabbed dialog with one tab per cell of the site model, where the user picks one of six
 * list entries as the cell's type, fills that type's radio groups and numeric fields, and starts a
 * scenario through ScenarioTestPresenter. Per-cell values live in parallel arrays indexed by tab
 * position. A single mainPanel is moved into whichever tab is selected, and captureRowState and
 * restoreRadioSelection copy widget state out of and back into those arrays on every tab change.
 * The list selection decides which sub-panels updateCardLayout shows, while refreshState enables
 * controls from the presenter's per-cell state number. OK starts a scenario, cancel records the
 * selection and schedules a timeout, and the note button exports notes; the presenter calls back
 * through the protected show*, selectRow and deselectRow methods, each of which ends by refreshing
 * the shown cell.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.PaddingLayout2;
import com.jalsalor.widgets.layout.SpacingGridLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.TextValidationContext;
import com.jalsalor.widgets.text.ValidationException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * The dialog is its own action, item, tab-change and list-selection listener; each handler tells
 * its sources apart by comparing the event source with the component fields, so a new control must
 * be given its own branch in the matching handler.
 */
class CellParamsDialog extends HelpAwareDialog implements ActionListener, ItemListener, ChangeListener, ListSelectionListener {
	/**
	 * Holds the choice dialog created by showChoiceDialog so that closeDialog can dispose it; it
	 * is null until that method runs and again after closeDialog.
	 */
	private JDialog detailDialog;

    /**
     * Width of each extraValues row (name, type command and up to three type-specific values);
     * validFlags rows get one extra column so that type index 5 is a valid column.
     */
    public static final int MAX_ITEMS = 5;
    /**
     * Per tab index, the selected list row for that cell, 0 to 5, compared directly with TYPE_0 to
     * TYPE_5 throughout the class.
     */
    private int[] cellTypes;
    private JList list;

    /**
     * Any exception from initialize is logged with a message prefix and rethrown, so the caller
     * never receives a dialog whose arrays or panels are only half built.
     */
    CellParamsDialog(ScenarioTestPresenter scenarioTestPresenter,
                       Document document, SiteContext cellManager)
            throws Exception {
        super(scenarioTestPresenter, messageTable[31]);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.cellManager = cellManager;
        setBusy(false);
        try {
            initialize();
        } catch (Exception ex) {
            logger.error(messageTable[29] + ex);
            throw ex;
        }

        // Inverts the shared static ScfUpdateFlags.updateFlag once per dialog construction when
        // Flags.ENABLED is set, so two constructions in a row restore its earlier value.
        if (Flags.ENABLED) {
            ScfUpdateFlags.updateFlag = !ScfUpdateFlags.updateFlag;
        }
    }

    /**
     * Marks the cell busy in cellManager, passing its name parsed as an integer (Integer.valueOf
     * throws NumberFormatException on a non-numeric name) and its type radio index. refreshState
     * ignores every cell except the one on screen, so the second call is what updates the visible
     * tab when another cell changed; that matters because isPendingOther lets one cell's state
     * lock out the visible one.
     */
    protected final void selectRow(int cellId) {
        if (cellManager.hasCell(cellId)) {
            cellManager.getCell(cellId).setBusy(true, Integer.valueOf(cellNames[indexOfCell(cellId)]), typeIndexes[indexOfCell(cellId)]);
        }
        guiService.prepare(this);
        refreshState(cellId);
        if (cellIds[currentIndex] != cellId) {
            refreshState(cellIds[currentIndex]);
        }
    }

    /**
     * Linear search from tab index to cell id; an unknown id yields 0, so callers silently act on
     * the first tab rather than failing.
     */
    protected int indexOfCell(int cellId) {
        for (int i = 0; i < cellIds.length; i++) {
            if (cellIds[i] == cellId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Like the other show* callbacks, this clears the cell's modified flag before refreshing,
     * because updateOptionState does nothing while the current cell is flagged modified.
     */
    protected final void showWarning(int cellId) {
        guiService.prepare(this);
        Dialogs.showOptionDialog((Component) this, getTitle(), localize(messageTable[43]), ComponentTextUtil.formatMessage(messageTable[44], Integer.toString(cellId)), (ActionListener) null, (DialogListener) this);
        modifiedCells.put(cellId, false);
        refreshState(cellId);
    }

    /**
     * Closes all dialogs opened over this one, then clears the modified flag and refreshes the
     * cell.
     */
    protected final void showInfo(int cellId) {
        Dialogs.closeDialogs(this);
        modifiedCells.put(cellId, false);
        refreshState(cellId);
    }

    /**
     * Passes the dialog title to closeDialogs as well, narrowing which child dialogs are closed
     * compared with showInfo.
     */
    protected final void showMessage(int cellId) {
        Dialogs.closeDialogs(this, getTitle());
        modifiedCells.put(cellId, false);
        refreshState(cellId);
    }

    /**
     * Reverse of selectRow: releases the busy mark, clears the modified flag and refreshes both
     * the given cell and, if different, the visible one.
     */
    protected final void deselectRow(int cellId) {
        if (cellManager.hasCell(cellId)) {
            cellManager.getCell(cellId).setBusy(false);
        }
        guiService.prepare(this);
        modifiedCells.put(cellId, false);
        refreshState(cellId);
        if (cellIds[currentIndex] != cellId) {
            refreshState(cellIds[currentIndex]);
        }
    }

    /**
     * The returned choice dialog is kept in detailDialog so closeDialog can dispose it later.
     */
    protected final void showChoiceDialog(int cellId) {
        guiService.prepare(this);
        detailDialog = Dialogs.showChoice(this, getTitle(), messageTable[6], localize(messageTable[7]), new String[]{messageTable[8]}, 0, null);
        detailDialog.setVisible(true);
        modifiedCells.put(cellId, false);
        refreshState(cellId);
    }

    protected final void showConfirmDialog(int cellId) {
        guiService.prepare(this);
        Dialogs.showOptionDialog((Component) this, getTitle(), localize(messageTable[25]), ComponentTextUtil.formatMessage(messageTable[26], Integer.toString(cellId)), (ActionListener) null, (DialogListener) this);
        modifiedCells.put(cellId, false);
        refreshState(cellId);
    }

    /**
     * The message body is a formatted message containing the cell id, followed by a second
     * localized text appended to it.
     */
    protected final void showDetailDialog(int cellId) {
        guiService.prepare(this);
        Dialogs.showOptionDialog((Component) this, getTitle(), localize(messageTable[23]), ComponentTextUtil.formatMessage(messageTable[21], Integer.toString(cellId)) + localize(messageTable[22]), (ActionListener) null, (DialogListener) this);
        modifiedCells.put(cellId, false);
        refreshState(cellId);
    }

    /**
     * Returns the noteValues field itself, so the caller shares the array that saveNote and
     * captureRowState write into.
     */
    protected String[] getLabels() {
        return noteValues;
    }

    /**
     * Per-tab type recorded by storeSelection; entries stay 0 for cells whose selection was never
     * stored.
     */
    int[] getIntValues() {
        return lastTypes;
    }

    /**
     * Rows written by storeSelection: column 0 the name text, column 1 the type command, columns 2
     * to 4 type-specific values; applyValues reads the same layout back.
     */
    String[][] getExtraValues() {
        return extraValues;
    }

    protected int[] getCellIds() {
        return cellIds;
    }

    /**
     * Restores cells from the row layout storeSelection writes. Only rows whose note is non-empty
     * are applied, and string commands are turned back into radio indexes with indexOfCommand,
     * which falls back to 0 when nothing matches. The notes array replaces noteValues by
     * reference, and notes, types and values must each hold at least cellCount rows.
     */
    protected void applyValues(String[] notes, int[] types, String[][] values) {
        boolean hasNote = false;
        noteValues = notes;
        for (int i = 0; i < cellCount; i++) {
            if (!"".equals(notes[i])) {
                hasNote = true;
                cellTypes[i] = types[i];
                cellNames[i] = values[i][0];
                typeIndexes[i] = indexOfCommand(typeGroup, values[i][1]);
                // Type 0 stores band, power and sector in columns 2, 3 and 4 and forces the cell
                // enabled; the other type branches read only the columns storeSelection wrote for
                // that type.
                if (types[i] == TYPE_0) {
                    bandIndexes[i] = indexOfCommand(bandGroup, values[i][2]);
                    powerIndexes[i] = indexOfCommand(powerGroup, values[i][3]);
                    sectorIndexes[i] = indexOfCommand(sectorGroup, values[i][4]);
                    cellEnabled[i] = true;
                }
                if (types[i] == TYPE_1) {
                    modeIndexes[i] = indexOfCommand(modeGroup, values[i][2]);
                    numberValues[i] = values[i][3];
                }
                if (types[i] == TYPE_2) {
                    bandIndexes[i] = indexOfCommand(bandGroup, values[i][2]);
                }

                if (types[i] == TYPE_3) {
                    idValues[i] = values[i][2];
                }

                if (types[i] == TYPE_4) {
                    subModeValues[i] = indexOfCommand(subModeGroup, values[i][2]);
                    powerIndexes[i] = indexOfCommand(powerGroup, values[i][3]);
                    sectorIndexes[i] = indexOfCommand(sectorGroup, values[i][4]);
                    cellEnabled[i] = true;
                }
                if (types[i] == TYPE_5) {
                    subModeValues[i] = indexOfCommand(subModeGroup, values[i][2]);
                }
                // Only the visible tab pushes values into the widgets; setting the list index
                // fires valueChanged, and each setSelected fires itemStateChanged, which writes
                // the same indexes back into the row of currentIndex.
                if (i == currentIndex) {
                    noteArea.setText(notes[i]);
                    noteButton.setEnabled(true);
                    list.setSelectedIndex(types[i]);
                    nameLabel.setText(cellNames[i]);
                    typeRadios[typeIndexes[i]].setSelected(true);
                    bandRadios[bandIndexes[i]].setSelected(true);
                    modeRadios[modeIndexes[i]].setSelected(true);
                    numberField.setText(numberValues[i]);
                    idField.setText(idValues[i]);
                    subModeRadios[subModeValues[i]].setSelected(true);
                    powerRadios[powerIndexes[i]].setSelected(true);
                    sectorRadios[sectorIndexes[i]].setSelected(true);
                    enableCheck.setSelected(cellEnabled[i]);
                    updateOptionState();
                }
            }
        }
        // The note button ends up enabled exactly when at least one row carried a non-empty note.
        noteButton.setEnabled(hasNote);
    }

    /**
     * Builds everything in a fixed order: the arrays first, because panel creation and
     * updateTabContent read them; all panels before adjustSizes, which measures their preferred
     * sizes; and radios before restoreRadioSelection and the list selection, which fires
     * valueChanged and so updateCardLayout and refreshState. An exception is thrown when any
     * generated cell name equals the reserved table entry checked by isAllConfigured.
     */
    private void initialize() throws Exception {
        SiteModel siteModel =  ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);

        List<CellModel> cellModels = siteModel.getCellRoot().getCells();
        try{
            cellCount = cellModels.size();
            cellManager.setSiteModel(siteModel);
            initArrays(cellModels);
            if (!isAllConfigured()) {
                throw new Exception(messageTable[57]);
            }

        }catch(Exception ex){
            throw ex;
        }    

        // Create components
        BasePanel listPanel = createListPanel();
        // frequencyPanel, typePanel and the other panel fields must be set before layoutSidePanels
        // and updateCardLayout, which place them into the side panels.
        frequencyPanel = createHeaderPanel();
        typePanel = createTypePanel();
        bandPanel = createBandPanel();
        modePanel = createModePanel();
        numberPanel = createNumberPanel();
        subModePanel = createSubModePanel();
        idPanel = createIdPanel();
        optionPanel = createOptionsPanel();
        BasePanel buttonPanel = createButtonPanel();

        // Setup hierarchy
        layoutSidePanels();
        sidePanelA.add(typePanel);
        sidePanelB.add(frequencyPanel);

        // Compose main panel
        BasePanel mainTopPanel = new BasePanel(new BorderLayout(12, 0));
        mainTopPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        mainTopPanel.add(listPanel, messageTable[61]);
        mainTopPanel.add(buttonPanel, messageTable[54]);

        //SmallLabels
        BasePanel notePanel = createNotePanel();
        numberUnit.setLabelType(WidgetConstants.LABEL_PLAIN);
        idUnit.setLabelType(WidgetConstants.LABEL_PLAIN);

        // Extra vertical space is split 1 to 3 between the top area and the note area through the
        // 0.25 and 0.75 weights; the notes use gridy 2, and the unused row 1 takes no height in
        // GridBagLayout.
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints mainTopPanelConstr = new GridBagConstraints();
        mainTopPanelConstr.gridx = 0;
        mainTopPanelConstr.gridy = 0;
        mainTopPanelConstr.gridwidth = 1;
        mainTopPanelConstr.gridheight = 1;

        mainTopPanelConstr.weightx = 1;
        mainTopPanelConstr.weighty = 0.25;

        mainTopPanelConstr.anchor = GridBagConstraints.NORTHWEST;
        mainTopPanelConstr.fill = GridBagConstraints.BOTH;
        mainTopPanelConstr.insets = new Insets(0, 0, 0, 0);
        mainTopPanelConstr.ipadx = 0;   //reset to default
        mainTopPanelConstr.ipady = 0;   //reset to default

        mainPanel.add(mainTopPanel, mainTopPanelConstr);

        GridBagConstraints notePanelConstr = new GridBagConstraints();
        notePanelConstr.gridx = 0;
        notePanelConstr.gridy = 2;
        notePanelConstr.gridwidth = 1;
        notePanelConstr.gridheight = 1;

        notePanelConstr.weightx = 1;
        notePanelConstr.weighty = 0.75;

        notePanelConstr.anchor = GridBagConstraints.SOUTHWEST;
        notePanelConstr.fill = GridBagConstraints.BOTH;
        notePanelConstr.insets = new Insets(0, 0, 0, 0);
        notePanelConstr.ipadx = 0;   //reset to default
        notePanelConstr.ipady = 0;   //reset to default

        mainPanel.add(notePanel, notePanelConstr);

        mainPanel.setBorder(new EmptyBorder(12, 18, 12, 18));
        mainPanel.setPanelType(WidgetConstants.PANEL_PLAIN);

        // One empty panel per cell becomes a tab titled with the localized prefix plus the cell
        // id, for example a prefix followed by 3 for a cell with id 3.
        cellPanels = new BasePanel[cellCount];
        String cellplaceholder = localize(messageTable[56]) +" ";

        // -1 tells enableTabs that no tab has been chosen yet, so the first enabled tab becomes
        // selected.
        selectedTab = -1;
        for (int i = 0; i < cellCount; i++) {
            cellPanels[i] = new BasePanel();
            cellPanels[i].setLayout(new BorderLayout(0, 0));
            cellPanels[i].setPanelType(WidgetConstants.PANEL_PLAIN);

            tabbedPane.add(cellPanels[i], cellplaceholder + cellIds[i]);
        }
        // The listener is added only after all tabs exist, because inserting the first tab makes
        // JTabbedPane select it and fire a change event that stateChanged is not ready to handle.
        tabbedPane.addChangeListener(this);

        // mainPanel starts in tab 0, which matches previousIndex starting at 0; stateChanged
        // removes it from previousIndex and adds it to the newly selected tab.
        cellPanels[0].add(mainPanel, messageTable[60]);
        tabbedPane.putClientProperty(messageTable[59], new int[]{1});

        // Runs after the listener is registered, so if enableTabs selects a tab other than 0 the
        // resulting change event moves mainPanel through stateChanged.
        enableTabs();

        getContentPanel().setLayout(new BorderLayout(0, 0));
        getContentPanel().setBorder(new EmptyBorder(12, 0, 0, 0));
        getContentPanel().add(tabbedPane, messageTable[55]);

        // These steps bring the widgets in line with the arrays of the current tab; setting the
        // list index triggers valueChanged, which lays out the type panels and computes enabled
        // states.
        updateTabContent(currentIndex);
        adjustSizes();
        restoreRadioSelection(currentIndex);
        list.setSelectedIndex(cellTypes[currentIndex]);
        updateOptionState();

        // The dialog blocks other windows except while factory mode is active.
        setModal(!FactoryMode.isActive());
        setTitle(localize(messageTable[58]));
        setResizable(true);
        setInitialFocus(this);
        pack();
        // The packed size becomes the minimum, so the resizable dialog can grow but never shrink
        // below its packed layout.
        setMinimumSize(getPreferredSize());
        centerOnScreen();
    }

    /**
     * Sizes every per-cell array to cellCount and fills the defaults: type 0, all radio indexes 0,
     * enabled flag from cellManager, text fields from fixed table entries, empty notes and extras.
     * validFlags starts true everywhere, so OK depends only on state until a validator reports a
     * bad value. modifiedCells is keyed by cell id, not by tab index, and starts false for every
     * cell.
     */
    private void initArrays(List<CellModel> source) {
        cellIds = new int[cellCount];
        cellTypes = new int[cellCount];
        this.cellNames = ((ScenarioTestPresenter)getPresenter()).buildCellNames(source);
        typeIndexes = new int[cellCount];
        bandIndexes = new int[cellCount];
        modeIndexes = new int[cellCount];
        powerIndexes = new int[cellCount];
        sectorIndexes = new int[cellCount];
        cellEnabled = new boolean[cellCount];

        numberValues = new String[cellCount];
        subModeValues = new int[cellCount];
        subModeIndexes = new int[cellCount];

        idValues = new String[cellCount];

        noteValues = new String[cellCount];

        lastTypes = new int[cellCount];
        extraValues = new String[cellCount][MAX_ITEMS];
        // Six columns, indexed by cell type 0 to 5; RangeValidator writes columns 1 and 3, and
        // refreshState reads the column of the current type.
        validFlags = new boolean[cellCount][MAX_ITEMS + 1];
        modifiedCells = new HashMap<Integer, Boolean>();

        for (int i = 0; i < cellCount; i++) {
            cellIds[i] = source.get(i).getId();
            cellTypes[i] = TYPE_0;

            typeIndexes[i] = 0;
            bandIndexes[i] = 0;
            modeIndexes[i] = 0;
            powerIndexes[i] = 0;
            sectorIndexes[i] = 0;
            cellEnabled[i] = cellManager.isEnabled(source.get(i).getId());
            numberValues[i] = messageTable[12];
            subModeValues[i] = 0;
            subModeIndexes[i] = 0;
            idValues[i] = messageTable[13];
            noteValues[i] = "";
            lastTypes[i] = 0;
            for (int j = 0; j < MAX_ITEMS; j++) {
                extraValues[i][j] = "";
            }
            for (int j = 0; j < validFlags[i].length; j++) {
                validFlags[i][j] = true;
            }
        }
        for (CellModel cellModel : source) {
            modifiedCells.put(cellModel.getId(), false);
        }
    }

    /**
     * Returns false as soon as any generated cell name equals table entry 49; with no cells at all
     * it returns true.
     */
    private boolean isAllConfigured() {
        for (String cellName : this.cellNames) {
            if (messageTable[49].equals(cellName)) {
                return false;
            }
        }
        return true;
    }

    // Components.
    private final TextLabel listLabel = new TextLabel();
    private BasePanel frequencyPanel;
    private TextLabel frequencyLabel;
    private TextLabel nameLabel = new TextLabel();
    private BasePanel typePanel;
    private final TextLabel typeLabel = new TextLabel();
    /**
     * Sized from typeLabels, so typeRadios, the type group and any loop over them always have five
     * entries.
     */
    private final JRadioButton[] typeRadios = new JRadioButton[typeLabels.length];
    private final ButtonGroup typeGroup = new ButtonGroup();

    private BasePanel bandPanel;
    private final TextLabel bandLabel = new TextLabel();
    private final JRadioButton[] bandRadios = new JRadioButton[3];
    private final ButtonGroup bandGroup = new ButtonGroup();
    private final TextLabel modeLabel = new TextLabel();
    private final JRadioButton[] modeRadios = new JRadioButton[3];
    private BasePanel modePanel;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private final PTextField numberField = new PTextField(4);
    private final TextLabel numberLabel = new TextLabel();
    /**
     * numberHint and idHint read messageTable in instance initializers, which works because the
     * static block has filled the table before any constructor runs.
     */
    private final TextLabel numberHint = new TextLabel(messageTable[28]);
    private final TextLabel numberUnit = new TextLabel(messageTable[27]);
    private BasePanel numberFieldPanel;
    private BasePanel numberPanel;

    private final JRadioButton[] subModeRadios = new JRadioButton[3];
    private final TextLabel subModeLabel = new TextLabel();
    private int[] subModeValues;
    private int[] subModeIndexes;
    private BasePanel subModePanel;
    private final ButtonGroup subModeGroup = new ButtonGroup();
    private final PTextField idField = new PTextField(4);
    private final TextLabel idLabel = new TextLabel();
    private final TextLabel idHint = new TextLabel(messageTable[32]);
    private final TextLabel idUnit = new TextLabel(messageTable[30]);
    private BasePanel idPanel;
    private final JCheckBox enableCheck = new JCheckBox();
    private final TextLabel polarityLabel = new TextLabel();
    private final TextLabel sectorLabel = new TextLabel();
    private final JRadioButton[] powerRadios = new JRadioButton[4];
    private final ButtonGroup powerGroup = new ButtonGroup();
    private final JRadioButton[] sectorRadios = new JRadioButton[2];
    private final ButtonGroup sectorGroup = new ButtonGroup();
    private BasePanel optionPanel;
    final JTextArea noteArea = new JTextArea();

    /**
     * -1 until enableTabs picks a tab; afterwards stateChanged keeps it equal to currentIndex, and
     * enableTabs uses it to detect that the shown tab was disabled.
     */
    int selectedTab;

    int cellCount;
    /**
     * Index of the visible tab; every per-cell array and the validator use it, so it must change
     * only inside stateChanged, after the old tab's values have been captured.
     */
    int currentIndex;
    /**
     * Tab that currently holds mainPanel, removed from there on the next tab change.
     */
    private int previousIndex;
    private int[] cellIds;
    private String[] cellNames;
    private int[] typeIndexes;
    private int[] bandIndexes;
    private int[] modeIndexes;
    private int[] powerIndexes;
    private int[] sectorIndexes;
    private boolean[] cellEnabled;
    private String[] numberValues;
    private String[] idValues;
    String[] noteValues;
    private int[] lastTypes;
    private String[][] extraValues;
    private boolean[][] validFlags;
    /**
     * A single panel shared by all tabs; only the tab at previousIndex contains it at any time.
     */
    private final BasePanel mainPanel = new BasePanel(new SpacingGridLayout(2, 12, 12, 12, 12));
    private final BasePanel contentPanel2 = new BasePanel(new SpacingGridLayout(2, 0, 0, 0, 0));
    /**
     * One layout object is shared by all four side panels.
     */
    private final SpacingGridLayout flowLayout = new SpacingGridLayout(2, 12, 0, 0, 0);
    private final BasePanel sidePanelA = new BasePanel(flowLayout);
    private final BasePanel sidePanelB = new BasePanel(flowLayout);
    private final BasePanel sidePanelC = new BasePanel(flowLayout);
    private final BasePanel sidePanelD = new BasePanel(flowLayout);
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private BasePanel[] cellPanels;
    private final JButton okButton = new JButton();
    private final JButton cancelButton = new JButton();
    final JButton noteButton = new JButton();
    private final Logger logger = Logger.getLogger(getClass());
    private final SiteContext cellManager;
    /**
     * Set true by applyChanges; nothing in this class resets it.
     */
    boolean changed;
    /**
     * True for a cell from applyChanges until a presenter callback or storeSelection clears it;
     * while the visible cell is true, updateOptionState leaves the option controls unchanged.
     */
    private Map<Integer, Boolean> modifiedCells;

    // Strings
    protected static final String titleText = decode("");

    private static final String[] typeLabels = new String[]{"", "", "", "", ""};
    private static final String[] listNames = new String[]{"", "", "", "", "", ""};
    private static final String[] bandLabels = new String[]{decode(""), decode(""), decode("")};
    private static final String[] subModeLabels = new String[]{decode(""), decode(""), decode("")};
    private static final String[] modeLabels = new String[3];
    /**
     * Factor passed to the presenter for mode radio index 0, 1 or 2; labels 1 and 2 are built from
     * it, e.g. 0.5f becomes "0.5" followed by the unit text.
     */
    private static final float[] modeFactors = new float[]{0f, 0.5f, 1f};
    /**
     * Filled in createNumberPanel; itemStateChanged switches numberLabel between the two.
     */
    private static final String[] numberHints = new String[2];
    private static final String[] powerLabels = new String[]{"", "", "", ""};
    private static final String[] sectorLabels = new String[]{decode(""), decode("")};

    private static final String[] sectorValues = new String[]{decode(""), decode("")};

    /**
     * The list row index, the cellTypes entry and these constants are the same number, so list row
     * 4 means TYPE_4.
     */
    protected static final int TYPE_0 = 0;
    protected static final int TYPE_1 = 1;
    protected static final int TYPE_2 = 2;
    protected static final int TYPE_3 = 3;
    protected static final int TYPE_4 = 4;
    protected static final int TYPE_5 = 5;

    /**
     * Width 0 with height 85 used as minimum, maximum and preferred size fixes the note area's
     * height while GridBag fill sets its width.
     */
    private static final Dimension NOTE_SIZE = new Dimension(0, 85);
	/**
	 * 69 slots, indexes 0 to 68, all filled by the static block at the end of the class.
	 */
	private static final String[] messageTable= new String[69];

    /**
     * Children go into contentPanel2 in the order A, C, two 10-pixel struts, B, D; the order sets
     * their place in the grid, so reordering these calls rearranges the dialog.
     */
    private void layoutSidePanels() {
        contentPanel2.add(sidePanelA);
        contentPanel2.add(sidePanelC);

        contentPanel2.add(Box.createHorizontalStrut(10));
        contentPanel2.add(Box.createHorizontalStrut(10));

        contentPanel2.add(sidePanelB);
        contentPanel2.add(sidePanelD);

        sidePanelA.setPanelType(WidgetConstants.PANEL_PLAIN);
        sidePanelC.setPanelType(WidgetConstants.PANEL_PLAIN);
        sidePanelB.setPanelType(WidgetConstants.PANEL_PLAIN);
        sidePanelD.setPanelType(WidgetConstants.PANEL_PLAIN);
        contentPanel2.setPanelType(WidgetConstants.PANEL_PLAIN);
    }

    /**
     * Besides the list it wires up the OK and cancel buttons, registers this dialog as their
     * listener and places them below the list; the list shows its own copy of the six listNames
     * entries.
     */
    private BasePanel createListPanel() {
        listLabel.setName(messageTable[18]);
        listLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        setInitialFocus(listLabel);

        // Items
        String dynamicListNames[] = new String[CellParamsDialog.listNames.length];
        for (int i = 0; i < CellParamsDialog.listNames.length; i++) {
            dynamicListNames[i] = CellParamsDialog.listNames[i];
        }
        list = new JList<>(dynamicListNames);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every list row gets the label's current preferred width instead of a width measured from
        // its text.
        list.setFixedCellWidth(listLabel.getPreferredSize().width);
        list.addListSelectionListener(this);
        listLabel.setLabelFor(list);

        okButton.setName(messageTable[16]);
        cancelButton.setName(messageTable[19]);
        // OK starts as the default button; refreshState later switches the default to cancel while
        // a cell is in state 2.
        this.getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Compose button panel
        JScrollPane scrollPane =
               new JScrollPane(list);
        BasePanel buttonPanel = new BasePanel(new SpacingGridLayout(1));
        buttonPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setVgap(6);
        BasePanel composedPanel = new BasePanel(borderLayout);
        composedPanel.add(listLabel, messageTable[15]);
        composedPanel.add(scrollPane, messageTable[20]);
        composedPanel.add(buttonPanel, messageTable[17]);
        return composedPanel;
    }

    /**
     * removeAll first keeps repeated calls from stacking name labels; it also drops the leading
     * strut that createHeaderPanel added.
     */
    private void updateTabContent(int index) {
        frequencyPanel.removeAll();
        frequencyPanel.add(frequencyLabel);
        nameLabel.setText(cellNames[index]);
        frequencyPanel.add(nameLabel);

    }

    private BasePanel createHeaderPanel() {
        frequencyLabel = new TextLabel(localize(messageTable[63]));
        frequencyLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        BasePanel panel1 = new BasePanel(
                new SpacingGridLayout(2, 6, 0, 0, 12));
        panel1.setPanelType(WidgetConstants.PANEL_PLAIN);
        setInitialFocus(frequencyLabel);

        // Compose frequency mode panel
        panel1.add(Box.createHorizontalStrut(5));
        panel1.add(frequencyLabel);
        return panel1;
    }

    /**
     * Each radio's action command equals its label, so storeSelection can save the command string
     * and indexOfCommand can map it back to the radio's position.
     */
    private BasePanel createTypePanel() {
        for (int i = 0; i < typeLabels.length; i++) {
            typeRadios[i] = new JRadioButton(typeLabels[i]);
            typeRadios[i].setActionCommand(typeLabels[i]);
            // ButtonGroup keeps buttons in insertion order, so the position indexOfCommand counts
            // matches the array index.
            typeGroup.add(typeRadios[i]);
        }
        typeLabel.setName(messageTable[40]);
        typeLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        typeLabel.setLabelFor(typeRadios[0]);

        // Compose type panel
        BasePanel modePanel = new BasePanel(
                new SpacingGridLayout(1, 0, 0, 0, 0));
        setInitialFocus(typeLabel);
        modePanel.add(typeLabel);
        modePanel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < typeLabels.length; i++) {
            typeRadios[i].addItemListener(this);
            modePanel.add(typeRadios[i]);
        }
        modePanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        return modePanel;
    }

    private BasePanel createBandPanel() {
        // Default radio buttons
        for (int i = 0; i < 3; i++) {
            bandRadios[i] = new JRadioButton(bandLabels[i]);
            bandRadios[i].addItemListener(this);
            bandRadios[i].setActionCommand(bandLabels[i]);
            bandGroup.add(bandRadios[i]);
        }
        bandLabel.setName(messageTable[14]);
        bandLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        bandLabel.setLabelFor(bandRadios[0]);
        setInitialFocus(bandLabel);
        // Compose mode panel
        BasePanel modePanel = new BasePanel(new SpacingGridLayout(
                1, 0, 0, 12, 0));
        modePanel.add(bandLabel);
        modePanel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < 3; i++) {
            modePanel.add(bandRadios[i]);
        }
        modePanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        return modePanel;
    }

    /**
     * Labels 1 and 2 combine the factor and unit, while label 0 is a localized text; the labels
     * double as action commands, so they must be built before the radios.
     */
    private BasePanel createModePanel() {
        String unit = messageTable[46] + localize(messageTable[47]);
        modeLabels[0] = localize(messageTable[45]);
        modeLabels[1] = String.valueOf(modeFactors[1]) + unit;
        modeLabels[2] = String.valueOf(modeFactors[2]) + unit;
        // Default radio buttons
        for (int i = 0; i < 3; i++) {
            modeRadios[i] = new JRadioButton(modeLabels[i]);
            modeRadios[i].addItemListener(this);
            modeRadios[i].setActionCommand(modeLabels[i]);
            modeGroup.add(modeRadios[i]);
        }
        modeLabel.setName(messageTable[48]);
        modeLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        modeLabel.setLabelFor(modeRadios[0]);
        setInitialFocus(modeLabel);
        // Compose mode panel
        BasePanel modePanel = new BasePanel(new SpacingGridLayout(
                1, 0, 0, 12, 0));
        modePanel.add(modeLabel);
        modePanel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < 3; i++) {
            modePanel.add(modeRadios[i]);
        }
        modePanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        return modePanel;
    }

    /**
     * The label starts with the longer hint so that pack and adjustSizes measure the larger text;
     * e.g. lengths 12 and 9 give index 0, while a tie picks index 1.
     */
    private BasePanel createNumberPanel() {
        numberHints[0] = localize(messageTable[2]);
        numberHints[1] = localize(messageTable[0]);
        int index = (numberHints[0].length() > numberHints[1].length()) ? 0 : 1;
        // The document and the validator share the range -28 to -3; the validator writes column
        // TYPE_1 of validFlags, the column refreshState reads while type 1 is selected.
        IntegerDocument doc = new IntegerDocument(-28, -3);
        numberField.setDocument(doc);
        numberField.addKeyListener(new RepaintKeyListener(this));
        numberField.setMandatoryEntry(true);
        numberField.setValidator(new RangeValidator(-28, -3, TYPE_1));
        numberLabel.setText(numberHints[index]);
        numberLabel.setDisplayedMnemonic(loadInteger(messageTable[1]));
        numberLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        numberLabel.setLabelFor(numberField);
        setInitialFocus(numberLabel);
        // create an inner panel to correctly flow text field + hint
        SpacingGridLayout flow = new SpacingGridLayout(2, 6, 0, 0, 0);
        numberFieldPanel = new BasePanel(flow);
        numberFieldPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        numberFieldPanel.add(numberField);
        numberFieldPanel.add(numberHint);

        SpacingGridLayout flow2 = new SpacingGridLayout(2, 12, 6, 12, 12);
        numberPanel = new BasePanel(flow2);
        numberPanel.add(numberLabel);
        numberPanel.add(numberFieldPanel);
        numberPanel.add(Box.createHorizontalStrut(5));
        numberPanel.add(numberUnit);
        numberPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        return numberPanel;

    }

    private BasePanel createSubModePanel() {
        // Default radio buttons
        for (int i = 0; i < 3; i++) {
            subModeRadios[i] = new JRadioButton(subModeLabels[i]);
            subModeRadios[i].addItemListener(this);
            subModeRadios[i].setActionCommand(subModeLabels[i]);
            subModeGroup.add(subModeRadios[i]);
        }
        subModeLabel.setName(messageTable[66]);
        subModeLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        subModeLabel.setLabelFor(subModeRadios[0]);

        setInitialFocus(subModeLabel);

        // Compose mode panel
        BasePanel subModePanel = new BasePanel(new SpacingGridLayout(
                1, 0, 0, 12, 0));
        subModePanel.add(subModeLabel);
        subModePanel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < 3; i++) {
            subModePanel.add(subModeRadios[i]);
        }
        subModePanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        return subModePanel;
    }

    /**
     * Same pattern as the number field with range -26 to -9; the validator writes column TYPE_3,
     * so an out-of-range id disables OK only while type 3 is selected.
     */
    private BasePanel createIdPanel() {
        idLabel.setName(messageTable[62]);
        idLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        idLabel.setLabelFor(idField);
        setInitialFocus(idLabel);

        // Default text fields
        IntegerDocument doc = new IntegerDocument(-26, -9);
        idField.setDocument(doc);
        idField.addKeyListener(new RepaintOnTypeListener(this));
        idField.setMandatoryEntry(true);
        idField.setValidator(new RangeValidator(-26, -9, TYPE_3));

        SpacingGridLayout layout = new SpacingGridLayout(2, 6, 0, 0, 0);
        layout.setRows(2);
        BasePanel idFieldPanel = new BasePanel(layout);
        idFieldPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        idFieldPanel.add(idField);
        idFieldPanel.add(idHint);

        SpacingGridLayout flow = new SpacingGridLayout(2, 12, 6, 12, 0);
        flow.setRows(2);
        BasePanel scellIdPanel = new BasePanel(flow);
        scellIdPanel.add(idLabel);
        scellIdPanel.add(idFieldPanel);
        scellIdPanel.add(Box.createHorizontalStrut(5));
        scellIdPanel.add(idUnit);
        scellIdPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        return scellIdPanel;

    }

    /**
     * Ticking the checkbox fires an action event that runs updateOptionState, which enables the
     * four power radios, the two sector radios and their labels only while the box is both
     * selected and enabled.
     */
    private BasePanel createOptionsPanel() {
        // Default checkboxes
        enableCheck.setName(messageTable[11]);
        enableCheck.addActionListener(this);

        SpacingGridLayout flow = new SpacingGridLayout(1, 0, 0, 12, 0);
        BasePanel typePanel2 = new BasePanel(flow);
        typePanel2.setPanelType(WidgetConstants.PANEL_PLAIN);
        typePanel2.add(enableCheck);

        for (int i = 0; i < 4; i++) {
            powerRadios[i] = new JRadioButton(powerLabels[i]);
            powerRadios[i].addItemListener(this);
            powerRadios[i].setActionCommand(powerLabels[i]);
            powerGroup.add(powerRadios[i]);
        }
        polarityLabel.setName(messageTable[9]);
        polarityLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        polarityLabel.setLabelFor(powerRadios[0]);
        for (int i = 0; i < 2; i++) {
            sectorRadios[i] = new JRadioButton(sectorLabels[i]);
            sectorRadios[i].addItemListener(this);
            sectorRadios[i].setActionCommand(sectorLabels[i]);
            sectorGroup.add(sectorRadios[i]);
        }

        sectorLabel.setName(messageTable[10]);
        sectorLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        sectorLabel.setLabelFor(sectorRadios[0]);
        SpacingGridLayout flow2 = new SpacingGridLayout(1, 0, 0, 30, 0);
        BasePanel typePanel3 = new BasePanel(flow2);
        typePanel3.add(Box.createHorizontalStrut(5));
        typePanel3.add(polarityLabel);
        typePanel3.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < 4; i++) {
            typePanel3.add(powerRadios[i]);
        }

        typePanel3.add(Box.createHorizontalStrut(5));

        typePanel3.add(Box.createVerticalStrut(10));
        typePanel3.add(sectorLabel);
        typePanel3.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < 2; i++) {
            typePanel3.add(sectorRadios[i]);
        }
        typePanel3.setPanelType(WidgetConstants.PANEL_PLAIN);

        SpacingGridLayout flow3 = new SpacingGridLayout(1, 0, 0, 0, 12);
        BasePanel modePanel = new BasePanel(flow3);
        modePanel.add(typePanel2);
        modePanel.add(typePanel3);
        modePanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        return modePanel;
    }

    /**
     * Wraps contentPanel2, the side-panel grid, under a 20-pixel vertical strut; initialize places
     * the result next to the list panel.
     */
    private BasePanel createButtonPanel() {
        BasePanel result = new BasePanel(new PaddingLayout2(0, 0, 6, 0));
        result.add(Box.createVerticalStrut(20));
        result.add(contentPanel2);
        result.setPanelType(WidgetConstants.PANEL_PLAIN);
        return result;
    }

    /**
     * Builds the note editor and its button; the button starts disabled, and applyValues and
     * stateChanged enable it when a stored note exists.
     */
    private BasePanel createNotePanel() {
        noteArea.setBorder(null);
        noteArea.setLineWrap(true);
        noteArea.addKeyListener(new EnableOnInputListener(this));
        noteArea.addFocusListener(new FieldFocusListener(this));
        JScrollPane scroller = new JScrollPane(noteArea);
        TextLabel noteLabel = new TextLabel();
        noteLabel.setName(messageTable[33]);
        noteLabel.setLabelType(WidgetConstants.LABEL_PLAIN);
        noteLabel.setLabelFor(noteArea);
        setInitialFocus(noteLabel);
        BasePanel labelPanel = new BasePanel(new BorderLayout());
        labelPanel.add(noteLabel, messageTable[38]);
        labelPanel.add(Box.createHorizontalStrut(12), messageTable[35]);
        labelPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        noteButton.setName(messageTable[37]);
        noteButton.addActionListener(this);
        noteButton.setEnabled(false);
        BasePanel buttonPanel = new BasePanel(new PaddingLayout2(0, 0, 0, 0));
        buttonPanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        buttonPanel.add(noteButton);
        BasePanel notePanel = new BasePanel(new BorderLayout(12, 6));
        notePanel.setBorder(new EmptyBorder(12, 0, 0, 0));
        notePanel.setPanelType(WidgetConstants.PANEL_PLAIN);
        notePanel.add(noteLabel, messageTable[39]);
        notePanel.add(scroller, messageTable[36]);
        notePanel.add(buttonPanel, messageTable[34]);
        notePanel.setMinimumSize(NOTE_SIZE);
        notePanel.setMaximumSize(NOTE_SIZE);
        notePanel.setPreferredSize(NOTE_SIZE);
        return notePanel;
    }

    /**
     * Gives every panel that updateCardLayout swaps into the same slot one shared preferred size,
     * the largest among them, so changing the type does not resize the dialog; e.g. widths 200,
     * 250 and 180 all become 250. The fixed 30 pixels widen the fourth measure.
     */
    private void adjustSizes() {
        int leftWidth1 = measure(messageTable[52], new JPanel[]{frequencyPanel, typePanel});
        int rightWidth1 = measure(messageTable[50], new JPanel[]{bandPanel, modePanel, idPanel, subModePanel, numberPanel, optionPanel});
        int rightWidth2 = measure(messageTable[51], new JPanel[]{typePanel, bandPanel, modePanel, numberPanel, idPanel, subModePanel});
        int leftWidth2 = measure(messageTable[53], new JPanel[]{frequencyPanel, optionPanel}) + 30;

        typePanel.setPreferredSize(new Dimension(leftWidth1, rightWidth2));
        frequencyPanel.setPreferredSize(new Dimension(leftWidth1, leftWidth2));
        Dimension radioSize = new Dimension(rightWidth1, rightWidth2);
        bandPanel.setPreferredSize(radioSize);
        modePanel.setPreferredSize(radioSize);
        idPanel.setPreferredSize(radioSize);
        subModePanel.setPreferredSize(radioSize);
        numberPanel.setPreferredSize(new Dimension(rightWidth1, leftWidth2));
        optionPanel.setPreferredSize(new Dimension(rightWidth1, leftWidth2));

    }

    /**
     * Returns the largest preferred width when the orientation equals table entry 68 and the
     * largest preferred height otherwise; an empty array gives 0.
     */
    private int measure(String orientation, JPanel[] components) {
        boolean horizontal = messageTable[68].equals(orientation);
        int result = 0;
        for (int i = 0; i < components.length; i++) {
            Dimension size = components[i].getPreferredSize();
            int width = horizontal ? size.width : size.height;
            if (width > result) {
                result = width;
            }
        }

        return result;
    }

    // Events.
    private void updateCardLayout(int selectedType) {
        sidePanelB.removeAll();
        sidePanelB.add(frequencyPanel);
        sidePanelC.removeAll();
        if (selectedType == TYPE_0 || selectedType == TYPE_2) {
            sidePanelC.add(bandPanel);
        }
        if (selectedType == TYPE_3) {
            sidePanelC.add(idPanel);
        }
        if (selectedType == TYPE_1) {
            sidePanelC.add(modePanel);
        }
        if (selectedType == TYPE_4 || selectedType == TYPE_5) {
            sidePanelC.add(subModePanel);
        }

        sidePanelC.setPreferredSize(null);
        sidePanelD.removeAll();
        if (selectedType == TYPE_1) {
            sidePanelD.add(numberPanel);
        } else if (selectedType == TYPE_4 || selectedType == TYPE_5) {
            if (cellManager.isEnabled(cellIds[currentIndex])) {
                sidePanelD.add(optionPanel);
            }
        }

        sidePanelD.setPreferredSize(null);

        setInitialFocus(this);
        contentPanel2.revalidate();
        contentPanel2.repaint();
    }

    /**
     * Disables each tab whose cabinet cell is in special mode unless its record key equals table
     * entry 42. The cabinet's cell list is read by tab index, so it must list cells in the same
     * order as the site model. The first enabled tab is selected when none was chosen, and if the
     * chosen tab was disabled selectFirstEnabledTab moves away from it.
     */
    void enableTabs() {
        boolean hasCell = false;
        BTSHwModelService hwModelService = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class));

        for (int i = 0; i < cellCount; i++) {
            CellModel cellModel = (CellModel) hwModelService.getCabinetModel(CabinetModel.class).getCells().get(i);
            if (!messageTable[42].equals(cellModel.getRecordKey()) && cellModel.isSpecialMode()) {
                tabbedPane.setEnabledAt(i, false);
                tabbedPane.setToolTipTextAt(i, localize(messageTable[41]));
                if (selectedTab == i) {
                    hasCell = true;
                }
            } else {
                tabbedPane.setEnabledAt(i, true);
                tabbedPane.setToolTipTextAt(i, null);
                if (selectedTab == -1) {
                    selectedTab = i;
                    // setSelectedIndex fires stateChanged only when the index actually changes, so
                    // selecting tab 0, already selected, does nothing more.
                    tabbedPane.setSelectedIndex(selectedTab);
                }
            }
        }
        if (hasCell) {
            selectFirstEnabledTab();
        }
    }

    /**
     * Selects the first tab whose cell is not in special mode or whose record key equals table
     * entry 5; when no cell qualifies, the selection stays where it was.
     */
    private void selectFirstEnabledTab() {
        BTSHwModelService hwModelService = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
        for (int i = 0; i < cellCount; i++) {
            CellModel cellModel = (CellModel) hwModelService.getCabinetModel(CabinetModel.class).getCells().get(i);
            if (!messageTable[5].equals(cellModel.getRecordKey()) && cellModel.isSpecialMode()) {
                continue;
            }
            tabbedPane.setSelectedIndex(i);
            return;
        }
    }

    /**
     * Returns early while the visible cell is flagged modified; modifiedCells has an entry for
     * every cell id from initArrays, so the unboxing gets a value for ids known to this dialog.
     */
    private void updateOptionState() {
        if (modifiedCells.get(cellIds[currentIndex])) {
            return;
        }
        boolean enabled = enableCheck.isSelected() && enableCheck.isEnabled();
        polarityLabel.setEnabled(enabled);
        sectorLabel.setEnabled(enabled);
        setButtonsEnabled(powerRadios, enabled);
        setButtonsEnabled(sectorRadios, enabled);
    }

    /**
     * Starts the scenario for the current cell with the entered values.
     */
    private void applyChanges() {
        changed = true;
        modifiedCells.put(cellIds[currentIndex], true);
        captureRowState(currentIndex);
        // The selected sub-mode label text is split at pos: channel is the text before it and
        // duration the text after it, both trimmed.
        String subModeValue = subModeRadios[subModeValues[currentIndex]].getText();
        int pos = subModeValue.indexOf("");
        String channel = subModeValue.substring(0, pos).trim();
        String duration = subModeValue.substring(pos + 1).trim();
        okButton.setEnabled(false);
        closeButton.setEnabled(false);
        setFieldsEnabled(false);
        setButtonsEnabled(typeRadios, false);
        ScenarioTestPresenter presenter = (ScenarioTestPresenter)getPresenter();
        presenter.startScenario(list.getSelectedIndex(), cellIds[currentIndex],
                parseIntOrDefault(nameLabel.getText()), parseLongOrDefault(typeRadios[typeIndexes[currentIndex]].getText()), parseLongOrDefault(bandRadios[bandIndexes[currentIndex]].getText()),
                modeFactors[modeIndexes[currentIndex]], parseLongOrDefault(numberField.getText()), parseLongOrDefault(idField.getText()), parseLongOrDefault(channel), parseIntOrDefault(duration), parseIntOrDefault(powerRadios[powerIndexes[currentIndex]].getText()),
                enableCheck.isSelected() ? sectorValues[sectorIndexes[currentIndex]] : null
        );
    }

    /**
     * Returns -1 for text that is not an integer, e.g. "12" gives 12 while "abc" gives -1.
     */
    private int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    private long parseLongOrDefault(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    /**
     * Runs on the cancel button: clears the modified flag, disables cancel, asks the presenter to
     * schedule a timeout, and records the current cell in lastTypes and extraValues. Columns 3 and
     * 4 are blanked first so types that leave them unwritten keep no values from an earlier type;
     * every type writes column 2. Each ButtonGroup read here needs a selected button, since
     * getSelection returns null otherwise.
     */
    private void storeSelection() {
        modifiedCells.put(cellIds[currentIndex], false);
        cancelButton.setEnabled(false);
        ((ScenarioTestPresenter)getPresenter()).scheduleTimeout(cellIds[currentIndex]);
        lastTypes[currentIndex] = cellTypes[currentIndex];
        extraValues[currentIndex][0] = nameLabel.getText();
        extraValues[currentIndex][1] = typeGroup.getSelection().getActionCommand();
        extraValues[currentIndex][4] = "";
        extraValues[currentIndex][3] = "";
        if (cellTypes[currentIndex] == TYPE_0) {
            extraValues[currentIndex][2] = bandGroup.getSelection().getActionCommand();
            extraValues[currentIndex][3] = powerGroup.getSelection().getActionCommand();
            extraValues[currentIndex][4] = sectorGroup.getSelection().getActionCommand();
        }
        if (cellTypes[currentIndex] == TYPE_1) {
            extraValues[currentIndex][2] = modeGroup.getSelection().getActionCommand();
            extraValues[currentIndex][3] = numberField.getText();
        }
        if (cellTypes[currentIndex] == TYPE_2) {
            extraValues[currentIndex][2] = bandGroup.getSelection().getActionCommand();
        }
        if (cellTypes[currentIndex] == TYPE_3) {
            extraValues[currentIndex][2] = idField.getText();
        }
        if (cellTypes[currentIndex] == TYPE_4) {
            extraValues[currentIndex][2] = subModeGroup.getSelection().getActionCommand();
            extraValues[currentIndex][3] = powerGroup.getSelection().getActionCommand();
            extraValues[currentIndex][4] = sectorGroup.getSelection().getActionCommand();
        }
        if (cellTypes[currentIndex] == TYPE_5) {
            extraValues[currentIndex][2] = subModeGroup.getSelection().getActionCommand();
        }
    }

    /**
     * Stores the visible note, then exports all notes with the cell ids; both arrays are indexed
     * by tab position.
     */
    private void saveNote() {
        noteValues[currentIndex] = noteArea.getText();
        ((ScenarioTestPresenter) getPresenter()).exportResults(noteValues, cellIds);
    }

    /**
     * isLocked is true when no scenario runs; only while a scenario runs is the user asked to
     * confirm, and declining keeps the dialog open. Otherwise all scenarios are stopped before the
     * dialog closes.
     */
    @Override
    protected synchronized void finishClose() {
        if (!isLocked()) {
            if (!guiService.confirm(this, getTitle(), localize(messageTable[65]), localize(messageTable[64]))) {
                return;
            }
        }
        ((ScenarioTestPresenter) getPresenter()).stopAll();
        super.finishClose();
    }

    private void setButtonsEnabled(JRadioButton[] radios, boolean enabled) {
        for (int i = 0; i < radios.length; i++) {
            radios[i].setEnabled(enabled);
        }
    }

    /**
     * Type radios and the OK, cancel and note buttons are left alone here; refreshState sets them
     * separately.
     */
    private void setFieldsEnabled(boolean enabled) {
        list.setEnabled(enabled);
        setButtonsEnabled(modeRadios, enabled);
        setButtonsEnabled(bandRadios, enabled);
        setButtonsEnabled(subModeRadios, enabled);
        numberField.setEnabled(enabled);
        idField.setEnabled(enabled);
        listLabel.setEnabled(enabled);
        frequencyLabel.setEnabled(enabled);
        nameLabel.setEnabled(enabled);
        typeLabel.setEnabled(enabled);
        modeLabel.setEnabled(enabled);
        numberLabel.setEnabled(enabled);
        numberHint.setEnabled(enabled);
        numberUnit.setEnabled(enabled);
        bandLabel.setEnabled(enabled);
        subModeLabel.setEnabled(enabled);
        idLabel.setEnabled(enabled);
        idHint.setEnabled(enabled);
        idUnit.setEnabled(enabled);
        polarityLabel.setEnabled(enabled);
        sectorLabel.setEnabled(enabled);
        enableCheck.setEnabled(enabled);
        setButtonsEnabled(powerRadios, enabled);
        setButtonsEnabled(sectorRadios, enabled);
    }

    /**
     * Acts only for the visible cell. OK needs state -1, a true validFlags entry for the current
     * type and no other type 5 cell running; cancel is enabled only in state 2 and becomes the
     * default button. The list ignores isPendingOther, so a cell locked that way can still switch
     * type. Type radios are off unless the cell is free; otherwise, when the cell exists but is
     * unassigned only the first two are offered, assigned cells get selectRadioFor, and all others
     * get all five.
     */
    private synchronized void refreshState(int cellId) {
        if (cellId != cellIds[currentIndex] || getPresenter() == null) {
            return;
        }
        int state = ((ScenarioTestPresenter)getPresenter()).getState(cellId);
        boolean disabled = isPendingOther(cellId, state);
        okButton.setEnabled(state == -1 && validFlags[currentIndex][cellTypes[currentIndex]] && !disabled);
        if (state == -1) {
            if (validFlags[currentIndex][cellTypes[currentIndex]]) {
                getRootPane().setDefaultButton(okButton);
            }
        }
        cancelButton.setEnabled(state == 2);
        if (state == 2) {
            getRootPane().setDefaultButton(cancelButton);
        }
        closeButton.setEnabled(isLocked());
        setFieldsEnabled(state == -1 && !disabled);
        // Overrides the list state that setFieldsEnabled just set, so only the state number
        // controls the list.
        list.setEnabled(state == -1);
        updateModeVisibility(state == -1 && !disabled);
        if (state != -1 || disabled) {
            setButtonsEnabled(typeRadios, false);
        } else if (cellManager.hasCell(cellIds[currentIndex]) && !cellManager.isAssigned(cellIds[currentIndex])) {
            setEnableDualCarrieScrr();
        } else if (cellManager.isAssigned(cellIds[currentIndex])) {
            selectRadioFor(currentIndex);
        } else {
            setButtonsEnabled(typeRadios, true);
        }
        updateOptionState();
    }

    /**
     * Applies only when the visible cell is idle (state -1) and of type 5: it returns true if any
     * other cell of type 5 has a state other than -1. E.g. tabs 0 and 1 both type 5, tab 1 in
     * state 2: tab 0 reports pending and its fields stay disabled.
     */
    private boolean isPendingOther(int cellId, int state) {
        if (state != -1 ||
                cellTypes[currentIndex] != TYPE_5) {
            return false;
        }
        ScenarioTestPresenter presenter = (ScenarioTestPresenter)getPresenter();
        for (int i = 0; i < cellIds.length; i++) {
            if (cellIds[i] == cellId) {
                continue;
            }
            if (presenter.getState(cellIds[i]) != -1 &&
                    cellTypes[i] == TYPE_5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite the name, returns true when the presenter reports no running scenario.
     */
    private boolean isLocked() {
        ScenarioTestPresenter handler = (ScenarioTestPresenter) getPresenter();
        return !handler.hasRunningScenario();
    }

    /**
     * Logs the bad text and returns -1; -1 lies outside both validator ranges (-28 to -3 and -26
     * to -9), so unparsable text fails validation.
     */
    private int parseIntLogged(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            logger.error(messageTable[24] + value + "");
        }
        return -1;
    }

    /**
     * Records the button's position in the row of currentIndex and reports whether the button
     * belongs to the set; a button outside the set leaves the array untouched.
     */
    private boolean selectButton(JRadioButton button, JRadioButton[] buttonSet, int[] indexes) {
        int index = Arrays.asList(buttonSet).indexOf(button);
        if (index > -1) {
            indexes[currentIndex] = index;
        }
        return index > -1;
    }

    /**
     * Returns the first selected position, or 0 when none is selected.
     */
    private int getSelectedRadioIndex(JRadioButton[] buttonSet) {
        for (int i = 0; i < buttonSet.length; i++) {
            if (buttonSet[i].isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies all widget values into the arrays for the given tab; stateChanged calls it before
     * changing currentIndex, so it must receive the tab being left.
     */
    private void captureRowState(int index) {
        typeIndexes[index] = getSelectedRadioIndex(typeRadios);
        bandIndexes[index] = getSelectedRadioIndex(bandRadios);
        modeIndexes[index] = getSelectedRadioIndex(modeRadios);
        subModeValues[index] = getSelectedRadioIndex(subModeRadios);
        powerIndexes[index] = getSelectedRadioIndex(powerRadios);
        sectorIndexes[index] = getSelectedRadioIndex(sectorRadios);
        cellEnabled[index] = enableCheck.isSelected();
        numberValues[index] = numberField.getText();
        idValues[index] = idField.getText();
        noteValues[index] = noteArea.getText();
    }


    /**
     * Reverse of captureRowState. Each setSelected fires itemStateChanged, which writes the index
     * back into the row of currentIndex, so callers must pass the current tab. An assigned cell
     * then has its type radio chosen by selectRadioFor, overriding selectRadio.
     */
    private void restoreRadioSelection(int index) {
        selectRadio(index);
        bandRadios[bandIndexes[index]].setSelected(true);
        modeRadios[modeIndexes[index]].setSelected(true);
        subModeRadios[subModeValues[index]].setSelected(true);
        powerRadios[powerIndexes[index]].setSelected(true);
        sectorRadios[sectorIndexes[index]].setSelected(true);
        enableCheck.setSelected(cellEnabled[index]);
        numberField.setText(numberValues[index]);
        idField.setText(idValues[index]);
        noteArea.setText(noteValues[index]);
        if (cellManager.isAssigned(cellIds[index])) {
            selectRadioFor(index);
        }
    }

    /**
     * While the cell exists and its state is -1 only the first two type radios are usable (see
     * setEnableDualCarrieScrr), so a stored index above 1 selects radio 0, e.g. index 3 becomes 0.
     */
    protected void selectRadio(int index) {
        int state = ((ScenarioTestPresenter)getPresenter()).getState(cellIds[index]);
        int selectedRadioIndex = typeIndexes[index];
        if (cellManager.hasCell(cellIds[index]) && state == -1) {
            typeRadios[selectedRadioIndex > 1 ? 0 : selectedRadioIndex].setSelected(true);
        } else {
            typeRadios[selectedRadioIndex].setSelected(true);
        }
    }

    /**
     * Enables all type radios, then disables each radio already taken by a candidate cell whose
     * option is enabled. The cell's own choice is selected if still free, else the first enabled
     * radio; if every radio is disabled the selection is left unchanged.
     */
    private void selectRadioFor(int index) {
        setButtonsEnabled(typeRadios, true);
        for (CellModel candidate : cellManager.getCell(cellIds[index]).getCandidates()) {
            if (cellManager.getCellOf(candidate).isEnabledOption()) {
                typeRadios[cellManager.getCellOf(candidate).getSelectedIndex()].setEnabled(false);
            }
        }

        int selectedRadioIndex = cellManager.getCell(cellIds[index]).getSelectedIndex();
        if (typeRadios[selectedRadioIndex].isEnabled()) {
            typeRadios[selectedRadioIndex].setSelected(true);
            return;
        }

        for (int i = 0; i < typeRadios.length; i++) {
            if (typeRadios[i].isEnabled()) {
                typeRadios[i].setSelected(true);
                break;
            }
        }
    }

    /**
     * Type 2 hides the third band radio and moves a selection on it to radio 0. Type 0 shows it
     * again. Type 4 restores the sub-mode remembered in subModeIndexes, which only
     * itemStateChanged updates for type 4, so type 5 forcing the third sub-mode radio does not
     * overwrite that choice. Types 1 and 3 change nothing.
     */
    private void updateModeVisibility(boolean enabled) {
        switch (cellTypes[currentIndex]) {
            case TYPE_0:
                bandRadios[2].setVisible(true);
                bandRadios[2].setEnabled(enabled);
                break;
            case TYPE_4:
                subModeRadios[0].setVisible(true);
                subModeRadios[1].setVisible(true);
                subModeRadios[subModeIndexes[currentIndex]].setSelected(true);
                break;
            case TYPE_5:
                subModeRadios[0].setVisible(false);
                subModeRadios[1].setVisible(false);
                subModeRadios[2].setSelected(true);
                break;
            case TYPE_2:
                bandRadios[2].setVisible(false);
                bandRadios[2].setEnabled(false);
                if (bandRadios[2].isSelected()) {
                    bandRadios[0].setSelected(true);
                    bandIndexes[currentIndex] = 0;
                }
                break;
        }

    }

    /**
     * Position of the first button whose action command equals the given string, counted in group
     * order; 0 when nothing matches, the same result as a match on the first button.
     */
    private int indexOfCommand(ButtonGroup buttonGroup, String command) {
        int index = 0;
        for (Enumeration<AbstractButton> e = buttonGroup.getElements(); e.hasMoreElements(); ) {
            AbstractButton b = e.nextElement();
            if (b.getActionCommand().equals(command)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Hides the dialog without disposing it, and disposes the detail choice dialog if one is open.
     */
    public void closeDialog() {
        this.setVisible(false);
        if (detailDialog != null) {
            detailDialog.dispose();
            detailDialog = null;
        }
    }

    // ActionListener.
    /**
     * Invoked when an action occurs.
     *
     * @param event Event instance.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // The cancel button stores the selection through storeSelection; the enable checkbox
        // reaches this handler as an action, not as an item event.
        final Object source = event.getSource();
        if (source.equals(okButton)) {
            applyChanges();
        } else if (source.equals(cancelButton)) {
            storeSelection();
        } else if (source.equals(noteButton)) {
            saveNote();
        } else if (source.equals(enableCheck)) {
            updateOptionState();
        }
    }

    // ItemListener.
    /**
     * Invoked when the item state changes.
     *
     * @param event Event instance.
     */
    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        final JRadioButton source = (JRadioButton) event.getSource();
        if (source.equals(modeRadios[0])) {
            numberLabel.setText(numberHints[0]);
            numberFieldPanel.setPreferredSize(null);
            numberFieldPanel.repaint();
        } else if (source.equals(modeRadios[1]) || source.equals(modeRadios[2])) {
            numberLabel.setText(numberHints[1]);
            numberFieldPanel.setPreferredSize(null);
            numberFieldPanel.repaint();
        }

        numberLabel.setPreferredSize(null);
        // Only a type 4 cell remembers its sub-mode in subModeIndexes, so updateModeVisibility can
        // restore it after type 5 forced the third radio.
        if (cellTypes[currentIndex] == TYPE_4) {
            for (int i = 0; i < subModeRadios.length; i++) {
                if (source.equals(subModeRadios[i])) {
                    subModeIndexes[currentIndex] = i;
                }
            }
        }

        // Store the index of the selected radio button
        if (selectButton(source, bandRadios, bandIndexes)) {
            return;
        }
        if (!selectButton(source, modeRadios, modeIndexes)) {
            if (!selectButton(source, typeRadios, typeIndexes)) {
                if (!selectButton(source, subModeRadios, subModeValues)) {
                    if (!selectButton(source, powerRadios, powerIndexes)) {
                        if (!selectButton(source, sectorRadios, sectorIndexes)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    // ChangeListener.
    /**
     * State has changed.
     *
     * @param event Event instance.
     */
    @Override
    public final void stateChanged(ChangeEvent event) {
        captureRowState(currentIndex);
        currentIndex = ((JTabbedPane) event.getSource()).getSelectedIndex();
        selectedTab = currentIndex;
        cellPanels[previousIndex].removeAll();
        cellPanels[currentIndex].add(mainPanel, messageTable[67]);
        previousIndex = currentIndex;
        updateTabContent(currentIndex);
        restoreRadioSelection(currentIndex);

        if (cellTypes[currentIndex] != list.getSelectedIndex()) {
            list.setSelectedIndex(cellTypes[currentIndex]);
        } else {
            updateCardLayout(cellTypes[currentIndex]);
            refreshState(cellIds[currentIndex]);
        }
        ((Component) event.getSource()).requestFocus();
        if (noteArea.getText().isEmpty() && noteValues[currentIndex].isEmpty()) {
            noteButton.setEnabled(false);
        } else if (!noteValues[currentIndex].isEmpty()) {
            noteArea.setText(noteValues[currentIndex]);
            noteButton.setEnabled(true);
        }
    }

    // ListSelectionListener.
    /**
     * Invoked when the list selection changes.
     *
     * @param event Event instance.
     */
    @Override
    public final void valueChanged(ListSelectionEvent event) {
        if (event.getValueIsAdjusting()) return;
        if (list.getSelectedIndex() >= 0) {
            cellTypes[currentIndex] = list.getSelectedIndex();
            updateCardLayout(cellTypes[currentIndex]);
            refreshState(cellIds[currentIndex]);
        }
    }


    /**
     * Enables type radios 0 and 1 and disables the rest.
     */
    public void setEnableDualCarrieScrr() {
        for (int i = 0; i < typeRadios.length; i++) {
            if (i > 1) {
                typeRadios[i].setEnabled(false);
                continue;
            }
            typeRadios[i].setEnabled(true);
        }
    }

    public void showErrorMessage(String errorMesage) {
        Dialogs.showInfoDialog(this, errorMesage, localize(messageTable[3]), localize(messageTable[4]), null).setVisible(true);
    }

    /**
     * Inner class, so it can write the dialog's validFlags and okButton using the dialog's
     * currentIndex. Empty text marks the column invalid and disables OK without throwing; text
     * outside the range throws ValidationException; text inside it marks the column valid and
     * enables OK. E.g. "-30" against -28 to -3 fails, "-10" passes. refreshState later recomputes
     * OK from the stored flag.
     */
    private final class RangeValidator implements TextValidator {
        private int minValue = 0;
        private int maxValue = 0;
        private int fieldIndex = 0;

        private RangeValidator(int minValue, int maxValue, int fieldIndex) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.fieldIndex = fieldIndex;
        }

        @Override
        public void validate(TextValidationContext textValidationContext) throws ValidationException {
            // A BadLocationException while reading the document is reported as a
            // ValidationException instead.
            String contents = null;
            try {
                contents = textValidationContext.getDocument().getText(0, textValidationContext.getDocument().getLength());
            } catch (BadLocationException ignored) {
                throw new ValidationException();
            }
            if (contents.length() > 0) {
                int value = parseIntLogged(contents);
                if (value < minValue || value > maxValue) {
                    okButton.setEnabled(false);
                    validFlags[currentIndex][fieldIndex] = false;
                    throw new ValidationException();
                }
                validFlags[currentIndex][fieldIndex] = true;
                okButton.setEnabled(true);
                return;
            }
            validFlags[currentIndex][fieldIndex] = false;
            okButton.setEnabled(false);
        }
    }

    /**
     * Decodes a string constant stored in XOR-encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        messageTable[0] = decode("");
        messageTable[1] = decode("");
        messageTable[2] = decode("");
        messageTable[3] = decode("");
        messageTable[4] = decode("");
        messageTable[5] = decode("");
        messageTable[6] = decode("");
        messageTable[7] = decode("");
        messageTable[8] = decode("");
        messageTable[9] = decode("");
        messageTable[10] = decode("");
        messageTable[11] = decode("");
        messageTable[12] = decode("");
        messageTable[13] = decode("");
        messageTable[14] = decode("");
        messageTable[15] = decode("");
        messageTable[16] = decode("");
        messageTable[17] = decode("");
        messageTable[18] = decode("");
        messageTable[19] = decode("");
        messageTable[20] = decode("");
        messageTable[21] = decode("");
        messageTable[22] = decode("");
        messageTable[23] = decode("");
        messageTable[24] = decode("");
        messageTable[25] = decode("");
        messageTable[26] = decode("");
        messageTable[27] = decode("");
        messageTable[28] = decode("");
        messageTable[29] = decode("");
        messageTable[30] = decode("");
        messageTable[31] = decode("");
        messageTable[32] = decode("");
        messageTable[33] = decode("");
        messageTable[34] = decode("");
        messageTable[35] = decode("");
        messageTable[36] = decode("");
        messageTable[37] = decode("");
        messageTable[38] = decode("");
        messageTable[39] = decode("");
        messageTable[40] = decode("");
        messageTable[41] = decode("");
        messageTable[42] = decode("");
        messageTable[43] = decode("");
        messageTable[44] = decode("");
        messageTable[45] = decode("");
        messageTable[46] = decode("");
        messageTable[47] = decode("");
        messageTable[48] = decode("");
        messageTable[49] = decode("");
        messageTable[50] = decode("");
        messageTable[51] = decode("");
        messageTable[52] = decode("");
        messageTable[53] = decode("");
        messageTable[54] = decode("");
        messageTable[55] = decode("");
        messageTable[56] = decode("");
        messageTable[57] = decode("");
        messageTable[58] = decode("");
        messageTable[59] = decode("");
        messageTable[60] = decode("");
        messageTable[61] = decode("");
        messageTable[62] = decode("");
        messageTable[63] = decode("");
        messageTable[64] = decode("");
        messageTable[65] = decode("");
        messageTable[66] = decode("");
        messageTable[67] = decode("");
        messageTable[68] = decode("");
	}
}
