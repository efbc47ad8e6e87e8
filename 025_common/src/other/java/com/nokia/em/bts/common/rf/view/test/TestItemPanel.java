/*
 * A drilldown panel that lays out a bold title, an optional icon and a wrapped description with
 * MigLayout and keeps the test cases it was built with. The list of cases and the RfMode are fixed
 * at construction. The description label can be rewritten later and the icon swapped or hidden,
 * while getDescription keeps returning the text given to the constructor. A content panel can be
 * attached through setContent for use by subclasses and the package. The two layout constraint
 * strings come from the static block.
 */
package com.nokia.em.bts.common.rf.view.test;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.poseidon.util.NumberUtil;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.drilldown.DrilldownPanel;
import com.nokia.widgets.labels.LabelWidget;

/**
 * Panel showing a titled group of test cases with an optional icon and a description.
 */
class TestItemPanel extends DrilldownPanel {

    private final LabelWidget descriptionLabel;
    private final LabelWidget iconLabel;
    private final LabelWidget titleLabel;
    private final RfMode context;
    private final List<TestCase> items;
    private final String description;
    private LayoutPanel content;

    /**
     * Instantiates a new content panel.
     *
     * @param title the title
     * @param description the description of the test item
     * @param icon an icon to add to the layout, or null
     * @param ctx the mode
     * @param items the list of test cases in the panel
     */
    public TestItemPanel(String title, String description, Icon icon, RfMode ctx, TestCase... items) {
        // Arrays.asList wraps the varargs array as a fixed-size list, so the list cannot grow or
        // shrink and a caller passing its own array shares it with this panel.
        this.items = Arrays.asList(items);
        this.context = ctx;
        this.description = description;
        // The constructor wraps at width 40 while setDescription wraps at width 50, so the same
        // text can break into different lines after an update.
        this.descriptionLabel = LabelWidget.createText(NumberUtil.wrap(this.description, 40));
        setLayout(new MigLayout());

        iconLabel = new LabelWidget(icon);

        titleLabel = LabelWidget.createTitle(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(java.awt.Font.BOLD));

        // Title and icon take their constraints from the static block; the description is added
        // with default constraints.
        add(titleLabel, strings[1]);
        add(iconLabel, strings[0]);
        add(descriptionLabel);

        // A null icon still gets a label so that setIcon can show one later; until then the label
        // is hidden.
        iconLabel.setVisible(icon != null);
    }

    public void setDescription(String text) {
        // Only the label changes; the description field keeps the constructor's text, so
        // getDescription does not return this value.
        descriptionLabel.setText(NumberUtil.wrapWith(text, "\n", 50, " "));
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
        iconLabel.setVisible(icon != null);
    }

    public RfMode getContext() {
        return context;
    }

    protected JComponent getContent() {
        return content;
    }

    protected void setContent(LayoutPanel content) {
        this.content = content;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is passed on to the title and description labels; the icon label is
        // left as it is.
        super.setEnabled(enabled);
        descriptionLabel.setEnabled(enabled);
        titleLabel.setEnabled(enabled);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public boolean containsItem(TestCase item) {
        // Membership is decided by TestCase.equals through List.contains.
        return items.contains(item);
    }

    public List<TestCase> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    private static final String[] strings;

    // Decodes the string constants.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        // Each pass through the outer loop rewrites one string: the first pass, with nextState -1,
        // fills slot 0 and prepares the second; the second, with state 0, fills slot 1 and
        // publishes the array.
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] current = buffer;
                    int index = pos;
                    while (true) {
                        char ch = current[index];
                        int mask;
                        // The mask for each character is chosen by its position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 126;
                                break;
                            case 1:
                                mask = 114;
                                break;
                            case 2:
                                mask = 54;
                                break;
                            case 3:
                                mask = 13;
                                break;
                            default:
                                mask = 64;
                                break;
                        }
                        current[index] = (char) (ch ^ mask);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        index = limit;
                    }
                    mode = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }
}
