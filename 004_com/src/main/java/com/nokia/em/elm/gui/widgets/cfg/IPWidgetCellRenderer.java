package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgIP;

/**
 * Renders the IP address cell's string value.
 */
public class IPWidgetCellRenderer extends CfgDefaultLabelCellRenderer{

    /**
     * Default objects constructor
     * 
     * @param widget ip address widget
     */
    public IPWidgetCellRenderer(IPWidget widget){
        super(widget);
    }
    
    @Override
    protected String getLabelText(){
        CfgIP cfgItem = (CfgIP)widget.getCfgItem();
        int segments[] = cfgItem.getIPSegments();
        // Uses the same spaced-dot format as the read-only label in IPWidget so table cells and
        // forms look alike.
        return segments[0]+" . "+segments[1]+" . "+segments[2]+" . "+segments[3];        	
    }
}
