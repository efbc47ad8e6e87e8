/*
 * Carries the outcome of one download: an owner of type FileErrorCodes and a file path, plus at
 * most one of a ViewContent visualization or an Exception. Each public constructor passes null for
 * whichever optional value it lacks, through the private constructor. Callers check
 * hasVisualization or hasError first, because each of these only tests its field for null.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.service.util.FileErrorCodes;
import com.nokia.em.bts.common.rf.view.files.visualize.ViewContent;

import java.nio.file.Path;

public class DownloadEvent {

	private FileErrorCodes owner;
	private Path path;
	private ViewContent visualization;
	private Exception error;
	public static boolean flag;

	public DownloadEvent(FileErrorCodes owner, Path path) {
		this(owner, path, null, null);
	}

	public DownloadEvent(FileErrorCodes owner, Path path,
			ViewContent visualization) {
		this(owner, path, visualization, null);
	}

	public DownloadEvent(FileErrorCodes owner, Path path, Exception error) {
		this(owner, path, null, error);
	}

	/**
	 * This is the only place the fields are assigned, so the public constructors differ only in
	 * which optional value they leave null.
	 */
	private DownloadEvent(FileErrorCodes owner, Path path,
			ViewContent visualization, Exception error) {
		this.owner = owner;
		this.path = path;
		this.visualization = visualization;
		this.error = error;
	}

	public ViewContent getVisualization() {
		return visualization;
	}

	public boolean hasVisualization() {
		return visualization != null;
	}

	public Path getPath() {
		return path;
	}

	public FileErrorCodes getOwner() {
		return owner;
	}

	public boolean hasError() {
		return error != null;
	}

	public Exception getError() {
		return error;
	}
}
