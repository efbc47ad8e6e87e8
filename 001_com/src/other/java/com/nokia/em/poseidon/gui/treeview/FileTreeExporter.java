/*
 * Exports a tree node either to a file the user picks or through an export writer. exportFile uses
 * the given format, or format 0 from the factory when none is given, and loads its filter, prefix,
 * suffix and message pattern into SaveFileChooser before showing the dialog. It then opens a
 * stream on the chosen file and passes it to the format's export. exportWriter falls back to
 * writer 0 from its factory in the same way.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/**
 * FileTreeExporter
 */
public class FileTreeExporter implements TreeExporter
{
    Logger logger = Logger.getLogger(getClass());

    private static final String ERROR_MESSAGE = decode("");

    /**
     * Decodes an encoded string constant.
     * 
     * @param text encoded text
     * @return decoded and interned text
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask repeats every five characters and is chosen by position, so index 7 gives 7
            // % 5 = 2 and mask 83. XOR with the same mask restores the character.
            switch (i % 5)
            {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Let the user choose a file and export the node into it.
     * 
     * @param format
     * @param parent
     * @param node
     * @param title
     * @param fileName
     */
    @Override
    public void exportFile(ExportFormat format, Component parent, TreeNode2 node, String title, String fileName)
    {
        ExportFormat p = format;

        if (p == null)
        {
            p = ExportFormatFactory.getFormat(0);
        }

        // These are static settings on the chooser, so they must be set before chooseSaveFile
        // runs, or the dialog keeps the previous format's settings.
        SaveFileChooser.setFileFilter(p.getFileFilter());
        SaveFileChooser.setPrefix(p.getPrefix());
        SaveFileChooser.setSuffix(p.getSuffix());
        SaveFileChooser.setMessagePattern(p.getMessagePattern());

        File txtFile;
        txtFile = SaveFileChooser.chooseSaveFile(parent, title, fileName);

        // A null file means no file was chosen, so the method returns without exporting anything.
        if (txtFile == null)
        {
            return;
        }

        FileOutputStream stream = null;
        try
        {
            stream = new FileOutputStream(txtFile);
        }
        catch (Exception e)
        {
            // If the file cannot be opened, the error is logged and the export is skipped.
            logger.error(ERROR_MESSAGE, e);
            return;
        }

        p.export(stream, node, title);
    }

    /**
     * 
     * @param writer
     * @param node
     * @param str
     */
    @Override
    public void exportWriter(ExportWriter writer, TreeNode2 node, String str)
    {
        ExportWriter t = writer;

        // With no writer given, writer 0 from the factory does the export.
        if (t == null)
        {
            t = ExportWriterFactory.getWriter(0);
            t.export(node, str);
            return;
        }

        t.export(node, str);
    }
}
