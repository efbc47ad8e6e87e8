/*
 * Accepts drilldown panels whose file name contains the filter text, ignoring case and depth; for
 * example Trace.LOG matches "log".
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.visualize.FileDrilldownPanel;
import com.nokia.widgets.drilldown.DrilldownFilter;

import java.nio.file.Path;

/**
 * Basic name filter for file.
 */
public class NameFilter implements DrilldownFilter<FileDrilldownPanel> {

	private String filterText;

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}

	@Override
	public boolean accept(FileDrilldownPanel element, int depth) {
		Path fileNamePath = element.getPath().getFileName();

		// Paths without a name element, such as a root, are rejected.
		if (fileNamePath != null) {
			return fileNamePath.toString().toLowerCase().contains(filterText.toLowerCase());
		}
		return false;

	}
}
