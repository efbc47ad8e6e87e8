/*
 * A Runnable that calls saveImage on its panel, so that saveImage can repeat the save on the event
 * dispatch thread.
 */
package com.nokia.widgets.chart.impl;

class ImageSaveTask implements Runnable {
	
	final String fileName;
	final com.nokia.widgets.chart.impl.ChartPanel owner;
	
ImageSaveTask (ChartPanel owner, String fileName) {
    this.owner = owner;
    this.fileName = fileName;
}

public void run(){
    owner.saveImage(fileName);
}
}
