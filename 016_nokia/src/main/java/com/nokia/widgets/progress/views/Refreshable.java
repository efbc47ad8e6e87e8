package com.nokia.widgets.progress.views;

/**
 * Interface for refreshable object.
 */
public interface Refreshable {

	public void refresh();

}
