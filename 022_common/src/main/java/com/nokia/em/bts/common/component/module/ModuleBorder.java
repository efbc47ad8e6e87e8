/*
 * Draws the 2-pixel border of a Module button, with the style chosen by module state in a fixed
 * order. That order is dead, then lost or disconnected, then alarm selected (red), then locked
 * while up, then pressed, and finally the normal raised look. Standard styles are delegated to
 * BorderUtils.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

public final class ModuleBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Module module = (Module)c;
        ButtonModel model = module.getModel();

        if (!isValidType(c)) {
            return;
        }

        if (model == null) {
            return;
        }

        // The order of these checks sets priority. For example, a lost module with a selected
        // alarm still gets the plain raised border, not red.
        if (module.isDead()) {
            doPaintNotExist(g, width, height);
            return;
        }

        if (module.isLost() || EqObject.isDisconnected()) {
            doPaintNormalUp(g, width, height);
            return;
        }

        if (module.isAlarmSelected()) {
            // red border when the module's alarm is selected
        
            if (module instanceof ModuleSystem && ((ModuleSystem)module).hasSubModule()) {
                g.setColor(NokiaPalette.RED);
                
                g.drawLine(0, 1, 0, height - 2);
                g.drawLine(1, height - 1, width - 2, height - 1);
                
                g.drawLine(1, 0, width/3, 0);
                g.drawLine(width -1, Tools.H_B_SYSSUB, width -1, height -2);
                g.drawLine(width/3 - 1, 0, width/3 -1, Tools.H_B_SYSSUB);
                g.drawLine(width/3, Tools.H_B_SYSSUB, width -2, Tools.H_B_SYSSUB);
            } else {
                doPaintFlat(g, width, height, NokiaPalette.RED);
            }  
        } else if (module.isLocked() && Tools.isUp(model)) {
            doPaintFlat(g, width, height, Tools.COLOR_BORDER_LOCKED);
        } else if (Tools.isDown(model)) {
            doPaintNormalDown(g, width, height);
        } else {
            doPaintNormalUp(g, width, height);
        }
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(2, 2, 2, 2);
    }

    /**
     * Each line stops one pixel short of the ends, so the four corner pixels are never painted.
     */
    protected void doPaintFlat(Graphics g, int width, int height, Color color) {
        g.setColor(color);

        g.drawLine(1, 0, width - 2, 0);
        g.drawLine(1, height - 1, width - 2, height - 1);

        g.drawLine(0, 1, 0, height - 2);
        g.drawLine(width - 1, 1, width - 1, height - 2);
    }

    protected void doPaintNormalUp(Graphics g, int width, int height) {
        BorderUtils.doPaintNormalUp(g, width, height);
    }

    protected void doPaintNormalDown(Graphics g, int width, int height) {
        BorderUtils.doPaintNormalDown(g, width, height);
    }

    protected void doPaintNotExist(Graphics g, int width, int height) {
        BorderUtils.doPaintNotExist(g, width, height);
    }

    protected boolean isValidType(Component c) {
        return (c instanceof Module);
    }    
}
