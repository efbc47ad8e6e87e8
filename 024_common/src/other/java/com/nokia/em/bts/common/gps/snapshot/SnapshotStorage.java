/*
 * Saves and restores the GPS model data held in a GpsModelStore as part of a snapshot, and
 * registers itself with ResultCodes as a Controller when built. saveSnapshot passes the store to
 * the store's own writer together with a directory built from the given path and two
 * message-bundle strings. restoreSnapshot builds a fresh GpsPropertyModel over the same store,
 * points it at a directory under the session working directory, and installs it in the store. Both
 * methods share the static changeCount and the global ScfUpdateFlags.enabled: saving can raise the
 * count, and restoring toggles the flag when the count is nonzero.
 */
package com.nokia.em.bts.common.gps.snapshot;

import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.gps.model.GpsModelStore;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.Controller;
import com.nokia.em.bts.common.test.ResultCodes;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

import java.io.File;

/**
 * Snapshot handling for the GPS model data store.
 * 
 * 
 */
public class SnapshotStorage implements Controller {

    /**
     * saveSnapshot reads this store through its writer, and restoreSnapshot replaces its model.
     */
    private GpsModelStore store;

    private MessageBundle messages;

    /**
     * Shared by every instance: saveSnapshot adds one per save while ScfUpdateFlags.enabled is
     * true, and restoreSnapshot reads it to decide whether to toggle that flag.
     */
    public static int changeCount = 0;

    /**
     * Indices 0 and 1 build the save directory; indices 2 and 3 build the restore directory.
     */
    private static final String[] KEYS;

    static {
        // Decodes the message key table
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        // next starts at -1, so the first pass takes the default branch and writes slot 0; each
        // branch then sets index to the following slot and next to the following case, so slots
        // fill in the order 0, 1, 2, 3 and case 2 publishes the array and leaves.
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int slot = pos;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 53;
                                break;
                            case 1:
                                key = 10;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 93;
                                break;
                            default:
                                key = 95;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            KEYS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param store
     *            A reference to the GPS model data store.
     */
    public SnapshotStorage(final GpsModelStore store) {
        // Registration happens before messages and store are assigned.
        ResultCodes.getInstance().register(this);

        messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
        this.store = store;
    }

    @Override
	public void restoreSnapshot() {
        // The count is read once here, so the toggle below uses the value from the start of the
        // restore.
        int count = changeCount;

        // Get a storage directory for snapshot
        String dirPath = SessionManager.getInstance().getWorkingDirectory().getPath() + messages.getString(KEYS[2])
                + File.separator + messages.getString(KEYS[3]);
        // The directory is the working directory path joined directly to the KEYS[2] string, with
        // no separator between them, then a separator and the KEYS[3] string.
        com.nokia.em.bts.common.gps.model.GpsPropertyModel model = new com.nokia.em.bts.common.gps.model.GpsPropertyModel(
                true, store);
        model.setDirectory(dirPath);

        // The directory is set before the model is handed to the store, so the store only ever
        // receives the configured model.
        store.setModel(model);
        // For example, a changeCount of 2 flips the flag, while a changeCount of 0 leaves it
        // unchanged.
        if (count != 0) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }

    @Override
	public boolean saveSnapshot(final String path, final SnapshotListener snapshotListener, final boolean rbs) {
        int count = changeCount;

        // Create directory path
        String directoryPath;
        if (path.endsWith("") || path.endsWith("")) {
            directoryPath = path;
        } else {
            directoryPath = path + File.separator;
        }
        // The KEYS[1] string is appended, followed by a separator and the KEYS[0] string.
        directoryPath = directoryPath + messages.getString(KEYS[1]) + File.separator
                + messages.getString(KEYS[0]);

        // Write the GPS model to the snapshot path.
        boolean result = store.getWriter().write(store, directoryPath);
        // The count only grows while the flag is enabled, and the writer's result is returned the
        // same either way.
        if (ScfUpdateFlags.enabled) {
            count++;
            changeCount = count;
        }
        return result;
    }
}
