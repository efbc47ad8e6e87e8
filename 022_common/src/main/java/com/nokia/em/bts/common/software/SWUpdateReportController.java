/*
 * Creates and shows the software update report dialog for a given report file, and saves the
 * report text through a save chooser on request. Each save registers the controller as a permanent
 * connection status listener. When the connection is interrupted, it closes that save chooser and
 * removes itself. Resume and abort events are ignored.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;

/**
 * Report View controller class
 * 
 * 
 */

public class SWUpdateReportController extends ControllerBase implements ConnectionStatusListener {
    private SWUpdateReportView mySWUpdateReportView;
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private SaveChooserController myChooser;

    public SWUpdateReportController(String strFileName)
    {
        // The view reads the file and builds its widgets in its constructor, so the dialog is
        // complete before setView and setVisible. Because the view calls setModal(true),
        // setVisible blocks until the dialog closes.
        mySWUpdateReportView = new SWUpdateReportView(this, strFileName);
        setView(mySWUpdateReportView);
        mySWUpdateReportView.setVisible(true);
    }

    /**
     * Returns the report text shown in the view
     * @return String SWUpdate report
     */
    public String getSWUpdateReport()
    {
        return mySWUpdateReportView.getSWUpdateReport();
    }

    /**
     * Save Software Update report
     * @param strReport
     */
    protected void saveReport(String strReport)
    {
        // Registered before the chooser opens, so an interruption while the save dialog is up can
        // close it.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        // A new chooser is made for each save and kept in a field, so connectionInterrupted closes
        // the most recent one.
        myChooser = SaveChooserFactory.createFileChooserController(
                        new SaveChooserModel());

        Tools.saveReport(this, myChooser, strReport, myRB,
                         myRB.getString("SWUpdate.ReportDefaultFileName_Text"),
                         myRB.getString("SWUpdate.ReportSaveTitle_Text"),
                         "btsgui.swdlReportSaveKey",
                         myRB.getString("SWUpdate.ReportHeader_Text"));

    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionProgressNotifier)
     */

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        myChooser.closeSaveChooserView();
        // After an interruption the controller gets no more connection events until the next save
        // registers it again.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */

    @Override
    public void connectionResumed() throws Exception {
        //do nothing
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */

    @Override
    public void connectionAborted() throws Exception {
        //do nothing
    }
}
