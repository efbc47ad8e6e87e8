/*
 * Contract for an object that pairs a data file and a label with a separate result file and chart
 * data; getResultFile may throw MWException.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.widgets.chart.data.ChartData;

import java.io.File;

public interface DataFileHandle {
    File getFile();

    String getLabel();

    void setFile(File file);

    File getResultFile() throws MWException;

    void setResultFile(File file);

    ChartData getChartData();

    void setChartData(ChartData chartData);
}
