package com.nokia.em.bts.common.view.properties;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class PropertyTable {
    private List<PropertyEntry> entries = new ArrayList<PropertyEntry>();
    private static Translator messages = TranslatorFactory.getInstance().getTranslator(PropertyTable.class);
    private static final String DEFAULT_TEXT = translate(decode(""));

    private String text = DEFAULT_TEXT;
    private Icon icon = null;
    private Color foreground = null;
    private Color background = null;

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected static String translate(String text) {
        return messages.translate(text);
    }

    public String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public Icon getIcon() {
        return this.icon;
    }

    public void setIcon(final Icon icon) {
        this.icon = icon;
    }

    public Color getForeground() {
        return this.foreground;
    }

    public Color getBackground() {
        return this.background;
    }

    public void setColors(final Color foreground, final Color background) {
        setForeground(foreground);
        setBackground(background);
    }

    public void setForeground(final Color foreground){
        this.foreground = foreground;
    }

    public void setBackground(final Color background){
        this.background = background;
    }

    public List<PropertyEntry> getEntries() {
        return this.entries;
    }

    public void reset() {
        setSingleText(null);
        setIcon((Icon)null);
        setColors(null, null);
    }

    /**
     * Sets a single text entry to the table. If given text is null, this operation would
     * be equivalent of entries.clear(). Additional icon and colouring for the text can be provided
     * with setForeground, setBackground and setIcon methods.
     * @param text Text to display
     * @return       Entry added to the table
     */
    public PropertyEntry setSingleText(String text) {
        return replaceEntry(text, null, null, null);
    }

    /**
     * Changes the contents of the table to contain exactly one entry constructed from the
     * given parameters.
     * @param text Text to contain in new entry
     * @param icon Icon for the entry. Can be null.
     * @param foreground Foreground colour. Can be null.
     * @param background Background colour. Can be null.
     * @return Entry added to the table, or null if text is null
     */
    public PropertyEntry replaceEntry(String text, Icon icon, Color foreground, Color background)
    {
        PropertyEntry ret = null;
        entries.clear();
        if (text != null)
        {
            ret = new PropertyEntry(text, icon, foreground, background);
            entries.add(ret);
        }
        return ret;
    }

    /**
     * Adds a plain text entry as given text
     * @param text Text to be contained in new entry
     * @return Entry added to table
     */
    public PropertyEntry addText(String text) {
        return addEntry(text, null, null, null);
    }

    /**
     * Adds a entry described by the text, icon and colouring given as parameters.
     * @param text Text to be contained in new entry
     * @param icon Icon for entry. Can be null.
     * @param foreground Foreground colour. Can be null.
     * @param background Background colour. Can be null.
     * @return Entry added to table
     */
    public PropertyEntry addEntry(String text, Icon icon, Color foreground, Color background) {
        PropertyEntry ret = null;
        if (text != null)
        {
            ret = new PropertyEntry(text, icon, foreground, background);
            entries.add(ret);
        }
        return ret;
    }

    /**
     * Adds an entry represented with the given component.
     * @param component Component to be contained in new entry
     * @param foreground Foreground colour. Can be null.
     * @param background Background colour. Can be null.
     * @return Entry added to table
     */
    public PropertyEntry addComponent(Component component, Color foreground, Color background) {
        PropertyEntry ret = null;
        if (component != null)
        {
            ret = new PropertyEntry(component, foreground, background);
            entries.add(ret);
        }
        return ret;
    }

    /**
     * @return  Number of entries in the table.
     */
    public int size() {
        return entries.size();
    }

    /**
     * @return True if no entries are present.
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Change the colours and text of the table and the entries based on the given status.
     * This method does not change the current entries of the table.
     * @param status Status from which to take new colours and text
     */
    public void applyFrom(final ConnectionStatus status)
    {
        if (status == null)
        {
            return;
        }
        if (status.getTableForeground() != null)
        {
            setForeground(status.getTableForeground());
        }
        if (status.hasTableIcon())
        {
            setIcon(status.getTableIcon());
        }
        for (PropertyEntry entry : entries)
        {
            entry.applyFrom(status);
        }
    }

    public static final class PropertyEntry {
        private String text = null;
        private Icon icon = null;
        private Color foreground = null;
        private Color background = null;
        private Component component = null;

        private PropertyEntry(String text, Icon icon, Color foreground, Color background)
        {
            this.text = text;
            this.icon = icon;
            this.foreground = foreground;
            this.background = background;
        }

        private PropertyEntry(Component component, Color foreground, Color background)
        {
            this.component = component;
            this.foreground = foreground;
            this.background = background;
        }

        public String getText() {
            return this.text;
        }

        /**
         * Contents are either text or a component.
         * @return Component contained in this entry.
         */
        public Component getComponent() {
            return this.component;
        }

        public Icon getIcon() {
            return this.icon;
        }

        public Color getForeground() {
            return this.foreground;
        }

        public Color getBackground() {
            return this.background;
        }

        public void setText(final String text) {
            this.text = text;
        }

        public void setIcon(final Icon icon) {
            this.icon = icon;
        }

        public void setForeground(final Color foreground){
            this.foreground = foreground;
        }

        private void applyFrom(final ConnectionStatus status)
        {
            if (status == null) { return; }
            if (status.hasEntryText())
            {
                setText(status.getEntryText());
            }
            if (status.getEntryIcon() != null)
            {
                setIcon(status.getEntryIcon());
            }
            if (status.getEntryForeground() != null)
            {
                setForeground(status.getEntryForeground());
            }
        }
    }
}
