/*
 * Builds the configuration page as a single column of editing widgets, one per visible
 * configuration item taken from the settings tree. prepareCfgItems walks the children of the first
 * main-level settings node: each child becomes a heading item, followed by the items of its own
 * child nodes. createContentPanel takes that list, drops null, inaccessible and hidden items, and
 * creates a widget for each through CfgWidgetFactory, all sharing one BalloonManager. It then
 * places each widget in its own form row and revalidates the item only after the widget is in the
 * layout.
 */
package com.nokia.em.elm.gui.commissioning;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.widgets.PPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * View for Configuration page.
 * 
 */
@SuppressWarnings("serial")
public class ConfigurationPageView extends CommissioningPageView {

    /**
     * Items from the last prepareCfgItems call, replaced each time the content panel is built.
     */
    private List<CfgItem> cfgItems;

    
    public ConfigurationPageView(final ConfigurationPageControl control, final String title) {
        super(control, title);
    }
    

    @Override
    protected PPanel createContentPanel() {
        
        cfgItems = prepareCfgItems();

        PPanel subPanel1 = new PPanel();
        // One preferred-width column and no rows yet; a row is appended for each widget and one
        // growing row at the end.
        FormLayout layout1 = new FormLayout("pref", "");
        PanelBuilder builder1 = new PanelBuilder(layout1, subPanel1);
        CellConstraints cc = new CellConstraints();

        // One manager is shared by every widget created below and is given the complete widget
        // list once creation is finished.
        BalloonManager balloonManager = new BalloonManager();
        List<AbstractWidget> widgets = new ArrayList<AbstractWidget>();
        //createWidgets
        for (CfgItem cfgItem : cfgItems) {
            // Null, NO_ACCESS and hidden items get no widget and no row.
            if (cfgItem == null || cfgItem.getAccess() == CfgItemAccess.NO_ACCESS || cfgItem.isHiddenItem()) {
                continue;
            }
            AbstractWidget widget = CfgWidgetFactory.createWidget(cfgItem, null,
                    balloonManager);
            widgets.add(widget);
        }

        
        // Set after the loop so the manager receives every created widget at once.
        balloonManager.setWidgetList(widgets);

        //Place widgets and revalidate
        int pos = 1;
        for (AbstractWidget widget : widgets) {
            // build the wizard
            builder1.appendRow("pref");
            // Rows are numbered from 1, so the third placed widget goes to row 3 of column 1.
            builder1.add(widget, cc.xy(1, pos++));
            // this cannot be set earlier as we need to add it to layout before
            // revalidate
            widget.getCfgItem().revalidate();
        }
        // Runs once, after every widget is laid out and its item revalidated.
        balloonManager.update();

        // add empty row to end of panel to center the
        // configuration panel in col 1
        builder1.appendRow("pref:grow");

        // the whole panel
        PPanel subPanel2 = new PPanel();
        // first row is a bazeline space before heading
        subPanel2.setLayout(new FormLayout("25px, pref:grow, 25px", "15px, top:pref:grow, 25px"));
        // Cell (2,2) sits between the 25px side columns and below the 15px top row.
        subPanel2.add(subPanel1, cc.xy(2, 2));

        return subPanel2;
    }


    /**
     * Returns headings and items in tree order, or an empty list when the settings have no
     * main-level nodes.
     */
    protected List<CfgItem> prepareCfgItems() {
        List<CfgItem> cellCfgItems = new ArrayList<CfgItem>();
        //We have only one top level element for settings.
        PAbstractNode[] mainLevelNodes = ((ConfigurationPageControl) getPageController()).getSettings().getMainLevelNodes();
        
        if (mainLevelNodes != null && mainLevelNodes.length > 0) {
            // Add params
            int headingNumber = 0;
            // Only the first main-level node is read; any further main-level nodes are ignored.
            PAbstractNode[] cfgTypeNodes = mainLevelNodes[0].getChildren();
            for (PAbstractNode cfgTypeNode : cfgTypeNodes) {
                // all nodes except cfgItems
                CfgHeading heading = new CfgHeading();
                // Heading ids count up per type node, giving HEADING0, HEADING1 and so on in tree
                // order.
                heading.setItemId("HEADING"+headingNumber++);
                heading.setLabel(cfgTypeNode.getTitle());
                cellCfgItems.add(heading);
                
                PAbstractNode[] paramNodes = cfgTypeNode.getChildren();
                PAbstractNode paramNode;
                for (int i = 0, j = paramNodes.length; i < j; i++) {
                    // Every parameter node must be an ItemsTreeNode; any other node type makes
                    // this cast throw ClassCastException.
                    paramNode = (ItemsTreeNode)paramNodes[i];
                    List<CfgItem> items = ((ItemsTreeNode)paramNode).getCfgItems();
                    // log the item list if it contains null items
                    boolean nullFound = false;
                    // The scan only decides whether to log the whole list; it does not remove
                    // anything.
                    for (CfgItem cfgItem : items) {
                        if (cfgItem == null) {
                            nullFound = true;
                            break;
                        }
                    }
                    if (nullFound) {
                        Logger.getLogger(getClass()).error("NULL ITEM FOUND!");
                        for (CfgItem cfgItem : items) {
                            if (cfgItem != null) {
                                Logger.getLogger(getClass()).error("- " + cfgItem.getItemId());
                            }
                            else {
                                Logger.getLogger(getClass()).error("- null");
                            }
                        }
                    }

                    // only top level parameter nodes are supported.
                    cellCfgItems.addAll(((ItemsTreeNode) paramNode).getCfgItems());
                }
            }
        }
        return cellCfgItems;
    }

    
}
