/*
 * Builds a tab that walks the user through a chained selection: frequency, then vertical and
 * horizontal beam width, then downtilt and azimuth angles, and finally the weight factor groups
 * and table of a RAE unit. Each user step asks the shared RaeUnitModel to load the next level
 * (beam, direction or weight data), and the tab redraws itself only when the model reports
 * progress through progressStart, progressSuccess, progressBuffered or progressFailed. Current
 * selections are kept in the unit data from getRaeUnitData(), not in the combo boxes, and
 * handleSelectionChange compares against them to decide which later steps become stale. Each later
 * step's combo models are emptied before refilling.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as the model listener, the popup listener of the five selection combo boxes and the action
 * listener of both buttons and the group combo box, so every callback dispatches on its event
 * source or operation.
 */
public class RaeWeightFactorsTab extends AbstractRaeTab
{

    private final PTable myWeightFactorsTable;
    private final RaeWeightFactorsTableModel myWeightFactorsTableModel;
    /**
     * The left panel holds the whole selection chain and is often disabled as a unit through
     * setSubComponentsEnabled; the right panel holds the group combo box above the weight factors
     * table.
     */
    private final PPanel myleftPanel, myRightPanel;
    private final PScrollPane myWeightFactorsScrollPane;

    private final PLabel myFrequencyLabel;
    private final PLabel myBeamwidthLabel;
    private final PLabel myAnglesLabel;

    private final PLabel myVerticalLabel;
    private final PLabel myHorizontalLabel;
    private final PLabel myDowntiltLabel;
    private final PLabel myAzimuthLabel;

    private final PLabel myUnitMHzLabel;
    private final PLabel myUnitDeg1Label;
    private final PLabel myUnitDeg2Label;
    private final PLabel myUnitDeg3Label;
    private final PLabel myUnitDeg4Label;
    /**
     * Shown only when the selected unit has an empty weight file name; myBlankLabel is always
     * toggled to the opposite visibility, and both are laid out with hidemode 3 so the hidden one
     * takes no space.
     */
    private final JLabel myWeightFileMissingLabel;
    private final JLabel myBlankLabel;
    private final PLabel myWeightFactorsForGroupLabel;

    /**
     * The combo boxes are not final because they are created in createComponents, after the
     * constructor has assigned the final fields.
     */
    private PComboBox myFrequencyComboBox;
    private final DefaultComboBoxModel myFrequencyComboBoxModel;

    private PComboBox myVerticalComboBox;
    private final DefaultComboBoxModel myVerticalComboBoxModel;

    private PComboBox myDowntiltComboBox;
    private final DefaultComboBoxModel myDowntiltComboBoxModel;

    private PComboBox myHorizontalComboBox;
    private final DefaultComboBoxModel myHorizontalComboBoxModel;

    private PComboBox myAzimuthComboBox;
    private final DefaultComboBoxModel myAzimuthComboBoxModel;

    private PComboBox myWeightFactorsGroupComboBox;
    private final DefaultComboBoxModel myWeightGroupComboBoxModel;

    private final PButton myGetAnglesButton;
    private final PButton myGetWeightFactorsButton;

    /**
     * Width and row limit passed to RaeViewUtils.getPreferredTableSize, so the table asks for at
     * most 8 visible rows before scrolling.
     */
    private final int WEIGHT_TABLE_WIDTH = 450;
    private final int WEIGHT_TABLE_MAX_VISIABLE_ROW = 8;

