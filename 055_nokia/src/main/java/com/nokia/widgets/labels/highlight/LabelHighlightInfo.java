/*
 * Holds one highlight: a start and end character range and the painter that draws it. The values
 * are fixed at construction, and DefaultLabelHighlighter creates these records and reads them back
 * when it paints.
 */
package com.nokia.widgets.labels.highlight;

/*
 *  This class contains information for highlighted text in a label.
 */
public class LabelHighlightInfo
{
    private int myStart;
    private int myEnd;
    private LabelHighlightPainter myPainter;

    public LabelHighlightInfo(int start, int end, LabelHighlightPainter painter)
    {
        myStart = start;
        myEnd = end;
        myPainter = painter;
    }

    public int getStart()
    {
        return myStart;
    }

    public int getEnd()
    {
        return myEnd;
    }

    public LabelHighlightPainter getPainter()
    {
        return myPainter;
    }
}
