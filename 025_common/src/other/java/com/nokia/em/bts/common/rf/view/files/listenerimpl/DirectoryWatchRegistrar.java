/*
 * Moves the view's file-system watch to a newly chosen path. It fetches the runtime's
 * directory-watch service, detaches the view's previous watch listener and installs a fresh
 * DirWatchListener on the view. It then attaches that listener to the path, first creating,
 * starting and registering a service if the runtime has none. I/O failures while attaching are
 * logged; any other throwable is rethrown as is.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;
import com.nokia.em.bts.common.rf.view.files.listener.PathListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchService;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryWatchServiceImpl;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.log4j.Logger;

/**
 * Handles path by registering listener to it
 */
public class DirectoryWatchRegistrar implements PathListener {

	private FilesView view;

	private Logger logger;

	private static final String[] LITERALS = { decode(""), decode("") };

	public DirectoryWatchRegistrar(FilesView view) {
		this.view = view;
		logger = Logger.getLogger(getClass());
	}

	/**
	 * Registers file system listener for select path
	 * 
	 * @param path
	 *            path to register to
	 */
	@Override
	public void handlePath(Path path) {
		try {
			DirectoryWatchService service = (DirectoryWatchService) PoseidonRuntime.getInstance()
					.getService(DirectoryWatchService.class);

			// Only an earlier listener needs detaching; on first use the view has none.
			if (service != null && view.getDirWatchListener() != null) {
				service.removeDirectoryListener(view.getDirWatchListener());
			}
			view.setDirWatchListener(new DirWatchListener(view));

			try {
				if (service == null) {
					service = new DirectoryWatchServiceImpl();
					service.start();
					// Registering the new service lets later calls find it instead of starting
					// another one.
					PoseidonRuntime.getInstance().registerService((Service) service, LITERALS[1], true);
				}
				service.addDirectoryListener(view.getDirWatchListener(), path, false);
			} catch (IOException io) {
				logger.error(LITERALS[0] + io);
			}
		} catch (Throwable thrown) {
			// failures while removing the previous listener propagate unchanged
			throw rethrow(thrown);
		}

	}

	/**
	 * Throws the given throwable without wrapping, so checked exceptions pass through an unchecked
	 * signature; the return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Restores an encoded string literal
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ mask(index));
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 5) {
		case 0:
			return 106;
		case 1:
			return 18;
		case 2:
			return 100;
		case 3:
			return 10;
		default:
			return 57;
		}
	}

}
