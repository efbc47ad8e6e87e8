package com.nokia.em.poseidon.gui.common;

import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.labels.ValueLabel;
import com.jalsalor.widgets.layout.ColumnLayout;

import java.awt.Color;
import java.util.Collection;

public class LabelValuePanel extends WidgetPanel {
    public LabelValuePanel() {
        final ColumnLayout layout = new ColumnLayout(2);
        layout.setAlignment(0);
        this.setLayout(layout);
        this.setBackground(Color.WHITE);
        this.clear();
    }

    public void addRow(final String label, final String value) {
        this.addPair(label, value);
    }
    
    public void addRows(final String label, final Collection collection) {
        final int mode = GuiFlags.mode;
        if (collection != null && !collection.isEmpty()) {
            boolean first = true;
            for (final Object object : collection) {
                if (first) {
                    this.addPair(label, this.formatValue(object));
                    first = false;
                    // with a set mode the first value is also added as an extra label
                    if (mode == 0) {
                        continue;
                    }
                }
                this.add(LocalizedLabel.create(""));
                this.add(LocalizedLabel.create(this.formatValue(object)));
            }
        } else {
            this.addPair(label, this.formatValue(null));
        }
    }
    
    public void clear() {
        this.removeAll();
        this.revalidate();
        this.repaint();
    }

    private void addPair(final String label, final String value) {
        final LocalizedLabel keyLabel = new LocalizedLabel(label);
        keyLabel.setLabelType(WidgetConstants.KEY_LABEL_TYPE);
        this.add(keyLabel);
        this.add(new ValueLabel(this.formatValue(value)));
    }
    
    protected String formatValue(final Object object) {
        return object != null && !"".equals(object) ? object.toString() : "-";
    }
}
