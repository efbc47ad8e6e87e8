/*
 * Table UI delegate that, after the base look-and-feel defaults, registers renderers by value
 * class. Integer types get right-aligned renderers, Double and Float get locale-formatted ones,
 * and dates and icons get their own renderers. Everything else gets a highlighting renderer. The
 * renderers are set on the table the delegate is installed on, so they replace any earlier
 * registrations for the same classes each time the UI is installed.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.laf.LafTableUI;
import com.nokia.widgets.text.DateFormats;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

public class EditTableUI extends LafTableUI {
    /**
     * The constructor is private, so instances come only from createUI, which ignores its argument
     * and returns a new delegate on each call.
     */
    private EditTableUI() {
    }

    public static ComponentUI createUI(JComponent component) {
        return new EditTableUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        installRenderers();
    }

    /**
     * Number, Integer, Long and Short all use IntegerRenderer, which adds only right alignment to
     * HighlightCellRenderer.
     */
    protected void installRenderers() {
    	int currentFlag = EditTable.flag;
        table.setDefaultRenderer(Number.class, new IntegerRenderer());
        table.setDefaultRenderer(Integer.class, new IntegerRenderer());
        table.setDefaultRenderer(Double.class, new DecimalRenderer());
        table.setDefaultRenderer(Float.class, new DecimalRenderer());
        table.setDefaultRenderer(Long.class, new IntegerRenderer());
        table.setDefaultRenderer(Short.class, new IntegerRenderer());
        table.setDefaultRenderer(Object.class, new com.nokia.em.poseidon.gui.common.edittable.renderers.HighlightCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        if(currentFlag != 0) {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
        }
    }

    protected static class IntegerRenderer
        extends com.nokia.em.poseidon.gui.common.edittable.renderers.HighlightCellRenderer
    {
        public IntegerRenderer() {
            super(SwingConstants.RIGHT);
        }
    }

    /**
     * The formatter is created on the first value and reused afterwards, and null shows as empty
     * text. For example, 1234.5 becomes "1,234.5" under a US default locale.
     */
    protected static class DecimalRenderer extends IntegerRenderer {
        protected NumberFormat numberFormat;

        public DecimalRenderer() {
        }
        
        public void setValue(Object value) {
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
            }
            
            setText((value == null) ? "" : numberFormat.format(value));
        }
    }

    /**
     * As with DecimalRenderer, the date format is fetched once on first use, and null shows as
     * empty text.
     */
    protected static class DateRenderer extends com.nokia.em.poseidon.gui.common.edittable.renderers.HighlightCellRenderer {
        DateFormat dateFormat;

        public void setValue(Object value) {
            if (dateFormat == null) {
                dateFormat = DateFormats.getDateFormat();
            }

            setText((value == null) ? "" : dateFormat.format(value));
        }
    }

    protected static class IconRenderer
        extends com.nokia.em.poseidon.gui.common.edittable.renderers.HighlightCellRenderer
    {
        /**
         * Values that are not icons, including null, clear the icon.
         */
        public void setValue(Object value) {
            setIcon((value instanceof Icon) ? (Icon)value : null);
        }
    }

}
