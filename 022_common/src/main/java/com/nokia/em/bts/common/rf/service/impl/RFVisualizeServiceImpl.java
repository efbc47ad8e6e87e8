/*
 * Dispatches visualization of RF test result files to a visualizer for the file's test type and
 * reports progress to registered listeners as RFVisualizationServiceEvent objects.
 * requestVisualize only announces a REQUESTED event. startVisualize works out the test type,
 * either from an .hdf suffix or from the test metadata read out of the file, and calls the
 * matching handler from a map built at construction. Each started visualizer is kept by file path
 * so that stopVisualize and resetVisualization can reach it later. Read and type failures end in
 * FAILED_READING_FILE or FAILED_INCORRECT_FILE events instead of a visualizer.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.RFTestEnumFactory;
import com.nokia.em.bts.common.rf.service.RFVisualizeService;
import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.service.util.RFTestDataFileUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.service.visualizer.RFDTPCalibrationFileVisualizer;
import com.nokia.em.bts.common.rf.service.visualizer.RFDTPFileVisualizer;
import com.nokia.em.bts.common.rf.service.visualizer.RFDesensitizationFileVisualizer;
import com.nokia.em.bts.common.rf.service.visualizer.RFScanFileVisualizer;
import com.nokia.em.bts.common.rf.utils.exceptions.InvalidZipException;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFTransientVisualizationServiceListener;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;

/**
 * This is the service to handle rf configuration rf test visualize service.
 * 
 * 
 */
public class RFVisualizeServiceImpl implements RFVisualizeService {
    /**
     * Listeners are notified in the order they were added. The same listener can be added twice
     * and is then notified twice, and removeServiceListener drops only one occurrence.
     */
    private List<RFVisualizeServiceListener> myServiceListeners = new ArrayList<>();
    /**
     * Maps each test type to the handler that startVisualize calls. NO_TEST maps to the
     * read-failure report rather than to a visualizer.
     */
    private Map<RFTestEnum, Consumer<RFVisualizeRequestObject>> myVisualizeConsumerMap;
    /**
     * Holds the latest visualizer started for each file path; a second start on the same path
     * replaces the earlier entry.
     */
    private Map<Path, RFVisualizer> myVisualizerMap;
    private Logger myLogger = Logger.getLogger(getClass());

    public RFVisualizeServiceImpl() {
        myVisualizerMap = new HashMap<>();
        initializeConsumerMap();
    }

    private void initializeConsumerMap() {
        myVisualizeConsumerMap = new HashMap<>();
        myVisualizeConsumerMap.put(RFTestEnum.RFSCAN, this::visualizeRFScan);
        myVisualizeConsumerMap.put(RFTestEnum.DESENS, this::visualizeDesensitization);
        myVisualizeConsumerMap.put(RFTestEnum.DTP, this::visualizeDTP);
        myVisualizeConsumerMap.put(RFTestEnum.DTP_CALIBRATE, this::visualizeDTPCalibration);
        myVisualizeConsumerMap.put(RFTestEnum.NO_TEST, this::updateFailedCannotReadFile);
    }

