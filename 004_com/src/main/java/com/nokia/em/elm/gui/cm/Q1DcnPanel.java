/*
 * Builds on the default widget list: it collects the config items behind the generated widgets,
 * creates a BTSPOLLING on/off item, ties it to the Q1 baud rate and address items through
 * BtsPollingDependency, and inserts its widget second. When the network element's operation mode
 * is anything other than Single, it drops the Q1TOFLEXBUS2 widget and relabels Q1TOFLEXBUS1.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.dependency.BtsPollingDependency;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Q1 DCN panel.
 */
public class Q1DcnPanel extends BasicPanel {

    public Q1DcnPanel(CMModelObject theMO, CMPanelControl thePanelControl) {
        super(theMO, thePanelControl);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected List<JComponent> createComponents() {
        List<JComponent> comps = super.createComponents();
        List<CfgItem> cfgItemList = new ArrayList<CfgItem>();

        // Only AbstractWidget components carry a config item; any other component is left out of
        // the lookup list.
        for (JComponent comp : comps) {
            if (comp instanceof AbstractWidget) {
                AbstractWidget w = (AbstractWidget) comp;
                cfgItemList.add(w.getCfgItem());
            }
        }

        // Both casts and the dereferences below require that items with these ids exist and are a
        // CfgEnum and a CfgInt; findItem returns null for an absent id.
        CfgEnum baudRate = (CfgEnum) findItem(cfgItemList, "Q1BAUDRATE");
        CfgInt q1Addresss = (CfgInt) findItem(cfgItemList, "Q1ADDR");

        // Insert a boolean widget at index 1 to show BTS Polling Configuration
        CfgBoolean btsPollingConfig = new CfgBoolean();
        btsPollingConfig.setItemId("BTSPOLLING");
        // The new item has no widget of its own in the superclass list, so it borrows the model
        // group of the baud rate item.
        btsPollingConfig.setModelGroup(baudRate.getModelGroup());
        btsPollingConfig.setLabel("BTS Polling Configuration");
        // "1" and "0" are the two allowed values, and the item starts at "0".
        btsPollingConfig.setPossibleValues("1", "0");
        btsPollingConfig.setValueAsString("0");

        // Replace the existing dependencies with the BTS polling dependency
        baudRate.clearDependencies();
        q1Addresss.clearDependencies();
        
        new BtsPollingDependency(btsPollingConfig,
                baudRate, q1Addresss);
        JComponent btsPollingComp = CfgWidgetFactory.createWidget(btsPollingConfig, control, balloonManager);
        // Index 1 places the polling widget right after the first component, so the list must
        // already hold at least one component.
        comps.add(1, btsPollingComp);
        
        // Outside single mode, the second Flexbus is hidden and the first is Q1 to Protected Flexbuses.
        boolean isABMode = ((ElmNetworkElementImpl)((ElmHwModelGroup)control.getMainControl().getModelRoot().getModelGroup(HwModelGroup.class)).getNetworkElement()).
                                                                                                           getOperationMode() != RadioLink.LinkMode.Single;
        if(isABMode){
            // An explicit Iterator is used so that iterator.remove can delete entries during the
            // walk without a ConcurrentModificationException.
            for (Iterator<JComponent> iterator = comps.iterator(); iterator.hasNext();) {
                JComponent comp = iterator.next();
                if (comp instanceof AbstractWidget) {
                    AbstractWidget w = (AbstractWidget) comp;
                    CfgItem currentItem = w.getCfgItem();
                    if(currentItem.getItemId().equals("Q1TOFLEXBUS2")){
                        //hidden custom item - just remove it from components
                        iterator.remove();
                    } else if(currentItem.getItemId().equals("Q1TOFLEXBUS1")){
                        //custom item to be renamed
                        currentItem.setLabel("Q1 to Protected Flexbuses");
                        // The widget is rebuilt so that the new label set on its item shows on
                        // screen.
                        w.reBuildUI();
                    }
                }
            }
        }     
        return comps;
    }

    /**
     * Returns the first item whose id matches while ignoring case (for example, "q1addr" matches
     * "Q1ADDR"), or null when none matches.
     */
    private static CfgItem findItem(List<CfgItem> cfgItems, String itemId) {
        CfgItem result = null;
        for (CfgItem item : cfgItems) {
            if (item.getItemId().equalsIgnoreCase(itemId)) {
                result = item;
                break;
            }
        }
        return result;
    }
}
