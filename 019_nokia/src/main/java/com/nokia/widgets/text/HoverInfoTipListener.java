package com.nokia.widgets.text;

import com.nokia.widgets.infotip.InfoTip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

/**
 * Shows a text (the reason why a field's content is invalid) in an info tip while the mouse is
 * over the field.
 */
public class HoverInfoTipListener extends MouseAdapter implements MouseMotionListener {

    private final JTextComponent component;
    private String tipText;
    private InfoTip tip;

    public HoverInfoTipListener(JTextComponent component, String tipText) {
        this.component = component;
        this.tipText = tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        if (tip != null) {
            tip.setTipContent(tipText);
        }
    }

    public String getTipText() {
        return tipText;
    }

    public void mouseEntered(MouseEvent e) {
        if (tipText == null || !component.isShowing()) {
            return;
        }
        if (tip == null) {
            tip = new InfoTip(component, tipText);
        }
        tip.setVisible(true);
    }

    public void mouseExited(MouseEvent e) {
        if (tip != null) {
            tip.setVisible(false);
        }
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
