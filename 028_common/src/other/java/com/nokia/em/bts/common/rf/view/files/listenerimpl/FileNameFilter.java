/*
 * Matches drill-down items whose file name contains the text given to setText, comparing both in
 * lower case, so "Cfg" matches "my_cfg.xml". A path with no file name part never matches. setText
 * must run before matches, because text is read without a null check.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.visualize.FileDetailPanel;
import com.nokia.widgets.drilldown.DrillDownFilter;

import java.nio.file.Path;

public class FileNameFilter implements DrillDownFilter<FileDetailPanel>
{
    /**
     * User input
     */
    private String text;

    public void setText(final String text)
    {
        this.text = text;
    }

    @Override
    public boolean matches(final FileDetailPanel item, final int index)
    {
        final Path path = item.getPath().getFileName();
        if (path != null)
        {
            return path.toString().toLowerCase().contains(text.toLowerCase());
        }
        return false;
    }
}
