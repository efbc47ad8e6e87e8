/*
 * Writes a model tree to an ISO-8859-1 XML file and can copy an XSL stylesheet next to it. The
 * public write call sets the target file, its base name and the open writer, and every private
 * helper uses these fields, so the helpers work only during that call. The steps run in a fixed
 * order: the header with sorted system properties, the root, its groups, the nested objects, the
 * footer and then the stylesheet copy. The writer is always flushed, closed and cleared before the
 * call returns.
 */
package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelRoot;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A structured XML file writer
 */
public class ModelDebuggerXmlFileWriter {
    
    /**
     * These constants index both name arrays below; 0 means no stylesheet, so its empty file name
     * is never used because copyStyleSheet returns first.
     */
    public static final int STYLESHEET_NONE = 0;
    public static final int STYLESHEET_HTML_TREEVIEW = 1;
    public static final int STYLESHEET_HTML_TEXT = 2;
    public static final int STYLESHEET_PLAIN_TEXT = 3;
    
    /**
     * Display names in constant order, e.g. STYLESHEET_HTML_TEXT (2) is "HTML Text".
     */
    public static final String[] XML_STYLESHEET_NAMES = {
        "<none>",
        "HTML Tree",
        "HTML Text",
        "Plain Text"
    };
    
    /**
     * Classpath base names in constant order; copyStyleSheet appends ".properties", so
     * STYLESHEET_PLAIN_TEXT loads "PlainTextStylesheet.properties" next to this class.
     */
    public static final String[] XML_STYLESHEET_FILE_NAMES = {
        "",
        "TreeViewStylesheet",
        "HtmlTextStylesheet",
        "PlainTextStylesheet" };
    
    
    /** Writer */
    private BufferedWriter myWriter;
    
    /**
     * Model File
     */
    private File myFile;
    
