package com.nokia.em.bts.common.test.energyefficiency.service;

import com.nokia.em.bts.common.test.energyefficiency.core.AbstractEnergyEfficiencyMonitoringService;
import com.nokia.em.bts.common.test.energyefficiency.service.save.DefaultEnergyEfficiencyMonitoringFileSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

/**
 * Energy Efficiency Monitoring service backed by the report file of an opened snapshot, in the
 * layout {@link DefaultEnergyEfficiencyMonitoringFileSaver} writes: a table header with the module,
 * voltage and power titles, a separator line, then one padded row per radio module up to a blank
 * line. The file is read on the executor; the data never changes after that.
 */
public class EnergyEfficiencyMonitoringSnapshotService extends AbstractEnergyEfficiencyMonitoringService {

    private static final Logger theLogger = Logger.getLogger(EnergyEfficiencyMonitoringSnapshotService.class);

    private final ResourceBundle myRB = I18n.getI18n().getBundle(DefaultEnergyEfficiencyMonitoringFileSaver.class);

    /**
     * @param fileSupplier gives the snapshot's report file when it is read
     * @param executor the executor the file is read, saved and printed on
     */
    public EnergyEfficiencyMonitoringSnapshotService(final Supplier<File> fileSupplier, ExecutorService executor) {
        super(executor);
        // The file is read on the executor, so the constructor returns before the rows are set.
        // The second list given to setData is always empty here.
        executor.execute(new Runnable() {
            public void run() {
                setData(readRFData(fileSupplier.get()), new ArrayList<EnergyEfficiencyMonitoringBean>());
            }
        });
    }

    /**
     * Reads the radio rows of the report file; an unreadable file gives no rows.
     */
    protected List<EnergyEfficiencyMonitoringBean> readRFData(File file) {
        List<EnergyEfficiencyMonitoringBean> rows = new ArrayList<EnergyEfficiencyMonitoringBean>();
        String voltageTitle = myRB.getString("EnergyEfficiencyMonitoring.Voltage_Text");
        String powerTitle = myRB.getString("EnergyEfficiencyMonitoring.Power_Text");
        String noDataText = myRB.getString("EnergyEfficiencyMonitoring.NoDataText");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String previous = null;
            String line;
            int voltageColumn = -1;
            int powerColumn = -1;
            while ((line = reader.readLine()) != null) {
                // Until both title columns are found, every line counts as header. A line of
                // dashes takes the column starts from the line just before it, the title line.
                if (voltageColumn < 0) {
                    if (isSeparatorLine(line) && previous != null) {
                        voltageColumn = previous.indexOf(voltageTitle);
                        // The power title is searched only past the end of the voltage title, so
                        // it can't be matched inside it; Math.max keeps a missing voltage title
                        // from giving a start of -1.
                        powerColumn = previous.indexOf(powerTitle, Math.max(voltageColumn, 0) + voltageTitle.length());
                        // If either title is missing, header mode goes on, so a later separator
                        // line can still set the columns.
                        if (voltageColumn < 0 || powerColumn < 0) {
                            voltageColumn = -1;
                        }
                    }
                    previous = line;
                    continue;
                }
                // Rows end at a blank line or at the no-data row, so a file saved without data
                // gives no rows.
                if (line.trim().isEmpty() || line.trim().equals(noDataText)) {
                    break;
                }
                // Each row is cut at the header's title positions: module from 0 to the voltage
                // column, voltage up to the power column, power to the line end.
                rows.add(new EnergyEfficiencyMonitoringBean(column(line, 0, voltageColumn),
                        column(line, voltageColumn, powerColumn), column(line, powerColumn, line.length())));
            }
        } catch (IOException e) {
            // Rows read before the failure are still returned; a missing file gives an empty list.
            theLogger.warn("Energy efficiency monitoring snapshot file can't be read: " + file, e);
        }
        return rows;
    }

    private static boolean isSeparatorLine(String line) {
        // Only a non-empty line made of dashes alone counts; an empty line is not a separator.
        return !line.isEmpty() && line.replace("-", "").isEmpty();
    }

    private static String column(String line, int start, int end) {
        // A line shorter than a column start gives an empty cell instead of a substring exception;
        // the end is clipped to the line length.
        if (start >= line.length()) {
            return "";
        }
        return line.substring(start, Math.min(end, line.length())).trim();
    }
}
