package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.widgets.TabbedPane;

import java.awt.Component;
import java.util.List;

import javax.swing.border.EmptyBorder;

public class TabPanelFactory {

    private static final String clientKey = "";

    /**
     * Creates components, corresponding to each of selection tabs views
     * 
     * @param ctx
     *            tab context, containing keys, names, etc
     * @param views
     *            list of views for tab creation
     * @return component, that can be added to selection view
     */
    public Component createPanel(final TabContext ctx, final List<AbstractSelectionView> views) {
        if (views.size() > 1) {
            final TabbedPane tp = new TabbedPane();
            tp.putClientProperty(clientKey, new int[] { 1 });
            for (int i = 0; i < views.size(); i++) {
                tp.add(ctx.getText(views.get(i).getSubtitle()), views.get(i));
                tp.setMnemonicAt(i, ctx.getMnemonic(views.get(i).getTitle()));
            }
            tp.setBorder(new EmptyBorder(12, 0, 0, 0));
            return tp;
        }
        else {
            return views.get(0);
        }
    }
}
