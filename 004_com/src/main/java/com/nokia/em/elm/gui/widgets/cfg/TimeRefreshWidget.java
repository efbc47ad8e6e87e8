/*
 * Shows a time configuration item as a right-aligned "Last refresh" label beside a Refresh button,
 * both in one panel. createEditorComponent builds that panel and stores it in component, which
 * getFocusableComponents, getTableCellEditor and showValueAsInvalid then use, so it must run
 * before them. Pressing Refresh clears the refreshed flag on the model object given to the public
 * constructor and paints the panel in the invalid colours. Item change events are only logged.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTime;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class TimeRefreshWidget extends AbstractWidget implements WidgetConstants {

    protected JComponent component;
    
    private boolean guard = false;
    /**
     * Model object whose refreshed flag the Refresh button clears; the public constructor sets it
     * after the private constructor has returned.
     */
    private CMModelObject mo = null;
    
    public TimeRefreshWidget(CMModelObject mo, CfgTime item, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        this(item, preferences, balloonManager);
        this.mo = mo;
    }

    private TimeRefreshWidget(CfgTime item, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        super(item, preferences, false, item.getLabel(), 4, balloonManager); 
    }

    @Override
    protected JComponent createEditorComponent() {
        CfgTime cfgItem = (CfgTime) configItem;        
        cfgItem.addListener(this);
        // The item value is read as a Long of epoch milliseconds and formatted with Date.toString,
        // so a value of any other type makes the cast throw. The text is built once here and is
        // not rewritten later.
        PLabel lbl = new PLabel("Last refresh: " +  new Date(((Long) cfgItem.getValue()).longValue()).toString() + "  ");
        lbl.setName(configItem.getItemId());
        lbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        lbl.setLabelTextSize(10);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        JPanel panel = createBaselineAlignPanel(lbl, DEFAULT_LABEL_INDENT, 0);
        JButton refreshButton = new JButton("Refresh");
        refreshButton.setName("Refresh");
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) { 
                CfgTime cfgitem = (CfgTime) getConfigItem();
                // The button only flags the model object and recolours the panel; the label text
                // and the item value stay as they are.
                mo.setRefreshed(false);
                showValueAsInvalid(true);
            }
        });
        panel.add(refreshButton, BorderLayout.EAST);
        component = panel;
        // The panel starts enabled or disabled to match the item's state at the moment the editor
        // is built.
        component.setEnabled(cfgItem.isEnabled());
        return component;

    }
    
    @Override
    protected JComponent[] getFocusableComponents() {
        return new JComponent[] { component };
    }

    @Override
    protected JComponent getTableCellEditor() {
        return component;
    }

    @Override
    protected void showValueAsInvalid(boolean invalid) {
        if (invalid) {
            // Colours are looked up by UIManager key, so they depend on the installed look and
            // feel, and a key that is not defined gives null.
            component.setBackground(UIManager.getColor("TextField.invalidBackground"));
            component.setForeground(UIManager.getColor("TextField.invalidForeground"));
        }
        else {
            component.setBackground(UIManager.getColor("Table.background1"));
            component.setForeground(UIManager.getColor("TextField.foreground"));
        }
    }

    @Override
    public void setPenIconVisible(boolean visible) {
        // The refresh component does not have a pen icon.
    }


    @Override
    public void cfgitemValueChanged(CfgItem item) {
        Logger.getLogger(getClass()).debug("Change in refresh component:");
        Logger.getLogger(getClass()).debug("value muuttunut");
        
    }

    public void contentsChanged(EventObject source) {
        Logger.getLogger(getClass()).debug("Change in refresh component:" + source);
    }
}