    /**
     * create a new instance of RaeWeightFactorsTab
     * 
     * @param raeUnitModel
     */
    public RaeWeightFactorsTab(final RaeUnitModel raeUnitModel)
    {
        super(raeUnitModel);

        myWeightFactorsTable = new PTable();
        // The table model gets the resource bundle myRB, which is already set up by the super
        // constructor.
        myWeightFactorsTableModel = new RaeWeightFactorsTableModel(myRB);

        myleftPanel = new PPanel(new MigLayout("insets 0"));
        myRightPanel = new PPanel(new MigLayout("insets 0"));

        myWeightFactorsScrollPane = new PScrollPane(myWeightFactorsTable);

        myFrequencyLabel = PLabel.createText(getString("Rae.Frequency_Label_Text"));

        myBeamwidthLabel = PLabel.createTitle(getString("Rae.Beamwidth_Label_Text"));
        myAnglesLabel = PLabel.createTitle(getString("Rae.Angles_Label_Text"));

        myVerticalLabel = PLabel.createText(getString("Rae.Vertical_Label_Text"));
        myHorizontalLabel = PLabel.createText(getString("Rae.Horizontal_Label_Text"));
        myDowntiltLabel = PLabel.createText(getString("Rae.Downtilt_Label_Text"));
        myAzimuthLabel = PLabel.createText(getString("Rae.Azimuth_Label_Text"));

        myUnitMHzLabel = PLabel.createText(getString("Rae.Unit_MHz_Label_Text"));
        myUnitDeg1Label = PLabel.createText((getString("Rae.Unit_Deg_Label_Text")));
        myUnitDeg2Label = PLabel.createText((getString("Rae.Unit_Deg_Label_Text")));
        myUnitDeg3Label = PLabel.createText((getString("Rae.Unit_Deg_Label_Text")));
        myUnitDeg4Label = PLabel.createText((getString("Rae.Unit_Deg_Label_Text")));

        // swing label with a warning icon
        myWeightFileMissingLabel = new JLabel(getString("Rae.WeightFileMissing_Lable_Text"),
                CommonIcons.getWarningIcon(), SwingConstants.LEFT);

        myBlankLabel = new JLabel(" ");

        myWeightFactorsForGroupLabel = PLabel.createText(getString("Rae.WeightFactorsForGroup_Label_Text"));

        myFrequencyComboBoxModel = new DefaultComboBoxModel();
        myVerticalComboBoxModel = new DefaultComboBoxModel();
        myDowntiltComboBoxModel = new DefaultComboBoxModel();
        myHorizontalComboBoxModel = new DefaultComboBoxModel();
        myAzimuthComboBoxModel = new DefaultComboBoxModel();
        myWeightGroupComboBoxModel = new DefaultComboBoxModel();

        myGetAnglesButton = new PButton(getString("Rae.GetAngles_Button_Text"));
        myGetWeightFactorsButton = new PButton(getString("Rae.GetWeightFactors_Button_Text"));

        // Runs last in the constructor because buildUI reads every final field assigned above.
        buildUI();

    }

    /**
     * build Rae Weight Factors Tab UI
     */
    private void buildUI()
    {
        // Order matters: layoutUI adds the combo boxes that only exist after createComponents, and
        // listeners are attached once every component is placed.
        createComponents();

        layoutUI();

        addListeners();

    }

    /**
     * create components
     */
    private void createComponents()
    {
        // Frequency box is wider: 95 pixels plus four times the font size increment, against 60
        // plus two for the angle and beam boxes.
        myFrequencyComboBox = createComboBox(myFrequencyComboBoxModel, 95, 4);
        myFrequencyComboBox.setRenderer(new RaeComboBoxRender());
        myFrequencyLabel.setLabelFor(myFrequencyComboBox);
        myFrequencyLabel.setDisplayedMnemonic(getMnemonic("Rae.Frequency_Label_Mnemonic"));

        myVerticalComboBox = createComboBox(myVerticalComboBoxModel, 60, 2);
        myVerticalComboBox.setRenderer(new RaeComboBoxRender());
        myVerticalLabel.setLabelFor(myVerticalComboBox);
        myVerticalLabel.setDisplayedMnemonic(getMnemonic("Rae.Vertical_Label_Mnemonic"));

        myDowntiltComboBox = createComboBox(myDowntiltComboBoxModel, 60, 2);
        myDowntiltComboBox.setRenderer(new RaeComboBoxRender());
        myDowntiltLabel.setLabelFor(myDowntiltComboBox);
        myDowntiltLabel.setDisplayedMnemonic(getMnemonic("Rae.Downtilt_Label_Mnemonic"));

        myHorizontalComboBox = createComboBox(myHorizontalComboBoxModel, 60, 2);

        myAzimuthComboBox = createComboBox(myAzimuthComboBoxModel, 60, 2);

        // A plain PComboBox rather than RaeComboBox, so it is not marked as a mandatory entry like
        // the five selection boxes.
        myWeightFactorsGroupComboBox = new PComboBox();

        // explicitly size the group combo box instead of using the default preferred size
        myWeightFactorsGroupComboBox.setMinimumSize(getScaleSize(60, 1, 25));
        myWeightFactorsGroupComboBox.setPreferredSize(getScaleSize(60, 1, 25));
        myWeightFactorsGroupComboBox.setModel(myWeightGroupComboBoxModel);
        myWeightFactorsForGroupLabel.setLabelFor(myWeightFactorsGroupComboBox);
        myWeightFactorsForGroupLabel.setDisplayedMnemonic(getMnemonic("Rae.WeightFactorsForGroup_Label_Mnemonic"));

        myGetAnglesButton.setMnemonic(getMnemonic("Rae.GetAngles_Button_Mnemonic"));
        // Copies the preferred size of the other button so both buttons are equally wide; this
        // works because that button already got its text in the constructor.
        myGetAnglesButton.setPreferredSize(myGetWeightFactorsButton.getPreferredSize());

        myGetWeightFactorsButton.setMnemonic(getMnemonic("Rae.GetWeightFactors_Button_Mnemonic"));

        createWeightFactorsTable();

    }

