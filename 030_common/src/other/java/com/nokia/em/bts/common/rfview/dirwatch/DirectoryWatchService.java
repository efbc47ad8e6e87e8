/*
 * Plugin service for attaching a listener to a directory, optionally including subdirectories, and
 * for detaching it.
 */
package com.nokia.em.bts.common.rfview.dirwatch;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.IOException;
import java.nio.file.Path;

public interface DirectoryWatchService extends Service {

	void addDirectoryListener(DirectoryListener listener, Path path, boolean recursive) throws IOException;

	void removeDirectoryListener(DirectoryListener listener);

}
