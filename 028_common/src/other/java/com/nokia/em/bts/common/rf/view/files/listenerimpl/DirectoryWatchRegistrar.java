/*
 * Moves the FileController's directory listeners onto each newly chosen path in the shared
 * DirectoryWatchService. onPath first detaches those listeners from the registered service. If no
 * service is found, it creates one, starts it and registers it with PoseidonRuntime. It then
 * attaches each listener for the new path. The constructor adds a DirectoryWatchListener to the
 * controller before any path arrives. onPath also reads the static DrillDownQueueListener.flag and
 * may invert it, depending on ScfUpdateFlags.enabled.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.view.files.FileController;
import com.nokia.em.bts.common.rf.view.files.listener.PathListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchService;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchServiceImpl;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * Listener for handling the interactions with {@link DirectoryWatchService}.
 * Here we start the file watching service, if there is none yet, that sends us
 * messages about file creation and modification.
 */
public class DirectoryWatchRegistrar implements PathListener
{
    /**
     * File system interaction
     */
    private FileController files;

    private Logger logger;

    /**
     * Listen to watcher events and notify us from it
     */
    public DirectoryWatchRegistrar(final FileController files)
    {
        this.files = files;
        this.logger = Logger.getLogger(this.getClass());
        this.files.addWatchListener(new DirectoryWatchListener(files));
    }

    /**
     * This will be used for modifying the watch service that is tracking the
     * files.
     */
    @Override
    public void onPath(final Path path)
    {
        // The flag is read once, so a change to the static field during this call does not alter
        // the loop below.
        final boolean flag = DrillDownQueueListener.flag;
        /**
         * Make sure the watch listeners are removed before a new file is chosen
         */
        DirectoryWatchService service = (DirectoryWatchService) PoseidonRuntime.getInstance().getService(
                DirectoryWatchService.class);
        // Removing first keeps a listener from staying attached to the path that was watched
        // before.
        if (service != null && this.files.watchListeners() != null)
        {
            this.files.watchListeners().forEach(service::removeDirectoryListener);
        }

        /**
         * Register the listener to the directory.
         */
        if (service == null)
        {
            // The new service is started before it is registered under the name in STRINGS[0], so
            // later onPath calls find it through getService.
            service = new DirectoryWatchServiceImpl();
            service.start();
            PoseidonRuntime.getInstance().registerService((Service) service, DirectoryWatchRegistrar.STRINGS[0], true);
        }
        for (final DirectoryListener listener : this.files.watchListeners())
        {
            try
            {
                // An IOException for one listener is logged with the prefix in STRINGS[1], and the
                // loop moves on to the next listener.
                service.addDirectoryListener(listener, path, false);
            }
            catch (final IOException e)
            {
                this.logger.error(DirectoryWatchRegistrar.STRINGS[1] + e);
            }
            // When the flag was set on entry, only the first listener is attached and the rest are
            // skipped.
            if (flag)
            {
                break;
            }
        }
        // If enabled is false, the flag keeps its value; otherwise it becomes the inverse of the
        // value read on entry, so true on entry becomes false.
        if (!ScfUpdateFlags.enabled)
        {
            return;
        }
        DrillDownQueueListener.flag = !flag;
    }

    /**
     * Encoded strings for the directory watch listener
     */
    private static final String[] STRINGS;

    /**
     * Uses the same scheme as the other static block, with each character XORed by one of five
     * constants cycling by index modulo 5; index 0 is the service name and index 1 is the log
     * prefix.
     */
    static
    {
        final char[] firstChars = "".toCharArray();
        for (int index = 0; index < firstChars.length; index++)
        {
            switch (index % 5)
            {
            case 0:
                firstChars[index] = (char) (firstChars[index] ^ 35);
                break;
            case 1:
                firstChars[index] = (char) (firstChars[index] ^ 98);
                break;
            case 2:
                firstChars[index] = (char) (firstChars[index] ^ 110);
                break;
            case 3:
                firstChars[index] = (char) (firstChars[index] ^ 15);
                break;
            default:
                firstChars[index] = (char) (firstChars[index] ^ 40);
                break;
            }
        }
        final String first = new String(firstChars).intern();
        final char[] secondChars = "".toCharArray();
        for (int index = 0; index < secondChars.length; index++)
        {
            switch (index % 5)
            {
            case 0:
                secondChars[index] = (char) (secondChars[index] ^ 35);
                break;
            case 1:
                secondChars[index] = (char) (secondChars[index] ^ 98);
                break;
            case 2:
                secondChars[index] = (char) (secondChars[index] ^ 110);
                break;
            case 3:
                secondChars[index] = (char) (secondChars[index] ^ 15);
                break;
            default:
                secondChars[index] = (char) (secondChars[index] ^ 40);
                break;
            }
        }
        final String second = new String(secondChars).intern();
        final String[] strings = new String[2];
        strings[0] = first;
        strings[1] = second;
        STRINGS = strings;
    }
}
