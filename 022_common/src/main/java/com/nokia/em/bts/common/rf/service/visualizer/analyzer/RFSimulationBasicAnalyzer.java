package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationCellRequestData;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds schematic block charts of the TX and RX bands and of the intermodulation products of the
 * given carriers.
 */
public class RFSimulationBasicAnalyzer {

    /**
     * All the carrier information
     */
    private List<RFSimulationCellRequestData> myCarriers = new ArrayList<RFSimulationCellRequestData>();

    /**
     * @param carriers a list of carriers.
     */
    public RFSimulationBasicAnalyzer(List<RFSimulationCellRequestData> carriers) {
        // The list is kept by reference, not copied.
        myCarriers = carriers;
    }

    /**
     * Creates an instance of this class using the given input parameters.
     * 
     * @param carriers the input parameters for an array.
     */
    public RFSimulationBasicAnalyzer(RFSimulationCellRequestData... carriers) {
        this(Arrays.asList(carriers));
    }

    /**
     * Returns a list of series for the RX and TX bandwidth for the
     * current carriers. The length and height of the bandwidths are pre-determined
     * 
     * @return the TX and RX bandwidth series
     */
    public XYDataSet calculateRXTXBands() {
        XYDataSet result = new XYDataSet();

        // Loop through each carrier and calcualte the basic TX and RX bandwidths
        for (RFSimulationCellRequestData carrierData : myCarriers) {

            // TX blocks are drawn 200 high and RX blocks 180 high, so the two overlap visibly.
            List<XYPair> txPlot = createBlockSeries(carrierData.getMinTXTrequency(), carrierData.getMaxTXFrequency(), 0.0, 200d);
            String txName = String.format("TX, %s: %.1f-%.1f MHz", carrierData.getCellId(), carrierData.getMinTXTrequency(), carrierData.getMaxTXFrequency());
            result.add(new XYSeries(txName, txPlot));

            List<XYPair> rxPlot = createBlockSeries(carrierData.getMinRXFrequency(), carrierData.getMaxRXFrequency(), 0.0, 180d);
            String rxName = String.format("RX, %s: %.1f-%.1f MHz", carrierData.getCellId(), carrierData.getMinRXFrequency(), carrierData.getMaxRXFrequency());
            result.add(new XYSeries(rxName, rxPlot));
        }

        return result;
    }

    /**
     * Returns a list of series for the intermodulation area. This is a "basic" schematic calculation.
     * 
     * @param intermodulationValue the intermodulation value must be 3, 5, 7 or 9.
     * 
     * @return the intermodulation series
     */
    public XYDataSet calculateSchematicPIM(int intermodulationValue) {
        if (intermodulationValue != 3 && intermodulationValue != 5 && intermodulationValue != 7 && intermodulationValue != 9) {
            throw new IllegalArgumentException("Intermodulation value must be 3, 5, 7 or 9");
        }

        // The order is split into adjacent factors, for example 5 gives 3 and 2, and 9 gives 5 and
        // 4.
        int factor1 = intermodulationValue / 2 + 1;
        int factor2 = intermodulationValue / 2;

        return calculateSchematicPIM(factor1, factor2);
    }

    private XYDataSet calculateSchematicPIM(int factor1, int factor2) {
        XYDataSet pim = new XYDataSet();

        if (myCarriers.isEmpty()) {
            return pim;
        }

        RFSimulationCellRequestData firstCarrier = myCarriers.get(0);
        double tx = firstCarrier.getTxCenterFreq();
        double rx = firstCarrier.getRxCenterFreq();
        // The first carrier alone decides the side: RX below TX selects the lower product,
        // otherwise the upper one.
        if (rx < tx) {
            calculateLowerPIM(factor1, factor2, pim);
        } else {
            calculateUpperPIM(factor1, factor2, pim);
        }

        return pim;

    }

