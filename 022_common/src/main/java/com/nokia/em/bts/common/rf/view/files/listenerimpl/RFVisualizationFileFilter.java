/*
 * Drill-down filter that accepts elements whose file name contains the set text, ignoring case.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.widgets.drilldown.DrilldownFilter;

import java.nio.file.Path;

/**
 * Filter used for {@link com.nokia.widgets.drilldown.Drilldown}.
 *
 */
public class RFVisualizationFileFilter implements DrilldownFilter<RFVisualizationElement> {

    private String myText;

    public void setText(final String text) {
        this.myText = text;
    }

    @Override
    public boolean isAccepted(final RFVisualizationElement element, final int index) {
        // getFileName is null for a path with no name part, such as a root, and those elements are
        // rejected.
        final Path filenamePath = element.getFilePath().getFileName();
        if (filenamePath != null) {
            final String filename = filenamePath.toString();
            // For example, text rx accepts Capture_RX1.hdf, and empty text accepts every named
            // file.
            return filename.toLowerCase().contains(myText.toLowerCase());
        }
        return false;
    }
}