    @Override
    public void requestVisualize(RFVisualizeRequestObject requesObject) {
        // Trigger requested
        myServiceListeners.forEach(
                listener -> listener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.REQUESTED, requesObject.getVisualizePath())));
    }

    @Override
    public void startVisualize(RFVisualizeRequestObject requesObject) {
        // newRequest starts as the caller's request and is replaced only when the type lookup
        // throws a non-zip error, so that the error travels on to the failure handler.
        RFVisualizeRequestObject newRequest = requesObject;
        // Stays NO_TEST when getTestEnumFromPath throws, which routes the replaced request through
        // the map to updateFailedCannotReadFile.
        RFTestEnum testEnum = RFTestEnum.NO_TEST;
        try {
            testEnum = getTestEnumFromPath(requesObject.getVisualizePath());
            // A null type means the file held no test metadata, which is reported as an incorrect
            // file.
            if(testEnum == null) {
                updateFailedIncorrectFile(newRequest);
                return;
            }
        } catch (Exception error) {
            // Corrupt or non-zip archives count as an incorrect file and stop here. Any other
            // exception, such as an encrypted entry, falls through as a read failure.
            if (isInvalidFileError(error)) {
                myLogger.error("Error occured in reading rf zip file.", error);
                updateFailedIncorrectFile(newRequest);
                return;
            }
            // else the error is related to reading the file
            myLogger.error("Error occured in determining rf test type.", error);
            newRequest = new RFVisualizeRequestObject(newRequest.getVisualizePath(), error);
        }
        // Example: a readable file whose metadata names a DTP test goes to visualizeDTP, while a
        // file whose read threw reaches updateFailedCannotReadFile with the exception attached.
        myVisualizeConsumerMap.get(testEnum).accept(newRequest);
    }

    /**
     * Determines if the error is related to an invalid zip file
     */
    private boolean isInvalidFileError(Exception error) {
        // A ZipException whose message mentions an encrypted entry is excluded, so encrypted
        // archives are reported as unreadable rather than invalid. An IllegalArgumentException
        // counts only when its message contains MALFORMED.
        return error instanceof InvalidZipException
                || (error instanceof ZipException && !((ZipException) error).getMessage().contains("invalid CEN header (encrypted entry)"))
                || (error instanceof IllegalArgumentException && ((IllegalArgumentException) error).getMessage().contains("MALFORMED"));
    }

    @Override
    public void stopVisualize(RFVisualizeRequestObject requesObject) {
        Path visualizePath = requesObject.getVisualizePath();
        RFVisualizer visualizer = myVisualizerMap.get(visualizePath);
        // CANCELLED is sent only when a visualizer exists for the path and its cancelVisualization
        // returns true. An unknown path or a refused cancel sends nothing.
        if (Optional.ofNullable(visualizer).isPresent() && visualizer.cancelVisualization()) {
            myServiceListeners.forEach(listener -> listener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.CANCELLED, visualizePath)));
        }
    }

    @Override
    public void addServiceListener(RFVisualizeServiceListener serviceListener) {
        myServiceListeners.add(serviceListener);
    }

    @Override
    public void removeServiceListener(RFVisualizeServiceListener serviceListener) {
        myServiceListeners.remove(serviceListener);
    }

    @Override
    public void resetVisualization() {
        // Calls cancelVisualization again on each stored visualizer that already reports itself
        // canceled; visualizers still running are left untouched.
        myVisualizerMap.forEach((path, visualizer) -> {
            if (visualizer.isCanceled()) {
                visualizer.cancelVisualization();
            }
        });
    }

    private RFTestEnum getTestEnumFromPath(Path visualizePath) throws Exception {
        // Example: Scan.HDF matches because the name is lower-cased first, so it is typed RFSCAN
        // without opening the file.
        if(visualizePath.toString().toLowerCase().endsWith(".hdf")) return RFTestEnum.RFSCAN;
        return getPIMTestEnumFromPath(visualizePath);
    }

    /**
     * Method returns RF test enum for the given file. RF test is read from the test data of the file
     * 
     * @param visualizePath
     *            the file to read
     * @return the RF test enum, or null if the file has no test data
     * @throws Exception
     *             if reading the test data fails
     */
    private RFTestEnum getPIMTestEnumFromPath(Path visualizePath) throws Exception {
        // Any exception from reading the metadata propagates to startVisualize, where
        // isInvalidFileError sorts it into an incorrect-file or a read failure.
        RFTestMetadata dataFile = RFTestDataFileUtils.getTestData(visualizePath);
        if (dataFile == null)
            return null;
        return RFTestEnumFactory.getTestEnum(dataFile.getTestName());
    }

    private void visualizeRFScan(RFVisualizeRequestObject requesObject) {
        RFVisualizer visualizer = new RFScanFileVisualizer(requesObject.getVisualizePath());
        triggerVisualization(visualizer);
    }

    private void visualizeDesensitization(RFVisualizeRequestObject requesObject) {
        RFVisualizer visualizer = new RFDesensitizationFileVisualizer(requesObject.getVisualizePath());
        triggerVisualization(visualizer);
    }

    private void visualizeDTP(RFVisualizeRequestObject requesObject) {
        RFVisualizer visualizer = new RFDTPFileVisualizer(requesObject.getVisualizePath());
        triggerVisualization(visualizer);
    }

    private void visualizeDTPCalibration(RFVisualizeRequestObject requesObject) {
        RFVisualizer visualizer = new RFDTPCalibrationFileVisualizer(requesObject.getVisualizePath());
        triggerVisualization(visualizer);
    }

    private void triggerVisualization(RFVisualizer visualizer) {
        // The visualizer is registered under its own file path before visualize is called, so
        // stopVisualize can find it while it runs.
        myVisualizerMap.put(visualizer.getVisualizeFilePath(), visualizer);
        // A new transient listener is built for each visualization from the current listener list,
        // and the visualizer reports its progress through it.
        RFTransientVisualizationServiceListener serviceListener = new RFTransientVisualizationServiceListener(myServiceListeners);
        visualizer.visualize(serviceListener);
    }

    private void updateFailedCannotReadFile(RFVisualizeRequestObject requesObject) {
        myLogger.error("Cannot read the test data: " + requesObject.getVisualizePath(), requesObject.getException());
        myServiceListeners.forEach(listener -> listener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.FAILED_READING_FILE,
                requesObject.getVisualizePath(), requesObject.getException())));
    }

    private void updateFailedIncorrectFile(RFVisualizeRequestObject requesObject) {
        // Both incorrect-file paths pass the caller's original request, so the event carries
        // whatever exception that request already held.
        myLogger.error("Incorrect test data type.");
        myServiceListeners.forEach(listener -> listener.notify(new RFVisualizationServiceEvent(RFVisualizeEventEnum.FAILED_INCORRECT_FILE,
                requesObject.getVisualizePath(), requesObject.getException())));
    }

}
