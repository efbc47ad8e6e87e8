/*
 * Supplies the UI delegate for multi-line text areas and hands multi-line labels to a separate
 * label UI. Install and uninstall steps come in pairs: the popup menu and modified-value handler
 * in the defaults, and the text-component handler and update listener in the listeners. The
 * uninstall methods therefore rely on their install counterparts having run. Painting draws a
 * state-dependent background, then the text with toggled antialiasing, then a prompt on top.
 */
package com.nokia.laf;

import com.jalsalor.laf.NetMultiLineLabelUI;
import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.text.NetBasicCaret;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.text.status.ModifiedStatusHandler;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * Provides the look and feel for a multiple line
 * text component.
 *
 */
public class NetTextAreaUI extends BasicTextAreaUI
{
    protected NetTextComponentHandler myHandler;
	private ModifiedStatusHandler myModifiedValueHandler;

    /**
     * Creates Text Area UI or Multi Line Label UI
     * depending on the input component
     * @param comp the component for which the UI is created
     * @return the Text Area component ui
     */
    public static ComponentUI createUI(final JComponent comp) {
    	// A PMultiLineLabel gets the label UI; any other component gets its own new instance, so
    	// text areas share no handler state.
    	if (comp instanceof PMultiLineLabel) {
    		return NetMultiLineLabelUI.createUI(comp);
    	} else {
    		return new NetTextAreaUI();
    	}
    }

    /**
     * @see javax.swing.plaf.basic.BasicTextUI#createCaret()
     */
    @Override
    protected Caret createCaret() {
        return new NetBasicCaret.UIResource();
    }

    /**
     * @see javax.swing.plaf.basic.BasicTextAreaUI#installDefaults()
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();

        NetUtils.installDefaultPopupMenu(getComponent());

		// monitors value changes of the text component
		if(getComponent() != null) {
			// Assigned only when a component is present; uninstallDefaults skips removal while the
			// handler is still null.
			myModifiedValueHandler = ModifiedStatusHandler.create(getComponent());
		}
    }

    /**
     * @see javax.swing.plaf.basic.BasicTextAreaUI#uninstallDefaults()
     */
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Only a popup menu that is a UIResource is removed, so a menu that is not a UIResource
        // stays in place.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
		// Removes listeners from text component
		if (myModifiedValueHandler != null) {
			myModifiedValueHandler.uninstallFrom(getComponent());
		}
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
        LafUpdateListener.getInstance().install(getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        // myHandler is created in installListeners, so this needs that method to have run first.
        myHandler.uninstallFrom(getComponent());
        LafUpdateListener.getInstance().uninstall(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        NetUtils.installReadOnlyFocusInputMap(getComponent());
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keyMap = super.createKeymap();
        // The read-only check is made when the keymap is built, so the wrapping reflects the state
        // at that moment.
        if (ComponentUtils.isReadOnly(getComponent())) {
            // make the text component to work partially in read only
            keyMap = new ReadOnlyKeymap(keyMap);
        }
        return keyMap;
    }

    @Override
    protected void paintSafely(final Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
        // The prompt is painted after the text so it lies on top of it.
        NetUtils.paintPrompt(g, getComponent());
    }

	@Override
	protected void paintBackground(final Graphics g) {
		final JTextComponent comp = getComponent();
		Boolean isCellEditor = (Boolean)comp.getClientProperty("TextArea.isTableCellEditor");
		// A missing cell-editor property counts as false.
		isCellEditor = isCellEditor != null ? isCellEditor : false;
        // The gradient applies only to a UIResource background outside a viewport when the area is
        // disabled, read-only, or non-editable and not a table cell editor. A non-editable area
        // inside a scroll pane's viewport skips it and falls through to the painter or the flat
        // fill.
        if ((comp.getBackground() instanceof UIResource) && !(comp.getParent() instanceof JViewport)
                && (!comp.isEnabled()
                        || ((!comp.isEditable() && !isCellEditor))
                        || ComponentUtils.isReadOnly(comp))) {
            GradientUtil.paintBackground(comp, g);
        } else if (comp.getBackground() instanceof BackgroundPainter) {
            // A background that is a BackgroundPainter paints both the area and its border
            // contour.
            final BackgroundPainter painter = (BackgroundPainter)comp.getBackground();
            painter.paintBackground(g, comp);
            painter.paintBorderContour(g, comp, comp.getWidth(), comp.getHeight());
        } else {
            g.setColor(comp.getBackground());
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
    }
}
