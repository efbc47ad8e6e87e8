package com.nokia.em.bts.common.view.alarm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Handles property updates of the alarm panel.
 * 
 */
class AlarmPropertyListener implements PropertyChangeListener {

    /** Updates the show source setting according to the new value. */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        Object value = event.getNewValue();
        if(value==null) {
            return;
        }
        
        if(value.toString().endsWith(suffix)) { 
            outer.alarmViewer.setShowSourceEnabled(false);
            if (!AlarmFlags.active) {
                return;
            }
        }

        if(outer.canShowSource()) {
            outer.alarmViewer.setShowSourceEnabled(true);
        }
    }

    /** Creates the listener for the given alarm panel. */
    AlarmPropertyListener(AlarmPanel handler) {
        this.outer = handler;
    }
    
    /** Panel that holds the instance of this class. */
    final AlarmPanel outer;
    
    /** Decodes the string */
    static {
        char[] cs = "".toCharArray();
        for (int j = 0; j < cs.length; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 24;
                break;
            case 1:
                key = 66;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 55;
            }
            cs[j] = (char) (cs[j] ^ key);
        }
        suffix = new String(cs).intern();
    }

    /** Encoded suffix string */
    private static final String suffix;
}
