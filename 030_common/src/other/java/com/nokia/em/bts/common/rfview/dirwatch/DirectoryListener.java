/*
 * Callbacks for deleted, created and modified entries, each receiving the path.
 */
package com.nokia.em.bts.common.rfview.dirwatch;

import java.nio.file.Path;

public interface DirectoryListener {
	
	void onDeleted(Path path);

	void onCreated(Path path);

	void onModified(Path path);

}
