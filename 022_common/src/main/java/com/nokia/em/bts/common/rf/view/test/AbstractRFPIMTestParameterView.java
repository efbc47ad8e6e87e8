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

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * This is the base class for PIM test specific RFParameterView.
 */
public abstract class AbstractRFPIMTestParameterView extends AbstractRFParameterView {

  private static final String TEST_PARAMETER_PANEL_CONSTRAINT = "insets 0 0 0 0";
  private static final String ANTENNA_LABEL_CONSTRAINT = "split 3";
  private static final String ANTENNA_INFO_BUTTON_CONSTRAINT = "wrap unrelated";
  private static final String INFO_PANEL_CONSTRAINT = "wrap 2";
  private static final String SKIP_CONSTRAINT = "skip";
  /**
   * Final field set per instance by the constructor; it names the bundle key for the ARFCN label.
   */
  private final String ARFCN_BUNDLE_KEY;

  // Antenna selection drop down elements
  private PPanel myTestParameterPanel;
  private PComboBox myAntennaComboBox;
  private InfoButton myInfoButton;

  // Add antenna list; will be used to update when new antenna comes.
  private final List<List<RFAntenna>> myAntennaListQueue = new CopyOnWriteArrayList<List<RFAntenna>>();

  // Resource bundle.
  private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  // The table updater by changing in antenna from Antenna selection panel.
  private final RFTestParameterTableUpdater myParameterTableUpdater = new RFTestParameterTableUpdater();

  /**
   * Test specific constructor.
   * 
   * @param drilldownElement test element.
   * @param testViewListener test view listener.
   * @param arfcnBundleKey ARFCN bundle key.
   */
  public AbstractRFPIMTestParameterView(final RFTestDrilldownElement drilldownElement,
      final RFTestViewListener testViewListener, final String arfcnBundleKey) {
    // initUI must run before layoutUI, which adds the components it creates. Both call abstract
    // hooks while subclass fields are not yet initialised.
    super(drilldownElement, testViewListener);
    ARFCN_BUNDLE_KEY = arfcnBundleKey;
    initUI();
    layoutUI();
  }

  ////////////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////// UI Methods ////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Method to initialize the UI components.
   */
  private void initUI() {
    myTestParameterPanel = new PPanel(new MigLayout(TEST_PARAMETER_PANEL_CONSTRAINT));
    initializeAntennaComobox();
    initializeInfoButton();
    initializeOtherComponents();
  }

  /**
   * Initialize the Antenna combo box.
   */
  private void initializeAntennaComobox() {
    myAntennaComboBox = new PComboBox();
    myAntennaComboBox.setMandatoryEntry(true);
    myAntennaComboBox.setName("RFTestTabPanel_Antenna_selection");
    // The listener is removed and re-added around repopulation in setAntennas.
    myAntennaComboBox.addItemListener(myParameterTableUpdater);
  }