    /**
     * Always visits the pairs (1,2), (1,3) and (2,3) of a fixed three cells. Pairs with missing
     * carriers still add an empty "pim" series, so a dataset always holds three series.
     */
    private void calculateUpperPIM(int factor1, int factor2, XYDataSet dataSet) {
        int maxCellCount = 3;
        int l = 1;
        for (int j = 1; j <= maxCellCount - 1; j++) { // Picks the first cell
            l++;
            for (int k = l; k <= maxCellCount; k++) { // Picks the second cell
                XYSeries result = new XYSeries("pim");

                int idxCarrier1 = k - 1;
                int idxCarrier2 = j - 1;

                if (idxCarrier1 < myCarriers.size() && idxCarrier2 < myCarriers.size()) {
                    RFSimulationCellRequestData carrier1 = myCarriers.get(idxCarrier1);
                    RFSimulationCellRequestData carrier2 = myCarriers.get(idxCarrier2);

                    double tx1 = carrier1.getTxCenterFreq();
                    double tx2 = carrier2.getTxCenterFreq();
                    double bw1 = carrier1.getTxBandwidth();
                    double bw2 = carrier2.getTxBandwidth();

                    if (tx1 > 0 && tx2 > 0) {

                        double fm;
                        double bw;

                        // The higher frequency carrier takes factor1. For example, with IM3, tx1 =
                        // 940 and tx2 = 935 give fm = 2*940 - 935 = 945.
                        if (tx1 >= tx2) {
                            fm = factor1 * tx1 - factor2 * tx2; // carrier that corresponds to factor1 is tx1. Freq
                            bw = factor1 * bw1 + factor2 * bw2;
                        } else { // if the highest frequency is tx2, change the bws and frequencies. Frequency that
                                    // corresponds to factor1 is tx2
                            fm = factor1 * tx2 - factor2 * tx1;
                            bw = factor1 * bw2 + factor2 * bw1;
                        }

                        double start = fm - (bw / 2);
                        double end = fm + (bw / 2);

                        // Block height falls with order: IM3 is 75, IM5 61, IM7 47 and IM9 33.
                        result.addAllXYPairs(createBlockSeries(start, end, 0.0d, (110 - (factor1 + factor2) * 7d)));
                        result.setName(String.format(
                                "IM%s, %s-%s: %.1f-%.1f MHz",
                                factor1 + factor2,
                                carrier2.getCellId(),
                                carrier1.getCellId(),
                                result.getSmallestXAsNumber().doubleValue(),
                                result.getHighestXAsNumber().doubleValue()));
                    }

                }

                dataSet.add(result);
            }
        }
    }

    /**
     * Visits every pair of the actual carriers. Pairs with a non-positive TX frequency add an
     * unnamed, empty series.
     */
    private void calculateLowerPIM(int factor1, int factor2, XYDataSet dataSet) {
        int carrierCount = myCarriers.size();
        int l = 1;
        for (int j = 1; j <= carrierCount - 1; j++) {
            l++;
            for (int k = l; k <= carrierCount; k++) {
                RFSimulationCellRequestData carrier1 = myCarriers.get(j - 1);
                RFSimulationCellRequestData carrier2 = myCarriers.get(k - 1);

                XYSeries result = new XYSeries("pim");

                double tx1 = carrier1.getTxCenterFreq();
                double tx2 = carrier2.getTxCenterFreq();
                double bw2 = carrier2.getTxBandwidth();
                double bw1 = carrier1.getTxBandwidth();


                if (tx1 > 0 && tx2 > 0) {
                    double fm;
                    double bw;

                    // The lower frequency carrier takes factor1. For example, with IM3, tx1 = 935
                    // and tx2 = 940 give fm = 1870 - 940 = 930.
                    if (tx1 <= tx2) {
                        fm = factor1 * tx1 - factor2 * tx2; // lowest frequency is tx1. Freq corresponding to factor1 should be tx1
                        bw = factor1 * bw1 + factor2 * bw2;
                    } else { // if the lowest frequency is tx2, change the bws and freq.
                                // Frequency that corresponds to factor1 is tx2
                        fm = factor1 * tx2 - factor2 * tx1;
                        bw = factor1 * bw2 + factor2 * bw1;
                    }

                    double start = fm - (bw / 2d);
                    double end = fm + (bw / 2d);
                    // Height is 160 - 13 × order: IM3 is 121 and IM9 is 43.
                    result.addAllXYPairs(createBlockSeries(start, end, 0d, (160 - (factor1 + factor2) * 13d)));
                    result.setName(String.format(
                            "IM%s, %s-%s: %.1f-%.1f MHz",
                            factor1 + factor2,
                            carrier2.getCellId(),
                            carrier1.getCellId(),
                            result.getSmallestXAsNumber().doubleValue(),
                            result.getHighestXAsNumber().doubleValue()));
                }

                dataSet.add(result);
            }
        }
    }

    /**
     * Returns the four corners of a rectangle, tracing up, across and down.
     */
    private static List<XYPair> createBlockSeries(double x0, double x1, double y0, double y1) {
        List<XYPair> result = new ArrayList<XYPair>();

        result.add(new XYPair(x0, y0));
        result.add(new XYPair(x0, y1));
        result.add(new XYPair(x1, y1));
        result.add(new XYPair(x1, y0));

        return result;
    }

}
