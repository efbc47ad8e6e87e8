package com.nokia.em.poseidon.gui.licence;

import java.util.Collection;
import java.util.Iterator;

import net.miginfocom.swing.MigLayout;

import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.labels.ValueLabel;

/**
 * Panel showing Licence details.
 *
 */
public class LicenceDetailsPanel extends WidgetPanel {
    
    private static final String[] labelStrings;

    static {
        // strings are stored masked and decoded once at class load
        String[] decoded = new String[3];
        int idx = 0;
        int key = -1;
        String chunk = "";
        decode:
        while (true) {
            char[] data = chunk.toCharArray();
            int limit = data.length;
            int i = 0;
            do {
                char c = data[i];
                int mask;
                switch (i % 5) {
                case 0: mask = 'b'; break;
                case 1: mask = 'D'; break;
                case 2: mask = '?'; break;
                case 3: mask = 0x07; break;
                default: mask = 'y'; break;
                }
                data[i] = (char) (c ^ mask);
                i++;
            } while (i < limit);
            String result = new String(data).intern();
            switch (key) {
            case 0:
                decoded[idx] = result;
                idx = 2;
                key = 1;
                chunk = "";
                break;
            case 1:
                decoded[idx] = result;
                break decode;
            default:
                decoded[idx] = result;
                idx = 1;
                key = 0;
                chunk = "";
                break;
            }
        }
        labelStrings = decoded;
    }
    
    /**
     * Constructor.
     */
    public LicenceDetailsPanel() {
        setLayout(new MigLayout(labelStrings[1], null, labelStrings[0]));
        setPanelType(WidgetConstants.DETAILS_PANEL_TYPE);
    }
    
    /**
     * Adds given table name and value to panel.
     * @param name Table name to show on label.
     * @param value Table value to show on label.
     */
    public void addEntry(final String name, final String value) {
        addLabelPair(name, value);
    }
    
    /**
     * Adds given table name and entries to panel.
     * @param name Table name to show on label.
     * @param entries Table entries to show in separate rows on labels.
     */
    public void addEntries(final String name, final Collection entries) {
        boolean multiRow = LicenceDialog.skipLabels;
        
        if (entries == null || entries.isEmpty()) {
            addLabelPair(name, toDisplayString(null));
        } else {
            boolean first = true;
            for (Iterator iter = entries.iterator(); (multiRow && first) || iter.hasNext(); first = false) {
                Object o = iter.next();
                
                if (first) {
                    addLabelPair(name, toDisplayString(o));

                    if (!multiRow) {
                        continue;
                    }
                }
                add(new ValueLabel(toDisplayString(o)), labelStrings[2]);
            }
        }
    }
    
    /**
     * Clear panel contents.
     */
    public void clear() {
        removeAll();
        revalidate();
        repaint();
    }
    
    private void addLabelPair(final String name, final String value) {
        add(LocalizedLabel.create(name));
        add(new ValueLabel(toDisplayString(value)));
    }
    
    protected static String toDisplayString(final Object obj) {
        return (obj == null ? "" : obj.toString());
    }
}
