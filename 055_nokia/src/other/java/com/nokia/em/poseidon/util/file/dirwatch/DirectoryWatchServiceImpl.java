/*
 * Watches directories for entry creation, deletion and modification and passes each event to
 * registered listeners. start() must be called first: it creates the WatchService and the
 * key-to-listener map, and starts a background thread running processEvents(). Adding a listener
 * registers its directory, or with recursion every directory under it, and appends its
 * DirListenerInfo to the list kept for each WatchKey. The polling thread copies a key's list under
 * the object's lock, then calls the listeners outside it. stop() clears the map and closes the
 * WatchService, which ends the polling loop.
 */
package com.nokia.em.poseidon.util.file.dirwatch;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class DirectoryWatchServiceImpl implements DirectoryWatchService {
    private WatchService myDirWatcher;

    /**
     * A key appears here only while at least one listener is attached to it;
     * removeDirectoryListener cancels and removes keys whose list becomes empty.
     */
    private Map<WatchKey, List<DirListenerInfo>> myKeysVsPath;

    /**
     * Unchecked cast so a directory event can be read with a Path context, as watch events from a
     * registered Path carry the entry name.
     */
    @SuppressWarnings("unchecked")
    static <T extends Object> WatchEvent<T> cast(WatchEvent<?> event) {
        return (WatchEvent<T>) event;
    }

    @Override
    public void start() {
        try {
            myDirWatcher = FileSystems.getDefault().newWatchService();
            myKeysVsPath = new HashMap<WatchKey, List<DirListenerInfo>>();
            // The loop in processEvents runs until the WatchService is closed or the thread is
            // interrupted.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    processEvents();
                }
            };
            thread.start();
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(new StringBuilder("Directory watch service starting failed.").append(e).toString());
        }
    }

    @Override
    public synchronized void stop() {
        // Closing the WatchService makes the pending poll in processEvents throw
        // ClosedWatchServiceException, so the polling thread logs it and returns.
        try {
            myKeysVsPath.clear();
            myDirWatcher.close();
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(new StringBuilder("Directory watch service stopping failed.").append(e).toString());
        }
    }

    @Override
    public void addDirectoryListener(DirectoryListener listener, Path path, boolean recursive) throws IOException {
        DirListenerInfo lp = new DirListenerInfo(listener, path, recursive);
        // For example, a recursive listener on /a with subdirectory /a/b gets one DirListenerInfo
        // for each of the two directories, each with the same listener, root path and flag.
        if (recursive) {
            registerAll(lp);
        } else {
            register(lp, path);
        }
    }

    @Override
    public synchronized void removeDirectoryListener(DirectoryListener listener) {
        // Listeners are matched by equals and removed from every key, so a recursive listener is
        // detached from all its subdirectories at once.
        List<WatchKey> keysToBeRemoved = new ArrayList<WatchKey>();
        for (WatchKey key : myKeysVsPath.keySet()) {
            List<DirListenerInfo> dliToBeRemoved = new ArrayList<DirListenerInfo>();
            for (DirListenerInfo dli : myKeysVsPath.get(key)) {
                if (dli.getListener().equals(listener)) {
                    dliToBeRemoved.add(dli);
                }
            }
            myKeysVsPath.get(key).removeAll(dliToBeRemoved);
            if (myKeysVsPath.get(key).isEmpty()) {
                keysToBeRemoved.add(key);
            }
        }

        // Keys are cancelled after the scan so the map is not changed while its key set is being
        // iterated.
        for (WatchKey key : keysToBeRemoved) {
            key.cancel();
            myKeysVsPath.remove(key);
        }
    }

    private synchronized void register(DirListenerInfo lp, Path path) throws IOException {
        // Registering a directory that is already registered with this WatchService returns its
        // existing key, so the lookup below appends to that key's list instead of creating a new
        // one.
        WatchKey key = path.register(myDirWatcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);

        List<DirListenerInfo> listeners = myKeysVsPath.get(key);
        if (listeners != null) {
            listeners.add(lp);
        } else {
            listeners = new ArrayList<DirListenerInfo>();
            listeners.add(lp);
            myKeysVsPath.put(key, listeners);
        }

    }

    private void registerAll(final DirListenerInfo lp) throws IOException {
        // Only preVisitDirectory is overridden, so directories are registered in walk order and
        // files are ignored.
        Files.walkFileTree(lp.getPath(), new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                register(lp, dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    void processEvents() {
        for (;;) {
            // wait for key to be signalled
            WatchKey key;
            try {
                // Polling with a one-second timeout rather than blocking keeps the loop running
                // until the WatchService is closed or the thread is interrupted.
                while ((key = myDirWatcher.poll(1, TimeUnit.SECONDS)) == null) {
                    continue;
                }
            } catch (InterruptedException x) {
                Logger.getLogger(getClass()).error(new StringBuilder("Directory watching service poller interrupted.").append(x).toString());
                return;
            } catch (ClosedWatchServiceException e) {
                Logger.getLogger(getClass()).error(new StringBuilder("Directory watching service closed.").append(e).toString());
                return;
            }
            List<DirListenerInfo> lpList = new ArrayList<DirListenerInfo>();
            // The listener list is copied under the lock so listeners can be added or removed
            // while notifications for this key are running.
            synchronized (this) {
                if (myKeysVsPath.containsKey(key)) {
                    lpList.addAll(myKeysVsPath.get(key));
                }
            }
            if (lpList == null || lpList.isEmpty()) {
                continue;
            }
            // the directory this key watches, which for recursive listeners may be a sub-directory of their path
            Path dir = (Path) key.watchable();
            if (dir == null) {
                Logger.getLogger(getClass()).error(new StringBuilder("Directory watching service did not recognize WatchKey.").append(key).toString());
                continue;
            }

            for (WatchEvent<?> event : key.pollEvents()) {
                WatchEvent.Kind kind = event.kind();

                // OVERFLOW events are skipped
                if (kind == StandardWatchEventKinds.OVERFLOW) {
                    continue;
                }

                // Context for directory entry event is the file name of entry
                WatchEvent<Path> ev = cast(event);
                Path name = ev.context();
                // The event context is only the entry name, so it is resolved against the key's
                // directory to give the listener a full path.
                Path child = dir.resolve(name);

                // Every listener attached to the key gets each event, in the order the listeners
                // were registered.
                for (DirListenerInfo lp : lpList) {
                    notifyListeners(lp, kind, child);
                }
            }

            // reset key and remove from set if directory no longer accessible
            boolean valid = key.reset();
            if (!valid) {
                // With no keys left the thread keeps polling, so listeners added later are
                // still notified.
                synchronized (this) {
                    myKeysVsPath.remove(key);
                }
            }
        }
    }

    private void notifyListeners(DirListenerInfo lp, WatchEvent.Kind kind, Path child) {
        if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
            lp.getListener().entryCreated(child);
        } else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
            lp.getListener().entryDeleted(child);
        } else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
            lp.getListener().entryModified(child);
        }

        // if directory is created, and watching recursively, then
        // register it and its sub-directories
        if (lp.isRecursive() && (kind == StandardWatchEventKinds.ENTRY_CREATE)) {
            try {
                // NOFOLLOW_LINKS keeps a symbolic link to a directory from being registered and
                // walked.
                if (Files.isDirectory(child, LinkOption.NOFOLLOW_LINKS)) {
                    // A new DirListenerInfo rooted at the created directory registers it and any
                    // subdirectories it already holds, so events inside them reach the same
                    // listener.
                    registerAll(new DirListenerInfo(lp.getListener(), child, true));
                }
            } catch (IOException x) {
                Logger.getLogger(getClass()).error(new StringBuilder("Directory watch service cannot register new folder.").append(x).toString());
            }
        }
    }

    /**
     * Pairs a listener with the path it was added for and whether watching covers subdirectories;
     * one is stored for each directory key it is registered on.
     */
    private class DirListenerInfo {
        DirectoryListener myListener;
        Path myPath;
        boolean myRecursive;

        public DirListenerInfo(DirectoryListener listener, Path path, boolean recursive) {
            myListener = listener;
            myPath = path;
            myRecursive = recursive;
        }

        public DirectoryListener getListener() {
            return myListener;
        }

        public Path getPath() {
            return myPath;
        }

        public boolean isRecursive() {
            return myRecursive;
        }
    }
}
