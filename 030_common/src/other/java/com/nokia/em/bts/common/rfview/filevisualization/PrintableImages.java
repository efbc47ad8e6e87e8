/*
 * Print document fed from other threads: addImage stores each image under its file path and wakes
 * the threads waiting on the map's monitor. The first print call waits until the map holds
 * pageCount entries, then adds the elements and paginates once, so later calls for other page
 * indexes go straight to the base class. An entry with a null image still counts toward pageCount
 * and prints as a header with the entry's name.
 */
package com.nokia.em.bts.common.rfview.filevisualization;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.print.ImageElement;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.TextElement;

/**
 * Printable document of images that waits until the expected number of images has been added.
 */
public class PrintableImages extends PrintDocument {

    /**
     * Keyed by file path. A repeated path replaces the earlier image without raising the size, so
     * it does not count toward pageCount; with pageCount 3 and paths a, b, a the size is 2 and
     * print keeps waiting.
     */
    Map<String, Image> images;
    /**
     * Number of distinct entries print waits for; zero or less means print does not wait.
     */
    int pageCount;
    /**
     * Set after the first print so the elements are added and paginated only once.
     */
    boolean printed;

    public PrintableImages(final int pagecount) {
        this.pageCount = pagecount;
        images = new HashMap<>();
    }

    // Blocks until all images have been added, so it must not be called on the EDT.
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // wait for preparing the printing datas.
        synchronized (images) {
            // Checked in a loop so each wakeup tests the count again before printing goes on.
            while (pageCount > images.size()) {
                try {
                    images.wait();
                } catch (Exception e) {
                    // An interrupt or other exception from wait is logged at debug level and the
                    // loop waits again, so print goes on only once the count is reached.
                    Logger.getLogger(getClass()).debug(strings[2], e); 
                }
            }
        }
        if (!printed) {
            // Elements are added in HashMap iteration order, which need not match the order in
            // which images arrived.
            addPages();
            paginate();
            printed = true;
        }
        return super.print(g, pageFormat, pageIndex);
    }

    /**
     * Adds an decorated image for printing.
     * 
     * @param filepath
     *            the identifier of visualized file.
     * @param image
     *            the decorated image.
     */
    public void addImage(final String filepath, final Image image) {

        images.put(filepath, image);
        synchronized (images) {
            // Wakes every thread blocked in print so each one checks the count again.
            images.notifyAll();
        }
    }

    /**
     * One group of elements per map entry: an ImageElement for a present image, a centered
     * strings[0] header if building it throws, or a centered strings[1] header followed by the key
     * when the image is null.
     */
    protected void addPages() {
        for (String key : images.keySet()) {
            if (images.get(key) != null) {
                try {
                    ImageElement image = new ImageElement(images.get(key),
                            this);
                    addElement(image);
                } catch (Exception e) {
                    TextElement errorHeader = new TextElement(
                            strings[0], this);
                    errorHeader.setAlignment(TextElement.Alignment.CENTER);
                    addElement(errorHeader);
                }
            } else {
                TextElement pageHeader = new TextElement(
                        strings[1], this); 
                pageHeader.setAlignment(TextElement.Alignment.CENTER);
                addElement(pageHeader);
                TextElement imageNameHeader = new TextElement(key, this);
                imageNameHeader.setAlignment(TextElement.Alignment.CENTER);
                addElement(imageNameHeader);
            }
        }
    }
    /**
     * Three texts: the header for an image that fails to load, the header for a missing image and
     * the wait log message.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Slots 0, 1 and 2 are filled on the passes with state -1, 0 and 1; strings is assigned
        // only after slot 2.
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] buffer = encoded.toCharArray();
            int limit = buffer.length;
            int position = 0;
            int phase;
            if (limit <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int cursor = position;
                    while (true) {
                        char c = work[cursor];
                        int key;
                        // Each character is XORed with a key chosen by its position modulo 5.
                        switch (position % 5) {
                            case 0:
                                key = 111;
                                break;
                            case 1:
                                key = 97;
                                break;
                            case 2:
                                key = 127;
                                break;
                            case 3:
                                key = 47;
                                break;
                            default:
                                key = 115;
                                break;
                        }
                        work[cursor] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        cursor = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
