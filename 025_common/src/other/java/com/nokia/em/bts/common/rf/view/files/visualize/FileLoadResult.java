/*
 * Pairs a file path with an optional exception; the one-argument constructor leaves the error
 * null.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import java.nio.file.Path;

public class FileLoadResult {
	private Path path;
	private Exception error;
	
	public FileLoadResult(Path path) {
		this(path, null);
	}

	public FileLoadResult(Path path, Exception error) {
		this.path = path;
		this.error = error;
	}

	public Path getPath() {
		return path;
	}

	public Exception getError() {
		return error;
	}
}
