/*
 * Shows label and value pairs and standalone values in a MigLayout grid whose layout, row and
 * component constraints come from a string table filled by the static initializer. addRow and
 * addValue both pass their objects through toDisplayText, so a null object or one whose toString
 * is empty appears as a single space. clear removes every component, so the content can be rebuilt
 * while the layout and its constraints stay in place.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.Dimension;

import javax.swing.Box;

import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.labels.StyledLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that positions WidgetLabels in two columns,
 * a label column and a value column.
 */
public class InfoPanel
    extends PPanel
{
    
    public InfoPanel()
    {
        // The layout and row constraints come from the string table and are fixed for the panel's
        // lifetime.
        this.setLayout(new MigLayout(strings[6], "", strings[5]));
    }
    
    /**
     * Deletes all rows in the panel.
     */
    public void clear()
    {
        // Only the components go; the MigLayout and its constraints stay, so rows added afterwards
        // follow the same layout.
        this.removeAll();
    }

    private String toDisplayText(
        final Object object)
    {
        // A null object and an object whose toString is empty both become a single space; any
        // other object shows its toString. For example, addRow(null, 5) gives a label " " and a
        // value "5".
        String displayText = " ";
        if (object != null && !"".equals(object.toString()))
        {
            displayText = object.toString();
        }
        return displayText;
    }
    /**
     *  Adds a new row with a label and a value.
     */
    public void addRow(
        Object label,
        Object value)
    {
        final StyledLabel rowLabel = StyledLabel.createPlain(this
            .toDisplayText(label));
        final StyledLabel rowValue = StyledLabel.createPrimary(this
            .toDisplayText(value));
        // MigLayout places components in the order they are added, so the label always comes
        // before its value, each with its own constraint.
        add(rowLabel, strings[3]);
        add(rowValue, strings[4]);
    }
    
    /**
     *  Adds a single value, separated from the previous rows by spacing.
     */
    public void addValue(Object value)
    {
    	
    	final StyledLabel rowValue = StyledLabel.createPlain(this.toDisplayText(value));
    	// The leading spacer is added only when the panel already has components, so the first
    	// value has no gap above it. Two addValue calls on an empty panel give value, gap, gap,
    	// value, gap, which puts two 6-pixel areas between the values.
    	if (this.getComponents().length > 0)
    	{
    		add(Box.createRigidArea(new Dimension(0, 6)), strings[1]);
    	}
    	add(rowValue, strings[0]);
    	add(Box.createRigidArea(new Dimension(0, 6)), strings[2]);
    }

    /**
     * Filled once in the static initializer; read by fixed index for the constraint strings.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // Each pass decodes one entry. The first pass writes index 0, state n then writes index n
        // + 1, and state 5 writes index 6 and publishes the array to strings.
        String[] decoded = new String[7];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // Each character is XORed with a key chosen by its position modulo five.
                        switch (position % 5) {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 64;
                                break;
                            case 3:
                                key = 44;
                                break;
                            default:
                                key = 61;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                // After every position is handled, the buffer becomes the entry, interned so equal
                // strings share one instance.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

}
