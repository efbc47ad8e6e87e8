/*
 * Loads an XML document from a path, a File, a stream or a ready DOM, and hands it to the
 * subclass's processDocument after first calling clear, so each load replaces the previous state.
 * The three parsing loaders share createDocumentBuilder, which builds a fresh JAXP builder with
 * external general entities turned off. It also installs the resolver from createEntityResolver, a
 * DummyEntityResolver by default. The path and File loaders retry through a FileInputStream when
 * the parser reports a missing file, and the path loader also retries with a file URI when the
 * path is not a valid URL. A static initializer fills three public string constants by XORing
 * character arrays.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

import com.nokia.em.poseidon.util.file.FileUtils;

public abstract class XmlLoader extends AbstractResource {

    private static final long serialVersionUID = -6184684963223646800L;
    /**
     * Set by the static initializer below: first and third through locals, second directly.
     */
    public static final String firstConstant;
    public static final String secondConstant;
    public static final String thirdConstant;

    static {
        String first = null;
        String third = null;
        String input = "";
        int step = -1;
        // Runs the same XOR routine three times. Step -1 falls to the default branch and yields
        // third, step 0 yields first, and step 1 assigns secondConstant and leaves the loop. The
        // locals are then copied into the final fields.
        decode: while (true) {
            int current = step;
            char[] chars = input.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int needsDecode;
            if (length <= 1) {
                needsDecode = 0;
            } else {
                needsDecode = 1;
            }
            while (true) {
                if (needsDecode == 0) {
                    char[] chars2 = chars1;
                    int from = pos;
                    while (true) {
                        char c = chars2[from];
                        int mask;
                        // The key depends on the position modulo 5; for example, position 6 gives
                        // 6 % 5 = 1 and mask 107.
                        switch (pos % 5) {
                            case 0:
                                mask = 82;
                                break;
                            case 1:
                                mask = 107;
                                break;
                            case 2:
                                mask = 86;
                                break;
                            case 3:
                                mask = 126;
                                break;
                            default:
                                mask = 43;
                                break;
                        }
                        chars2[from] = (char) (c ^ mask);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        from = end;
                    }
                    needsDecode = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String result = new String(chars1).intern();
                    int next = end;
                    switch (current) {
                        case 0:
                            first = result;
                            input = "";
                            step = 1;
                            continue decode;
                        case 1:
                            secondConstant = result;
                            break decode;
                        default:
                            third = result;
                            input = "";
                            step = 0;
                            continue decode;
                    }
                }
                needsDecode = 0;
            }
        }
        firstConstant = first;
        thirdConstant = third;
    }

    /**
     * Clears state before parsing, so if parsing throws, the loader is left empty and
     * processDocument is not called. The path is first handed to the parser as a URI string.
     */
    public void loadFromPath(String path) throws Exception, SAXException, IOException {

        clear();
        DocumentBuilder docBuilder = createDocumentBuilder();
        Document document = null;
        try {
            document = docBuilder.parse(path);
        } catch (MalformedURLException e) {
            // A plain file path that is not a valid URL is turned into a file: URI and parsed
            // again.
            document = docBuilder.parse(new File(path).toURI().toString());
        } catch (java.io.FileNotFoundException e) {
            // fall back to reading the file through a plain stream
            FileInputStream fis = new FileInputStream(path);
            // When the URI form names a missing resource, the path is opened directly as a local
            // file. A file that is truly missing then throws FileNotFoundException from the
            // FileInputStream constructor.
            document = docBuilder.parse(fis);
            FileUtils.closeQuietly(fis); // close it
        }
        processDocument(document);

    }

    /**
     * Skips parsing and passes an already built DOM straight to processDocument after clearing.
     */
    public void loadDocument(Document document) throws Exception {

        clear();
        processDocument(document);

    }

    public void loadFromStream(InputStream in) throws Exception, SAXException, IOException {

        clear();
        DocumentBuilder docBuilder = createDocumentBuilder();
        // This method does not close the stream it is given.
        Document document = docBuilder.parse(in);
        processDocument(document);

    }

    /**
     * Uses the same clear, parse, process order as loadFromPath. No MalformedURLException branch
     * is needed because the parser derives the URI from the File.
     */
    public void loadFromFile(File file) throws Exception, SAXException, IOException {

        clear();
        DocumentBuilder docBuilder = createDocumentBuilder();
        Document document = null;
        try {
            document = docBuilder.parse(file);
        } catch (java.io.FileNotFoundException e) {
            // fall back to reading the file through a plain stream
            FileInputStream fis = new FileInputStream(file);
            document = docBuilder.parse(fis);
            FileUtils.closeQuietly(fis); // close it
        }

        processDocument(document);

    }

    /**
     * Subclasses read the parsed DOM here to fill their own state. Each of the four loaders calls
     * it after clear().
     */
    public abstract void processDocument(Document document);

    @Override
    protected abstract void clear();

    /**
     * Builds a new factory and builder on each call, so loads share no parser state. Subclasses
     * may override this method or createEntityResolver to change the parser setup.
     */
    protected DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // external general entities are never expanded
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        DocumentBuilder docBuilder = dbf.newDocumentBuilder();
        docBuilder.setEntityResolver(createEntityResolver());

        return docBuilder;
    }

    /**
     * The default resolver is a DummyEntityResolver bound to this loader; override this method to
     * supply a different one.
     */
    protected EntityResolver createEntityResolver() {
        return new DummyEntityResolver(this);
    }


}
