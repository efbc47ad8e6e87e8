package com.nokia.em.bts.gui.common.btslog;

import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.services.help.HelpProxy;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BTS log fetch window: its table shows each file of the fetch in a row with its status.
 */
public class BTSLogFilesViewTest {

    /** The help service that the window closes its help through. */
    @BeforeClass
    public static void joinTheServices() throws Exception {
        PoseidonStarter.init();
        PoseidonRuntime.getRuntime().addService(new HelpProxy(), "PHelp", true);
    }

    /** A file that starts after a failed one shows its progress in its own row. */
    @Test
    public void aFileStartedAfterAFailedOneShowsItsProgress() throws Exception {
        BTSLogFilesView view = startedView();
        view.showFileFailed("first.log");
        SwingUtilities.invokeAndWait(() -> { });
        view.showFileStarted("second.log", 10);
        view.showFileUpdated(50);

        assertTrue(secondRowStatusCell(view) instanceof JProgressBar);
    }

    /** A zip that starts after the fetched files shows its progress in the next row. */
    @Test
    public void aZipStartedAfterTheFilesShowsItsProgress() throws Exception {
        BTSLogFilesView view = startedView();
        view.showFileStarted("first.log", 10);
        view.showZipStart("logs.zip");
        view.showZipUpdate(50);

        assertTrue(secondRowStatusCell(view) instanceof JProgressBar);
    }

    /** A new fetch window, on the Swing thread, with its set of files started. */
    private static BTSLogFilesView startedView() throws Exception {
        final BTSLogFilesView[] view = new BTSLogFilesView[1];
        SwingUtilities.invokeAndWait(() -> {
            view[0] = (BTSLogFilesView) new BTSLogFilesController(null, "hill", new JFrame()).getView();
            view[0].showSetStarted();
        });
        return view[0];
    }

    /** The component that the table renders for the status of its second row. */
    private static Component secondRowStatusCell(final BTSLogFilesView view) throws Exception {
        final Component[] cell = new Component[1];
        SwingUtilities.invokeAndWait(() -> {
            JTable table = table(view.getContentPane());
            cell[0] = table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1);
        });
        return cell[0];
    }

    private static JTable table(Container container) {
        for (Component c : container.getComponents()) {
            JTable table = c instanceof JTable ? (JTable) c : c instanceof Container ? table((Container) c) : null;
            if (table != null) {
                return table;
            }
        }
        return null;
    }
}
