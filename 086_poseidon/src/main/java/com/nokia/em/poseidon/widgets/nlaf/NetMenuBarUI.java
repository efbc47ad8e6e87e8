/*
 * Menu bar UI that calls NetLookAndFeel.toggleTextAntialiasing on the Graphics before
 * BasicMenuBarUI paints, so the setting covers everything the base class draws; each bar gets its
 * own instance.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class NetMenuBarUI extends BasicMenuBarUI
{
    
    public static ComponentUI createUI ( final JComponent c )
    {
        return new NetMenuBarUI ();
    }
    
    @Override
    public void paint ( final Graphics g, final JComponent c )
    {
        NetLookAndFeel.toggleTextAntialiasing ( g );
        super.paint ( g, c );
    }
}
