/*
 * Builds the widget list for XCOU version 1.3 objects itself instead of calling the superclass.
 * Each config item of the model object that is neither hidden nor NO_ACCESS gets a widget, in the
 * order getCfgItems returns them. The choices for radioMode and autoPowerControl are filled from
 * their capability CSV items. Items needed for cross-checks are collected by id, and after the
 * loop three dependency objects link radio mode to the frequency, transmit power and interleaver
 * items.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.dependency.XCFrequencyLimitsDependency_12;
import com.nokia.em.elm.model.cm.dependency.XCInterleaverCapability;
import com.nokia.em.elm.model.cm.dependency.XCTxPowerLimitsDependency_12;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;

public class XCOU_13Panel extends BasicPanel {

    private static final long serialVersionUID = 1L;

    public XCOU_13Panel(CMModelObject theMO, CMPanelControl thePanelControl) {
        super(theMO, thePanelControl);
    }

    @Override
    protected List<JComponent> createComponents() {

        List<JComponent> comps = new ArrayList<JComponent>();
        // Keyed by fixed-case names, while items are matched ignoring case; get returns null for
        // any id that was hidden, inaccessible or not present.
        Hashtable<String, CfgItem> restrictions = new Hashtable<String, CfgItem>();
        
        for (CfgItem item : mo.getCfgItems()) {

            // These continues run before the id checks, so a skipped item gets no widget and is
            // also kept out of restrictions.
            if (item.isHiddenItem())
                continue;
            if (item.getAccess() == CfgItemAccess.NO_ACCESS)
                continue;

            if (item.getItemId().equalsIgnoreCase("radioMode")) {
                // Setup the radio mode list from the capabilities
                CfgCSV cfgCsv803 = (CfgCSV) mo.getCfgItem("radioModeCapability");
                CfgEnum enu = (CfgEnum) item;
                // The capability item is fetched straight from mo, so it is found even when it is
                // hidden and has no widget of its own.
                cfgCsv803.fillCfgEnum(enu);
                
                restrictions.put("radioMode", item);
                
            } else if (item.getItemId().equalsIgnoreCase("interleaver")) {
                restrictions.put("interleaver", item);
            } else if (item.getItemId().equalsIgnoreCase("interleaverCapability")) {
                restrictions.put("interleaverCapability", item);
            } else if (item.getItemId().equalsIgnoreCase("autoPowerControl")) {
                // Setup the auto power control list from the capabilities
                CfgCSV cfgCsv819 = (CfgCSV) mo.getCfgItem("autoPowerControlCapability");
                CfgEnum enu = (CfgEnum) item;
                cfgCsv819.fillCfgEnum(enu);
            } else if (item.getItemId().equalsIgnoreCase("txFrequency")) {
                restrictions.put("txFrequency", item);
            } else if (item.getItemId().equalsIgnoreCase("txFrequencyLimit")) {
                restrictions.put("txFrequencyLimit", item);
            } else if (item.getItemId().equalsIgnoreCase("txPower")) {
                restrictions.put("txPower", item);
            } else if (item.getItemId().equalsIgnoreCase("txPowerLimit")) {
                restrictions.put("txPowerLimit", item);
            }

            // Every kept item gets a widget, including those handled specially above.
            JComponent newWidget = CfgWidgetFactory.createWidget(item, control, balloonManager);
            comps.add(newWidget);
        }
        
        // Created only after the loop, so each dependency receives every item the loop collected;
        // the casts require txFrequency to be a CfgInt and txFrequencyLimit to be a CfgTable.
        new XCFrequencyLimitsDependency_12(restrictions.get("radioMode"), 
           (CfgInt)restrictions.get("txFrequency"),(CfgTable)restrictions.get("txFrequencyLimit"));
        
        new XCTxPowerLimitsDependency_12(restrictions.get("radioMode"),
        	(CfgInt)restrictions.get("txPower"), (CfgTable)restrictions.get("txPowerLimit"));
        
        // The interleaver capability is looked up on mo, not from restrictions, so this lookup
        // does not depend on the loop's hidden or access filter.
        new XCInterleaverCapability(restrictions.get("radioMode"),
        	restrictions.get("interleaver"), mo.getCfgItem("interleaverCapability"));        
        
        return comps;
    }

}
