/*
 * Controls a dialog that shows a software update report file and lets the user save it. The
 * constructor creates the view with the report path. The view's save button calls saveReport with
 * the report file. saveReport opens a save chooser prefilled with a name built by
 * addDateToFileName, then hands the chosen file and the report file to PFileUtils.copyFile.
 */
package com.jalsalor.sb.ui.swupdate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogControllerBase;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SWUpdateReportController extends SBDialogControllerBase {

    private final Logger myLogger = Logger.getLogger(getClass());

    ResourceBundle myRB = I18n.getI18n().getBundle(getClass());


    /**
     * The view reads the file named by reportFile while it is being built, inside its own
     * constructor.
     */
    public SWUpdateReportController(String reportFile) {
        /* Create View */
        SWUpdateReportView view = new SWUpdateReportView(this, reportFile);
        /* Set view */
        setView(view);


    }

    public void saveReport(File swReport) {

        // The cast assumes the view set in the constructor is an AWT Component, which becomes the
        // chooser's parent.
        SaveChooserController myChooser = SaveChooserFactory
                .createFileChooserController(new SaveChooserModel(),
                        (Component) getView());
        SaveChooserModel saveModel = myChooser.getModel();

        // fill name and extension to default name.
        saveModel.setDefaultFileName(addDateToFileName(myRB
                        .getString("SWReport.ReportDefaultFileName_Text"),
                myRB.getString("FileFilterExtension")));
        saveModel.setDialogTitle(myRB
                .getString("SWReport.FileChooser.Title"));
        // The chooser opens in the user's home directory.
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());

        PFileFilter filter = new PFileFilter(myRB
                .getString("FileExtension"), myRB
                .getString("FileFilterDescription"));
        saveModel.setFileFilter(filter);

        myChooser.setVisible(true);
        // selectFile yields null when the user cancels, and then nothing is copied.
        File savedFile = myChooser.selectFile();

        if (savedFile != null) {
            try {
                PFileUtils.copyFile(savedFile, swReport);
            } catch (IOException e) {
                // An IOException is logged and not rethrown, so the caller gets no signal that
                // saving failed.
                myLogger.error("SW update report saving failed" + e.getMessage());
            }
        }

    }

    /**
     * Builds the default name from the base, then the first selected site's name if any, then the
     * current date as yyyyMMdd in the default time zone, with underscores between these parts; the
     * extension is appended as is. For example, base Report, site A and extension .txt give
     * Report_A_ followed by eight date digits and .txt.
     */
    public static String addDateToFileName(String fileName, String extension) {

        String fullFileName = fileName;

        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);

        List<SiteNode> selectedSites = nm.getSelectedSites();

        // Only the first selected site is used; no site name is added if no site is selected.
        String siteName = selectedSites.isEmpty() ? null : selectedSites.get(0).getName();

        if (siteName != null) {
            fullFileName = fileName + "_" + siteName;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        fullFileName += "_" + dateFormat.format(new Date());
        fullFileName += extension;

        return fullFileName;

    }

}
