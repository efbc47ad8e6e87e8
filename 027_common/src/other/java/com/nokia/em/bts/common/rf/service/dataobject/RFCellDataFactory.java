/*
 * Builds RFCellData from a cell model, either as a minimal scan record or as a full record whose
 * values are picked by fallback chains. For the full record, each value is read from the model
 * first and then from other model fields, the first group bandwidth or the runtime's
 * RFCarrierProvider. A value of -1 marks a bandwidth or ARFCN that no source gives. The transmit
 * ARFCN is chosen first because the transmit centre frequency and, on WCDMA-based products, the
 * receive ARFCN are derived from it; the receive ARFCN then feeds the receive centre frequency.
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

/**
 * Represents RFCellData factory.
 *
 */
public final class RFCellDataFactory {

    /**
     * Custom attribute key read from the core model for the transmit ARFCN when the model has no
     * downlink ARFCN on a WCDMA-based product.
     */
    private static final String DEFAULT_CARRIER = "_defaultCarrier";

    private RFCellDataFactory() {
        // empty private constructor
    }

    /**
     * Creates the RFCellData for RF scan case.
     *
     * @param cellModel the cell model
     * @param txRxUsage TXRX usage.
     *
     * @return RFCellData
     */
    public static RFCellData createRfScanCellData(AbstractCellModel cellModel, TxRxUsage txRxUsage) {
        // The LCR id must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        int cellId = Integer.parseInt(cellModel.getLcrId());
        // A null usage is stored as "-", and no other field is set.
        String txRxUsageString = Optional.ofNullable(txRxUsage).isPresent() ? txRxUsage.toString() : "-";
        return new RFCellData.Builder(cellId).txRxUsage(txRxUsageString).build();
    }

    /**
     * Creates the RFCellData.
     *
     * @param cellModel the cell model
     * @param txGroupBandwith Tx bandwith
     * @param rxGroupBandwidth Rx bandwith
     *
     * @return RFCellData
     */
    public static RFCellData createRfCellData(
            AbstractCellModel cellModel, List<String> txGroupBandwith, List<String> rxGroupBandwidth) {

        // This band value goes both to the builder's second constructor argument and to every
        // carrier-provider lookup below.
        int utraFreqBand = cellModel.getUsedEutraBand();
        RFCarrierProvider carrierProvider = (RFCarrierProvider) PoseidonRuntime.getRuntime()
                .getObject(RFCarrierProvider.class);

        int cellId = Integer.parseInt(cellModel.getLcrId());
        int frequencyBand = RFCellDataUtils.parseFrequenceBand(cellModel.getFrequencyBandString());

        // Use ePMax if available, otherwise use carrierPower
        String carrierPowerString = cellModel.getCarrierPowerFromPMax() != null
                ? cellModel.getCarrierPowerFromPMax() : cellModel.getCarrierPower();
        // The parsed value becomes the carrier power, which the builder keeps as a primitive.
        double carrierPower = RFCellDataUtils.parsePower(carrierPowerString);

        // Tx Data
        double txBandwidth = selectTxBandwidth(cellModel, txGroupBandwith);
        int txArfcn = selectTxArfcn(cellModel);
        double txCenterFreq = selectTxCenterFreq(cellModel, carrierProvider, utraFreqBand, txArfcn);

        // Rx Data
        double rxBandwidth = selectRxBandwidth(cellModel, rxGroupBandwidth);
        int rxArfcn = selectRxArfcn(cellModel, carrierProvider, utraFreqBand, txArfcn);
        double rxCenterFreq = selectRxCenterFreq(cellModel, carrierProvider, utraFreqBand, rxArfcn);

        return new RFCellData.Builder(cellId, utraFreqBand)
            .frequencyBand(frequencyBand)
            .carrierPower(carrierPower)
            .txBandwidth(txBandwidth)
            .txCenterFrequency(txCenterFreq)
            .txArfcn(txArfcn)
            .rxBandwidth(rxBandwidth)
            .rxCenterFrequency(rxCenterFreq)
            .rxArfcn(rxArfcn)
            .cellModel(cellModel).build();
    }

