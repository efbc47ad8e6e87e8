package com.nokia.em.bts.common.rf.view.files.listener;

import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;

public interface VisualizeListener {

	/**
	 * Called when file was added for visualization
	 * 
	 * @param result
	 *            result for the file
	 */
	void onVisualizeAdded(FileLoadResult result);

	/**
	 * Called when file was removed from visualization
	 * 
	 * @param result
	 *            result for the file
	 */
	void onVisualizeRemoved(FileLoadResult result);

	/**
	 * Called when file was refreshed
	 */
	void onRefresh();

	/**
	 * Returns whether selection of the item is enabled
	 * 
	 * @return true if selection is enabled
	 */
	boolean isSelectable();
}
