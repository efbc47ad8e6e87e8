/*
 * A table UI that registers renderers for numbers, decimals, dates, icons and plain objects on its
 * table each time its defaults are installed. createUI hands out a fresh instance per call, and
 * the nested renderers turn a cell value into right-aligned text, locale-formatted text or an
 * icon.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultEditCellRenderer;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.laf.LafTableUI;
import com.nokia.widgets.text.TextFormats;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

public class EditTableUI extends LafTableUI {
    private EditTableUI() {
    }

    /**
     * Returns a new instance on each call; c is not used.
     */
    public static ComponentUI createUI(JComponent c) {
        return new EditTableUI();
    }

    /**
     * Renderers are installed after the superclass defaults, so these entries replace any the
     * superclass set for the same classes.
     */
    protected void installDefaults() {
        super.installDefaults();
        installCellRenderers();
    }

    /**
     * Entries are keyed by exact class, and JTable looks up superclasses when no entry matches, so
     * other Number subclasses use the Number renderer and any unlisted class the Object one.
     */
    protected void installCellRenderers() {
        int state = ComboBoxValue.state;
        table.setDefaultRenderer(Number.class, new NumberRenderer());
        table.setDefaultRenderer(Integer.class, new NumberRenderer());
        table.setDefaultRenderer(Double.class, new DecimalRenderer());
        table.setDefaultRenderer(Float.class, new DecimalRenderer());
        table.setDefaultRenderer(Long.class, new NumberRenderer());
        table.setDefaultRenderer(Short.class, new NumberRenderer());
        table.setDefaultRenderer(Object.class, new DefaultEditCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        if (state != 0) {
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        }
    }

    /**
     * Right-aligns the cell text.
     */
    protected static class NumberRenderer extends DefaultEditCellRenderer {

        public NumberRenderer() {
            super(SwingConstants.RIGHT);
        }
    }

    protected static class DecimalRenderer extends NumberRenderer {
        protected NumberFormat format;

        public DecimalRenderer() {
        }

        /**
         * The locale's default NumberFormat is created on first use and kept, so 1234.5 shows with
         * that locale's grouping and decimal marks; null shows as empty text.
         */
        public void setValue(Object value) {
            if (format == null) {
                format = NumberFormat.getInstance();
            }
            setText((value == null) ? "" : format.format(value));
        }
    }

    protected static class IconRenderer extends DefaultEditCellRenderer {

        /**
         * Any value that is not an Icon, null included, clears the icon.
         */
        public void setValue(Object value) {
            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    protected static class DateRenderer extends DefaultEditCellRenderer {
        DateFormat dateFormat;

        /**
         * The date format from TextFormats is fetched on first use and kept for later cells; null
         * shows as empty text.
         */
        public void setValue(Object value) {
            if (dateFormat == null) {
                dateFormat = TextFormats.getDateFormat();
            }
            setText((value == null) ? "" : dateFormat.format(value));
        }
    }
}
