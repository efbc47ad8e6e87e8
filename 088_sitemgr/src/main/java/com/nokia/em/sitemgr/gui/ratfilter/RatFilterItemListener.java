/*
 * Forwards a menu item's selection state to the RAT filter service, so choosing the item turns
 * filtering of one RAT on or off through the owning panel's service reference.
 */
package com.nokia.em.sitemgr.gui.ratfilter;

import com.nokia.em.sitemgr.services.ratfilter.RATFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class RatFilterItemListener implements ActionListener {
    final RatFilterPanel panel;
    final RATFilter ratFilter;

    RatFilterItemListener(RatFilterPanel panel, RATFilter ratFilter) {
        this.panel = panel;
        this.ratFilter = ratFilter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events from sources that are not buttons are ignored; for a button, its selected state
        // after the click becomes the filtered flag for the bound filter.
        if (e.getSource() instanceof AbstractButton) {
            panel.ratFilterService.setRATFiltered(ratFilter, ((AbstractButton) e.getSource()).isSelected());
        }
    }

}