    /**
     * Model File Name
     */
    private String myFileName;
    
    
    public void write(File aFile, ModelRoot aModelRoot, int aStylesheet) throws IOException {
        try {
            myFile = aFile;
            myFileName = myFile.getName();
            // Only the last extension is removed, e.g. "dump.v2.xml" becomes "dump.v2", and a name
            // without a dot stays whole; the stylesheet href and the copied file name both use
            // this base.
            int dotIndex = myFileName.lastIndexOf('.');
            if (dotIndex >= 0) {
                myFileName = myFileName.substring(0, dotIndex);
            }
            // The charset must match the encoding in the XML declaration written by writeHeader.
            myWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aFile), "ISO-8859-1"));
            writeHeader(aStylesheet);
            write(aModelRoot);
            writeFooter();
            // The stylesheet is copied inside the try, so a failure here still closes the main
            // document in finally.
            copyStyleSheet(aStylesheet);
        } finally {
            // The writer can still be null if opening the file failed; close errors are swallowed
            // so they never replace an exception thrown in the try.
            if (myWriter != null) {
                try {
                    myWriter.flush();
                    myWriter.close();
                } catch (IOException ioe) {
                }
                myWriter = null;
            }
        }
    }
    
    
    private void writeHeader(int aStylesheet) throws IOException {
        
        // Header
        println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        if (aStylesheet != STYLESHEET_NONE) {
            // The href is relative and matches the file that copyStyleSheet writes into the same
            // directory, e.g. "dump.xsl" for "dump.xml".
            println("<?xml-stylesheet type=\"text/xsl\" href=\"" + myFileName + ".xsl\"?>");
        }
        println();
        println("<modeldebuggerdata creationdate=\"" + new Date() + "\">");
        
        // System properties, sorted by key
        println("<environment>");
        Properties env = System.getProperties();
        // Sorting the keys gives the same order on every run, so two dumps can be compared line by
        // line.
        List keys = new ArrayList(env.keySet());
        Collections.sort(keys);
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = iterator.next().toString();
            // Double and single quotes become spaces so a value cannot end the attribute early,
            // e.g. a"b turns into a b.
            String value = env.get(key).toString().replace('\"', ' ').replace('\'', ' ');
            println("<systemproperty key=\"" + key + "\" value=\"" + value + "\"/>");
        }
        println("</environment>");
        println();
    }
    
    private void write(ModelRoot aModel) throws IOException {
        String aName = getId(aModel);
        println("<modelroot name=\""+ aName +"\" available=\""+ aModel.isAvailable() +"\" complete=\""+ aModel.isAvailable() +"\">");
        printlnMultiline(aModel.toString());
        println();
        // Each group gets a 1-based position suffix in its name, e.g. the second group is named
        // after its class plus "2".
        int index = 0;
        for (Iterator iterator = aModel.getModelGroups().iterator(); iterator.hasNext();) {
            write((ModelGroup)iterator.next(), ++index);
            println();
        }
        println("</modelroot>");
    }
    
    
    private void write(ModelGroup aModel, int aIndex) throws IOException {
        // The name is the simple class name plus the position among siblings, e.g. the third child
        // of class Foo gives "Foo3"; it is not unique across levels.
        String aName = getId(aModel) + aIndex;
        // The available attribute is written only when true; unavailable groups leave it out.
        if (aModel.isAvailable()) {
            println("<modelgroup name=\""+ aName +"\" available=\"true\">");
        } else {
            println("<modelgroup name=\""+ aName +"\">");
        }
        printlnMultiline(aModel.toString());
        println();
        int index = 0;
        for (Iterator iterator = aModel.getChildren().iterator(); iterator.hasNext();) {
            write((ModelObject)iterator.next(), ++index);
            println();
        }
        println("</modelgroup>");
    }
    
    
    /**
     * Recurses into child objects, so the XML nesting follows the model's depth.
     */
    private void write(ModelObject aModel, int aIndex) throws IOException {
        String aName = getId(aModel) + aIndex;
        println("<modelobject name=\""+ aName +"\">");
        printlnMultiline(aModel.toString());
        println();
        int index = 0;
        for (Iterator iterator = aModel.getChildren().iterator(); iterator.hasNext();) {
            write((ModelObject)iterator.next(), ++index);
            // Newline, too.
            myWriter.newLine();
            println();
        }
        println("</modelobject>");
    }
    
    
    private String getId(Object aObject) {
        // Keeps the text after the last dot, e.g. "a.b.Foo" gives "Foo"; with no dot, lastIndexOf
        // returns -1 and the whole name is kept.
        String aName = aObject.getClass().getName();
        return aName.substring(aName.lastIndexOf('.') + 1, aName.length());
    }
    
    
    private void writeFooter() throws IOException {
        println();
        println("</modeldebuggerdata>");
        println();
    }
    
    
    /**
     * The first text line goes on the same line as the opening data tag because print adds no
     * newline.
     */
    private void printlnMultiline(String aText) throws IOException {
        BufferedWriter out = myWriter;
        // First remove <font color> stuff.
        aText = aText.replaceAll("<font color=+[A-Za-z]+>", "");
        aText = aText.replaceAll("</font>", "");
        // Consecutive line breaks collapse into one delimiter, so empty lines vanish, e.g.
        // "a\n\nb" gives two tokens.
        StringTokenizer lines = new StringTokenizer(aText, "\n\r", false);
        print("<data>");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            // Lines holding only whitespace are written as bare empty lines.
            if (line.trim().length() > 0) {
                println(line);
            } else {
                println();
            }
        }
        println("</data>");
    }
    
    
    /**
     * Newlines use the platform line separator; like all output helpers this needs myWriter, which
     * is set only during write.
     */
    private void println(String aString) throws IOException {
        myWriter.write(aString);
        myWriter.newLine();
    }
    
    
    private void print(String aString) throws IOException {
        myWriter.write(aString);
    }
    
    
    private void println() throws IOException {
        myWriter.newLine();
    }
    
    
    private void copyStyleSheet(int aStylesheet) throws IOException {
        
        if (aStylesheet == STYLESHEET_NONE) {
            return;
        }
        
        // Any existing file with this name in the XML file's directory is overwritten.
        File styleSheetFile = new File(myFile.getParentFile(), myFileName + ".xsl");
        // The resource is read with the platform default charset, and FileWriter writes with it
        // too.
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(XML_STYLESHEET_FILE_NAMES[aStylesheet] + ".properties")));
        BufferedWriter out = new BufferedWriter(new FileWriter(styleSheetFile));
        
        String line;
        // The copy goes line by line, so original line endings become the platform separator.
        line = in.readLine();
        while (line != null) {
            out.write(line);
            out.newLine();
            line = in.readLine();
        }
        
        out.flush();
        out.close();
    }
}