    /**
     * Takes the first non-null of the downlink bandwidth, the transmit bandwidth and the first
     * group entry. For example, with both model fields null and a group of ["10"], "10" is parsed;
     * with an empty group the result is -1.0.
     */
    private static double selectTxBandwidth(AbstractCellModel cellModel, List<String> txGroupBandwith) {
        String bandwidthString = cellModel.getDLBandWidth();
        if (bandwidthString == null) {
            bandwidthString = cellModel.getTxBandwidth();
        }
        if (bandwidthString == null && txGroupBandwith.size() > 0) {
            bandwidthString = txGroupBandwith.get(0);
        }
        return getBandwidth(bandwidthString);
    }

    /**
     * Mirrors the transmit side using the uplink bandwidth, the receive bandwidth and the first
     * receive group entry.
     */
    private static double selectRxBandwidth(AbstractCellModel cellModel, List<String> rxGroupBandwidth) {
        String bandwidthString = cellModel.getULBandWidth();
        if (bandwidthString == null) {
            bandwidthString = cellModel.getRxBandwidth();
        }
        if (bandwidthString == null && rxGroupBandwidth.size() > 0) {
            bandwidthString = rxGroupBandwidth.get(0);
        }
        return getBandwidth(bandwidthString);
    }

    /**
     * A null string maps to -1.0 without calling parseBandwidth.
     */
    private static double getBandwidth(String bandwidthString) {
        return Optional.ofNullable(bandwidthString)
                .map(RFCellDataUtils::parseBandwidth)
                .orElse(-1.0);
    }

    /**
     * The downlink ARFCN is parsed if present; otherwise, on WCDMA-based products only, the
     * DEFAULT_CARRIER attribute is parsed. Failing both, -1 remains and is passed on to the
     * centre-frequency and receive-ARFCN lookups.
     */
    private static int selectTxArfcn(AbstractCellModel cellModel) {
        int txArfcn = -1;
        String downlinkArfcn = cellModel.getDownlinkArfcn();
        if (Optional.ofNullable(downlinkArfcn).isPresent()) {
            txArfcn = Integer.parseInt(downlinkArfcn);
        } else if (ProductInfo.isWCDMABased()) {
            txArfcn = Integer.parseInt(cellModel.getCoreModel().getCustomAttributeValue(DEFAULT_CARRIER));
        }

        return txArfcn;
    }

    private static int selectRxArfcn(
            AbstractCellModel cellModel, RFCarrierProvider carrierProvider, int utraFreqBand, int txArfcn) {

        int rxArfcn = -1;
        String uplinkArfcn = cellModel.getUplinkArfcn();
        if (Optional.ofNullable(uplinkArfcn).isPresent()) {
            rxArfcn = Integer.parseInt(uplinkArfcn);
        } else if (ProductInfo.isWCDMABased()) {
            // On WCDMA-based products without an uplink ARFCN, the provider derives it from the
            // band and the transmit ARFCN and the result is narrowed to int; other products keep
            // -1.
            rxArfcn = (int) carrierProvider.getUplinkARFCN(utraFreqBand, txArfcn);
        }

        return rxArfcn;
    }

    private static double selectTxCenterFreq(
            AbstractCellModel cellModel, RFCarrierProvider carrierProvider, int utraFreqBand, int downlinkArfcn) {

        String txCenterFeqString = cellModel.getDLCarrierFrequence();
        double txCenterFreq = -1;

        // A downlink carrier frequency text on the model wins; only when it is null does the
        // provider compute the frequency from the band and ARFCN.
        txCenterFreq = Optional.ofNullable(txCenterFeqString).isPresent()
                ? RFCellDataUtils.parseFrequency(txCenterFeqString)
                : carrierProvider.getDownlinkFrequence(utraFreqBand, downlinkArfcn);

        return txCenterFreq;
    }

    private static double selectRxCenterFreq(
            AbstractCellModel cellModel, RFCarrierProvider carrierProvider, int utraFreqBand, int rxArfcn) {

        String txCenterFeqString = cellModel.getULCarrierFrequence();
        double txCenterFreq = -1;
        // Makes the same choice for the uplink carrier frequency, using the receive ARFCN chosen
        // earlier.
        txCenterFreq = Optional.ofNullable(txCenterFeqString).isPresent()
                ? RFCellDataUtils.parseFrequency(txCenterFeqString)
                : carrierProvider.getUplinkFrequence(utraFreqBand, rxArfcn);

        return txCenterFreq;
    }

}
