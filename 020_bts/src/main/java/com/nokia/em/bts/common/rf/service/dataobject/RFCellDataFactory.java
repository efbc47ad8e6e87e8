/*
 * Converts a cell model into RFCellData, either as a minimal scan record (cell id plus TX/RX
 * usage) or as a full record with band, power, bandwidths, ARFCNs and center frequencies. Each
 * full-record field follows a fallback chain: the cell's own value first, then an alternative
 * attribute, the group bandwidth, or a value derived by RFCarrierProvider from band and ARFCN. A
 * value of -1 marks a field that could not be resolved.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;
import java.util.Optional;

public final class RFCellDataFactory {

    /**
     * Name of the core-model custom attribute that supplies the downlink ARFCN on WCDMA-based
     * products when the cell has none.
     */
    private static final String DEFAULT_CARRIER = "_defaultCarrier";

    private RFCellDataFactory() {}

    /**
     * The LCR id must parse as an int, or a NumberFormatException is thrown. A null TX/RX usage is
     * recorded as "-".
     */
    public static RFCellData createRfScanCellData(final AbstractCellModel cellModel, final TxRxUsage txRxUsage) {
        final int cellId = Integer.parseInt(cellModel.getLcrId());
        final String txRxUsageString = Optional.ofNullable(txRxUsage).isPresent() ? txRxUsage.toString() : "-";
        return new RFCellData.Builder(cellId)
                .txRxUsage(txRxUsageString)
                .build();
    }

    /**
     * Carrier power prefers the PMax-derived string over the plain carrier power. The
     * RFCarrierProvider is fetched from the runtime on every call.
     */
    public static RFCellData createRfCellData(final AbstractCellModel cellModel, final List<String> txGroupBandwith, final List<String> rxGroupBandwidth){
        final int utraFreqBand = cellModel.getUsedEutraBand();
        final RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        final int cellId = Integer.parseInt(cellModel.getLcrId());
        final int frequencyBand = RFCellDataUtils.parseFrequenceBand(cellModel.getFrequencyBandString());
        final String carrierPowerString = cellModel.getCarrierPowerFromPMax() != null ? cellModel.getCarrierPowerFromPMax() : cellModel.getCarrierPower();
        final double carrierPower = RFCellDataUtils.parsePower(carrierPowerString);

        // Order matters: txArfcn feeds both the TX center frequency and the RX ARFCN, and rxArfcn
        // then feeds the RX center frequency.
        final double txBandwidth = selectTxBandwidth(cellModel, txGroupBandwith);
        final int txArfcn = selectTxArfcn(cellModel);
        final double txCenterFreq = selectTxCenterFreq(cellModel, carrierProvider, utraFreqBand, txArfcn);
        final double rxBandwidth = selectRxBandwidth(cellModel, rxGroupBandwidth);
        final int rxArfcn = selectRxArfcn(cellModel, carrierProvider, utraFreqBand, txArfcn);
        final double rxCenterFreq = selectRxCenterFreq(cellModel, carrierProvider, utraFreqBand, rxArfcn);

        return new RFCellData.Builder(cellId, utraFreqBand)
                .frequencyBand(frequencyBand)
                .carrierPower(carrierPower)
                .txBandwidth(txBandwidth)
                .txCenterFrequency(txCenterFreq)
                .txArfcn(txArfcn)
                .rxBandwidth(rxBandwidth)
                .rxCenterFrequency(rxCenterFreq)
                .rxArfcn(rxArfcn)
                .build();
    }


    /**
     * Tries the DL bandwidth, then the TX bandwidth, then the first TX group entry. If all are
     * null or the list is empty, the result is -1.
     */
    private static double selectTxBandwidth(final AbstractCellModel cellModel, final List<String> txGroupBandwith) {
        String bandwidthString = cellModel.getDLBandWidth();
        if (bandwidthString == null){
            bandwidthString = cellModel.getTxBandwidth();
        }
        if (bandwidthString == null && txGroupBandwith.size() > 0){
            bandwidthString = txGroupBandwith.get(0);
        }
        return getBandwidth( bandwidthString );
    }

    /**
     * Mirrors selectTxBandwidth for uplink: UL bandwidth, then RX bandwidth, then the first RX
     * group entry, and otherwise -1.
     */
    private static double selectRxBandwidth(final AbstractCellModel cellModel, final List<String> rxGroupBandwidth) {
        String bandwidthString = cellModel.getULBandWidth();
        if (bandwidthString == null){
            bandwidthString= cellModel.getRxBandwidth();
        }
        if (bandwidthString == null && rxGroupBandwidth.size() > 0){
            bandwidthString = rxGroupBandwidth.get(0);
        }
        return getBandwidth( bandwidthString );
    }

    /**
     * A null string gives -1 without parsing. Any other string goes through
     * RFCellDataUtils.parseBandwidth.
     */
    private static double getBandwidth( String bandwidthString ) {
        return Optional.ofNullable( bandwidthString )
                .map( RFCellDataUtils::parseBandwidth )
                .orElse( -1D );
    }

    /**
     * Uses the cell's DL ARFCN if present. Otherwise, on WCDMA-based products, it uses the
     * default-carrier custom attribute, and on other products it stays -1. A non-numeric string
     * throws a NumberFormatException.
     */
    private static int selectTxArfcn(final AbstractCellModel cellModel) {
        int txArfcn = -1;
        final String downlinkArfcn = cellModel.getDownlinkArfcn();
        if ( Optional.ofNullable(downlinkArfcn).isPresent())  {
            txArfcn = Integer.parseInt(downlinkArfcn);
        }
        else if ( ProductInfo.isWCDMABased() ) {
            txArfcn = Integer.parseInt( cellModel.getCoreModel().getCustomAttributeValue(DEFAULT_CARRIER) );
        }
        return txArfcn;
    }

    /**
     * Uses the cell's UL ARFCN if present. Otherwise, on WCDMA-based products, the provider
     * derives it from the band and the TX ARFCN, and the cast truncates its result to int; on
     * other products it stays -1.
     */
    private static int selectRxArfcn(final AbstractCellModel cellModel, final RFCarrierProvider carrierProvider, final int utraFreqBand, final int txArfcn) {
        int rxArfcn = -1;
        final String uplinkArfcn = cellModel.getUplinkArfcn();
        if (Optional.ofNullable(uplinkArfcn).isPresent()) {
            rxArfcn = Integer.parseInt(uplinkArfcn);
        }
        else if ( ProductInfo.isWCDMABased() ){
            rxArfcn = (int) carrierProvider.getUplinkARFCN(utraFreqBand, txArfcn);
        }
        return rxArfcn;
    }

    /**
     * An explicit DL carrier frequency string is parsed directly. Otherwise the provider computes
     * the frequency from the band and the ARFCN passed in.
     */
    private static double selectTxCenterFreq(final AbstractCellModel cellModel, final RFCarrierProvider carrierProvider, final int utraFreqBand, final int downlinkArfcn) {
        final String txCenterFeqString = cellModel.getDLCarrierFrequence();
        double txCenterFreq = -1.0;
        if ( Optional.ofNullable(txCenterFeqString).isPresent()) {
            txCenterFreq = RFCellDataUtils.parseFrequency(txCenterFeqString);
        }
        else {
            txCenterFreq = carrierProvider.getDownlinkFrequence(utraFreqBand, downlinkArfcn);
        }
        return txCenterFreq;
    }

    /**
     * Uplink counterpart of selectTxCenterFreq. It uses the UL carrier frequency string if
     * present, otherwise the provider's uplink frequency for the band and the RX ARFCN.
     */
    private static double selectRxCenterFreq(final AbstractCellModel cellModel, final RFCarrierProvider carrierProvider, final int utraFreqBand, final int rxArfcn) {
        final String txCenterFeqString = cellModel.getULCarrierFrequence();
        double txCenterFreq = -1.0;
        if ( Optional.ofNullable(txCenterFeqString).isPresent()) {
            txCenterFreq = RFCellDataUtils.parseFrequency(txCenterFeqString);
        }
        else {
            txCenterFreq = carrierProvider.getUplinkFrequence(utraFreqBand, rxArfcn);
        }
        return txCenterFreq;
    }
}
