package com.nokia.em.launcher.ui;

import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.utils.ManagerParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The list of installed managers that the about view shows: each release and build once, newest
 * first, a manager with an installation error marked.
 */
public class CLManagerTableModelTest {

    @After
    public void remove() throws Exception {
        LauncherInstallation.remove();
    }

    @Test
    public void listsEachInstalledBuildOnceNewestFirst() throws Exception {
        LauncherInstallation.writeManager("Old", "Old", "Old Manager", 1, 80);
        LauncherInstallation.writeManager("New", "New", "New Manager", 2, 80);
        // NewAgain has the same release and build as New, so it adds no row.
        LauncherInstallation.writeManager("NewAgain", "NewAgain", "New Manager", 2, 80);
        // Broken's missing folder gives its row the error mark; its build 3 puts it first.
        LauncherInstallation.writeManager("Broken", "Missing", "Broken Manager", 3, 80);
        ManagerRegistry.getInstance().configure(ManagerParser.getInstance().parseManagersFromFileSystem());

        CLManagerTableModel about = new CLManagerTableModel();
        about.setData(ManagerRegistry.getInstance().getShownMasterManagers());

        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < about.getRowCount(); row++) {
            CLManagerTableModel.FirstColumnData release =
                    (CLManagerTableModel.FirstColumnData) about.getValueAt(row, 0);
            // One text per row: the release cell, the second column and " error" where the release
            // has an error.
            rows.add(release + " " + about.getValueAt(row, 1) + (release.hasError() ? " error" : ""));
        }
        // Four managers give three rows, highest build first.
        assertEquals(Arrays.asList("WN 3.2 1.3 error", "WN 3.2 1.2", "WN 3.2 1.1"), rows);
    }
}
