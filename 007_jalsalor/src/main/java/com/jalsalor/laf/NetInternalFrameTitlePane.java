package com.jalsalor.laf;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * The title pane of a Net internal frame and of its desktop icon. Its buttons' icons ask it for the
 * frame, to show their disabled image while the frame is not selected.
 */
public class NetInternalFrameTitlePane extends BasicInternalFrameTitlePane
{
    public NetInternalFrameTitlePane(JInternalFrame frame)
    {
        super(frame);
    }

    /**
     * Makes the basic pane's protected frame readable, so the button icons can ask whether it is
     * selected.
     */
    public JInternalFrame getFrame()
    {
        return frame;
    }
}
