package com.nokia.em.bts.common.autoconnect.autoconfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.autoconnect.autoconfreport.state.AutoconfigurationReportFetchingState;
import com.nokia.em.bts.common.autoconnect.autoconfreport.state.AutoconfigurationReportSyncingState;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The autoconfiguration report of the managers' commissioning: the report service fetches the base
 * station's report file through the managers' scenario manager (ManagerBundle, on a connection to the
 * base-station stand-in), keeps its text and saves it to the file the user picks.
 */
public class AutoconfigurationReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theReportIsFetchedFromTheSiteAndSaved() throws Exception {
        String report = "autoconfiguration: step 1 done";
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            Files.write(new File(bts.folder, "AutoconfigurationReport.txt").toPath(), report.getBytes(StandardCharsets.UTF_8));
            ManagerBundle.updateConnection(bts.connection());
            AutoconfigurationReportDefaultService service = new AutoconfigurationReportDefaultService();
            service.addListener(heard.listener(AutoconfigurationReportServiceListener.class));
            service.setState(new AutoconfigurationReportFetchingState(false));

            service.loadReport(false);
            assertEquals("onReportRequestStart", heard.next());
            // The report text arrives wrapped in an Optional, unchanged.
            assertEquals("onDataUpdated[Optional[" + report + "]]", heard.next());
            assertEquals("onReportRequestSuccess", heard.next());

            File saved = tmp.newFile("report.txt");
            service.saveReport(new AutoconfigurationReportDefaultSaver(new AutoconfigurationReportWriter()), saved);
            assertEquals("onSaveDone", heard.next());
            // The saved file must hold exactly the fetched text in UTF-8, with nothing added.
            assertEquals(report, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aStateChangeDuringASaveEndsTheSaveThenSyncs() throws Exception {
        Heard heard = new Heard();
        CountDownLatch synced = new CountDownLatch(1);
        CompletableFuture<Void> gate = new CompletableFuture<Void>();
        // executeScenario is overridden, so the sync after the save only counts down the latch and
        // never runs a scenario. That is why the null arguments go unused.
        AutoconfigurationReportDefaultService service = new AutoconfigurationReportDefaultService(null, null, 0) {
            @Override
            public void executeScenario() {
                synced.countDown();
            }
        };
        // Data is set directly, so there is something to save without a fetch.
        service.myData = Optional.of("report");
        service.addListener(heard.listener(AutoconfigurationReportServiceListener.class));
        // The saver blocks on the gate, so the save is still running when the state changes below.
        service.saveReport((data, file) -> {
            gate.join();
            return CompletableFuture.completedFuture(null);
        }, tmp.newFile("report.txt"));

        // The state changes mid-save. Only after the gate opens may the save end with onSaveDone,
        // and only then does the sync follow, within 10 s.
        service.getState().operationalStateChanged(service);
        gate.complete(null);
        assertEquals("onSaveDone", heard.next());
        assertTrue(synced.await(10, TimeUnit.SECONDS));
        assertTrue(service.getState() instanceof AutoconfigurationReportSyncingState);
    }
}
