/*
 * Points a file browser at a directory by replacing the browser's directory watch listener with a
 * fresh DirectoryWatchListener and registering it for the given path with the runtime's
 * DirectoryWatchService. If the runtime has no such service, watch creates, starts and registers
 * one first. The browser holds the only reference to its current listener, so each call detaches
 * the old one before storing the new one.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileBrowser;
import com.nokia.em.bts.common.rf.view.files.listener.PathListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchService;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchServiceImpl;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * Registers a directory watch listener to file browser.
 */
public class DirectoryWatchRegistrar implements PathListener {
    private static final String[] hiddenTexts = { decode(""), decode("") };

    private FileBrowser browser;
    private Logger logger;
    
    /**
     * Constructor.
     * @param browser message browser
     */
    public DirectoryWatchRegistrar(FileBrowser browser) {
        this.browser = browser;
        logger = Logger.getLogger(getClass());
    }

    @Override
    public void watch(Path path) {
        // installs the watcher..
        DirectoryWatchService dirWatchSrv = PoseidonRuntime.getInstance().getService(DirectoryWatchService.class);
        // The old listener must be removed before setWatchListener overwrites it, because after
        // that the browser no longer returns it.
        if (dirWatchSrv != null && browser.getWatchListener() != null) {
            dirWatchSrv.removeDirectoryListener(browser.getWatchListener());
        }
        DirectoryWatchListener listener = new DirectoryWatchListener(browser);
        browser.setWatchListener(listener);
        // start and register the service if none is available
        try {
            // When no service was found, no earlier listener was removed above, and the new
            // service is started and registered before any listener is added to it.
            if (dirWatchSrv == null) {
                dirWatchSrv = new DirectoryWatchServiceImpl();
                dirWatchSrv.start();
                PoseidonRuntime.getInstance().registerService((Service) dirWatchSrv, hiddenTexts[0], true);
            }
            dirWatchSrv.addDirectoryListener(browser.getWatchListener(), path, false);
        } catch(IOException ex) {
            // On IOException the new listener stays stored on the browser even though adding it
            // failed, and the exception text is appended to the message rather than passed as a
            // throwable.
            logger.error(hiddenTexts[1] + ex);
        }
    }

    // restores a stored text by XOR with a key cycling over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
