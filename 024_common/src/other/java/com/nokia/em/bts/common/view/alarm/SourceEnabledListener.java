/*
 * Property listener that switches the alarms view's show-source option. A new value ending in
 * sourceSuffix turns the option off. The option is turned on when the controller reports the
 * source as showable.
 */
package com.nokia.em.bts.common.view.alarm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SourceEnabledListener implements PropertyChangeListener {
    
    final AlarmController controller;
    
    SourceEnabledListener(AlarmController controller) {
        this.controller = controller;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object newValue = evt.getNewValue();
        // A null new value leaves the option unchanged.
        if(newValue == null) {
            return;
        }
        String string = newValue.toString();
        if(string.endsWith(sourceSuffix)) {
            controller.alarmsView.setShowSourceEnabled(false);
            // In mode 0, a suffix match ends here. In other modes it falls through, so
            // isSourceShowable can turn the option back on.
            if(AlarmRecord.mode == 0) {
                return;
            }
        }
        if(controller.isSourceShowable()) {
           controller.alarmsView.setShowSourceEnabled(true);
        }
    }
    
    private static final String sourceSuffix = "";
    
}
