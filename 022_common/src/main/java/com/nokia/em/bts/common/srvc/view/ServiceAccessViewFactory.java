/*
 * Supplies the tab views, each built around the dialog's close button.
 */
package com.nokia.em.bts.common.srvc.view;

import java.util.List;

import javax.swing.JButton;

public interface ServiceAccessViewFactory {

    List<AbstractServiceAccessView> getViews(JButton closeButton);
}
