package com.nokia.em.launcher.ui;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextArea;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * Standard info panel used in Launcher
 */
public class CLInfoPanel extends PPanel
{

    /**
     * A map entry with a null value is shown as plain text spanning the row; other entries are
     * shown as a label and value pair.
     */
    public CLInfoPanel(PLabel title, Map<String, String> infos)
    {
        super();
        // The two-column layout is skipped only when the whole panel is one plain text, so the
        // text can use the full width.
        setLayout(new MigLayout("fill", isSingleText(infos) ? "" : "[min!][]", ""));

        title.setLabelType(ClientProperties.LABEL_TITLE);
        add(title, "north, span, wrap, gapbottom 6");
        if (infos != null)
        {
            // Row order follows the map's iteration order, so pass an ordered map when order
            // matters.
            infos.forEach((k, v) ->
            {
                if (v != null)
                {
                    // Keys and values are trimmed; a null key would throw here.
                    add(new PLabel(k.trim() + ':'));
                    add(new InfoArea(v.trim()), "growx, wrap");
                }
                else
                {
                    add(new InfoArea(k.trim()), "span, growx, wrap");
                }
            });
        }
    }

    /**
     * Shows the given text area, which its owner keeps updating, under the title.
     */
    public CLInfoPanel(PLabel title, JTextArea text)
    {
        this(title, (Map<String, String>) null);
        add(text, "span, growx, wrap");
    }

    /**
     * Check if the passed info map contains a single element with 'null' value that makes the panel to contain only a text
     * instead of a title and information
     * For example "Selected files:"
     * 
     * @param infos list of information strings
     * @return true if a single text exists
     */
    private boolean isSingleText(Map<String, String> infos)
    {
        // True only for exactly one entry with a null value; a null map gets the two-column
        // layout.
        return infos != null && infos.size() == 1 && infos.containsValue(null);
    }

    /**
     * Enables add of panel of custom components at the end of info panel
     * 
     * @param panelToAdd additional panel to add
     */
    public void addBottomPanel(JPanel panelToAdd)
    {
        add(panelToAdd, "growx, span");
    }

    /**
     * Non editable text area shown in this panel.
     */
    private class InfoArea extends PTextArea
    {
        /**
         * Read-only, word-wrapped, transparent and borderless, so it reads like a label but wraps
         * long text.
         */
        private InfoArea(String s)
        {
            super(s);
            setEditable(false);
            setLineWrap(true);
            setWrapStyleWord(true);
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder());
            setFocusable(false);
        }
    }

}
