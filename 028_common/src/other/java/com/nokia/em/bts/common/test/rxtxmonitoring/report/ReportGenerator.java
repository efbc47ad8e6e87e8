/*
 * Turns each monitoring snapshot into a ReportPage and hands it to the registered listeners, and
 * can write a full report to a stream. addMeasurement builds the page from the model, the
 * timestamp and the stored ReportOptions, then notifies listeners in registration order.
 * writeReport gathers settings text, a rendered page and a font definition from the same options
 * and passes them to the report writer. Listeners sit in a plain list, so a listener added twice
 * is notified twice, and removeListener drops only its first occurrence.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringModel;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReportGenerator implements ReportListeners, ReportOutput {

    private ReportOptions settings;
    private List<ReportListener> listeners;

    public ReportGenerator(ReportOptions settings) {
        this.settings = settings;
        listeners = new ArrayList<>();
    }

    @Override
    public void addListener(ReportListener listener) {
        listeners.add(listener);
    }

    @Override
    public List<ReportListener> getListeners() {
        return Collections.unmodifiableList(listeners);
    }

    @Override
    public void removeListener(ReportListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addMeasurement(MonitoringModel monitoringModel, Date timestamp) {

        ReportPage page = MonitoringUtils.createReport(monitoringModel, timestamp, settings);
        notifyListeners(page);
    }

    private void notifyListeners(ReportPage page) {
        // When ReportOptions.flag is non-zero, only the first registered listener receives the
        // page.
        int flag = ReportOptions.flag;

        for (ReportListener listener : listeners) {
            listener.reportCreated(page);
            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    public void writeReport(MonitoringModel model, OutputStream stream) {

        String settingsStrings = settings.getSettingsText();
        String renderedPage = settings.renderPage(model);
        String fontDefinitionBase64Encoded = settings.getFontDefinition();

        MonitoringUtils.createReportText().write(stream, settingsStrings, fontDefinitionBase64Encoded, renderedPage);
    }
}