    /**
     * Grows a base size with the look-and-feel font increment; for example, width 60, multiple 2,
     * height 25 and an increment of 3 give 66 x 28.
     */
    private Dimension getScaleSize(final int width, final int widthMultiple, final int height)
    {
        return new Dimension(width + NetLookAndFeel.getFontSizeIncrement() * widthMultiple, height
                + NetLookAndFeel.getFontSizeIncrement());
    }

    /**
     * Creates a RaeComboBox whose preferred and minimum size are the same scaled dimension, so the
     * layout cannot shrink it below that size.
     */
    private PComboBox createComboBox(final DefaultComboBoxModel model, final int width, final int widthMultiple)
    {
        Dimension scaleSize = getScaleSize(width, widthMultiple, 25);

        RaeComboBox comboBox = new RaeComboBox(model);
        comboBox.setPreferredSize(scaleSize);
        comboBox.setMinimumSize(scaleSize);

        comboBox.setMandatoryEntry(true);

        return comboBox;
    }

    /**
     * layout UI
     */
    private void layoutUI()
    {
        // Two top-level columns 30 pixels apart; the first row gap is 12 and the next is 0.
        setLayout(new MigLayout("insets 12 12 12 12", "[]30[]", "[]12[]0[]"));

        myleftPanel.add(myFrequencyLabel);
        myleftPanel.add(myFrequencyComboBox);
        // The left panel grid has three cells per row (label, combo box, unit), and "wrap" ends
        // the row.
        myleftPanel.add(myUnitMHzLabel, "wrap");

        myleftPanel.add(myBeamwidthLabel, "wrap");

        myleftPanel.add(myVerticalLabel, "gapleft 12");
        // "split" puts the combo box and its degree unit into one cell, so these rows line up
        // under the frequency row.
        myleftPanel.add(myVerticalComboBox, "split");
        myleftPanel.add(myUnitDeg1Label, "wrap");

        myleftPanel.add(myHorizontalLabel, "gapleft 12");
        myleftPanel.add(myHorizontalComboBox, "split");
        myleftPanel.add(myUnitDeg2Label, "wrap");

        // Spans all three columns so the button sits on its own row below the beam width boxes.
        myleftPanel.add(myGetAnglesButton, "spanx 3, wrap");

        myleftPanel.add(myAnglesLabel, "wrap");

        myleftPanel.add(myDowntiltLabel, "gapleft 12");
        myleftPanel.add(myDowntiltComboBox, "split");
        myleftPanel.add(myUnitDeg3Label, "wrap");

        myleftPanel.add(myAzimuthLabel, "gapleft 12");
        myleftPanel.add(myAzimuthComboBox, "split");
        myleftPanel.add(myUnitDeg4Label, "align left, wrap");

        myleftPanel.add(myGetWeightFactorsButton, "spanx 3");

        myRightPanel.add(myWeightFactorsForGroupLabel);
        myRightPanel.add(myWeightFactorsGroupComboBox, "wrap");
        myRightPanel.add(myWeightFactorsScrollPane, "spanx 2, wrap");

        // Hidden at start; with hidemode 3 the first row takes no height until
        // getPropertySuccessed finds no weight file.
        myWeightFileMissingLabel.setVisible(false);
        add(myWeightFileMissingLabel, "span, wrap, hidemode 3");

        add(myleftPanel);
        // Places the right panel on the same row as the left panel and lets it grow into the
        // remaining space.
        add(myRightPanel, "wrap, grow");

        add(myBlankLabel, "span, wrap, hidemode 3");

    }

