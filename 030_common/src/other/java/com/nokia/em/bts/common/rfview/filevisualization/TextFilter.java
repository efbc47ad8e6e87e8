/*
 * Matches an entry when its file name contains the set text, ignoring case and the column; setText
 * must be called first, because a null text throws.
 */
package com.nokia.em.bts.common.rfview.filevisualization;

import com.nokia.widgets.drilldown.DrillDownFilter;

public class TextFilter implements DrillDownFilter<FileEntry> {
    private String text;
    
    public void setText(final String text) {
        this.text = text;
    }

    @Override
    public boolean matches(FileEntry fileEntry, int column) {
        return ThumbnailRenderer.fileNameOf(fileEntry.getPath()).toLowerCase().contains(text.toLowerCase());
    }
}
