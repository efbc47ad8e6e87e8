/*
 * Moves folder watching to the newly selected path. The constructor registers a folder directory
 * listener on the tab view. Each path update looks up the runtime's directory watch service and
 * unregisters the tab view's directory listeners from it. If no service exists, it creates, starts
 * and registers one. It then adds every listener for the new path.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;
import com.nokia.em.bts.common.rf.view.files.listener.RFPathListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchService;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchServiceImpl;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * Path listener which triggers update of {@link DirectoryListener} to new folder path.
 *
 */
public class RFUpdateDirectoryPathListener implements RFPathListener {

    private RFFilesTabView myFilesTabView;
    private Logger myLogger;

    public RFUpdateDirectoryPathListener(final RFFilesTabView filesTabView) {
        this.myFilesTabView = filesTabView;
        this.myLogger = Logger.getLogger(getClass());
        // Registration happens at construction, so this listener is among those moved on every
        // later updatePath call.
        myFilesTabView.addDirectoryListener(new RFFolderDirectoryListener(myFilesTabView));
    }

    @Override
    public void updatePath(final Path path) {
        DirectoryWatchService dws = PoseidonRuntime.getRuntime().getService(
                DirectoryWatchService.class);

        // remove listeners from the service before registering them for the new path
        if (dws != null && myFilesTabView.getDirectoryListener() != null) {
            // Removing them first stops the listeners from getting events for the old folder
            // before they are attached to the new one.
            myFilesTabView.getDirectoryListener().forEach(dws::removeDirectoryListener);
        }

        // A new service is started and then added to the runtime, so later lookups find and reuse
        // it.
        if (dws == null) {
            dws = new DirectoryWatchServiceImpl();
            dws.start();
            PoseidonRuntime.getRuntime().addService((Service) dws, "DirectoryWatch", true);
        }

        for (final DirectoryListener listener : myFilesTabView.getDirectoryListener()) {
            try {
                dws.addDirectoryListener(listener, path, false);
            } catch (final IOException e) {
                // A failure for one listener is logged, and the loop goes on with the rest.
                this.myLogger.error("Adding directory listener to DirectoryWatchService failed." + e);
            }
        }
    }
}