    /**
     * create weight factors table, set renderer, table header and pack columns
     */
    private void createWeightFactorsTable()
    {
        myWeightFactorsTable.getTableHeader().setReorderingAllowed(false);
        myWeightFactorsTable.getTableHeader().setResizingAllowed(true);
        myWeightFactorsTable.setDefaultRenderer(String.class, new PDefaultTableCellRenderer());
        myWeightFactorsTable.setFocusable(false);
        myWeightFactorsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myWeightFactorsTable.setAutoResizeMode(PTable.AUTO_RESIZE_NEXT_COLUMN);
        myWeightFactorsTable.setModel(myWeightFactorsTableModel);
        myWeightFactorsTable.setEmptyText(getString("Rae.WeightFactors_Table_EmptyText_Text"));
        // Columns are packed while the model is still empty, so the first widths come from the
        // headers; actionPerformed repacks them after each group change.
        Tools.packTableColumns(myWeightFactorsTable);

        // set preferred table size
        myWeightFactorsScrollPane.setPreferredSize(RaeViewUtils.getPreferredTableSize(myWeightFactorsTable,
                WEIGHT_TABLE_WIDTH, WEIGHT_TABLE_MAX_VISIABLE_ROW));
    }

    /**
     * add different listener handles and popmenulistener to the comboboxes
     */
    private void addListeners()
    {
        // Registers the tab with the model so load operations report their progress back to it.
        myRaeunitModel.addModelListener(this);

        // Selections take effect when a popup closes, not on every selection event, see
        // popupMenuWillBecomeInvisible.
        myFrequencyComboBox.addPopupMenuListener(this);
        myVerticalComboBox.addPopupMenuListener(this);
        myHorizontalComboBox.addPopupMenuListener(this);
        myDowntiltComboBox.addPopupMenuListener(this);
        myAzimuthComboBox.addPopupMenuListener(this);

        myGetAnglesButton.addActionListener(this);
        myGetWeightFactorsButton.addActionListener(this);
        // The group box uses an action listener, and emptying or refilling its model can change
        // the selection and fire an action, which is why actionPerformed checks for a null item.
        myWeightFactorsGroupComboBox.addActionListener(this);

    }

    /**
     * reset components to default settings
     */
    protected void resetComponents()
    {

        // Empties the five selection models here; the weight group model and the table are emptied
        // by disableWeightFactorsTable below.
        RaeViewUtils.removeComboBoxAllElements(myFrequencyComboBoxModel, myVerticalComboBoxModel,
                myDowntiltComboBoxModel, myHorizontalComboBoxModel, myAzimuthComboBoxModel);

        RaeViewUtils.setSubComponentsEnabled(false, myleftPanel);

        myWeightFileMissingLabel.setVisible(false);
        myBlankLabel.setVisible(true);

        disableWeightFactorsTable();
    }

    /**
     * after getting the properties, fill frequencies to the combo box and enable the frequency
     * components when a weight file exists, otherwise show the missing label
     */
    private void getPropertySuccessed()
    {
        // Resets stored selection state in the unit data before the frequency list is refilled, so
        // the next frequency pick is compared against a fresh state.
        getRaeUnitData().clearSelectedForRae();
        final String filename = myRaeunitModel.getSelectedRaeUnitData().getRaeDetailsData().getWeightFileName();
        // An empty file name means there is nothing to load weights from: only the warning
        // appears, and the frequency controls stay disabled as resetComponents left them.
        if (!filename.isEmpty())
        {
            myWeightFileMissingLabel.setVisible(false);
            myBlankLabel.setVisible(true);
            RaeViewUtils.setComponentsEnabled(true, myFrequencyLabel, myFrequencyComboBox, myUnitMHzLabel);
            RaeViewUtils.addComboBoxElements(myFrequencyComboBoxModel, getRaeUnitData().getFrequencyList());
        }
        else
        {
            myWeightFileMissingLabel.setEnabled(true);
            myWeightFileMissingLabel.setVisible(true);
            myBlankLabel.setVisible(false);
        }

    }

