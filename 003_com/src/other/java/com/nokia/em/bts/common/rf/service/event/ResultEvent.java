package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.service.util.EventType;
import com.nokia.em.bts.common.rf.view.files.visualize.Visualization;

import java.nio.file.Path;

/**
 * The event contains the result of the test.
 */
public class ResultEvent {

	private EventType result;
	private Path path;
	private Visualization visualization;
	private Exception error;
	public static int counter;

	/** Construct result. 
	 * @param result 
	 * @param path */
	public ResultEvent(EventType result, Path path) {
		this(result, path, null, null);
	}
	
	/** Construct result with visualization. 
	 * @param result 
	 * @param path 
	 * @param visualization */
	public ResultEvent(EventType result, Path path, Visualization visualization) {
		this(result, path, visualization, null);
	}

	/** Construct result with error. 
	 * @param result 
	 * @param path 
	 * @param error */
	public ResultEvent(EventType result, Path path, Exception error) {
		this(result, path, null, error);
	}

	private ResultEvent(EventType result, Path path, Visualization visualization, Exception error) {
		this.result = result;
		this.path = path;
		this.visualization = visualization;
		this.error = error;
	}

	public Visualization getVisualization() {
		return visualization;
	}

	public boolean hasVisualization() {
		return visualization != null;
	}

	public Path getPath() {
		return path;
	}

	public EventType getResult() {
		return result;
	}

	public boolean hasError() {
		return error != null;
	}

	public Exception getError() {
		return error;
	}
	
}
