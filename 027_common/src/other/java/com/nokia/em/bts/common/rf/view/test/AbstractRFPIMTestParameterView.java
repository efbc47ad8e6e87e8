/*
 * Builds the antenna part of an RF test parameter panel and turns the chosen antenna plus the TX
 * table rows into a test request. The panel holds an antenna combo box, an info tip button, and
 * whatever components subclasses add. Antenna lists arrive through setAntennas or updateAntennas.
 * While isAntenaUpdateDelayed() holds they are queued, and updateAntennaList later replays the
 * queue and applies the latest list. A combo box listener refreshes the parameter table on each
 * new selection; setAntennas detaches it while refilling. Subclass hooks run from this
 * constructor, before the subclass's own field initializers.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObject;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObjectFactory;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.test.table.RFTXTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractRFPIMTestParameterView extends AbstractRFParameterView {
    private static final String TEST_PARAMETER_PANEL_CONSTRAINT = "insets 0 0 0 0";
    private static final String ANTENNA_LABEL_CONSTRAINT = "split 3";
    private static final String ANTENNA_INFO_BUTTON_CONSTRAINT = "wrap unrelated";
    private static final String INFO_PANEL_CONSTRAINT = "wrap 2";
    private static final String SKIP_CONSTRAINT = "skip";

    /**
     * Bundle key whose translated text is inserted as argument {0} into the center frequency tip
     * label.
     */
    private final String ARFCN_BUNDLE_KEY;

    private PPanel myTestParameterPanel;
    private PComboBox myAntennaComboBox;
    private InfoButton myInfoButton;

    /**
     * Antenna lists received while updates were delayed, kept in arrival order until
     * updateAntennaList replays them once the delay is over.
     */
    private final List<List<RFAntenna>> myAntennaListQueue = new CopyOnWriteArrayList<>();
    /**
     * Lists applied immediately since the last updateAntennaList; that method reads only the last
     * one and then empties this list.
     */
    private final List<List<RFAntenna>> myAntennaList = new CopyOnWriteArrayList<>();
    private final ResourceBundle myRB;

    private final RFTestParameterTableUpdater myParameterTableUpdater;

    public AbstractRFPIMTestParameterView(RFTestDrilldownElement drilldownElement, RFTestViewListener testViewListener,
            String arfcnBundleKey) {
        super(drilldownElement, testViewListener);
        // Created before initUI because initializeAntennaComobox registers this listener on the
        // combo box.
        myParameterTableUpdater = new RFTestParameterTableUpdater();
        // getClass() gives the concrete subclass, so its bundle supplies the texts, including the
        // key passed as arcfnBundleKey.
        myRB = I18n.getI18n().getBundle(getClass());
        ARFCN_BUNDLE_KEY = arfcnBundleKey;
        // initUI must run first: layoutUI adds the combo box and info button, which are created
        // here.
        initUI();
        layoutUI();
    }

    private void initUI() {
        myTestParameterPanel = new PPanel(new MigLayout(TEST_PARAMETER_PANEL_CONSTRAINT));
        initializeAntennaComobox();
        initializeInfoButton();
        initializeOtherComponents();
    }

    private void initializeAntennaComobox() {
        myAntennaComboBox = new PComboBox();
        myAntennaComboBox.setMandatoryEntry(true);
        myAntennaComboBox.setName("RFTestTabPanel_Antenna_selection");
        myAntennaComboBox.addItemListener(myParameterTableUpdater);
    }

    private void initializeInfoButton() {
        // Two-column tip grid: each caption is followed by its description. The subclass-specific
        // texts use "skip", so they land in the second column under the description.
        JPanel infoPanel = new JPanel(new MigLayout(INFO_PANEL_CONSTRAINT));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_Antenna_Text")));
        infoPanel.add(
                PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_AntennaDescription_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_CellID_Text")));
        infoPanel.add(PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_CellDescription_Text")));
        infoPanel.add(PLabel.createTipText(getCellIdDescription()), SKIP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_FrequenceBand_Text")));
        infoPanel.add(PLabel
                .createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_FrequenceBandDescription_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_Bandwidth_Text")));
        infoPanel.add(
                PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_BandwidthDescription_Text")));
        infoPanel.add(PLabel.createTipText(getBandwidthDescription()), SKIP_CONSTRAINT);
        // The center frequency caption is a MessageFormat pattern; the translated ARFCN text fills
        // its {0}.
        infoPanel.add(PLabel.createTipLabel(MessageFormat
                .format(myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreq_Text"), myRB.getString(ARFCN_BUNDLE_KEY))));
        infoPanel.add(PLabel
                .createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreqDescription_Text")));
        infoPanel.add(PLabel.createTipText(getCenterFreqDescription()), SKIP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerBand_Text")));
        infoPanel.add(
                PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerDescription_Text")));
        infoPanel.add(PLabel.createTipText(getPowerDescription()), SKIP_CONSTRAINT);
        myInfoButton = new InfoButton(infoPanel);
    }

    private void layoutUI() {
        // "split 3" puts the label, combo box and info button in one cell. "wrap unrelated" on the
        // button ends that row with an unrelated gap before the subclass components.
        myTestParameterPanel.add(getAntennaLabel(), ANTENNA_LABEL_CONSTRAINT);
        myTestParameterPanel.add(myAntennaComboBox);
        myTestParameterPanel.add(myInfoButton, ANTENNA_INFO_BUTTON_CONSTRAINT);
        layoutOtherComponents();
    }

    private PLabel getAntennaLabel() {
        PLabel antennaLabel = PLabel.createSystemText();
        antennaLabel.setName("RFTestTabPanel_Antenna_selection");
        antennaLabel.setLabelFor(myAntennaComboBox);
        return antennaLabel;
    }

    @Override
    protected PPanel getTestParameterPanel() {
        return myTestParameterPanel;
    }

    @Override
    public void setParameterComponentsEnabled(boolean isEnabled) {
        // Enabled only when no test runs, the antenna list is non-empty and the caller asks for
        // it. For example, isEnabled=true during a running test still disables everything.
        final boolean isToBeEnabled = !isTestRunning() && !isAntennaEmpty() && isEnabled;
        myTestParameterPanel.setEnabled(isToBeEnabled);
        Arrays.asList(myTestParameterPanel.getComponents())
                .forEach((component) -> setComponentsEnabled(component, isToBeEnabled));
    }

    /**
     * Goes one level deep only: the component and its direct children, not grandchildren.
     */
    private void setComponentsEnabled(Component component, boolean isEnabled) {
        component.setEnabled(isEnabled);
        if (component instanceof Container) {
            Container container = (Container) component;
            Arrays.asList(container.getComponents())
                    .forEach((childComponent) -> childComponent.setEnabled(isEnabled));
        }
    }

    @Override
    public void setAntennas(List<RFAntenna> antennaModels) {
        // Detaching the updater keeps removeAllItems/addItem from firing table refreshes.
        // setNewAntennas refreshes the table itself only for a re-selected antenna.
        myAntennaComboBox.removeItemListener(myParameterTableUpdater);
        setNewAntennas(antennaModels);
        // Hands the names of the new antennas to the table model's removeUnnecessaryPower after
        // the combo box is refilled.
        getTxTableModel().removeUnnecessaryPower(getAntennaNames(antennaModels));
        myAntennaComboBox.addItemListener(myParameterTableUpdater);
    }

    @Override
    public void updateAntennas(List<RFAntenna> antennaModels) {
        // While delayed, the list is only queued; the combo box is left unchanged until
        // updateAntennaList.
        if (isAntenaUpdateDelayed()) {
            myAntennaListQueue.add(antennaModels);
            return;
        }
        myAntennaList.add(antennaModels);
        setAntennas(antennaModels);
    }

    private void setNewAntennas(List<RFAntenna> antennaModels) {
        // The previous selection is read before clearing, because removeAllItems drops it. It is
        // then matched in the new list by the inherited findCorrespondingAntenna.
        RFAntenna selectedAntenna = (RFAntenna) myAntennaComboBox.getSelectedItem();
        myAntennaComboBox.removeAllItems();
        antennaModels.forEach(myAntennaComboBox::addItem);
        setSelectedAntenna(antennaModels, selectedAntenna);
    }

    private void setSelectedAntenna(List<RFAntenna> antennaModels, RFAntenna selectedAntenna) {
        Optional<RFAntenna> correspondingAntenna = findCorrespondingAntenna(antennaModels, selectedAntenna);
        // If no matching antenna exists, nothing is selected here and the table is not refreshed.
        if (correspondingAntenna.isPresent()) {
            myAntennaComboBox.setSelectedItem(correspondingAntenna.get());
            updateTestParameterTable(correspondingAntenna.get());
        }
    }

    @Override
    public void checkSelectedAntennaExist(List<RFAntenna> antennaModels) {
        RFAntenna selectedAntenna = (RFAntenna) myAntennaComboBox.getSelectedItem();
        checkIfAntennaExist(antennaModels, selectedAntenna);
    }

    @Override
    public void updateAntennaList() {
        // The latest list is taken from the queue while still delayed, otherwise from the
        // immediate lists. This happens before the queue replay below.
        List<RFAntenna> lastUpdate = getLastElementOfList(
                isAntenaUpdateDelayed() ? myAntennaListQueue : myAntennaList);
        RFAntenna selectedAntenna = (RFAntenna) myAntennaComboBox.getSelectedItem();
        // Once the delay is over, queued lists are replayed in order through updateAntennas. Each
        // is applied and appended to myAntennaList, then the queue is emptied.
        if (!isAntenaUpdateDelayed()) {
            myAntennaListQueue.forEach(this::updateAntennas);
            myAntennaListQueue.clear();
        }
        // getLastElementOfList may yield null, for example when the chosen list is empty; then
        // nothing is applied.
        if (Optional.ofNullable(lastUpdate).isPresent()) {
            setAntennas(lastUpdate);
            checkIfAntennaExist(lastUpdate, selectedAntenna);
        }
        // Emptied on every call, while the queue is kept as long as updates remain delayed.
        myAntennaList.clear();
    }

    @Override
    protected RFTestRequestObject getRequestObject() {
        RFAntenna selectedItem = (RFAntenna) myAntennaComboBox.getSelectedItem();
        RFAntennaRequestObject antennaRequestObject = RFAntennaRequestObjectFactory
                .createRFAntennaRequestObject(selectedItem, getCellRequestObjects());
        return createRequestObject(antennaRequestObject);
    }

    private List<RFTestCellRequestData> getCellRequestObjects() {
        RFTXTableModel tableModel = getTxTableModel();
        List<RFTestCellRequestData> cellRequestObjects = new ArrayList<>();
        // Each row's column 0 must hold an Integer cell id matching one of the table model's
        // antenna cells. Otherwise get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            int cellId = (int) tableModel.getValueAt(i, 0);
            RFCellData rowCell = tableModel.getAntennaCells().stream()
                    .filter((e) -> e.getCellId() == cellId)
                    .collect(Collectors.toList()).get(0);
            // Carrier power comes from the same row i, so request order follows the table row
            // order.
            RFTestCellRequestData requestObject = createCellRequestObject(rowCell,
                    tableModel.getSelectedCarrierPower(i));
            cellRequestObjects.add(requestObject);
        }
        return cellRequestObjects;
    }

    /**
     * Default request carries only the antenna object and test type; subclasses may override this
     * to build richer requests.
     */
    protected RFTestRequestObject createRequestObject(RFAntennaRequestObject antennaRequestObject) {
        return new RFTestRequestObject.Builder(antennaRequestObject, getTestType()).build();
    }

    @Override
    public void clearParameterData() {
        // The listener stays attached here; the updater ignores any deselection this causes
        // because it reacts only to SELECTED events.
        myAntennaComboBox.removeAllItems();
        clearTableData();
    }

    private RFTestCellRequestData createCellRequestObject(RFCellData cellData,
            Double selectedCarrierPower) {
        // Bandwidth and center frequencies are sent as text produced by String.valueOf, while
        // power and band keep their own types.
        int cellId = cellData.getCellId();
        String bandWidth = String.valueOf(cellData.getTxBandwidth());
        String rxFrequency = String.valueOf(cellData.getRxCenterFreq());
        String txFreqency = String.valueOf(cellData.getTxCenterFreq());
        RFTestCellRequestData requestObject = new RFTestCellRequestData(cellId, bandWidth,
                selectedCarrierPower, rxFrequency, txFreqency, cellData.getFrequencyBand());
        return requestObject;
    }

    protected abstract void initializeOtherComponents();

    protected abstract void layoutOtherComponents();

    protected abstract String getCellIdDescription();

    protected abstract String getBandwidthDescription();

    protected abstract String getCenterFreqDescription();

    protected abstract String getPowerDescription();

    /**
     * Called on every new combo box selection and when a previous selection is restored after a
     * refill.
     */
    protected abstract void updateTestParameterTable(RFAntenna antenna);

    protected abstract RFTXTableModel getTxTableModel();

    protected abstract void clearTableData();


    private class RFTestParameterTableUpdater implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Only selections of RFAntenna items count. Deselections and other item types leave
            // the table, progress and visualize button untouched.
            if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof RFAntenna) {
                RFAntenna antennaModel = (RFAntenna) e.getItem();
                updateTestParameterTable(antennaModel);
                resetProgressComponent();
                updateVisualizeButton(false);
            }
        }
    }
}
