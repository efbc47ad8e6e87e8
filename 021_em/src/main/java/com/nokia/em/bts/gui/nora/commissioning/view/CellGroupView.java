package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.controller.cellgroup.hspamapping.HSPAMappingController;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellDef;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroupModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroupRules;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.SubrackDef;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspDef;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.DefaultHspaMappingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.HspaMappingTableModel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * View of the Local Cell Group Settings page. The site's frequency layers (carriers with their
 * local cells) and installed Ultra WSP units are shown with one check box each. While cell
 * grouping is in use, a selected box puts its carrier or WSP into the second local cell group and
 * a cleared box into the first; without grouping everything belongs to the first group. The HSPA
 * mapping table below chooses the baseband hardware of each frequency layer.
 */
public class CellGroupView extends PageView {

    /** Value that CellGroupRules.checkGroupStatus returns for a valid group. */
    private static final int GROUP_STATUS_OK = 5;
    /** Check mode of CellGroupRules.checkGroupStatus that checks the bus count and rules too. */
    private static final int CHECK_MODE_FULL = 2;
    /** Check mode of CellGroupRules.checkGroupStatus that checks the group contents only. */
    private static final int CHECK_MODE_BASIC = 1;

    private final CellGroupModel myCellGroupModel;
    private final CellGroupUIUtilites myUtilities = new CellGroupUIUtilites();

    private SubrackDef[] mySubracks = new SubrackDef[0];
    private List<FrequencyLayer> myFrequencyLayers = new ArrayList<FrequencyLayer>();
    private final List<CellGroupUIUtilites.MyCarrierCheckBox> myCarrierBoxes =
        new ArrayList<CellGroupUIUtilites.MyCarrierCheckBox>();
    private final List<CellGroupUIUtilites.MyWspCheckBox> myWspBoxes =
        new ArrayList<CellGroupUIUtilites.MyWspCheckBox>();

    private JCheckBox myGroupingBox;
    private PPanel myCarrierPanel;
    private PPanel myWspPanel;
    private PTable myHspaMappingTable;
    private HspaMappingTableModel myHspaMappingTableModel;
    private boolean myGroupListenersAdded = false;

    /** Moves the carrier or WSP of a box to the group its selection stands for. */
    private final ActionListener myBoxListener = new ActionListener() {
        public void actionPerformed(ActionEvent theEvent) {
            CellGroupUIUtilites.MyCheckBox box = (CellGroupUIUtilites.MyCheckBox) theEvent.getSource();
            // The group comes from the selection alone. Index 0 of getCellGroups is the first
            // group and index 1 the second.
            CellGroup group = box.isSelected() ? getSecondGroup() : getFirstGroup();
            if (box instanceof CellGroupUIUtilites.MyCarrierCheckBox) {
                assignLayer((CellGroupUIUtilites.MyCarrierCheckBox) box, group);
            } else {
                assignWsp((CellGroupUIUtilites.MyWspCheckBox) box, group);
            }
            // The defined flags are refreshed before validation, so validateAll sees the second
            // group only once it holds something.
            updateGroupsDefined();
            ((PageController) getController()).setNextEnabled(validateAll());
        }
    };

    /**
     * Constructor.
     *
     * @param aController controller of the page
     * @param aModel the cell group model
     */
    public CellGroupView(Controller aController, PageModel aModel) {
        super(aController, aModel);
        // aModel must be a CellGroupModel, otherwise this cast throws ClassCastException.
        myCellGroupModel = (CellGroupModel) aModel;
    }

