package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Model that supports collecting distinct of files.
 */
public class FileComboBoxModel extends DefaultComboBoxModel {
    protected Preferences preferences;
    protected int headerCount;
    protected String preferenceKey;
    protected boolean multiSelect;

    private static final String[] strings;

    /**
     * A Label for default item.
     */
    public static final String DEFAULT_LABEL;

    /**
     * String used as a separator.
     */
    public static final String SEPARATOR = " ";

    static {
        DEFAULT_LABEL = decode("");
        String[] tmp = new String[3];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        strings = tmp;
    }

    /**
     * Restores a string literal that is stored in obfuscated form.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates new file combo box model and reads collected file paths
     * from preferences to be used.
     *
     * @param pref Preferences to be used.
     * @param key key used for storing values to preferences
     * @param headerCount number of items the combo box may hold, not counting
     *                    the header items
     */
    public FileComboBoxModel(Preferences pref, String key, int headerCount) {
        super();

        this.preferences = pref;
        this.preferenceKey = key;
        this.headerCount = headerCount;

        super.insertElementAt(strings[0], 0);
        this.headerCount++;

        setMultiSelect(true);

        // get file paths from preferences
        String[] filePaths = preferences.getStringArray(preferenceKey, new String[0]);

        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.exists()) {
                super.addElement(file);
            }
        }

    }

    /**
     * Sets multi selection state.
     *
     * @param multiSelect if True multi-select is enabled. Otherwise false
     */
    public void setMultiSelect(boolean multiSelect) {
        if (multiSelect == this.multiSelect)
            return;

        if (multiSelect) {
            super.insertElementAt(SEPARATOR, 0);
            this.headerCount++;
        }
        else {
            super.removeElementAt(0);
            this.headerCount--;
        }

        this.multiSelect = multiSelect;
    }

    /**
     * Gets the paths of all files in the model as strings.
     */
    protected String[] getFilePaths() {
        List<String> pathList = new ArrayList<String>();
        for (int i = 0; i < this.getSize(); i++) {
            Object item = this.getElementAt(i);
            if (item instanceof File) {
                pathList.add(((File) item).getAbsolutePath());
            }
        }
        return pathList.toArray(new String[pathList.size()]);
    }

    /**
     * Sets selected item as name <code>item</code>. If combo box already contains
     * the item, it won't add again item to the model, but just moves item to
     * first (if not already there) and sets item selected.
     *
     * @param item to be selected
     */
    @Override
    public void setSelectedItem(Object item) {
        int itemIndex = getIndexOf(item);
        if ((multiSelect && itemIndex > 1) || (!multiSelect && itemIndex > 0)) {
            super.removeElementAt(itemIndex);
            addElement(item);
        }
        super.setSelectedItem(item);
    }

    /**
     * Adds item into Model. If multi-select item is inserted to place 2
     * (after separator and default item), If single-select item is added to
     * place 1 (after default item).
     * Also if element already exists, it will be moved to given location.
     *
     * @param obj Object to be stored in model.
     */
    @Override
    public void addElement(Object obj) {
        if (multiSelect) {
            insertElementAt(obj, 2);
            return;
        }

        insertElementAt(obj, 1);
    }

    /**
     * Adds an item at a given index. If the model grows beyond its limit,
     * the last item is dropped. The file paths are stored to preferences.
     *
     * @param obj   Object which is added
     * @param index Index where object is added
     */
    @Override
    public void insertElementAt(Object obj, int index) {
        if (!(obj instanceof File))
            throw new IllegalArgumentException(strings[2]);

        boolean wasSelected = false;

        int originalIndex = getIndexOf(obj);
        if (originalIndex != -1) {
            if (obj.equals(getSelectedItem())) {
                wasSelected = true;
            }
            super.removeElementAt(originalIndex);
        }

        super.insertElementAt(obj, index);
        if (getSize() > headerCount) {
            Object lastItem = getElementAt(getSize() - 1);
            if (lastItem.equals(getSelectedItem())) {
                wasSelected = true;
            }
            super.removeElementAt(getSize() - 1);
        }

        if (wasSelected) {
            setSelectedItem(obj);
        }

        preferences.putStringArray(preferenceKey, getFilePaths());
    }

    /**
     * Removes item from collection.
     * If single-select mode used, item at index zero cannot be removed.
     * If multi-select mode used, neither item indexes zero or one cannot be removed.
     *
     * @param index of an item to be removed.
     */
    @Override
    public void removeElementAt(int index) {
        if ((multiSelect && index > 1) ||
                (!multiSelect && index > 0)) {
            super.removeElementAt(index);
            preferences.putStringArray(preferenceKey, getFilePaths());
        }
    }

    /**
     * Removes all elements from ComboBox. Sets header items on place.
     */
    @Override
    public void removeAllElements() {
        super.removeAllElements();
        preferences.remove(preferenceKey);
        super.insertElementAt(strings[1], 0);

        if (multiSelect) {
            super.insertElementAt(SEPARATOR, 0);
        }
    }

}
