/*
 * Shows a button with an icon for one hardware model and, on each click, passes that model to the
 * toggle button it was built with. The button is its own action listener. Its accessibility name
 * and description are rebuilt from the model on each request. setCorrespondObject is an empty hook
 * that subclasses fill.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import com.nokia.widgets.buttons.MinimalButton;

public class ModuleRadioButton extends MinimalButton implements ActionListener
{
    private JToggleButton toggleButton;
    
    private ModuleCabinet cabinet;
    public com.nokia.em.bts.common.hwmodel.HwModel getHwModel()
    {
        return hwModel;
    }
    
    public ModuleCabinet getCabinet()
    {
        return cabinet;
    }
    
    
    private com.nokia.em.bts.common.hwmodel.HwModel hwModel;
    
    /**
     * The button registers itself as its own action listener here, so actionPerformed runs on
     * every click.
     */
    public ModuleRadioButton(JToggleButton toggleButton, Icon buttonIcon, com.nokia.em.bts.common.hwmodel.HwModel radio, ModuleCabinet cabinet)
    {
        super(buttonIcon);
        setOpaque(false);
        setContentAreaFilled(false);
        this.toggleButton = toggleButton;
        this.addActionListener(this);
        this.hwModel = radio;
        this.setMinimalistic(true);
        this.cabinet = cabinet;
    }

    public ModuleRadioButton(JToggleButton toggleButton, Icon buttonIcon, com.nokia.em.bts.common.hwmodel.HwModel radio, String text, ModuleCabinet cabinet)
    {
        this(toggleButton, buttonIcon, radio, cabinet);
        setToolTipText(text);
    }
    
    @Override
    protected void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);
    }
    
    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        // When BuildFlags.controlFlag is zero, a ModelToggleButton target returns after selection
        // without the ModelToggleItem check below. Otherwise both checks run, and a toggle of
        // neither type is left unchanged.
        if (toggleButton instanceof ModelToggleButton)
        {
             ((ModelToggleButton)toggleButton).select(hwModel);
             if (BuildFlags.controlFlag == 0) return;
        }
        
        if (toggleButton instanceof ModelToggleItem)
        {
            ((ModelToggleItem)toggleButton).select(hwModel);
        }
    }

    public void setCorrespondObject()
    {
    }
    
    @Override
    public AccessibleContext getAccessibleContext()
    {
        // Name and description are reset on every call, so they follow the current model; hwModel
        // must not be null here.
        accessibleContext = super.getAccessibleContext();
        accessibleContext.setAccessibleName(hwModel.getDisplayName());
        Set hashset = com.nokia.em.bts.common.util.BeanPropertyNames.getPropertyNames(hwModel);
        accessibleContext.setAccessibleDescription(hashset.toString());
        return accessibleContext;
    }
}
