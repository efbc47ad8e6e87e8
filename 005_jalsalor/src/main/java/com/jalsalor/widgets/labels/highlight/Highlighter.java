package com.jalsalor.widgets.labels.highlight;

import com.nokia.widgets.labels.highlight.DefaultLabelHighlighter;

/**
 * The highlighter a label keeps in its client properties: text ranges painted with a
 * background colour ({@link DefaultLabelHighlighter}).
 */
public class Highlighter extends DefaultLabelHighlighter {

    /** Removes all highlighted ranges. */
    public void clear() {
        // Clears every range at once; the highlighter stays and can take new ranges.
        removeAllHighlights();
    }
}
