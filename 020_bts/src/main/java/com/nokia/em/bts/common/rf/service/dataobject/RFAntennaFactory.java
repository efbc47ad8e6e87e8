/*
 * Builds RFAntenna data objects from an AntennaModel for five RF uses: DTP, DTP calibration,
 * desensitization, simulation and RF scan. Every public method turns the antenna's linked cells
 * into RFCellData lists through RFCellDataFactory. It then fills an RFAntenna.Builder with the
 * antenna name and the fields that use needs. Most uses also set a distName, which comes from the
 * DB value, then the SCF value, and otherwise is generated from the site BS id read through the
 * Poseidon runtime. All members are static and no state is kept between calls.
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
     * Format for a generated distName, taking the BS id and the antenna number; for example, BS id
     * "12" and antenna 3 give "MRBTS-12/ANTL-3".
     */
    private static final String MO_FORMAT  = "MRBTS-%s/ANTL-%d";

    private RFAntennaFactory () {}

    /**
     * This method call RFAntenna.Builder which has to be created in the following way:
     *
     * RFAntenna rfAntenna =  new RFAntenna.Builder( myList, rxCellsList)
     *  .antennaName("asdf")
     *  .rxBandwidths(Arrays.asList(10.0))
     *  .txBandwidths(Arrays.asList(10.0))
     *  .build()
     *
     *  Or with signature which gives only one list of tx/rx cells
     *
     *  RFAntenna rfAntenna =  new RFAntenna.Builder( myList )
     *  .antennaName("asdf")
     *  .txBandwidths(Arrays.asList(10.0))
     *  .build()
     *
     *  See the RFAntenna.Builder class to see details,
     *  what parameters has to be set
     */

    public static RFAntenna createRFDTPAntenna(final AntennaModel antennaModel) {

        // Only real LTE TX cells with a 10 MHz downlink bandwidth get here, sorted by LCR id. The
        // list can be empty, and build() receives it as it is.
        final List<RFCellData> myTxAntennaCells = createDTPAntennaCellList(antennaModel, antennaModel.getLinkedLTERealTxCells());
        final String name = antennaModel.toString();
        final String antennaDistName = createAntennaDistName(antennaModel);
        final String radioModelName = antennaModel.getOwner().getNameForModel();

        // Unlike createRFDTPCalibrateAntenna, this variant also passes the antenna's calDelayN and
        // calDelayFine values as named builder parameters.
        return new RFAntenna.Builder(myTxAntennaCells) // tx cells
                .antennaName(name)        // antenna name
                    .antennaDistName(antennaDistName)   // distName
                .radioModelName(radioModelName) // radio model
                .parameter("calDelayN", antennaModel.getCalDelayN())
                .parameter("calDelayFine", antennaModel.getCalDelayFine())
                .build();
    }

    /**
     * Uses the same cell selection, name, distName and radio model as createRFDTPAntenna, but sets
     * no calDelay parameters.
     */
    public static RFAntenna createRFDTPCalibrateAntenna(final AntennaModel antennaModel) {

        final List<RFCellData> myTxAntennaCells = createDTPAntennaCellList(antennaModel, antennaModel.getLinkedLTERealTxCells());
        final String name = antennaModel.toString();
        final String antennaDistName = createAntennaDistName(antennaModel);
        final String radioModelName = antennaModel.getOwner().getNameForModel();

        return new RFAntenna.Builder(myTxAntennaCells) // tx cells
                .antennaName(name)                     // antenna name
                .antennaDistName(antennaDistName)      // distName
                .radioModelName(radioModelName)        // radio model
                .build();
    }

    /**
     * Passes the antenna's TX and RX group bandwidth lists to RFCellDataFactory, which uses their
     * first entries only when a cell has no bandwidth of its own.
     */
    private static List<RFCellData> createDTPAntennaCellList(final AntennaModel antennaModel, final Set<AbstractCellModel> cellModelSet){
        // Select cells to be tested
        final List<AbstractCellModel> cellsToBeTested = selectAllCells(cellModelSet);
        // A cell whose DL bandwidth is null maps to -1.0, so it fails the exact equality test with
        // 10.0 and is dropped. Any other parsed value must equal 10.0 exactly to be kept.
        final List<RFCellData> myTxAntennaCells =  cellsToBeTested.stream()
                // Filter cell only supports 10MHz BW
                .filter( item -> Optional.ofNullable(item.getDLBandWidth()).map(RFCellDataUtils::parseBandwidth).orElse(-1.0) == 10.0 )
                // Select RFCellData
                .map( cellModel -> RFCellDataFactory.createRfCellData(cellModel, antennaModel.getTxGroup().getSupportedBandWidth(), antennaModel.getRxGroup().getSupportedBandWidth()) )
                .collect(Collectors.toList());
        return myTxAntennaCells;
    }

    /**
     * Returns the cells as a new list sorted by getLcrId. The LCR id is compared in its own
     * natural order, and it is a String elsewhere (it is parsed with Integer.parseInt), so "10"
     * sorts before "9".
     */
    private static List<AbstractCellModel> selectAllCells(final Set<AbstractCellModel> cellModelSet) {
        final List<AbstractCellModel> allCells = new ArrayList<>();
        // A set with zero or one cell yields an empty list, so an antenna with a single linked TX
        // cell produces no DTP cells.
        if (cellModelSet.size() > 1){
            final List<AbstractCellModel> sortedCellModels = new ArrayList<>();
            sortedCellModels.addAll(cellModelSet);
            Collections.sort(sortedCellModels, Comparator.comparing(AbstractCellModel::getLcrId));
            allCells.addAll(sortedCellModels);
        }
        return allCells;
    }

    /**
     * This method call RFAntenna.Builder which has to be created in the following way:
     *
     * RFAntenna rfAntenna =  new RFAntenna.Builder( myList, rxCellsList)
     *  .antennaName("asdf")
     *  .rxBandwidths(Arrays.asList(10.0))
     *  .txBandwidths(Arrays.asList(10.0))
     *  .build()
     *
     *  Or with signature which gives only one list of tx/rx cells
     *
     *  RFAntenna rfAntenna =  new RFAntenna.Builder( myList )
     *  .antennaName("asdf")
     *  .txBandwidths(Arrays.asList(10.0))
     *  .build()
     *
     *  See the RFAntenna.Builder class to see details,
     *  what parameters has to be set
     */

    public static RFAntenna createRFDesensitizationAntenna(final AntennaModel antennaModel) {

        // Builds separate TX and RX lists from the linked real LTE TX and RX cells. There is no
        // bandwidth filter and no sorting, so the order follows the sets' iteration order.
        final List<RFCellData> myTxAntennaCells = createAntennaCellList(antennaModel, antennaModel.getLinkedLTERealTxCells());
        final List<RFCellData> myRxAntennaCells = createAntennaCellList(antennaModel, antennaModel.getLinkedLTERealRxCells());
        final String name = antennaModel.toString();
        final String antennaDistName = createAntennaDistName(antennaModel);
        final String radioModelName = antennaModel.getOwner().getNameForModel();

        return new RFAntenna.Builder(myTxAntennaCells, myRxAntennaCells) // tx cells
                .antennaName(name)        // antenna name
                    .antennaDistName(antennaDistName)   // distName
                .radioModelName(radioModelName) // radio model
                .build();
    }

    /**
     * Adds frequency-band labels and the TX and RX group bandwidths as doubles, but sets no
     * distName and no radio model name, unlike the DTP and desensitization variants.
     */
    public static RFAntenna createRFSimulationAntenna(final AntennaModel antennaModel) {
        final List<RFCellData> myTxAntennaCells = createAntennaCellList(antennaModel, antennaModel.getLinkedLTERealTxCells());
        final List<RFCellData> myRxAntennaCells = createAntennaCellList(antennaModel, antennaModel.getLinkedLTERealRxCells());
        final List<Double> txBandwidths = antennaModel.getTxGroup().getSupportedBandwidthForDouble();
        final List<Double> rxBandwidths = antennaModel.getRxGroup().getSupportedBandwidthForDouble();
        final String name = antennaModel.toString();

        return new RFAntenna.Builder(myTxAntennaCells, myRxAntennaCells) // tx cells
                .antennaName(name)        // antenna name
                .frequencyBands(getFrequencyBands(antennaModel.getOwner())) // frequency bands
                .txBandwidths(txBandwidths) //TX groups
                .rxBandwidths(rxBandwidths) //RX groups
                .build();
    }

    /**
     * Converts every cell in the set with no filtering. The group bandwidth lists act only as
     * fallbacks inside RFCellDataFactory.
     */
    private static List<RFCellData> createAntennaCellList (final AntennaModel antennaModel, final Set<AbstractCellModel> cellModelSet){
        final List<RFCellData> myAntennaCells =  cellModelSet.stream().
                map( cellModel -> RFCellDataFactory.createRfCellData(cellModel, antennaModel.getTxGroup().getSupportedBandWidth(), antennaModel.getRxGroup().getSupportedBandWidth()) )
                .collect(Collectors.toList());
        return myAntennaCells;
    }

    /**
     * Produces human-readable band labels for the radio. A null model gives an empty list. Both
     * band arrays must have at least one element, and eBands must be at least as long as fBands,
     * otherwise an ArrayIndexOutOfBoundsException is thrown.
     */
    private static List<String> getFrequencyBands(final RFModel rfModel){
        final List<String> freqBands = new ArrayList<>();
        if (!Optional.ofNullable(rfModel).isPresent())
            return freqBands;
        final String[] eBands = rfModel.geteFBands();
        final String[] fBands = rfModel.getfBands();
        // When the first entries of both arrays are "0", one label is built from the model's
        // frequency band and UTRA band. Otherwise one label is built per fBands entry, pairing it
        // with eBands at the same index; for example, fBands {"700", "1800"} gives "700MHz …" and
        // "1800MHz …".
        if ("0".equals(eBands[0]) && "0".equals(fBands[0])){
            freqBands.add(String.format("%s %s",rfModel.getFrequencyBand(),RFCellDataUtils.getUtraFreqBandAsString(rfModel.getUtraFrequencyBand())));
        }else{
            for (int idx=0; idx < fBands.length ; idx++){
                freqBands.add(String.format("%sMHz %s",fBands[idx],RFCellDataUtils.getUtraFreqBandAsString(eBands[idx])));
            }
        }
        return freqBands;
    }

    /**
     * The TX-side list holds every linked cell in operational state 27, while the RX list also
     * requires the antenna's RX to be used in the cell. Capture types are those the radio supports
     * and the current mode allows.
     */
    public static RFAntenna createRFScanAntenna(final AntennaModel antennaModel) {
        final List<RFCellData> myAntennaCells = createRFScanAntennCellList(antennaModel);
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
        // FEEDBACK_TX is removed from the already filtered list when the antenna has no linked TX
        // cells.
        if (antennaModel.getLinkedTxCells().isEmpty()){
            captureTypes.remove(RFScanCaptureType.FEEDBACK_TX);
        }

        return new RFAntenna.Builder(myAntennaCells) // tx cells
                .rxAntennaCellsList(createRFScanAntennRXCellList(antennaModel))
                .antennaName(name)
                .antennaDistName(antennaDistName)
                .radioModelName(radioModelName)
                .antennaId(antennaId)
                .antennaInstanceName(antennaInstanceName)
                .radioUnitName(radioUnitName)
                .radioSerialNumber(radioSerialNumber)
                .radioUnitNumber(radioUnitNumber)
                .captureTypes(captureTypes)
                .build();
    }

    /**
     * Keeps cells in operational state 27 without checking RX use. Each record carries that cell's
     * TX/RX usage for this antenna.
     */
    private static List<RFCellData> createRFScanAntennCellList (final AntennaModel antennaModel){
        final List<RFCellData> myAntennaCells =  antennaModel.getLinkedCells().stream().
                filter(cell -> cell.getOperationalState() == 27 )
                .map( cellModel -> RFCellDataFactory.createRfScanCellData(cellModel, cellModel.getTxRxUsage(antennaModel)) )
                .collect(Collectors.toList());
        return myAntennaCells;
    }

    /**
     * Applies the same state filter as the TX-side list, and also keeps only cells where this
     * antenna's RX is used.
     */
    private static List<RFCellData> createRFScanAntennRXCellList (final AntennaModel antennaModel){
        final List<RFCellData> myAntennaCells =  antennaModel.getLinkedCells().stream().
                filter(cell -> (cell.getOperationalState() == 27 ) && antennaModel.isRxUsedInCell(cell) )
                .map( cellModel -> RFCellDataFactory.createRfScanCellData(cellModel, cellModel.getTxRxUsage(antennaModel)))
                .collect(Collectors.toList());
        return myAntennaCells;
    }

    /**
     * Create distname of antenna from available information.
     * The name from DB is preferred, then the one from SCF, otherwise one is generated from the antenna id.
     */
    private static String createAntennaDistName(final AntennaModel antennaModel){
        final Optional<String> distNameFromDB = Optional.ofNullable(antennaModel.getDistNameFromDB());
        final Optional<String> distNameFromSCF = Optional.ofNullable(antennaModel.getDistNameFormSCF());
        // orElse evaluates its argument eagerly, so generateDistName, and its runtime service
        // lookup, runs even when a DB or SCF name exists. The runtime's BTSHwModelService must
        // therefore always be reachable here.
        return distNameFromDB.orElse(distNameFromSCF.orElse(generateDistName(antennaModel.getId())));
    }

    /**
     * Reads the BS id from the SiteModel held by BTSHwModelService in the Poseidon runtime, then
     * formats it with MO_FORMAT.
     */
    private static String generateDistName( final int antennaNumber ) {
        final String bsId = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel(SiteModel.class).getBSId();
        return String.format(MO_FORMAT, bsId, antennaNumber);
    }

    /**
     * Keeps the enum declaration order of RFScanCaptureType. A type passes only if the radio
     * supports sniffing for its site-conf property and isCaptureTypeToBeInclude accepts it.
     */
    private static List<RFScanCaptureType> getCaptureTypes(final RFModel rfModel){
        return Arrays.stream(RFScanCaptureType.values())
                .filter((captureType) -> rfModel.isRFSniffingSupported(captureType.getSiteConfProperty()) && isCaptureTypeToBeInclude(captureType))
                .collect(Collectors.toList());
    }

    /**
     * Only FEEDBACK_TX can be rejected here, and only when ProductInfo.isRdMode() is false. Every
     * other type returns true.
     */
    private static boolean isCaptureTypeToBeInclude(final RFScanCaptureType captureType){
        return !((RFScanCaptureType.FEEDBACK_TX.equals(captureType)) && !ProductInfo.isRdMode() );
    }
}