    @Override
    public void buildUI() {
        setInfoText(getString("LocalCellGroups.InfoText"));

        myGroupingBox = new JCheckBox();
        myGroupingBox.setName("LocalCellGroups.GroupingCheckBox");
        myGroupingBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theEvent) {
                groupingChanged();
            }
        });

        myCarrierPanel = new PPanel(new MigLayout("insets 0, wrap 2", "[][grow]"));
        myWspPanel = new PPanel(new MigLayout("insets 0"));

        myHspaMappingTableModel = new HspaMappingTableModel(myCellGroupModel.getHspaMappingModel());
        myHspaMappingTable = new PTable(myHspaMappingTableModel);
        myHspaMappingTable.getTableHeader().setDefaultRenderer(
            myUtilities.getHspaMappingTableHeaderRenderer(myHspaMappingTable.getTableHeader().getDefaultRenderer()));
        // The combo offers every WspType value, and the editor returns the chosen constant, not
        // its text.
        myHspaMappingTable.getColumnModel().getColumn(HspaMappingTableModel.BASEBAND_HW_COLUMN_INDEX).setCellEditor(
            new DefaultCellEditor(new JComboBox(WspType.values())));

        PLabel carrierTitle = new PLabel();
        carrierTitle.setName("LocalCellGroups.CarriersLabel");
        carrierTitle.setLabelType(ClientProperties.LABEL_TITLE);
        PLabel wspTitle = new PLabel();
        wspTitle.setName("LocalCellGroups.WspsLabel");
        wspTitle.setLabelType(ClientProperties.LABEL_TITLE);
        PLabel mappingTitle = new PLabel();
        mappingTitle.setName("LocalCellGroups.HSPAMappingLabel");
        mappingTitle.setLabelType(ClientProperties.LABEL_TITLE);

        PPanel mainPanel = new PPanel(new MigLayout("wrap 1", "[grow]"));
        mainPanel.add(myGroupingBox);
        mainPanel.add(carrierTitle, "gaptop para");
        mainPanel.add(myCarrierPanel, "growx");
        mainPanel.add(wspTitle, "gaptop para");
        mainPanel.add(myWspPanel, "growx");
        mainPanel.add(mappingTitle, "gaptop para");
        // h 80:120 gives the table a minimum height of 80 and a preferred height of 120; it
        // scrolls beyond that.
        mainPanel.add(new JScrollPane(myHspaMappingTable), "grow, h 80:120");

        add(mainPanel, BorderLayout.CENTER);
        localise(this);
    }

    @Override
    public void initData() {
        // Layers and subracks must exist before the boxes are built, and the rules must see the
        // new layers before the groups are read.
        myFrequencyLayers = myCellGroupModel.createFrequencyLayers();
        mySubracks = createSubracks();
        CellGroupRules rules = myCellGroupModel.getRules();
        rules.updateRuleUsage(myFrequencyLayers);

        buildCarrierBoxes();
        buildWspBoxes();

        // The groups read from the site decide where each carrier and WSP starts.
        CellGroup second = getSecondGroup();
        for (CellGroupUIUtilites.MyCarrierCheckBox box : myCarrierBoxes) {
            // isLayerInGroup is false for an undefined second group, so every carrier then starts
            // in the first group.
            CellGroup group = isLayerInGroup(box.getFrequencyLayer(), second) ? second : getFirstGroup();
            assignLayer(box, group);
            // setSelected fires no action event, so myBoxListener does not run here.
            box.setSelected(group == second);
        }
        for (CellGroupUIUtilites.MyWspCheckBox box : myWspBoxes) {
            CellGroup group = second.getWsps().contains(box.getNumber()) ? second : getFirstGroup();
            assignWsp(box, group);
            box.setSelected(group == second);
        }

        // Grouping starts on if it was in use, if the site's second group is defined, or if it is
        // mandatory.
        myGroupingBox.setSelected(rules.isGroupInUse() || second.isDefined() || rules.isGrpMadatory());
        // Mandatory grouping keeps the box selected and locked.
        myGroupingBox.setEnabled(rules.isGrpSelectable() && !rules.isGrpMadatory());
        // With grouping off, this moves everything set above back to the first group and disables
        // the boxes.
        groupingChanged();

        initHspaMapping();
        myCellGroupModel.setCellGroupInitialized(true);
        localise(this);
        revalidate();
        repaint();
    }

    @Override
    public void activated() {
        ((PageController) getController()).setNextEnabled(validateAll());
    }

    /**
     * Puts every frequency layer and every installed WSP into the first cell group and leaves the
     * second group empty and undefined.
     */
    public void initGroups() {
        // Taken before the loop clears it; the same instance then gets every layer and WSP.
        CellGroup first = getFirstGroup();
        for (CellGroup group : myCellGroupModel.getCellGroups()) {
            group.removeAllFrequencyLayers();
            group.removeAllWsps(true);
            group.setDefined(false);
        }
        // Before initData the view's list is empty, so the model's layers are used.
        List<FrequencyLayer> layers = myFrequencyLayers.isEmpty()
            ? myCellGroupModel.getFrequencyLayers() : myFrequencyLayers;
        for (FrequencyLayer layer : layers) {
            layer.setCellGroup(first);
        }
        for (String wspId : myCellGroupModel.getInstalledUltraWspIds()) {
            first.addWsp(wspId);
        }
        // Before initData mySubracks is empty, and this loop and the box loops below do nothing.
        for (WspDef wsp : getAllWsps()) {
            wsp.setGroup(first);
        }
        for (CellGroupUIUtilites.MyCarrierCheckBox box : myCarrierBoxes) {
            box.setGroup(first);
            box.setSelected(false);
        }
        for (CellGroupUIUtilites.MyWspCheckBox box : myWspBoxes) {
            box.setGroup(first);
            box.setSelected(false);
        }
        // The LCR ids are recomputed only after every layer has moved.
        first.updateLcrIds();
        first.setDefined(true);
        myCellGroupModel.getRules().setGroupInUse(false);
        // null before buildUI.
        if (myGroupingBox != null) {
            myGroupingBox.setSelected(false);
        }
    }

    /**
     * Fills the HSPA mapping model from the frequency layers and gives it its rules.
     */
    public void initHspaMapping() {
        DefaultHspaMappingModel mappingModel = myCellGroupModel.getHspaMappingModel();
        List<FrequencyLayer> layers = myFrequencyLayers.isEmpty()
            ? myCellGroupModel.getFrequencyLayers() : myFrequencyLayers;
        mappingModel.init(layers);
        new HSPAMappingController(mappingModel).addRules();

        // null before buildUI; only the mapping model is filled then.
        if (myHspaMappingTableModel != null) {
            // The table resets its rows when a group loses its WSPs or gets a new layer.
            if (!myGroupListenersAdded) {
                for (CellGroup group : myCellGroupModel.getCellGroups()) {
                    group.addPropertyChangeListener(myHspaMappingTableModel);
                }
                myGroupListenersAdded = true;
            }
            myHspaMappingTableModel.fireTableDataChanged();
            myHspaMappingTable.setEnabled(mappingModel.shouldEnabled());
        }
    }

    /**
     * Validates the grouping. A failure is shown in a balloon over the component concerned.
     *
     * @param aCheckAll true to check the groups fully (bus count, sharing and WSP rules) and that
     *        every carrier, WSP and HSPA mapping is set, as before moving forward; false to check
     *        only the contents of the defined groups
     * @return true if the page data is valid
     */
    public boolean validateUserInput(boolean aCheckAll) {
        // Commits a pending combo choice to the model before isValid reads it.
        if (myHspaMappingTable != null && myHspaMappingTable.isEditing()) {
            myHspaMappingTable.getCellEditor().stopCellEditing();
        }
        CellGroupRules rules = myCellGroupModel.getRules();
        int checkMode = aCheckAll ? CHECK_MODE_FULL : CHECK_MODE_BASIC;

        for (CellGroup group : myCellGroupModel.getCellGroups()) {
            // Undefined groups are skipped. Any status other than GROUP_STATUS_OK fails, and only
            // the first failing group is reported.
            if (group.isDefined() && rules.checkGroupStatus(group, checkMode) != GROUP_STATUS_OK) {
                return showError(myGroupingBox, "LocalCellGroups.GroupError_Text", group.getGroupId());
            }
        }
        if (!aCheckAll) {
            return true;
        }

        for (CellGroupUIUtilites.MyCarrierCheckBox box : myCarrierBoxes) {
            if (box.getFrequencyLayer().getCellGroup().equals(CellGroup.NULL_GROUP)) {
                return showError(box, "LocalCellGroups.UnmappedCarrier_Text",
                    String.valueOf(box.getFrequencyLayer().getUarfcn()));
            }
        }
        for (WspDef wsp : getAllWsps()) {
            if (wsp.getGroup().equals(CellGroup.NULL_GROUP)) {
                return showError(wsp.getWspCheckBox(), "LocalCellGroups.UnmappedWsp_Text", wsp.getId());
            }
        }
        if (!myCellGroupModel.getHspaMappingModel().isValid()) {
            // No parameter for this message, so the empty text fills the placeholder.
            return showError(myHspaMappingTable, "LocalCellGroups.HSPAMappingError_Text", "");
        }
        return true;
    }

    /**
     * @return the subracks with their WSP boxes as the view shows them
     */
    public SubrackDef[] getSubracks() {
        // The view's own array, not a copy.
        return mySubracks;
    }

    /**
     * @return the frequency layers with the groups chosen on the page
     */
    public List<FrequencyLayer> getFrequencyLayers() {
        // The view's own list, not a copy; it is replaced on each initData.
        return myFrequencyLayers;
    }

    /**
     * Grouping switched on or off: without grouping every carrier and WSP goes back to the first
     * group and the boxes are disabled.
     */
    private void groupingChanged() {
        boolean inUse = myGroupingBox.isSelected();
        myCellGroupModel.getRules().setGroupInUse(inUse);
        // Switching on keeps the current assignment, which is all in the first group after a
        // switch off, until boxes are selected.
        if (!inUse) {
            for (CellGroupUIUtilites.MyCarrierCheckBox box : myCarrierBoxes) {
                assignLayer(box, getFirstGroup());
                box.setSelected(false);
            }
            for (CellGroupUIUtilites.MyWspCheckBox box : myWspBoxes) {
                assignWsp(box, getFirstGroup());
                box.setSelected(false);
            }
        }
        for (CellGroupUIUtilites.MyCarrierCheckBox box : myCarrierBoxes) {
            box.setEnabled(inUse);
        }
        for (CellGroupUIUtilites.MyWspCheckBox box : myWspBoxes) {
            box.setEnabled(inUse);
        }
        updateGroupsDefined();
        ((PageController) getController()).setNextEnabled(validateAll());
    }

    /**
     * The first group is always in use; the second one only while grouping is on and it holds
     * carriers or WSPs.
     */
    private void updateGroupsDefined() {
        getFirstGroup().setDefined(true);
        CellGroup second = getSecondGroup();
        second.setDefined(myGroupingBox.isSelected()
            && (!second.getFrequencyLayerList().isEmpty() || second.getWspCount() > 0));
    }

    private void assignLayer(CellGroupUIUtilites.MyCarrierCheckBox aBox, CellGroup aGroup) {
        // The old group is read before setGroup changes the assignment. It is refreshed only if it
        // differs and is a real group.
        CellGroup old = aBox.getFrequencyLayer().getCellGroup();
        aBox.setGroup(aGroup);
        aGroup.updateLcrIds();
        if (old != aGroup && !old.equals(CellGroup.NULL_GROUP)) {
            old.updateLcrIds();
        }
    }

    private void assignWsp(CellGroupUIUtilites.MyWspCheckBox aBox, CellGroup aGroup) {
        // Same group: nothing changes, and setGroup is not called.
        if (aBox.getGroup() == aGroup) {
            return;
        }
        // Leaving the old group first removes the WSP id from it.
        if (!aBox.getGroup().equals(CellGroup.NULL_GROUP)) {
            aBox.setGroup(CellGroup.NULL_GROUP);
        }
        aBox.setGroup(aGroup);
    }

    private boolean isLayerInGroup(FrequencyLayer aLayer, CellGroup aGroup) {
        // An undefined group counts as holding no layer, even if it still lists LCR ids.
        if (!aGroup.isDefined()) {
            return false;
        }
        for (CellDef lcr : aLayer.getLcrs()) {
            // One matching LCR is enough to put the whole layer in the group.
            if (aGroup.getLcrIds().contains(lcr.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates one subrack for each Ultra WSP subrack of the site, holding its installed WSP units.
     */
    private SubrackDef[] createSubracks() {
        List<Integer> subrackIds = myCellGroupModel.getUltraWspSubrackIds();
        SubrackDef[] subracks = new SubrackDef[subrackIds.size()];
        // Subracks keep the order of getUltraWspSubrackIds.
        for (int i = 0; i < subracks.length; i++) {
            int subrackId = subrackIds.get(i).intValue();
            subracks[i] = new SubrackDef(subrackId);
            // getSubrackUltraWsps(id, true) gives the occupied slots, i.e. the installed units.
            for (Integer slot : myCellGroupModel.getSubrackUltraWsps(subrackId, true)) {
                // Each occupied slot becomes one unit, its id being the slot number as text, e.g.
                // slot 3 gives "3".
                subracks[i].addUnit(new WspDef(String.valueOf(slot), SubrackDef.IS_UNIT));
            }
        }
        return subracks;
    }

    private void buildCarrierBoxes() {
        // A rebuild drops the old boxes and panel content, so repeated initData does not double
        // them.
        myCarrierPanel.removeAll();
        myCarrierBoxes.clear();
        for (int i = 0; i < myFrequencyLayers.size(); i++) {
            FrequencyLayer layer = myFrequencyLayers.get(i);
            CellGroupUIUtilites.MyCarrierCheckBox box = myUtilities.getCarrierCheckBox(i, layer);
            box.setText(layer.toString());
            box.addActionListener(myBoxListener);
            myCarrierBoxes.add(box);
            myCarrierPanel.add(box);

            PPanel cellPanel = new PPanel(new MigLayout("insets 0"));
            for (CellDef lcr : layer.getLcrs()) {
                PStaticLabel label = lcr.createLcrLabel();
                box.addCellLabel(label);
                cellPanel.add(label);
            }
            myCarrierPanel.add(cellPanel, "growx");
        }
    }

    private void buildWspBoxes() {
        myWspPanel.removeAll();
        myWspBoxes.clear();
        for (SubrackDef subrack : mySubracks) {
            // "newline" starts each subrack on its own row, with its WSP boxes after the label.
            myWspPanel.add(subrack.getLabel(), "newline");
            for (WspDef wsp : subrack.getWsps()) {
                CellGroupUIUtilites.MyWspCheckBox box = myUtilities.getWspCheckBox(wsp);
                box.setText(wsp.getId());
                box.addActionListener(myBoxListener);
                myWspBoxes.add(box);
                myWspPanel.add(box);
            }
        }
    }

    private List<WspDef> getAllWsps() {
        List<WspDef> wsps = new ArrayList<WspDef>();
        for (SubrackDef subrack : mySubracks) {
            wsps.addAll(subrack.getWsps());
        }
        return wsps;
    }

    private CellGroup getFirstGroup() {
        // The model must hold at least two groups. get throws IndexOutOfBoundsException otherwise.
        return myCellGroupModel.getCellGroups().get(0);
    }

    private CellGroup getSecondGroup() {
        return myCellGroupModel.getCellGroups().get(1);
    }

    private boolean showError(JComponent aComponent, String aTextKey, String aParameter) {
        ValidationResult result = ValidationResult.createErrorResult(
            getString("LocalCellGroups.ErrorTitle_Text"),
            getString("LocalCellGroups.ErrorHeadline_Text"),
            TextUtils.format(getString(aTextKey), new Object[] { aParameter }),
            aComponent);
        showBalloonMessage(aComponent, result);
        // Always false, so callers can return its result directly.
        return false;
    }
}
