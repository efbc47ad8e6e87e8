/*
 * Turns a hardware AntennaModel into RFAntenna objects shaped for each RF use: DTP (with or
 * without calibration delay parameters), desensitization, simulation and scan. Each create method
 * builds RFCellData lists from the antenna's linked cells through RFCellDataFactory, using the
 * first UTRA band of the owning radio model, then fills only the builder fields that use needs.
 * The distinguished name falls back from getDistNameFromDB to getDistNameFormSCF to one generated
 * from the site's BS id. Scan antennas also get the capture types that the radio reports as
 * supported.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class RFAntennaFactory {

  /**
   * Filled with the site BS id and the antenna id: BS id "12" and antenna 3 give
   * "MRBTS-12/ANTL-3".
   */
  private static final String MO_FORMAT = "MRBTS-%s/ANTL-%d";

  private RFAntennaFactory() {

  }

  /**
   * Keeps the two TX cells with the lowest LCR ids and stores calDelayN and calDelayFine as custom
   * parameters; no RX cells are set, so getRxCells returns null.
   */
  public static RFAntenna createRFDTPAntenna(final AntennaModel antennaModel) {
    final List<RFCellData> myTxAntennaCells =
        createDTPAntennaCellList(antennaModel, antennaModel.getLinkedTxCells());
    final String name = antennaModel.toString();
    final String antennaDistName = createAntennaDistName(antennaModel);
    final String radioModelName = antennaModel.getOwner().getNameForModel();
    return new RFAntenna.Builder(myTxAntennaCells).antennaName(name)
        .antennaDistName(antennaDistName).radioModelName(radioModelName)
        .parameter("calDelayN", antennaModel.getCalDelayN())
        .parameter("calDelayFine", antennaModel.getCalDelayFine()).build();
  }

  /**
   * Uses the same cells and names as createRFDTPAntenna but adds no calibration delay parameters,
   * so getParameter returns an empty string for them.
   */
  public static RFAntenna createRFDTPCalibrateAntenna(final AntennaModel antennaModel) {
    final List<RFCellData> myTxAntennaCells =
        createDTPAntennaCellList(antennaModel, antennaModel.getLinkedTxCells());
    final String name = antennaModel.toString();
    final String antennaDistName = createAntennaDistName(antennaModel);
    final String radioModelName = antennaModel.getOwner().getNameForModel();
    return new RFAntenna.Builder(myTxAntennaCells).antennaName(name)
        .antennaDistName(antennaDistName).radioModelName(radioModelName).build();
  }

  private static List<RFCellData> createDTPAntennaCellList(final AntennaModel antennaModel,
      final Set<AbstractCellModel> cellModelSet) {
    List<RFCellData> rfCellDataList;
    // Only the first comma-separated entry counts: "1,8" gives band 1; a non-numeric entry makes
    // Integer.parseInt throw NumberFormatException.
    final int utraFreqBand =
        Integer.parseInt(antennaModel.getOwner().getUtraFrequencyBand().split(",")[0]);
    // When fewer than two cells are linked, this list is empty and the DTP antenna gets no cells
    // at all.
    final List<AbstractCellModel> cellsToBeTested = selectFirstTwoLowestCell(cellModelSet);
    rfCellDataList = cellsToBeTested.stream()
        .map(cellModel -> RFCellDataFactory.createRfCellData(cellModel, utraFreqBand,
            antennaModel.getTxGroup().getSupportedBandWidth(),
            antennaModel.getRxGroup().getSupportedBandWidth()))
        .collect(Collectors.toList());
    return rfCellDataList;

  }

  /**
   * Two first cell in group LCR value (from lowest to highest) is tested.
   *
   * @param cellModelSet set of active cells
   * @return List of cells to be tested, empty if the set holds fewer than two cells
   */
  private static List<AbstractCellModel> selectFirstTwoLowestCell(
      Set<AbstractCellModel> cellModelSet) {
    List<AbstractCellModel> firstTwoLowestCell = new ArrayList<>();
    // A single cell is not enough: at least two are needed, otherwise the empty list is returned.
    if (cellModelSet.size() > 1) {
      List<AbstractCellModel> sortedCellModels = new ArrayList<>();
      sortedCellModels.addAll(cellModelSet);
      // Sorting a copy leaves the caller's set untouched and makes the choice independent of set
      // order; ids {5, 2, 9} sort to [2, 5, 9], and cells 2 and 5 are kept.
      Collections.sort(sortedCellModels, Comparator.comparing(AbstractCellModel::getLcrId));
      firstTwoLowestCell.add(sortedCellModels.get(0));
      firstTwoLowestCell.add(sortedCellModels.get(1));
    }
    return firstTwoLowestCell;
  }

  /**
   * Uses every linked TX and RX cell, neither sorted nor trimmed, with the two-list builder, so
   * getAntennaCells stays null.
   */
  public static RFAntenna createRFDesensitizationAntenna(final AntennaModel antennaModel) {
    final List<RFCellData> myTxAntennaCells =
        createAntennaCellList(antennaModel, antennaModel.getLinkedTxCells());
    final List<RFCellData> myRxAntennaCells =
        createAntennaCellList(antennaModel, antennaModel.getLinkedRxCells());
    final String name = antennaModel.toString();
    final String antennaDistName = createAntennaDistName(antennaModel);
    final String radioModelName = antennaModel.getOwner().getNameForModel();
    return new RFAntenna.Builder(myTxAntennaCells, myRxAntennaCells).antennaName(name)
        .antennaDistName(antennaDistName).radioModelName(radioModelName).build();
  }

  /**
   * Creates an instance of {@link RFAntenna} by the given {@link AntennaModel}.
   *
   * @param antennaModel The instance of {@link AntennaModel}.
   * @return An instance of created{@link RFAntenna}.
   */
  public static RFAntenna createRFSimulationAntenna(final AntennaModel antennaModel) {
    final List<RFCellData> txAntennaCells =
        createAntennaCellList(antennaModel, antennaModel.getLinkedTxCells());
    final List<RFCellData> rxAntennaCells =
        createAntennaCellList(antennaModel, antennaModel.getLinkedRxCells());
    // Bandwidths here come as doubles from the TX and RX groups, whereas the cell data receives
    // the groups' getSupportedBandWidth values.
    final List<Double> txBandwidths =
        antennaModel.getTxGroup().getSupportedBandwidthForDouble();
    final List<Double> rxBandwidths =
        antennaModel.getRxGroup().getSupportedBandwidthForDouble();
    final String name = antennaModel.toString();
    // No distinguished name or radio model name is set, so those getters return null for
    // simulation antennas.
    return new RFAntenna.Builder(txAntennaCells, rxAntennaCells).antennaName(name)
        .frequencyBands(getFrequencyBands(antennaModel.getOwner())).txBandwidths(txBandwidths)
        .rxBandwidths(rxBandwidths).build();
  }

  private static List<RFCellData> createAntennaCellList(final AntennaModel antennaModel,
      final Set<AbstractCellModel> cellModelSet) {
    final int utraFreqBand =
        Integer.parseInt(antennaModel.getOwner().getUtraFrequencyBand().split(",")[0]);
    final List<RFCellData> rfCellDataList = cellModelSet.stream()
        .map(cellModel -> RFCellDataFactory.createRfCellData(cellModel, utraFreqBand,
            antennaModel.getTxGroup().getSupportedBandWidth(),
            antennaModel.getRxGroup().getSupportedBandWidth()))
        .collect(Collectors.toList());
    return rfCellDataList;
  }

  /**
   * Frequency Bands of the given radio model.
   *
   * @return list with supported Frequency Bands, empty if no radio model is given.
   */
  private static List<String> getFrequencyBands(final RFModel rfModel) {
    final List<String> freqBands = new ArrayList<>();
    // A null model returns an empty, modifiable list instead of failing.
    if (!Optional.ofNullable(rfModel).isPresent()) {
      return freqBands;
    }
    final String[] eBands = rfModel.geteFBands();
    final String[] fBands = rfModel.getfBands();

    // Index 0 of both arrays must exist. When both hold "0", one entry is built from the model's
    // frequency band and UTRA band; otherwise there is one entry per fBands element.
    if (("0".equals(eBands[0])) && ("0".equals(fBands[0]))) {
      freqBands.add(String.format("%s %s", rfModel.getFrequencyBand(),
          RFCellDataUtils.getUtraFreqBandAsString(rfModel.getUtraFrequencyBand())));
    } else {
      // eBands is read at the same index, so it must be at least as long as fBands or an
      // ArrayIndexOutOfBoundsException follows; with fBands {"2100"} the entry starts with
      // "2100MHz " followed by the text for eBands[0].
      for (int idx = 0; idx < fBands.length; idx++) {
        freqBands.add(String.format("%sMHz %s", fBands[idx],
            RFCellDataUtils.getUtraFreqBandAsString(eBands[idx])));
      }
    }
    return freqBands;
  }

  public static RFAntenna createRFScanAntenna(final AntennaModel antennaModel) {
    final List<RFCellData> myAntennaCells = createRFScanAntennCellList(antennaModel);
    // The single-list builder is used, so the scanned cells serve as both the combined cells and
    // the TX cells.
    final RFModel rf = antennaModel.getOwner();
    final String name = antennaModel.toString();
    final String antennaDistName = createAntennaDistName(antennaModel);
    final String radioModelName = rf.getNameForModel();
    final String antennaId = antennaModel.getAntId();
    final String antennaInstanceName = antennaModel.getInstanceName();
    final String radioUnitName = rf.getUnitName();
    final String radioSerialNumber = rf.getSerialNumber();
    final String radioUnitNumber = rf.getIdentifier();
    final List<RFScanCaptureType> captureTypes = getCaptureTypes(rf);
    return new RFAntenna.Builder(myAntennaCells).antennaName(name).antennaDistName(antennaDistName)
        .radioModelName(radioModelName).antennaId(antennaId)
        .antennaInstanceName(antennaInstanceName).radioUnitName(radioUnitName)
        .radioSerialNumber(radioSerialNumber).radioUnitNumber(radioUnitNumber)
        .captureTypes(captureTypes).build();
  }

  private static List<RFCellData> createRFScanAntennCellList(final AntennaModel antennaModel) {
    return antennaModel.getLinkedCells()
        .stream()
        .filter(cell -> cell.getOperationalState() == 27)
        .map(cellModel -> RFCellDataFactory.createRfScanCellData(cellModel,
            cellModel.getTxRxUsage(antennaModel)))
        .collect(Collectors.toList());
  }

  private static String createAntennaDistName(final AntennaModel antennaModel) {
    final Optional<String> distNameFromDB = Optional.ofNullable(antennaModel.getDistNameFromDB());
    final Optional<String> distNameFromSCF = Optional.ofNullable(antennaModel.getDistNameFormSCF());
    // orElse receives an already computed argument, so generateDistName runs on every call even
    // when the DB or SCF name wins, and the runtime service lookup must succeed each time.
    return distNameFromDB.orElse(distNameFromSCF.orElse(generateDistName(antennaModel.getId())));
  }

  private static String generateDistName(final int antennaNumber) {
    final BTSHwModelService hwModel =
        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    final SiteModel siteModel = hwModel.getSiteModel(SiteModel.class);
    return String.format(MO_FORMAT, siteModel.getBSId(), antennaNumber);
  }

  private static List<RFScanCaptureType> getCaptureTypes(final RFModel rfModel) {
    // Walks RFScanCaptureType.values() in declaration order, so the result keeps that order.
    return Arrays.stream(RFScanCaptureType.values())
        .filter(captureType -> rfModel.isRFSniffingSupported(captureType.getSiteConfProperty())
            && isCaptureTypeToBeInclude(captureType))
        .collect(Collectors.toList());
  }

  private static boolean isCaptureTypeToBeInclude(final RFScanCaptureType captureType) {
    // FEEDBACK_TX is kept only when ProductInfo.isRdMode() is true; every other type passes in any
    // mode.
    return ProductInfo.isRdMode() || !RFScanCaptureType.FEEDBACK_TX.equals(captureType);
  }

}
