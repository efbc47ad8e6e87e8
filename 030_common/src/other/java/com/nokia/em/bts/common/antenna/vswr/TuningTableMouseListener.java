/*
 * Listens for single, non-popup mouse presses on the tuning table. When column 7 is hit and the
 * row's hardware cell is available, it makes the pressed row the active row. Presses outside the
 * model's rows are logged at debug level with the row index and otherwise ignored.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

class TuningTableMouseListener extends MouseInputAdapter {
    final VswrTuningPanel panel;
    private static final String strings;

    static {
        // Builds the debug message prefix once, at class load.
        char ac[] = "".toCharArray();
        int i = ac.length;
        int j = 0;
        do {
            if(i <= j)
                break;
            char ac1[] = ac;
            int k = j;
            ac1[k] = (char)(ac1[k] ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 44 : 117 : 4 : 47 : 101));
            j++;
        } while(true);
        strings = (new String(ac)).intern();
    }

    TuningTableMouseListener(VswrTuningPanel vswrtuningpanel1) {
        this.panel = vswrtuningpanel1;
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        if(!mouseevent.isPopupTrigger()) {
            if(1 == mouseevent.getClickCount()) {
                Point point = mouseevent.getPoint();
                int i = panel.table.rowAtPoint(point);
                int j = panel.table.columnAtPoint(point);
                List list = panel.tableModel.getTuningObjects();
                // rowAtPoint returns -1 when the point lies below the last row, so this bounds
                // check keeps list.get from throwing.
                if(i < 0 || i >= list.size()) {
                    panel.logger.debug((new StringBuilder(strings)).append(i).toString());
                    return;
                }
                Binding bindingTuningObject = list.isEmpty() ? null : (Binding)list.get(i);
                if(bindingTuningObject != null && bindingTuningObject.getHwItem().getHwCell().isAvailable() && 7 == j) {
                    // The previous active row is reset before the new one is created, selected and
                    // its index stored on the panel.
                    panel.resetActiveRow();
                    panel.activeRow = panel.createActiveRow(i);
                    panel.activeRow.setSelected(true);
                    panel.activeRowIndex = i;
                }
            }
        }
    }
}
