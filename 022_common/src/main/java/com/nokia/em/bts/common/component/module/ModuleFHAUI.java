/*
 * Paints the FHA equipment module: it draws the hardware type plus variant as the label, centred
 * vertically inside the insets, and paints no number. It places only the state icon, at the right
 * edge and centred vertically. One shared delegate serves every component and reads per-component
 * data through getObject at paint time.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLFont;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public final class ModuleFHAUI extends ModuleUI {
    /**
     * createUI ignores its argument and always hands out this single instance, so the delegate
     * must not keep per-component state between paints.
     */
    private static final ModuleFHAUI THE_UI = new ModuleFHAUI();

    private ModuleFHAUI() {}

    public static ComponentUI createUI(JComponent component) {
        return THE_UI;
    }

    @Override
    protected ModuleFHA getObject() {
        return (ModuleFHA) super.getObject();
    }

    @Override
    protected void drawName() {
        ModuleFHA module = getObject();
        XMLFont xFont = module.getXML().getFont();
        Font font = module.getFont();
        UnitModel model = module.getHwModel();

        // A missing component font, XML font or hardware model skips the label completely rather
        // than painting partial text.
        if (font == null || xFont == null || model == null){
            return;
        }

        String type = model.getType();
        if("".equals(type)){
            return;
        }
        String variant = model.getVariant();
        // The "Coreasset_Unknown" variant is blanked so only the type is shown; for example, type
        // "FHA" with that variant paints "FHA".
        if (variant.equals("Coreasset_Unknown")) {
            variant = "";
        }

        myGrp.setColor(getFontColor());

        final Insets insets = getObject().getInsets();

        final int x = 5+ insets.left;
        // Centres the baseline in the area inside the insets; with height 40, top and bottom
        // insets of 4 and ascent 10, y = 32/2 + 5 + 4 = 25.
        final int y = (module.getSize().height - insets.top - insets.bottom)/2 + myFm.getAscent()/2 + insets.top;

        paintText(type + variant, x+myOffset,y+myOffset);
        
    }

    @Override
    protected void drawNumber() {
        // Do nothing
    }

    @Override
    protected Point getIconPosition(int iconID, Icon icon){
        // A null icon, or any icon id other than 1, gets no position; the returned myPoint is the
        // same object on every call, so its values are overwritten by the next call.
        if (icon == null) return null;
        
        // state icon
        if (iconID == 1) {
            EqObject object = getObject();
            // position on the right side, vertically centered
            myPoint.x = object.getWidth() - icon.getIconWidth() - ScaleUtils.scale(24);
            myPoint.y = (object.getHeight() - icon.getIconHeight())/2;
            return myPoint;
        }

        return null;
    }

}// ModuleFHAUI