    /**
     * if any of the comboboxes value is empty, disable getWeightFactor button, otherwise enable it
     */
    private void enableGetWeightFactorsButton()
    {
        // All five selections must be present before weight factors can be requested.
        if (hasEmptyValue(myFrequencyComboBoxModel.getSelectedItem(), myVerticalComboBoxModel.getSelectedItem(),
                myDowntiltComboBoxModel.getSelectedItem(), myHorizontalComboBoxModel.getSelectedItem(),
                myAzimuthComboBoxModel.getSelectedItem()))
        {
            RaeViewUtils.setComponentsEnabled(false, myGetWeightFactorsButton);
        }
        else
        {
            RaeViewUtils.setComponentsEnabled(true, myGetWeightFactorsButton);
        }
    }

    /**
     * after all required combobox value selected, enable getAngles button, otherwise disable it.
     */
    private void enableGetAnglesButton()
    {
        // Angles depend only on frequency and the two beam widths, so downtilt and azimuth are not
        // checked here.
        if (hasEmptyValue(myFrequencyComboBoxModel.getSelectedItem(), myVerticalComboBoxModel.getSelectedItem(),
                myHorizontalComboBoxModel.getSelectedItem()))
        {
            RaeViewUtils.setComponentsEnabled(false, myGetAnglesButton);
        }
        else
        {
            RaeViewUtils.setComponentsEnabled(true, myGetAnglesButton);
        }
    }

    /**
     * check if given value is null or empty string
     * 
     * @param objects
     * @return true when there is at least one empty value in the given objects, otherwise return
     *         false
     */
    private boolean hasEmptyValue(final Object... objects)
    {
        // "".equals matches only the empty String, so a BigDecimal of zero counts as a value; for
        // (freq, null, x) the loop stops at the second item and returns true.
        boolean hasEmptyValue = false;
        for (final Object object : objects)
        {
            if (null == object || "".equals(object))
            {
                hasEmptyValue = true;
                break;
            }
        }
        return hasEmptyValue;
    }

    /**
     * remove all the data from the angle combobox models, disable the angle labels and comboboxes
     */
    private void disableAnglesCombobox()
    {
        // Used when the frequency or a beam width changes, because the loaded angles belong to the
        // old choice.
        RaeViewUtils.removeComboBoxAllElements(myDowntiltComboBoxModel, myAzimuthComboBoxModel);
        RaeViewUtils.setComponentsEnabled(false, myAnglesLabel, myDowntiltLabel, myDowntiltComboBox, myUnitDeg3Label,
                myAzimuthLabel, myAzimuthComboBox, myUnitDeg4Label);
    }

    /**
     * remove all the data from combox model, disable combobox and table
     */
    private void disableWeightFactorsTable()
    {
        // Called whenever any selection changes, because the shown weight factors no longer match
        // the selection.
        RaeViewUtils.removeComboBoxAllElements(myWeightGroupComboBoxModel);
        myWeightFactorsTableModel.clear();
        RaeViewUtils.setComponentsEnabled(false, myWeightFactorsForGroupLabel, myWeightFactorsGroupComboBox,
                myWeightFactorsTable);
    }

