/*
 * Builds the on-screen result for a scan output file. visualize reads a serialized ScanAnalysis
 * from the file and separately asks ChartFactory for an RFSCAN chart of the same path. It then
 * puts the chart, its detail view, a header made from the analysis summary and the chart footer
 * into one ComponentGroup. getRfType and getProcessClass tie this thread to the RFSCAN band and to
 * RFScanProcess, and saveBounds stores nothing.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.listener.RfSimulationListener;
import com.nokia.em.bts.common.rf.service.util.ObjectFiles;
import com.nokia.em.bts.common.rf.service.util.VisualizerType;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanAnalysis;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFScanProcess;
import com.nokia.em.bts.common.rf.view.files.visualize.ChartUtils;
import com.nokia.em.bts.common.rf.view.files.visualize.ComponentGroup;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.ChartFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.ScanChart;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class RFScanVisualizerThread extends BaseVisualizerThread {
    private final Logger logger = Logger.getLogger(getClass());
    /**
     * Computed once at class load by the static block below, then used as the log message when
     * reading the analysis file fails.
     */
    private static final String errorTag;


    // Decodes the XOR-encoded log message.
    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        // Each character is XORed with one of five keys picked by index mod 5, so the keys repeat
        // every five characters; index 7, for example, uses the case 2 key.
        for(int index = 0; index < length; ++index) {
            char c = chars[index];
            switch(index % 5) {
            case 0:
                chars[index] = (char)(c ^ 97);
                break;
            
            case 1:
                chars[index] = (char)(c ^ 65);
                break;
            
            case 2:
                chars[index] = (char)(c ^ 45);
                break;
            
            case 3:
                chars[index] = (char)(c ^ 80);
                break;
            
            default:
                chars[index] = (char)(c ^ 1);
            }
        }

        // Interning returns the pooled canonical instance of the computed text.
        errorTag = new String(chars).intern();
    }

    public RFScanVisualizerThread(Path path, RfSimulationListener simulationListener) {
        super(path, simulationListener);
    }

    @Override
    public VisualizerType getRfType() {
        return getVisualizerType(RfBand.RFSCAN);
    }

    @Override
    public Class getProcessClass() {
        return  RFScanProcess.class;
    }

    @Override
    public void saveBounds() {
    }

    @Override
    public ComponentGroup visualize(File file) {

        ComponentGroup componentGroup = new ComponentGroup();
        // The same file path is used twice: read here as a serialized object, and passed to the
        // chart factory below.
        ScanAnalysis dataObject = loadDataObject(file.toString());

        // The cast assumes the factory returns a ScanChart for RFSCAN; any other chart type throws
        // ClassCastException.
        ScanChart scanChart = (ScanChart) ChartFactory.createChart(RfBand.RFSCAN, file.toString());


        componentGroup.addComponent(scanChart.getChartComponent());
        componentGroup.addComponent(scanChart.getDetailComponent());
        componentGroup.setHeader(ChartUtils.createHeader(dataObject.getSummary()));
        componentGroup.setFooter(scanChart.getFooterComponent());

        return componentGroup;
    }

    /**
     * Any exception from reading or casting is logged with errorTag and not rethrown, so the
     * caller gets null back in that case.
     */
    private ScanAnalysis loadDataObject(String parameterDump) {
        ScanAnalysis dataObject = null;
        try {
            dataObject= (ScanAnalysis) ObjectFiles.readObject(parameterDump);
        } catch (Exception e) {
            logger.error(errorTag, e);
        }

        return dataObject;
    }
}
