/*
 * A file chooser that accepts a selection only when the file exists and its name ends with the
 * extension given by translating a stored text. Otherwise the dialog stays open and a balloon
 * appears by the file name field. approveSelection picks one of three outcomes: a missing-file
 * balloon, normal approval, or a hint balloon. The hint balloon and the extension check both use
 * the translator set in the constructor, so that field must be set before any approval.
 */
package com.nokia.em.bts.common.setrnd.view;

import java.awt.Window;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.nokia.em.bts.common.setrnd.utils.I18nUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.widgets.balloon.Balloon;

public class ConfigFileChooser extends FileChooserBase
{
    private static final String UNUSED_TEXT;
    private Translator messages;
    /**
     * Index 3 is the chooser's settings key and index 2 is the translation key for the accepted
     * extension. Indexes 1 and 0 are the hint balloon's message and title keys.
     */
    private static final String[] TEXTS;

    static
    {
        UNUSED_TEXT = decode("");
        String[] texts = new String[4];
        texts[0] = decode("");
        texts[1] = decode("");
        texts[2] = decode("");
        texts[3] = decode("");
        TEXTS = texts;
    }

    // The texts are stored XOR-masked with a repeating five-value key.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 85;
                break;
            case 1:
                key = 28;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 58;
                break;
            default:
                key = 30;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        // intern() makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    public ConfigFileChooser()
    {
        setSettingsKey(TEXTS[3]);
        messages = I18nUtil.getTranslator(getClass());
    }

    @Override
    public final void approveSelection()
    {
        File selection = getSelectedFile();
        // A missing file is reported first, so the extension test runs only on files that exist.
        if (!selection.exists())
        {
            showMissingFileBalloon();
        }
        else if (matchesExtension(selection.getName(), messages.translate(TEXTS[2])))
        {
            super.approveSelection();
        }
        else
        {
            showHintBalloon();
        }
    }

    private void showHintBalloon()
    {
        // The current balloon is hidden before the balloon field is replaced by a new one.
        hideBalloon();

        JTextField locationField = this.fileNameField;
        Window parent = SwingUtilities.getWindowAncestor(this);
        String message = messages.translate(TEXTS[1]);
        String title = messages.translate(TEXTS[0]);

        // Without both the name field and an enclosing window there is nothing to anchor the
        // balloon to, so nothing is shown.
        if (locationField != null && parent != null)
        {
            balloon = new Balloon(locationField, parent, title, message, 0, 0);
            if (balloon != null)
            {
                balloon.show();
            }
        }
    }

    private boolean matchesExtension(String name, String extension)
    {
        boolean result = false;
        // Only the text after the last dot counts, and the dot is kept: "data.Backup.XML" gives
        // pos 11 and ".XML", which becomes ".xml". Only the file's side is lowercased, so the
        // translated extension must be lowercase and start with a dot to match. A name with no dot
        // never matches.
        int pos = name.lastIndexOf('.');
        if (pos >= 0)
        {
            String fileExtension = name.substring(pos);
            result = extension.equals(fileExtension.toLowerCase());
        }
        return result;
    }
}