    /**
     * fill vertical and horizontal beams to the comboboxes and enabled them,set down tilt and
     * azimuth to disabled
     */
    private void getBeamSuccessed()
    {
        // Beam data has arrived for the chosen frequency; the Get Angles button stays disabled
        // from progressStart until both beam widths are picked.
        getRaeUnitData().clearSelectedForFrequency();
        
        RaeViewUtils.addComboBoxElements(myVerticalComboBoxModel, getRaeUnitData().getVerticalBeamList());

        RaeViewUtils.addComboBoxElements(myHorizontalComboBoxModel, getRaeUnitData().getHorizontalBeamList());
        
        RaeViewUtils.setComponentsEnabled(true, myFrequencyLabel, myFrequencyComboBox, myUnitMHzLabel,
                myBeamwidthLabel, myVerticalLabel, myVerticalComboBox, myUnitDeg1Label, myHorizontalLabel,
                myHorizontalComboBox, myUnitDeg2Label);
        RaeViewUtils.setComponentsEnabled(false, myAnglesLabel, myDowntiltLabel, myDowntiltComboBox, myUnitDeg3Label,
                myAzimuthLabel, myAzimuthComboBox, myUnitDeg4Label);
        // Downtilt and azimuth are emptied so angles from an earlier beam choice cannot be picked.
        RaeViewUtils.removeComboBoxAllElements(myDowntiltComboBoxModel, myAzimuthComboBoxModel);
    }

    /**
     * fill down tilt and azimuth to the comboboxes and enabled them
     */
    private void getAngleSuccessed()
    {
        // Angle data has arrived; Get Weight Factors stays disabled until downtilt and azimuth are
        // chosen in handleSelectionChange.
        getRaeUnitData().clearSelectedForBeam();
        
        RaeViewUtils.addComboBoxElements(myDowntiltComboBoxModel, getRaeUnitData().getDowntiltList());

        RaeViewUtils.addComboBoxElements(myAzimuthComboBoxModel, getRaeUnitData().getAzimuthList());

        RaeViewUtils.setComponentsEnabled(true, myFrequencyLabel, myFrequencyComboBox, myUnitMHzLabel,
                myBeamwidthLabel, myVerticalLabel, myVerticalComboBox, myUnitDeg1Label, myAnglesLabel,
                myHorizontalLabel, myHorizontalComboBox, myUnitDeg2Label, myDowntiltLabel, myDowntiltComboBox,
                myUnitDeg3Label, myAzimuthLabel, myAzimuthComboBox, myUnitDeg4Label);

        // Get Angles stays off after a load until a beam width or the frequency changes again.
        RaeViewUtils.setComponentsEnabled(false, myGetAnglesButton);

    }

