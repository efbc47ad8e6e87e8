/*
 * Callback that receives a path; each implementation decides how to act on it.
 */
package com.nokia.em.bts.common.rf.view.files.listener;

import java.nio.file.Path;

public interface PathListener {

	public void handlePath(Path path);

}
