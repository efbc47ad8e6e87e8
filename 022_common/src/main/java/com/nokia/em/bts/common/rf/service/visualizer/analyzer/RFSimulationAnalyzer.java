package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.nokia.em.bts.common.rf.service.util.RFComputationDataUtils;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSimulationInputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSimulationSpectrumOutputData;
import com.nokia.em.rfview.pimsimulation.PIMSimulation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A class combining all the data for the Spectrum view and transforming it into the format usable by the Spectrum view charts.
 * 
 */
public class RFSimulationAnalyzer {

    private static final String RX = "RX";
    private static final String IM3 = "IM3";
    private static final String IM5 = "IM5";
    private static final String IM7 = "IM7";
    private static final String IM9 = "IM9";

    private static final Logger theLogger = Logger.getLogger(RFSimulationAnalyzer.class);

    static {
        try {
            System.loadLibrary("mclmcrrt8_5");
        } catch (Error e) {
            theLogger.error(e);
        }
    }

    /**
     * Sample rate in MHz.
     */
    private double DEFAULT_SAMPLE_RATE = 614.4;

    /**
     * All the carrier information
     */
    List<RFSimulationInputData> myCarriers = new ArrayList<RFSimulationInputData>();

    /**
     * Creates an instance of the RFSimulationAnalyzer class.
     * 
     * @param inputFile the RF simulation input file.
     * @throws IllegalArgumentException if the input argument is null.
     * @throws IOException if an exception occurs during I/O.
     */
    public RFSimulationAnalyzer(File inputFile) throws IllegalArgumentException, IOException {
        if (inputFile == null) {
            throw new IllegalArgumentException("File must not be null");
        }

        initializeConstructor(inputFile);
    }

    private void initializeConstructor(File inputFile) throws IllegalArgumentException, IOException {
        try {
            myCarriers = RFFileStreamUtils.readFileStream(inputFile.toString(), RFSimulationInputData.class);
        } catch (Exception e) {
            throw new IOException("Data from: " + inputFile.getPath(), e);
        }
    }

    /**
     * Calculates the simulated spectrum using the MATLAB PIM simulation and the current carrier parameters
     * 
     * @param rxMin min RX frequency MHz.
     * @param rxMax max RX frequency MHz.
     * @param txMin min TX frequency MHz.
     * @param txMax max TX frequency MHz.
     * 
     * @return the simulated spectrum.
     */
    public List<RFSimulationSpectrumOutputData> calculateSimulatedSpectrum(double rxMin, double rxMax, double txMin, double txMax) {
        // Simulation using default private class variable for the sample rate.
        return calculateSimulatedSpectrum(DEFAULT_SAMPLE_RATE, rxMin, rxMax, txMin, txMax);
    }

    /**
     * Calculates the simulated spectrum using the MATLAB PIM simulation and the current carrier parameters
     * 
     * @param sampleRate sample rate for the simulation MHz.
     * @param rxMin min RX frequency MHz.
     * @param rxMax max RX frequency MHz.
     * @param txMin min TX frequency MHz.
     * @param txMax max TX frequency MHz.
     * 
     * @return the simulated spectrum, or null if the simulation fails.
     */
    public List<RFSimulationSpectrumOutputData> calculateSimulatedSpectrum(double sampleRate, double rxMin, double rxMax, double txMin, double txMax) {
        // Simulation using the given sample rate.
        try {
            // Carrier parameters for the simulation
            MWStructArray array = new MWStructArray(1, 3, new String[] {"tx_freq", "rx_freq", "on", "bw"});

            // total number of carriers that will be sent to the simulation
            final int TOTAL_SIMULTATED_CARRIERS = 3;
            for (int i = 0; i < TOTAL_SIMULTATED_CARRIERS; i++) {
                // Struct indices are 1-based.
                int idx = i + 1;
                if (i < myCarriers.size()) {
                    RFSimulationInputData carrierData = myCarriers.get(i);
                    array.set("tx_freq", idx, carrierData.getTXFrequency());
                    array.set("rx_freq", idx, carrierData.getRXFrequency());
                    array.set("bw", idx, carrierData.getBandwidth());
                    array.set("on", idx, true);
                } else {
                    array.set("tx_freq", idx, -1);
                    array.set("rx_freq", idx, -1);
                    array.set("bw", idx, -1);
                    array.set("on", idx, false);
                }
            }

            // calling the simulation
            PIMSimulation simulation = new PIMSimulation();
            // Seven outputs are requested, in the order unpacked below.
            Object[] output = simulation.calculate_simulated_spectrum(
                    7,
                    new Object[] {array, sampleRate, rxMin, rxMax, txMin, txMax});
            MWNumericArray txFrequency = (MWNumericArray) output[0];
            MWNumericArray im3 = (MWNumericArray) output[1];
            MWNumericArray im5 = (MWNumericArray) output[2];
            MWNumericArray im7 = (MWNumericArray) output[3];
            MWNumericArray im9 = (MWNumericArray) output[4];
            MWNumericArray rxFrequency = (MWNumericArray) output[5];
            MWNumericArray rxAmplitude = (MWNumericArray) output[6];

            // The region in which IM are expected (MHz)
            double minFrequency = rxMin;
            double maxFrequency = rxMax;
            // When TX lies below RX, the range runs from 10 MHz below txMin to 20 MHz above rxMax.
            // For example, tx 700 and rx 750..760 give 690..780. Otherwise it runs from 20 MHz
            // below rxMin to 10 MHz above txMax.
            if (txMin < rxMin) {
                maxFrequency += 20;
                minFrequency = txMin - 10;
            } else {
                minFrequency -= 20;
                maxFrequency = txMax + 10;
            }

            // Step size to use for IM charts
            double resolution = 0.5;
            List<RFSimulationSpectrumOutputData> result = new ArrayList<RFSimulationSpectrumOutputData>();
            // The RX trace is trimmed 2 MHz on the side facing TX and 4 MHz on the far side,
            // sampled at 0.1 MHz.
            result.add(new RFSimulationSpectrumOutputData(RX, RFComputationDataUtils.asXYPairs(
                    rxFrequency,
                    rxAmplitude,
                    (rxMin + (txMin < rxMin ? 2 : 4)),
                    (rxMax - (txMin < rxMin ? 4 : 2)),
                    0.1)));
            result.add(new RFSimulationSpectrumOutputData(IM3, RFComputationDataUtils.asXYPairs(
                    txFrequency,
                    im3,
                    minFrequency,
                    maxFrequency,
                    resolution)));

            result.add(new RFSimulationSpectrumOutputData(IM5, RFComputationDataUtils.asXYPairs(
                    txFrequency,
                    im5,
                    minFrequency,
                    maxFrequency,
                    resolution)));

            result.add(new RFSimulationSpectrumOutputData(IM7, RFComputationDataUtils.asXYPairs(
                    txFrequency,
                    im7,
                    minFrequency,
                    maxFrequency,
                    resolution)));

            result.add(new RFSimulationSpectrumOutputData(IM9, RFComputationDataUtils.asXYPairs(
                    txFrequency,
                    im9,
                    minFrequency,
                    maxFrequency,
                    resolution)));

            // Clean up
            PIMSimulation.disposeAllInstances();

            txFrequency.dispose();
            im3.dispose();
            im5.dispose();
            im7.dispose();
            im9.dispose();
            rxFrequency.dispose();
            rxAmplitude.dispose();
            array.dispose();

            return result;

        } catch (MWException e) {
            Logger.getLogger(getClass()).error("Failed to create PIM simulation spectrum data", e);
        }
        return null;
    }
}
