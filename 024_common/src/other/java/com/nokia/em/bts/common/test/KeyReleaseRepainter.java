/*
 * Repaints the whole CellTestDialog after every key release, so edits made by typing show at once.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseRepainter extends KeyAdapter
{
    final CellTestDialog outer;

    KeyReleaseRepainter(CellTestDialog celltestdialog)
    {
        outer = celltestdialog;
    }

    @Override
    public void keyReleased(KeyEvent ev)
    {
        outer.repaint();
    }
}
