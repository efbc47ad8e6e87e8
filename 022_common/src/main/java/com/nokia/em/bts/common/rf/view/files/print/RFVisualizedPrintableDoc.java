/*
 * Collects one image per visualized file and lays them out for printing only after all expected
 * images have arrived. A CountDownLatch sized to the expected total makes print wait until
 * addComponent has been called that many times. The layout is then built once and reused for every
 * page request.
 */
package com.nokia.em.bts.common.rf.view.files.print;

import com.nokia.em.poseidon.frameworks.print.PPrintImage;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

public class RFVisualizedPrintableDoc extends PPrintableDoc {

	private Map<String, Image> myImagesToPrint;
	private CountDownLatch myLatch;
	private Logger myLogger;
	private boolean myLayoutReady;

	public RFVisualizedPrintableDoc(int total) {
		myLatch = new CountDownLatch(total);
		myImagesToPrint = new HashMap<>();
		myLogger = Logger.getLogger(getClass());
	}

	/**
	 * If the wait is interrupted, the interruption is only logged and layout continues with
	 * whatever images are present.
	 */
	@Override
	public int print(Graphics g, PageFormat format, int page) {
		try {
			myLatch.await();
		} catch (InterruptedException e) {
			myLogger.debug("Visualization print thread await interrupted. ", e);
		}

		// Print is asked for once per page, so the flag keeps the items from being added and paged
		// again.
		if(!myLayoutReady) {
			doPrinting();
			createPagingForAllPrintObjects();
			myLayoutReady = true;
		}
		return super.print(g, format, page);
	}

	/**
	 * Entries are keyed by file name, so a repeated name replaces the earlier image but still
	 * counts the latch down. A null image marks a failed visualization.
	 */
	public void addComponent(String fileName, Image visu) {
		myImagesToPrint.put(fileName, visu);
		myLatch.countDown();
    }

	protected void doPrinting() {
		 // HashMap order decides the print order, so pages need not follow the order in which
		 // images arrived.
		 for (String file : myImagesToPrint.keySet()) {                	
         	if (myImagesToPrint.get(file) != null) {
                 try {
                     PPrintImage image = new PPrintImage(myImagesToPrint.get(file), this);
                     add(image);
                 } catch (Exception e) {
                 	PPrintText result = new PPrintText("VISUALIZATION FAILED", this);
                 	result.setAlignment(PPrintText.ALIGN.CENTER);
                 	add(result);
                 }
	       	} else {
	       		PPrintText result = new PPrintText("VISUALIZATION FAILED", this);
	           	result.setAlignment(PPrintText.ALIGN.CENTER);
	           	add(result);
	            PPrintText fileName = new PPrintText(file, this);
	            fileName.setAlignment(PPrintText.ALIGN.CENTER);
	            add(fileName);
	        }
		 }
	 }
}
