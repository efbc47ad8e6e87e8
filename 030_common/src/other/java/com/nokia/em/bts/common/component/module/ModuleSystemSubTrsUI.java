/*
 * Paints a system sub-TRS module: one line of title or subtitle text and a state-1 icon whose
 * horizontal position depends on whether the cabinet is narrow. The constructor turns on
 * focus-ring drawing, so the base icon painter rings the icon while the module owns focus. One
 * shared instance serves all such components.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;

public final class ModuleSystemSubTrsUI extends ModuleBaseUI {
    private static final ModuleSystemSubTrsUI INSTANCE = new ModuleSystemSubTrsUI();

    private ModuleSystemSubTrsUI() {
        drawFocusRing = true;
    }

    @Override
    protected ModuleSystemSubTRS getModule() {
        return (ModuleSystemSubTRS) super.getModule();
    }

    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    @Override
    protected Point getIconPosition(int aState, Icon aIcon) {
        if (aIcon == null) {
            return null;
        }
        if (aState == 1) {
            if (getModule().getCabinet().isNarrow()) {
                // For narrow cabinets the centred icon moves 8 scaled pixels left; otherwise, or
                // when ModuleView.fastPath is non-zero, it ends 11 scaled pixels right of centre.
                location.setLocation((bounds.width - aIcon.getIconWidth()) / 2 - ShapeBuilder.scale(8), (bounds.height - aIcon.getIconHeight()) / 2);
                if (ModuleView.fastPath == 0) {
                    return location;
                }
            }
            location.setLocation((bounds.width - aIcon.getIconWidth()) / 2 + ShapeBuilder.scale(11), (bounds.height - aIcon.getIconHeight()) / 2);
            return location;
        }
        return null;
    }

    @Override
    protected void paintText() {
        String paintString = getModule().getTitle();
        // The subtitle replaces the title only when the cabinet accepts events and has children,
        // and its first child is non-null with non-empty secondary text.
        if (getModule().getCabinet().isAcceptingEvents() && getModule().getCabinet().getCabinetModel().hasChildren()) {
            if (getModule().getCabinet().getCabinetModel().getChildren().get(0) != null
                    && !((CabinetUnit) getModule().getCabinet().getCabinetModel().getChildren().get(0)).getSecondaryText().isEmpty()) {
               paintString = getModule().getSubtitle();
            }
        }

        if (hasText(paintString)) {
            graphics2D.setColor(getForeground());
            setAntialias(true);
            ShapeBuilder.drawTextInComponent(getModule(), graphics2D, getModule(), paintString, -10002, -10001, ShapeBuilder.TEXT_INDENT + offset, offset, false);
            setAntialias(false);
        }
    }
}
