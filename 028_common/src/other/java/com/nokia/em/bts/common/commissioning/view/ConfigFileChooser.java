package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;

/**
 * File chooser that checks the selected file before approving it as a configuration
 * file and stores the path of an approved file.
 */
class ConfigFileChooser extends BaseFileChooser {

    /**
    * Constructs a new ConfigFileChooser.
    *
    * @param editor a reference to the HardwareFileCellEditor
    */
    ConfigFileChooser(HardwareFileCellEditor editor) {
        this.owner = editor;
    }

    final HardwareFileCellEditor owner;

    private static final String[] strings = new String[] {decode("", 50, 67, 55, 36, 102),
                                                          decode("", 50, 67, 55, 36, 102)};

    @Override
    public void approveSelection() {
        if (!isSelectable(getSelectedFile())) {
            handleInvalidSelection();
            return;
        }
        if (ContentSource.confirmLoad(getSelectedFile(), strings[1])) {
            HardwareFileCellEditor.preferences.setValue(strings[0], getSelectedFile().getAbsolutePath());
            super.approveSelection();
        }
    }

    /**
     * Decodes a stored string by XOR-ing each character with one of five values,
     * chosen by the character's position.
     */
    private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
