/*
 * Builds RFCellData from a cell model in two forms: a light one for RF scanning with only the cell
 * id and Tx/Rx usage, and a full one that resolves bandwidth, ARFCN and center frequency in each
 * direction. Each value comes from the cell model first. If the model has none, it falls back to
 * the group bandwidths, a default-carrier attribute or the carrier provider, and -1 marks a value
 * that could not be found. The cell id is parsed from the model's LCR id, so a non-numeric id
 * throws NumberFormatException.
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
 *
 * Factory for RFCellData instances built from cell models
 *
 */
public final class RFCellDataFactory {
    /**
     * Custom attribute key on the core model that holds the default downlink ARFCN for WCDMA-based
     * products.
     */
    private final static String DEFAULT_CARRIER = "_defaultCarrier";

    private RFCellDataFactory() {

    }

    public static RFCellData createRfScanCellData(AbstractCellModel cellModel, TxRxUsage txRxUsage)
    {
        final int cellId = Integer.parseInt(cellModel.getLcrId());
        // A null usage becomes "-", so the scan data never holds a null usage string.
        final String txRxUsageString = Optional.ofNullable(txRxUsage).isPresent() ? txRxUsage.toString() : "-";
        return new RFCellData.Builder(cellId).txRxUsage(txRxUsageString).build();
    }

    public static RFCellData createRfCellData(AbstractCellModel cellModel, int utraFreqBand, List<String> txGroupBandwith, List<String> rxGroupBandwidth) {


        RFCarrierProvider carrierProvider = (RFCarrierProvider)PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        int cellId = Integer.parseInt(cellModel.getLcrId());
        int frequencyBand = RFCellDataUtils.parseFrequenceBand(cellModel.getFrequencyBandString());
        // The carrier power derived from PMax is used whenever it is non-null; the plain carrier
        // power is read only as a fallback.
        String carrierPowerString =  cellModel.getCarrierPowerFromPMax() != null ? cellModel.getCarrierPowerFromPMax() : cellModel.getCarrierPower();
        double carrierPower = RFCellDataUtils.parsePower(carrierPowerString);
        // The steps must run in this order: the Tx ARFCN is resolved before the Tx center
        // frequency and the Rx ARFCN, which both take it as input, and the Rx ARFCN is resolved
        // before the Rx center frequency.
        double txBandwidth = selectTxBandwidth(cellModel, txGroupBandwith);
        int txArfcn = selectTxArfcn(cellModel);
        double txCenterFreq = selectTxCenterFreq(cellModel, carrierProvider, utraFreqBand, txArfcn);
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
                .build();
    }

    /**
     * Tries the downlink bandwidth, then the Tx bandwidth, then the first group entry. For
     * example, if both model values are null and the group list is ["10"], "10" is parsed; if the
     * list is empty, the result is -1.0.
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
     * A null string means no source had a value and gives -1.0; any other string is parsed by
     * RFCellDataUtils.
     */
    private static double getBandwidth(String bandwidthString) {
        final double bandwidth = Optional.ofNullable(bandwidthString)
                .map(RFCellDataUtils::parseBandwidth)
                .orElse(-1.0);
        return bandwidth;
    }

    /**
     * The model's downlink ARFCN is used first. If it is absent on a WCDMA-based product, the
     * default-carrier attribute is parsed; otherwise the result is -1.
     */
    private static int selectTxArfcn(AbstractCellModel cellModel) {
        int txArfcn = -1;
        final String downlinkArfcn = cellModel.getDownlinkArfcn();
        if (Optional.ofNullable(downlinkArfcn).isPresent()) {
            txArfcn = Integer.parseInt(downlinkArfcn);
        } else if (ProductInfo.isWCDMABased()) {
            txArfcn = Integer.parseInt(cellModel.getCoreModel().getCustomAttributeValue(DEFAULT_CARRIER));
        }

        return txArfcn;
    }

    /**
     * If the model has no uplink ARFCN on a WCDMA-based product, the carrier provider derives it
     * from the band and the Tx ARFCN, and the result is cast to int; otherwise the result is -1.
     */
    private static int selectRxArfcn(AbstractCellModel cellModel, RFCarrierProvider carrierProvider, int utraFreqBand, int txArfcn) {
        int rxArfcn = -1;
        final String uplinkArfcn = cellModel.getUplinkArfcn();
        if (Optional.ofNullable(uplinkArfcn).isPresent()) {
            rxArfcn = Integer.parseInt(uplinkArfcn);
        } else if (ProductInfo.isWCDMABased()) {
            rxArfcn = (int) carrierProvider.getUplinkARFCN(utraFreqBand, txArfcn);
        }
        return rxArfcn;
    }

    /**
     * The model's DL carrier frequency string is parsed if present; only otherwise is the carrier
     * provider asked, with a downlink ARFCN that may be -1.
     */
    private static double selectTxCenterFreq(AbstractCellModel cellModel, RFCarrierProvider carrierProvider, int utraFreqBand, int downlinkArfcn) {
        final String txCenterFeqString = cellModel.getDLCarrierFrequence();
        double txCenterFreq = -1.0;
        txCenterFreq = Optional.ofNullable(txCenterFeqString).isPresent() ?
                RFCellDataUtils.parseFrequency(txCenterFeqString) :
                carrierProvider.getDownlinkFrequence(utraFreqBand, downlinkArfcn);
        return txCenterFreq;
    }

    private static double selectRxCenterFreq(AbstractCellModel cellModel, RFCarrierProvider carrierProvider, int utraFreqBand, int rxArfcn) {
        final String txCenterFeqString = cellModel.getULCarrierFrequence();
        double txCenterFreq = -1.0;
        txCenterFreq = Optional.ofNullable(txCenterFeqString).isPresent() ?
                RFCellDataUtils.parseFrequency(txCenterFeqString) :
                carrierProvider.getUplinkFrequence(utraFreqBand, rxArfcn);
        return txCenterFreq;
    }


}
