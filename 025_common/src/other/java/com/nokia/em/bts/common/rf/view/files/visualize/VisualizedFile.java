/*
 * Contract for a file at a path that can be reloaded, reports ready and failed states, and accepts
 * a progress listener.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;

import java.nio.file.Path;

public interface VisualizedFile {
	Path getPath();
	
	void reload();
	
	void setListener(TestProgressListener listener);
	
	boolean isReady();
	
	boolean isFailed();
}