  /**
   * Method to initialize antenna info button.
   */
  private void initializeInfoButton() {
    // info tip panel
    JPanel infoPanel = new JPanel(new MigLayout(INFO_PANEL_CONSTRAINT));
    infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_Antenna_Text")));
    infoPanel.add(PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_AntennaDescription_Text")));
    infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_CellID_Text")));
    infoPanel.add(PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_CellDescription_Text")));
    // Skip leaves the label column empty, so this extra text lines up under the description in the
    // two-column info layout.
    infoPanel.add(PLabel.createTipText(getCellIdDescription()), SKIP_CONSTRAINT);
    infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_FrequenceBand_Text")));
    infoPanel.add(PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_FrequenceBandDescription_Text")));
    infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_Bandwidth_Text")));
    infoPanel.add(PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_BandwidthDescription_Text")));
    infoPanel.add(PLabel.createTipText(getBandwidthDescription()), SKIP_CONSTRAINT);
    infoPanel.add(PLabel.createTipLabel(MessageFormat.format(myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreq_Text"),
        myRB.getString(ARFCN_BUNDLE_KEY))));
    infoPanel.add(PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreqDescription_Text")));
    infoPanel.add(PLabel.createTipText(getCenterFreqDescription()), SKIP_CONSTRAINT);
    infoPanel.add(PLabel.createTipLabel(myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerBand_Text")));
    infoPanel.add(PLabel.createTipText(myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerDescription_Text")));
    infoPanel.add(PLabel.createTipText(getPowerDescription()), SKIP_CONSTRAINT);
    myInfoButton = new InfoButton(infoPanel);
  }

  /**
   * Layout the UI components.
   */
  private void layoutUI() {
    myTestParameterPanel.add(getAntennaLabel(), ANTENNA_LABEL_CONSTRAINT);
    myTestParameterPanel.add(myAntennaComboBox);
    myTestParameterPanel.add(myInfoButton, ANTENNA_INFO_BUTTON_CONSTRAINT);
    layoutOtherComponents();
  }

  /**
   * Method to get antenna label.
   * 
   * @return antenna label.
   */
  private PLabel getAntennaLabel() {
    PLabel antennaLabel = PLabel.createSystemText();
    antennaLabel.setName("RFTestTabPanel_Antenna_selection");
    antennaLabel.setLabelFor(myAntennaComboBox);
    return antennaLabel;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected PPanel getTestParameterPanel() {
    return myTestParameterPanel;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setParameterComponentsEnabled(final boolean isEnabled) {
    // Components are enabled only when no test is running, an antenna exists and the caller asks
    // for it.
    final boolean isToBeEnabled = !isTestRunning() && !isAntennaEmpty() && isEnabled;
    myTestParameterPanel.setEnabled(isToBeEnabled);
    Arrays.asList(myTestParameterPanel.getComponents()).forEach((components) -> {
      components.setEnabled(isToBeEnabled);
    });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setAntennas(final List<RFAntenna> antennaModels) {
    // Detach the listener so refilling the combo fires no table update, progress reset or
    // visualize-button change. The restored selection updates the table directly instead.
    myAntennaComboBox.removeItemListener(myParameterTableUpdater);
    setNewAntennas(antennaModels);
    getTxTableModel().removeUnnecessaryPower(getAntennaNames(antennaModels));
    myAntennaComboBox.addItemListener(myParameterTableUpdater);
  }

  ////////////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////// Business Methods //////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////////////

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateAntennas(final List<RFAntenna> antennaModels) {
    // While updates are delayed, lists are queued; updateAntennaList later applies only the
    // newest.
    if (isAntenaUpdateDelayed()) {
      myAntennaListQueue.add(antennaModels);
    } else {
      setAntennas(antennaModels);
    }
  }

  /**
   * Method to set antennas.
   * 
   * @param antennaModels array of antenna.
   */
  private void setNewAntennas(final List<RFAntenna> antennaModels) {
    // Capture the selection before removeAllItems clears it.
    final RFAntenna selectedAntenna = ((RFAntenna) myAntennaComboBox.getSelectedItem());
    myAntennaComboBox.removeAllItems();
    antennaModels.forEach(myAntennaComboBox::addItem);
    setSelectedAntenna(antennaModels, selectedAntenna);
  }

  /**
   * Method to set selected antenna.
   * 
   * @param antennaModels array of antenna.
   * @param selectedAntenna selected antenna.
   */
  private void setSelectedAntenna(final List<RFAntenna> antennaModels, final RFAntenna selectedAntenna) {
    final Optional<RFAntenna> correspondingAntenna = findCorrespondingAntenna(antennaModels, selectedAntenna);
    // If the old antenna has no counterpart, the table is not updated. The combo keeps whatever
    // Swing selected while adding, which is the first item when the list is non-empty.
    if (correspondingAntenna.isPresent()) {
      myAntennaComboBox.setSelectedItem(correspondingAntenna.get());
      updateTestParameterTable(correspondingAntenna.get());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void checkSelectedAntennaExist(final List<RFAntenna> antennaModels) {
    final RFAntenna selectedAntenna = ((RFAntenna) myAntennaComboBox.getSelectedItem());
    checkIfAntennaExist(antennaModels, selectedAntenna);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateAntennaList() {
    // get last updated list for antenna.
    final List<RFAntenna> lastUpdate = getLastElementOfList(myAntennaListQueue);
    // Read before setAntennas replaces the combo items, so the old selection can be checked
    // against the new list.
    final RFAntenna selectedAntenna = ((RFAntenna) myAntennaComboBox.getSelectedItem());
    if (Optional.ofNullable(lastUpdate).isPresent()) {
      setAntennas(lastUpdate);
      checkIfAntennaExist(lastUpdate, selectedAntenna);
    }
    // clear lists for antenna.
    myAntennaListQueue.clear();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected RFTestRequestObject getRequestObject() {
    // The selection may be null when the combo is empty.
    final RFAntenna selectedItem = (RFAntenna) myAntennaComboBox.getSelectedItem();
    final RFAntennaRequestObject antennaRequestObject = RFAntennaRequestObjectFactory
        .createRFAntennaRequestObject(selectedItem, getCellRequestObjects());
    return createRequestObject(antennaRequestObject);
  }

  /**
   * Method to get tables cell request data.
   * 
   * @return a list of {@link RFTestCellRequestData}
   */
  private List<RFTestCellRequestData> getCellRequestObjects() {
    final RFTXTableModel tableModel = getTxTableModel();
    final List<RFTestCellRequestData> cellRequestObjects = new ArrayList<RFTestCellRequestData>();
    // One cell request per table row, in row order.
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      final RFTestCellRequestData requestObject = createCellRequestObject(tableModel.getCell(i),
          tableModel.getSelectedCarrierPower(i));
      cellRequestObjects.add(requestObject);
    }
    return cellRequestObjects;
  }

  /**
   * Create a request object.
   * 
   * @param antennaRequestObject a {@link RFAntennaRequestObject}.
   * @return a {@link RFTestRequestObject}.
   */
  protected RFTestRequestObject createRequestObject(final RFAntennaRequestObject antennaRequestObject) {
    return new RFTestRequestObject.Builder(antennaRequestObject, getTestType()).build();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clearParameterData() {
    myAntennaComboBox.removeAllItems();
    clearTableData();
  }

  /**
   * Method to create cell request objects.
   * 
   * @param cellData a {@link RFCellData}
   * @param selectedCarrierPower a {@link Double} as the applied carrier power.
   * @return {@link RFTestCellRequestData}
   */
  private RFTestCellRequestData createCellRequestObject(final RFCellData cellData, final Double selectedCarrierPower) {
    final int cellId = cellData.getCellId();
    // Bandwidth and centre frequencies are sent as strings built with String.valueOf.
    final String bandWidth = String.valueOf(cellData.getTxBandwidth());
    final String rxFrequency = String.valueOf(cellData.getRxCenterFreq());
    final String txFreqency = String.valueOf(cellData.getTxCenterFreq());
    final RFTestCellRequestData requestObject = new RFTestCellRequestData(cellId, bandWidth, selectedCarrierPower,
        rxFrequency, txFreqency, cellData.getFrequencyBand());
    return requestObject;
  }

  /**
   * Class that handles the change in the item selection.
   */
  private class RFTestParameterTableUpdater implements ItemListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
      // Only selection of an RFAntenna is handled; deselect events and other item types are
      // ignored.
      if ((e.getStateChange() == ItemEvent.SELECTED) && (e.getItem() instanceof RFAntenna)) {
        final RFAntenna antennaModel = (RFAntenna) e.getItem();
        updateTestParameterTable(antennaModel);
        resetProgressComponent();
        updateVisualizeButton(false);
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////// Abstract Methods /////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Initialize other components other than antenna and info button.
   */
  protected abstract void initializeOtherComponents();

  /**
   * Layout other components other than antenna and info button.
   */
  protected abstract void layoutOtherComponents();

  /**
   * Method to get cell ID description.
   * 
   * @return cell ID description.
   */
  protected abstract String getCellIdDescription();

  /**
   * The PIM tests take their cells from the cell table of the selected antenna, and setCellIds
   * has no effect on the rf parameter tables, so there are no separate cell ids to set.
   */
  @Override
  public void setCellIds() {
  }

  /**
   * Method to get bandwidth description.
   * 
   * @return bandwidth description.
   */
  protected abstract String getBandwidthDescription();

  /**
   * Method to get center frequency description.
   * 
   * @return center frequency description.
   */
  protected abstract String getCenterFreqDescription();

  /**
   * Method to get the power description.
   * 
   * @return power description.
   */
  protected abstract String getPowerDescription();

  /**
   * Method to update the tables respect to the changes in the antenna.
   * 
   * @param antenna a {@link RFAntenna}
   */
  protected abstract void updateTestParameterTable(final RFAntenna antenna);

  /**
   * Method to get the table model for further checks.
   * 
   * @return a {@link RFTXTableModel}
   */
  protected abstract RFTXTableModel getTxTableModel();

  /**
   * Method to clear the table data.
   */
  protected abstract void clearTableData();

}