    /**
     * fill weight groups to the ComboBoxes and enabled them
     */
    private void getWeightSuccessed()
    {
        RaeViewUtils.setComponentsEnabled(true, myFrequencyLabel, myFrequencyComboBox, myUnitMHzLabel,
                myBeamwidthLabel, myVerticalLabel, myVerticalComboBox, myUnitDeg1Label, myHorizontalLabel,
                myHorizontalComboBox, myUnitDeg2Label, myAnglesLabel, myDowntiltLabel, myDowntiltComboBox,
                myUnitDeg3Label, myAzimuthLabel, myAzimuthComboBox, myUnitDeg4Label, myWeightFactorsForGroupLabel,
                myWeightFactorsGroupComboBox, myWeightFactorsTable);

        // Fills the group box and passes the default group, and the table below is filled for that
        // same group so both match.
        RaeViewUtils.addComboBoxElements(myWeightGroupComboBoxModel, getRaeUnitData().getWeightFactorGroups(),
                getRaeUnitData().getDefaultSelectedWeightGroup());

        myWeightFactorsTableModel.updateTableData(getRaeUnitData().getWeightFactorDatas(
                getRaeUnitData().getDefaultSelectedWeightGroup()));

        // disable get weight button
        RaeViewUtils.setComponentsEnabled(false, myGetWeightFactorsButton);
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        Object eventSource = actionEvent.getSource();

        // The button only triggers the load; results arrive later through the progress callbacks.
        if (eventSource.equals(myGetWeightFactorsButton))
        {
            myRaeunitModel.loadWeightFactorsData();
        }
        else if (eventSource.equals(myGetAnglesButton))
        {
            myRaeunitModel.loadDirectionData();
        }
        else if (eventSource.equals(myWeightFactorsGroupComboBox))
        {
            // The cast needs the group model to hold Integer items; null appears when the model
            // has just been emptied.
            Integer selectedItem = (Integer) myWeightFactorsGroupComboBox.getSelectedItem();
            if (selectedItem != null)
            {
                // Stores the chosen group in the unit data before loading that group's rows into
                // the table.
                getRaeUnitData().setSelectedGroup(selectedItem);
                myWeightFactorsTableModel.updateTableData(getRaeUnitData().getWeightFactorDatas(selectedItem));
                // Repacks the columns because a new group can have wider values.
                Tools.packTableColumns(myWeightFactorsTable);
            }
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent popupMenuEvent)
    {
        // Only combo box popups are handled; a null or empty selection, such as closing an empty
        // popup, is ignored.
        Object eventSource = popupMenuEvent.getSource();

        if (eventSource instanceof PComboBox)
        {
            Object selectedItem = ((PComboBox) popupMenuEvent.getSource()).getSelectedItem();
            if (selectedItem != null && !"".equals(selectedItem))
            {
                handleSelectionChange(eventSource, selectedItem);
            }
        }

    }

    /**
     * do action when combox selection changing
     * 
     * @param eventSource
     * @param selectedItem
     */
    private void handleSelectionChange(final Object eventSource, final Object selectedItem)
    {
        // weightSelectionChanged starts true and is cleared only in the final else, reached when
        // the source is not one of the five boxes or the pick equals the stored value. Any real
        // change therefore invalidates the weight table, while only frequency and beam changes
        // invalidate the angles.
        boolean weightSelectionChanged = true;
        boolean angleSelectionChanged = false;

        // The comparison uses the stored selection; after a failed beam load that value is null,
        // so picking the same frequency again still counts as a change.
        if (eventSource.equals(myFrequencyComboBox)
                && !selectedItem.equals(getRaeUnitData().getSelectedFrequency()))
        {
            getRaeUnitData().setSelectedFrequency((RAEFrequencyData) selectedItem);
            // A frequency change starts the beam load right away, while beam and angle changes
            // wait for the user to press a button.
            myRaeunitModel.loadBeamData();
            angleSelectionChanged = true;
        }
        else if (eventSource.equals(myVerticalComboBox)
                && !selectedItem.equals(getRaeUnitData().getSelectedVerticalBeam()))
        {
            getRaeUnitData().setSelectedVerticalBeam((BigDecimal) selectedItem);
            angleSelectionChanged = true;

        }
        else if (eventSource.equals(myHorizontalComboBox)
                && !selectedItem.equals(getRaeUnitData().getSelectedHorizontalBeam()))
        {
            getRaeUnitData().setSelectedHorizontalBeam((BigDecimal) selectedItem);
            angleSelectionChanged = true;
        }
        else if (eventSource.equals(myDowntiltComboBox)
                && !selectedItem.equals(getRaeUnitData().getSelectedDowntilt()))
        {
            getRaeUnitData().setSelectedDowntilt((BigDecimal) selectedItem);
        }
        else if (eventSource.equals(myAzimuthComboBox) && !selectedItem.equals(getRaeUnitData().getSelectedAzimuth()))
        {
            getRaeUnitData().setSelectedAzimuth((BigDecimal) selectedItem);
        }
        else
        {
            weightSelectionChanged = false;
        }

        if (angleSelectionChanged)
        {
            // Drops the stale angles, then enables Get Angles only if frequency and both beam
            // widths are set.
            disableAnglesCombobox();
            enableGetAnglesButton();
        }

        if (weightSelectionChanged)
        {
            // Clears groups and table, then enables Get Weight Factors only when all five
            // selections are set.
            disableWeightFactorsTable();
            enableGetWeightFactorsButton();
        }
    }

    @Override
    protected void progressStart(final RaeModelListener.RaeOperateSource OperateSource)
    {
        // Before each load, the controls the load will replace are disabled so the user cannot
        // change selections mid-operation.
        switch (OperateSource)
        {
        case GETTING_PROPERTY:
            resetComponents();
            break;
        case GETTING_BEAM:
            // A beam load replaces both beam lists and makes any angles invalid, so all four
            // dependent models are emptied; the frequency list is kept.
            RaeViewUtils.setSubComponentsEnabled(false, myleftPanel);
            RaeViewUtils.removeComboBoxAllElements(myVerticalComboBoxModel, myHorizontalComboBoxModel,
                    myDowntiltComboBoxModel, myAzimuthComboBoxModel);
            break;
        case GETTING_DIRECTION:
            // The beam and angle models are kept; only input is blocked.
            RaeViewUtils.setSubComponentsEnabled(false, myleftPanel);
            break;
        case GETTING_WEIGHT:
            // The old weight table is also cleared because it is about to be replaced.
            RaeViewUtils.setSubComponentsEnabled(false, myleftPanel);
            disableWeightFactorsTable();
            break;
        default:
            break;
        }

    }

    @Override
    protected void progressSuccess(final RaeModelListener.RaeOperateSource OperateSource)
    {
        switch (OperateSource)
        {
        // Each success handler refills its own level and enables the controls up to that level.
        case GETTING_PROPERTY:
            getPropertySuccessed();
            break;
        case GETTING_BEAM:
            getBeamSuccessed();
            break;
        case GETTING_DIRECTION:
            getAngleSuccessed();
            break;
        case GETTING_WEIGHT:
            getWeightSuccessed();
            break;
        // Reset and weight update operations put the tab back to its empty, disabled state, so the
        // chain has to start over from properties.
        case RESET_MODULE:
        case RESET_FACTORY:
        case UPDATE_WEIGHT:
            resetComponents();
            break;
        default:
            break;
        }

    }

    @Override
    protected void progressBuffered(final RaeModelListener.RaeOperateSource OperateSource)
    {
        // Handles data that the model reports as buffered rather than newly loaded: it runs the
        // success handlers, first emptying the models that progressStart would otherwise have
        // emptied, so each refill starts from an empty list.
        switch (OperateSource)
        {
        case GETTING_PROPERTY:
            resetComponents();
            getPropertySuccessed();
            break;
        case GETTING_BEAM:
            // Only the beam models need emptying here; getBeamSuccessed itself empties downtilt
            // and azimuth.
            RaeViewUtils.removeComboBoxAllElements(myVerticalComboBoxModel, myHorizontalComboBoxModel);
            getBeamSuccessed();
            break;
        case GETTING_DIRECTION:
            getAngleSuccessed();
            break;
        case GETTING_WEIGHT:
            getWeightSuccessed();
            break;
        default:
            break;
        }

    }

    @Override
    protected void progressFailed(final RaeModelListener.RaeOperateSource OperateSource)
    {
        // On failure, the controls up to the failed step are enabled again so the user can retry;
        // a failed property load changes nothing, so the left panel stays disabled.
        switch (OperateSource)
        {
        case GETTING_BEAM:
            RaeViewUtils.setComponentsEnabled(true, myFrequencyLabel, myFrequencyComboBox, myUnitMHzLabel);
            // Clears the frequency both in the box and in the unit data, so picking the same
            // frequency again passes the equality check in handleSelectionChange and starts a new
            // beam load.
            myFrequencyComboBoxModel.setSelectedItem(null);
            getRaeUnitData().setSelectedFrequency(null);
            break;
        case GETTING_DIRECTION:
            // Get Angles is enabled again for a retry; the angle boxes stay disabled and empty.
            RaeViewUtils.setComponentsEnabled(true, myFrequencyLabel, myFrequencyComboBox, myUnitMHzLabel,
                    myBeamwidthLabel, myVerticalLabel, myVerticalComboBox, myUnitDeg1Label, myHorizontalLabel,
                    myHorizontalComboBox, myUnitDeg2Label, myGetAnglesButton);
            break;
        case GETTING_WEIGHT:
            // Get Weight Factors is enabled again for a retry with the same five selections.
            RaeViewUtils.setComponentsEnabled(true, myFrequencyLabel, myFrequencyComboBox, myUnitMHzLabel,
                    myBeamwidthLabel, myVerticalLabel, myVerticalComboBox, myUnitDeg1Label, myHorizontalLabel,
                    myHorizontalComboBox, myUnitDeg2Label, myAnglesLabel, myDowntiltLabel, myDowntiltComboBox,
                    myUnitDeg3Label, myAzimuthLabel, myAzimuthComboBox, myUnitDeg4Label, myGetWeightFactorsButton);
            break;
        default:
            break;
        }

    }

}
