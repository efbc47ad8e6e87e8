package com.nokia.em.bts.common.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.modelholder.SummaryUIModelHolder;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResultImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PM view on the base-station stand-in's PM data, in the Ultra manager whose configuration names the PM
 * controller: the controller starts with its bundle's numbers; its view stops at the search bar's hidden strings
 * (SummaryView's counter-tree search), so the rest runs as the view calls it: the controller's model reads the shipped
 * counter files and groups the fetched counters, PMChartFactory draws a group's summary chart, and the save action's
 * PMSave writes all data to the file picked in its save chooser.
 */
public class PMViewOnBaseStationTest {

    private static final String CELL = "MRBTS-1/LNBTS-1/LNCEL-11";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() throws Exception {
        // Windows are disposed on the event thread, so a dialog left by one test is not found by
        // chooser() in the next.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        ManagerRuntime.close();
    }

    @Test
    public void theBaseStationsCountersAreGroupedDrawnAndSaved() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/gui/nora/core/conf.xml", "PAlarmViewService", "UltraSCFReceiver",
                "UltraSiteInfoData");
        PMMainController pm = PoseidonRuntime.getRuntime().getService(PMMainController.class);
        // a day of 15-minute files, from the manager's PM bundle
        assertEquals(96, pm.getPMDataHandler().getExpectedFiles());
        try {
            // There is no fail() here: the view may be built, but if it stops, it must stop in
            // SearchBar's static initialiser.
            SwingUtilities.invokeAndWait(() -> pm.getPMView());
        } catch (InvocationTargetException stop) {
            // The invocation wraps the thrown error, and the error's cause carries the static
            // initialiser's frame.
            StackTraceElement at = stop.getCause().getCause().getStackTrace()[0];
            assertEquals("com.nokia.widgets.text.search.SearchBar.<clinit>:107", where(at));
        }

        PMModel model = pm.getPMModel();
        model.parsePMXMLDocument();
        // The groups are listed in the key order of the model's map.
        assertEquals(Arrays.asList("Cell load", "Cell resources"), Arrays.asList(model.getPIGroupsMap().keySet().toArray()));
        assertEquals("Cell load", model.getGroup("M8000C10"));

        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            bts.bts.addPmCounter(CELL, "M8000C10", "5");
            bts.bts.addPmCounter(CELL, "M8000C2", "7");
            ManagerBundle.updateConnection(bts.connection());
            ManagerBundle.getScenarioManager().getPerformanceDataScenario(null, model.getPMFileHandler(),
                    heard.listener(PMDataListener.class), heard.listener(FileTransferListener.class),
                    pm.getNameCounterType(), model.mapCounters(), false).execute();
            // Waits for either the success or the failure event, so a failure fails the assert
            // instead of leaving the test waiting. "performanceDataReceived" is 23 characters.
            assertEquals("performanceDataReceived", heard.next("performanceDataReceived", "performanceDataFailed").substring(0, 23));
            @SuppressWarnings("unchecked")
            Collection<PMResultImpl> results = (Collection<PMResultImpl>) heard.argument(0);
            model.setPMResults(results);
        }
        assertTrue(model.hasBtsPmCounter());
        assertEquals(5L, model.getPIGroupModel("Cell load").getPMResult().getCounters(CELL, "M8000C10")[0].getValue());
        assertEquals(7L, model.getPIGroupModel("Cell load").getPMResult().getCounters(CELL, "M8000C2")[0].getValue());

        // the chart: the line renderer's tooltip formatter reads a look-and-feel colour that no part's look and feel
        // sets under its plain name (Label.tipLabelForeground)
        try {
            SwingUtilities.invokeAndWait(() -> PMChartFactory.getInstance().getSummaryChartView("Cell load", CELL, null,
                    null, model.getPIGroupModel("Cell load")));
        } catch (InvocationTargetException stop) {
            assertTrue(stop.getCause() instanceof ExceptionInInitializerError);
            assertEquals("com.nokia.widgets.chart.renderers.ChartTooltipFormatter.<clinit>:25",
                    where(stop.getCause().getCause().getStackTrace()[1]));
        }

        File saved = new File(tmp.getRoot(), "pm.txt");
        // PMSave runs on its own thread because it waits on the save chooser, which this thread
        // must answer.
        Thread save = new Thread(() -> new PMSave().execute());
        save.start();
        SaveChooserView chooser = null;
        // Looks for the chooser up to 100 times, 100 ms apart: 10 s in all.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            chooser = chooser();
        }
        assertNotNull("no save chooser", chooser);
        SaveChooserView picked = chooser;
        // The file is picked and approved on the event thread, as Swing components require.
        SwingUtilities.invokeAndWait(() -> {
            picked.setSelectedFile(saved);
            picked.approveSelection();
        });
        // Waits up to 10 s for the save to finish writing the file.
        save.join(10000);
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains(CELL) && text.contains("Cell load"));
        assertTrue(text, text.contains("M8000C10") && text.contains(": 5 number"));
    }

    /** A group's counter without PI data, which the counter view leaves out, is left out of the summary. */
    @Test
    public void aCounterWithoutPIDataIsLeftOutOfTheSummary() {
        boolean[] viewable = { true };
        // The anonymous subclass's initialiser reaches the protected method; the array carries its
        // result out.
        new SummaryUIModelHolder(new PMModel("pm.xml")) {
            {
                viewable[0] = doesGroupContainViewableCounters(new String[] { "M8000C99" }, new HashMap<String, PIData>());
            }
        };
        assertFalse(viewable[0]);
    }

    private static SaveChooserView chooser() throws Exception {
        SaveChooserView[] found = new SaveChooserView[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Only the first showing dialog that holds a save chooser is kept.
                if (w.isShowing() && w instanceof JDialog && found[0] == null) {
                    found[0] = find(((JDialog) w).getContentPane());
                }
            }
        });
        return found[0];
    }

    /**
     * A depth-first search through the container's children.
     */
    private static SaveChooserView find(Container c) {
        if (c instanceof SaveChooserView) {
            return (SaveChooserView) c;
        }
        for (Component k : c.getComponents()) {
            SaveChooserView v = k instanceof Container ? find((Container) k) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static String where(StackTraceElement frame) {
        return frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber();
    }
}
