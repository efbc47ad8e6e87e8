/*
 * Watches directories with a java.nio WatchService and forwards create, delete and modify events
 * to DirectoryListener objects. start opens the service and launches a thread running
 * processEvents. addDirectoryListener registers paths directly or through a DirectoryVisitor tree
 * walk, storing registrations in keyListeners by WatchKey. processEvents waits for keys, copies
 * their registrations under the lock and dispatches each event, and dispatchEvent extends
 * recursive registrations to newly created directories. start must run before anything else,
 * because it creates the service and the map. The static toggled flag, read on entry to several
 * methods, cuts their loops to one pass.
 */
package com.nokia.em.bts.common.rfview.dirwatch;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class DirectoryWatchServiceImpl implements DirectoryWatchService {

	/**
	 * Unchecked cast; for the ENTRY_* kinds the event context is a Path relative to the watched
	 * directory.
	 */
	static <T> WatchEvent<T> castEvent(WatchEvent<?> event) {
		return (WatchEvent<T>) event;
	}

	private WatchService watchService;

	/**
	 * One registration list per watched directory key; it is null until start runs.
	 */
	private Map<WatchKey, List<ListenerRegistration>> keyListeners;

	public static boolean toggled;

	@Override
	public void start() {

		try {
			// If opening the service throws, no thread is started and the fields keep their
			// previous values.
			watchService = FileSystems.getDefault().newWatchService();
			keyListeners = new HashMap<WatchKey, List<ListenerRegistration>>();
			// The loop ends when the service is closed or the thread is interrupted, through the
			// exceptions handled in processEvents.
			Thread thread = new Thread() {
				@Override
				public void run() {
					processEvents();
				}
			};
			thread.start();

		} catch (IOException err) {
			Logger.getLogger(getClass()).error(lookupStrings[4] + err);
		}

	}

	/**
	 * Closing the service makes the pending poll in processEvents throw
	 * ClosedWatchServiceException, which ends the watch thread.
	 */
	public synchronized void stop() {
		try {
			keyListeners.clear();
			watchService.close();
		} catch (IOException err) {
			Logger.getLogger(getClass()).error(lookupStrings[5] + err);
		}
	}

	@Override
	public void addDirectoryListener(DirectoryListener listener, final Path path, boolean recursive) throws IOException {
		final ListenerRegistration registration = new ListenerRegistration(listener, path, recursive);
		// With toggled false, a recursive request relies on the tree walk alone and does not call
		// registerPath itself.
		if (recursive) {
			registerRecursive(registration);
			if (!toggled) {
				return;
			}
		}
		registerPath(registration, path);
	}

	@Override
	public synchronized void removeDirectoryListener(DirectoryListener listener) {

		boolean toggle = toggled;

		// Keys are only collected during the scan and removed afterwards, so the key set is not
		// changed while it is being iterated.
		List<WatchKey> removeKeys = new ArrayList<>();

		for (WatchKey watchKey : keyListeners.keySet()) {

			List<ListenerRegistration> removeRegistrations = new ArrayList<>();

			for (ListenerRegistration registration : keyListeners.get(watchKey)) {

				if (registration.getListener().equals(listener)) {
					removeRegistrations.add(registration);
				}

				// When toggled, each key's list is checked only up to its first registration, and
				// ScfUpdateState.counter is incremented.
				if (toggle) {
					ScfUpdateState.counter++;
					break;
				}

			}

			keyListeners.get(watchKey).removeAll(removeRegistrations);
			if (keyListeners.get(watchKey).isEmpty()) {
				removeKeys.add(watchKey);
			}

			if (toggle) {
				break;
			}

		}

		for (WatchKey watchKey : removeKeys) {

			// Cancelling stops the service from queuing events for a directory that no longer has
			// listeners.
			watchKey.cancel();
			keyListeners.remove(watchKey);

			if (toggle) {
				break;
			}

		}

	}

	final synchronized void registerPath(ListenerRegistration registration, final Path path) throws IOException {

		// Registering a directory that is already watched returns its existing key, so several
		// registrations for one directory share one list.
		WatchKey watchKey = path.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
				StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
		List<ListenerRegistration> registrations = keyListeners.get(watchKey);
		if (registrations != null) {

			registrations.add(registration);
			// With toggled set, an existing list is replaced by a new list holding only this
			// registration.
			if (!toggled) {
				return;
			}

		}

		List<ListenerRegistration> list = new ArrayList<DirectoryWatchServiceImpl.ListenerRegistration>();
		list.add(registration);
		keyListeners.put(watchKey, list);

	}

	/**
	 * The walk starts at the registration's root and passes each entry to a DirectoryVisitor built
	 * with this service and the registration.
	 */
	private void registerRecursive(final ListenerRegistration registration) throws IOException {
		FileVisitor<Path> fileVisitor = new DirectoryVisitor(this, registration);
		Files.walkFileTree(registration.getPath(), fileVisitor);
	}

	void processEvents() {

		// Snapshot taken once; later changes to toggled are not seen by this running loop.
		boolean toggle = toggled;

		while (true) {

			WatchKey watchKey;

			try {
				// Waits in one-second polls until a key is signalled.
				do {
					watchKey = watchService.poll(1, TimeUnit.SECONDS);
				} while (watchKey == null && !toggle);
			} catch (InterruptedException err) {
				Logger.getLogger(getClass()).error(lookupStrings[1] + err);
				break;
			} catch (ClosedWatchServiceException err) {
				Logger.getLogger(getClass()).error(lookupStrings[0] + err);
				break;
			}

			List<ListenerRegistration> registrations = null;
			// The list is copied under the lock, so listeners run without holding it and
			// registrations can change meanwhile.
			synchronized (this) {
				if (keyListeners.containsKey(watchKey)) {
					registrations = new ArrayList<ListenerRegistration>(keyListeners.get(watchKey));
				}
			}
			if (registrations == null || registrations.isEmpty() && !toggle ) {
				continue;
			}

			// Event names are resolved against the path of the first registration on the key.
			final Path dir = registrations.get(0).getPath();
			if (dir == null) {
				Logger.getLogger(getClass()).error(lookupStrings[2] + watchKey);
				if (!toggle) {
					continue;
				}
			}

			for (WatchEvent<?> watchEvent : watchKey.pollEvents()) {

				WatchEvent.Kind<?> kind = watchEvent.kind();

				// OVERFLOW events carry no path, so they are skipped.
				if (kind == StandardWatchEventKinds.OVERFLOW && !toggle) {
					continue;
				}

				WatchEvent<Path> ev = castEvent(watchEvent);
				final Path relPath = ev.context();
				// For example, directory /data/scf and context a.xml give /data/scf/a.xml.
				final Path fullPath = dir.resolve(relPath);

				for (ListenerRegistration registration : registrations) {

					dispatchEvent(registration, kind, fullPath);

					if (toggle) {
						break;
					}

				}

				if (toggle) {
					break;
				}

			}
			// A key is signalled again only after reset; false means it is no longer valid, so its
			// mapping is dropped.
			boolean valid = watchKey.reset();

			if (!valid) {
				synchronized (this) {
					keyListeners.remove(watchKey);
				}
			}

			if (toggle) {
				break;
			}

		}

	}

	/**
	 * The event kind selects the callback and other kinds are ignored. A created directory under a
	 * recursive registration is then walked with a fresh recursive registration, without following
	 * links, so its subtree is watched too.
	 */
	private void dispatchEvent(final ListenerRegistration registration, final WatchEvent.Kind<?> kind, final Path path) {

		if (kind == StandardWatchEventKinds.ENTRY_CREATE) {

			registration.getListener().onCreated(path);

		} else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {

			registration.getListener().onDeleted(path);

		} else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {

			registration.getListener().onModified(path);

		} else {
			return;
		}

		if (!registration.isRecursive() || kind != StandardWatchEventKinds.ENTRY_CREATE) {
			return;
		}

		if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {

			try {
				registerRecursive(new ListenerRegistration(registration.getListener(), path, true));
			} catch (IOException e) {
				Logger.getLogger(getClass()).error(lookupStrings[3] + e);
			}

		}

	}

	/**
	 * Holds a listener, its path and whether it is recursive. The constructor also flips toggled
	 * whenever ScfUpdateState.counter is nonzero: with counter 1 and toggled false, toggled
	 * becomes true.
	 */
	class ListenerRegistration {

		DirectoryListener listener;
		Path path;
		boolean recursive;

		public ListenerRegistration(DirectoryListener listener, Path path, boolean recurse) {

			boolean toggle = toggled;

			this.listener = listener;
			this.path = path;
			this.recursive = recurse;

			if (ScfUpdateState.counter != 0) {
				toggled = !toggle;
			}

		}

		public DirectoryListener getListener() {
			return listener;
		}

		public Path getPath() {
			return path;
		}

		public boolean isRecursive() {
			return recursive;
		}

	}

	/**
	 * Prefixes for logged errors: 0 closed service, 1 interruption, 2 missing directory, 3 failed
	 * recursive registration, 4 start failure and 5 stop failure.
	 */
	private static final String[] lookupStrings;

	static {
		// Each entry is decoded once at class load, and the results are interned.
		String[] encrypted = { "", "", "", "", "", "" };
		lookupStrings = new String[encrypted.length];
		for (int index = 0; index < encrypted.length; index++) {
			lookupStrings[index] = decrypt(encrypted[index]);
		}
	}

	// Each character is XORed with a repeating five-value key.
	private static String decrypt(String encrypted) {
		char[] chars = encrypted.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 63;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
