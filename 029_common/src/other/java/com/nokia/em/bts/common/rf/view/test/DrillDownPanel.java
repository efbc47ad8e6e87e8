/*
 * A drill-down entry laid out with MigLayout that shows a bold title, an optional icon and a
 * wrapped description. It also carries a target RfConstants value and a fixed list of TestOption
 * items. The description passed at construction doubles as the entry's id, so later setDescription
 * calls change the shown text but never getId. The content panel is only stored and returned
 * through the protected accessors.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.drilldown.DrillDownEntry;
import com.nokia.widgets.labels.FormLabel;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

class DrillDownPanel extends DrillDownEntry {

    private final FormLabel descriptionLabel;
    private final FormLabel iconLabel;
    private final FormLabel titleLabel;
    private final RfConstants target;
    private final List<TestOption> subItems;
    private final String id;
    private FormPanel content;

    public DrillDownPanel(String title, String description, Icon icon, RfConstants target, TestOption... actionCommands) {

        // Arrays.asList gives a fixed-size list backed by the varargs array, so callers of
        // getItems cannot add or remove items. Passing no options yields an empty list.
        this.subItems = Arrays.asList(actionCommands);
        this.target = target;
        this.id = description;

        // The initial text is wrapped at 40 columns by ObjectUtil.wrap, while setDescription wraps
        // at 50 with wrapLines, so line breaks can differ after an update.
        descriptionLabel = FormLabel.createDescriptionLabel(ObjectUtil.wrap(id, 40));

        MigLayout layout = new MigLayout();
        setLayout(layout);

        iconLabel = new FormLabel(icon);
        titleLabel = FormLabel.createTitleLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        // The title is added before the icon. Their layout constraints come from strings[1] and
        // strings[0] respectively, and the description label is added with no constraint.
        add(titleLabel, strings[1]);
        add(iconLabel, strings[0]);
        add(descriptionLabel);

        // The icon label exists even for a null icon and is only hidden, so a later setIcon can
        // show it again.
        iconLabel.setVisible(icon != null);
    }

    public void setDescription(String description) {
        // Wraps at 50 characters, using "\n" as the line separator and passing " " as the final
        // argument.
        descriptionLabel.setText(ObjectUtil.wrapLines(description, "\n", 50, " "));
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
        iconLabel.setVisible(icon != null);
    }

    public RfConstants getTarget() {
        return target;
    }

    protected JComponent getContent() {
        return content;
    }

    protected void setContent(FormPanel content) {
        this.content = content;

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the description and title labels follow the enabled flag; the icon label keeps its
        // own state.
        super.setEnabled(enabled);
        descriptionLabel.setEnabled(enabled);
        titleLabel.setEnabled(enabled);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public boolean containsItem(TestOption item) {
        // Membership is decided by List.contains, which uses TestOption's equals.
        return subItems.contains(item);
    }

    public List<TestOption> getItems() {
        return subItems;
    }

    public String getId() {
        return id;
    }

    /**
     * Static initialisation runs before any constructor, so these constraint strings are ready
     * when the constructor reads them, even though they are declared later in the file.
     */
    private static final String[] strings = { decode(""), decode("") };

    // XOR-decodes a string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
