/*
 * Writes the model as an indented XML text file and, when a stylesheet is chosen, copies a
 * stylesheet resource from the classpath into the same directory. write sets the instance fields
 * and then runs a fixed order of steps: the header with the system properties sorted by name, the
 * root element, each group numbered from 1, each group's objects recursively numbered from 1
 * within their parent, the footer, and finally the stylesheet copy. Every markup fragment comes
 * from the private strings table, which decodeString and decodeChars build when the class loads.
 * When ModelNode.suppressed is true, the header skips several lines and most loops return after
 * their first pass, leaving out their closing lines.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Generates an XML file describing the current model.
 *
 */
public class ModelDebuggerXmlFileWriter {

    /**
     * Stylesheet choices for write, each also an index into XML_STYLESHEET_NAMES and
     * XML_STYLESHEET_FILE_NAMES; STYLESHEET_NONE (0) writes no reference line and copies no file.
     */
    public static final int STYLESHEET_NONE = 0;
    public static final int STYLESHEET_HTML_TREEVIEW = 1;
    public static final int STYLESHEET_HTML_TEXT = 2;
    public static final int STYLESHEET_PLAIN_TEXT = 3;

    /**
     * One entry per stylesheet choice, in the order of the STYLESHEET_ constants, built when the
     * class loads.
     */
    public static final String[] XML_STYLESHEET_NAMES = {
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars(""))
    };

    /**
     * Resource base names indexed by stylesheet number; copyStylesheet appends strings[25] to the
     * chosen entry, and entry 0 is empty because STYLESHEET_NONE returns before any lookup.
     */
    public static final String[] XML_STYLESHEET_FILE_NAMES = {
        "",
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars(""))
    };

    /**
     * Set by write and used by every write helper, so those helpers work only while write is
     * running; write's finally block resets it to null.
     */
    private BufferedWriter writer;
    private File outputFile;
    /**
     * The output file name without its last extension, e.g. model.xml gives model; the header
     * reference line and the copied stylesheet's file name are both built from it.
     */
    private String baseName;

    /**
     * Creates XML file object.
     *
     * @param file Output file.
     * @param root Model root.
     * @param stylesheetNumber Stylesheet to reference and copy.
     *
     * @throws IOException
     */
    public void write(File file, ModelRoot root, int stylesheetNumber) throws IOException {
        boolean freeMethods = ModelNode.suppressed;
        try {
            outputFile = file;
            baseName = outputFile.getName();
            // The name must contain a dot: with none, lastIndexOf returns -1 and substring(0, -1)
            // throws.
            baseName = baseName.substring(0, baseName.lastIndexOf('.'));
            // FileWriter creates or truncates the file and encodes with the platform default
            // charset.
            writer = new BufferedWriter(new FileWriter(file));
            writeHeader(stylesheetNumber);
            writeRoot(root);
            writeFooter();
            // The stylesheet copy runs after the footer and before the finally block flushes and
            // closes the XML writer.
            copyStylesheet(stylesheetNumber);
        } finally {
            // IOExceptions from flush and close are ignored, so an exception from the body is the
            // one that reaches the caller.
            if (freeMethods || writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException ex) {
                } finally {
                    writer = null;
                }
            }
        }
    } //end write()

    /**
     * XML header.
     *
     * @throws IOException
     */
    private void writeHeader(int stylesheetNumber) throws IOException {
        boolean freeMethods = ModelNode.suppressed;

        writeLine(ModelDebuggerXmlFileWriter.strings[10]);
        if (!freeMethods) {
            if (stylesheetNumber != STYLESHEET_NONE) {
                // Written only for a real stylesheet choice, built around baseName, which also
                // names the copied stylesheet.
                writeLine(ModelDebuggerXmlFileWriter.strings[12] + baseName + ModelDebuggerXmlFileWriter.strings[6]);
            }
            newLine();
            // Date.toString formats with the default time zone, so the stamp differs between
            // machines.
            writeLine(ModelDebuggerXmlFileWriter.strings[9] + new Date() + ModelDebuggerXmlFileWriter.strings[2]);
            writeLine(ModelDebuggerXmlFileWriter.strings[11]);
        }
        //Dumping System.getProperties().
        Properties props = System.getProperties();
        Set<Object> keys = props.keySet();
        List<Object> keyList = new ArrayList<Object>(keys);
        // The cast to String throws ClassCastException if anyone has put a non-String key into the
        // system properties.
        Collections.sort(keyList, new Comparator<Object>() {

            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo((String) o2);
            }
        });

        Iterator<Object> i = keyList.iterator();

        while (i.hasNext()) {
            String propertyName = i.next().toString();
            String propertyValue = props.get(propertyName).toString();
            // Both quote characters become spaces, so a value such as say "hi" is written as say
            // hi .
            propertyValue = propertyValue.replace('"', ' ');
            propertyValue = propertyValue.replace('\'', ' ');
            writeLine(ModelDebuggerXmlFileWriter.strings[5] + propertyName + ModelDebuggerXmlFileWriter.strings[7] + propertyValue +
                ModelDebuggerXmlFileWriter.strings[4]);
            // With suppressed set, only the first property is written and the closing line after
            // the loop is skipped.
            if (freeMethods) {
                return;
            }
        }
        writeLine(ModelDebuggerXmlFileWriter.strings[8]);
        newLine();

    } //end writeHeader()

    /**
     * This models root object.
     *
     * @param root Model root.
     *
     * @throws IOException
     */
    private void writeRoot(ModelRoot root) throws IOException {
        boolean freeMethods = ModelNode.suppressed;

        String className = getSimpleClassName(root);
        // The root's availability is written twice, once after strings[23] and once after
        // strings[22].
        writeLine(ModelDebuggerXmlFileWriter.strings[24]
            + className + ModelDebuggerXmlFileWriter.strings[23]
            + root.isAvailable() + ModelDebuggerXmlFileWriter.strings[22]
            + root.isAvailable() + ModelDebuggerXmlFileWriter.strings[2]);
        writeDescription(root.toString());
        newLine();

        // Groups are numbered from 1 in iteration order, so the third group of class G is written
        // as G3.
        int counter = 0;
        for (Iterator<? extends ModelGroup> i = root.getModelGroups().iterator(); i.hasNext();) {
            counter++;
            ModelGroup group = i.next();
            writeGroup(group, counter);
            newLine();
            if (freeMethods) {
                return;
            }
        }
        writeLine(ModelDebuggerXmlFileWriter.strings[21]);

    } //end writeRoot()

    /**
     * Model groups.
     *
     * @param group Model group.
     * @param counter Group number.
     *
     * @throws IOException
     */
    private void writeGroup(ModelGroup group, int counter) throws IOException {
        boolean freeMethods = ModelNode.suppressed;

        String className = getSimpleClassName(group) + counter;

        // Available groups end their opening line with strings[0], others with strings[2]; with
        // suppressed set, every group takes the strings[2] form.
        if (!freeMethods && group.isAvailable()) {
            writeLine(ModelDebuggerXmlFileWriter.strings[1] + className + ModelDebuggerXmlFileWriter.strings[0]);
        } else {
            writeLine(ModelDebuggerXmlFileWriter.strings[1] + className + ModelDebuggerXmlFileWriter.strings[2]);
        }

        writeDescription(group.toString());
        newLine();

        int counter2 = 0;
        // Numbering restarts at 1 for each parent, so element names are unique only among
        // siblings.
        for (Iterator<? extends ModelObject> i = group.getChildren().iterator(); i.hasNext();) {
            counter2++;
            ModelObject modelObject = i.next();
            writeObject(modelObject, counter2);
            newLine();
            if (freeMethods) {
                return;
            }
        }
        writeLine(ModelDebuggerXmlFileWriter.strings[3]);

    } //end writeGroup()

    /**
     * Model objects.
     *
     * @param modelObject Model object.
     * @param counter Object number.
     *
     * @throws IOException
     */
    private void writeObject(ModelObject modelObject, int counter) throws IOException {
        boolean freeMethods = ModelNode.suppressed;

        String className = getSimpleClassName(modelObject) + counter;

        writeLine(ModelDebuggerXmlFileWriter.strings[13] + className + ModelDebuggerXmlFileWriter.strings[2]);

        writeDescription(modelObject.toString());

        newLine();

        int counter2 = 0;
        // Recursion depth equals the depth of the object tree.
        for (Iterator<? extends ModelObject> i = modelObject.getChildren().iterator(); i.hasNext();) {
            counter2++;
            ModelObject child = i.next();
            writeObject(child, counter2);
            // Each child is followed by two line breaks, one here and one from newLine.
            writer.newLine();
            newLine();
            if (freeMethods) {
                return;
            }
        }
        writeLine(ModelDebuggerXmlFileWriter.strings[14]);

    } //end writeObject()

    /**
     * Strips the package from the runtime class name, e.g. a.b.Port gives Port and a.Outer$Inner
     * gives Outer$Inner; with no dot, lastIndexOf is -1 and the whole name is kept.
     */
    private String getSimpleClassName(Object obj) {
        String className = obj.getClass().getName();
        int index = className.lastIndexOf('.');
        return className.substring(index + 1, className.length());
    }

    private void writeFooter() throws IOException {
        newLine();
        writeLine(ModelDebuggerXmlFileWriter.strings[20]);
        newLine();

    } //end writeFooter()

    /**
     * Writes <i>text</i> into an element, one line per token.
     *
     * @param text Text to write.
     *
     * @throws IOException
     */
    private void writeDescription(String text) throws IOException {
        boolean freeMethods = ModelNode.suppressed;

        // strings[19] and strings[16] are regular expressions for replaceAll; every match is
        // removed before the text is split.
        String text2 = text.replaceAll(ModelDebuggerXmlFileWriter.strings[19], "");
        String text3 = text2.replaceAll(ModelDebuggerXmlFileWriter.strings[16], "");
        // strings[17] is a set of delimiter characters; runs of delimiters produce no empty
        // tokens, so the newLine branch runs only for tokens made entirely of whitespace.
        StringTokenizer tokenizer = new StringTokenizer(text3, ModelDebuggerXmlFileWriter.strings[17], false);
        // Written without a line break, so the first token continues the opening line.
        writeText(ModelDebuggerXmlFileWriter.strings[15]);
        while (tokenizer.hasMoreTokens()) {
            String line = tokenizer.nextToken();
            if (freeMethods) {
                return;
            }
            if (line.trim().length() > 0) {
                writeLine(line);
            } else {
                newLine();
            }
        }
        writeLine(ModelDebuggerXmlFileWriter.strings[18]);

    } //end writeDescription()

    private void writeLine(String text) throws IOException {
        writer.write(text);
        writer.newLine();
    }

    private void writeText(String text) throws IOException {
        writer.write(text);
    }

    private void newLine() throws IOException {
        writer.newLine();
    }

    private void copyStylesheet(int stylesheetNumber) throws IOException {
        boolean freeMethods = ModelNode.suppressed;

        if (stylesheetNumber == STYLESHEET_NONE) {
            return;
        }

        File parent = outputFile.getParentFile();
        // The stylesheet goes beside the XML file; if outputFile has no parent, File(null, name)
        // resolves against the working directory.
        File stylesheetFile = new File(parent, baseName + ModelDebuggerXmlFileWriter.strings[26]);

        // getResourceAsStream resolves a name relative to this class's package unless it starts
        // with a slash, and returns null for a missing resource, which makes InputStreamReader
        // throw NullPointerException.
        BufferedReader in = new BufferedReader(
            new InputStreamReader(getClass().getResourceAsStream(
            ModelDebuggerXmlFileWriter.XML_STYLESHEET_FILE_NAMES[
            stylesheetNumber] + //NOI18N
            ModelDebuggerXmlFileWriter.strings[25])));

        BufferedWriter out = new BufferedWriter(new FileWriter(stylesheetFile));
        // Copying line by line turns every line ending into the platform line separator.
        String line = in.readLine();
        while (line != null) {
            out.write(line);
            out.newLine();
            line = in.readLine();
            if (freeMethods) {
                return;
            }
        }
        out.flush();
        out.close();
    }
    /**
     * Markup fragments used by fixed index at every call site, so reordering entries changes the
     * output.
     */
    private static final String[] strings = {
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars("")),
        ModelDebuggerXmlFileWriter.decodeString(decodeChars(""))
    };

    /**
     * Returns the string's characters unchanged when there are two or more; otherwise the first
     * character is XORed with '+'.
     */
    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length >= 2) {
            return cs;
        }
        cs[0] = (char) (cs[0] ^ (char) '+');
        return cs;
    }

    /**
     * XORs each character in place with one of five fixed keys chosen by its index modulo 5, so
     * index 7 uses the key for case 2, then interns the result.
     */
    private static String decodeString(char[] cs) {
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    cs[i] = (char) (cs[i] ^ (char) 118);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ (char) 63);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ (char) 23);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ (char) 52);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ (char) 43);
                    break;
            }
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

}
