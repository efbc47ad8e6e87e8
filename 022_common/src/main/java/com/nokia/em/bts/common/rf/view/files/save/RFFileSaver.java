/*
 * Saves each completed visualization as a PNG in a chosen folder and reports each stage in a
 * status table. Each visualization event maps to a status: started gives SAVING, cancelled gives
 * STOPPED, failed gives FILE_NOT_FOUND, and completed leads to a save with OK or FILE_NOT_FOUND.
 * The completed path moves to the Swing event thread and goes through the drill-down handler,
 * which calls saveReadyVisualization back. Rows are found by comparing the PNG path, so the table
 * must hold the same Path values that getPicturePath builds here.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizationListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.FileImageSaverDrillDownHandler;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public final class RFFileSaver implements RFVisualizationListener {

	private final Path mySelectedFolder;
	private TableModel myTableModel;
	private RFVisualizationElement myElement;
	private FileImageSaverDrillDownHandler myImageSaverDrillDownHandler;

	public RFFileSaver(RFVisualizationElement element, Path selectedFolder, TableModel tableModel, FileImageSaverDrillDownHandler imageSaverHandler) {
		mySelectedFolder = selectedFolder;
		myElement = element;
		myTableModel = tableModel;
		myImageSaverDrillDownHandler = imageSaverHandler;
	}

	/**
	 * Only the last dot is stripped, so "scan.v1.csv" becomes "scan.v1.png" and "scan" becomes
	 * "scan.png". A name that starts with a dot, such as ".cfg", loses everything and becomes
	 * ".png".
	 */
	private static Path getPicturePath(Path pictureFolder, Path dataFile) {
		Path path = dataFile.getFileName();
		String fileName = path != null ? path.toString() : "";
		int indexOfExtension = fileName.lastIndexOf( "." );
		if (indexOfExtension >= 0) {
			fileName = fileName.substring( 0, indexOfExtension );
		}
		fileName = fileName + ".png";
		return pictureFolder.resolve(fileName);
    }

    /**
     * The image comes from the event's component, but the target name comes from this saver's
     * element path.
     */
    public void saveReadyVisualization(RFVisualizationServiceEvent event) {
		BufferedImage image = RFVisualizationUtils.createVisualizationImage(event.getVisualizeComponent());
		Path fullPath = getPicturePath(mySelectedFolder, myElement.getFilePath());
		try {
			ImageIO.write(image, "png", fullPath.toFile());
			image.flush();
		} catch (IOException e) {
			Logger.getLogger(getClass()).error("Failed to save visualization", e);
			setStatus(fullPath, RFFileVisualizationSaveStatus.FILE_NOT_FOUND);
			return;
		}
		setStatus(fullPath, RFFileVisualizationSaveStatus.OK);
	}

	/**
	 * Only the first matching row is updated. A row already marked STOPPED is never overwritten,
	 * so a late save result cannot undo a cancel. If no row matches, nothing changes.
	 */
	private void setStatus(Path file, RFFileVisualizationSaveStatus status) {
		for (int idx = 0; idx < myTableModel.getRowCount(); idx++) {
			Object value = myTableModel.getValueAt(idx, 0);
			if (value.equals(file) && !RFFileVisualizationSaveStatus.STOPPED.equals(myTableModel.getValueAt(idx, 1))) {
				myTableModel.setValueAt(status, idx, 1);
				return;
			}
		}
	}

	@Override
	public void fileVisualizationFailed(RFVisualizationServiceEvent event) {
		setStatus(getPicturePath(mySelectedFolder, myElement.getFilePath()), RFFileVisualizationSaveStatus.FILE_NOT_FOUND);
	}
	
	@Override
	public void fileVisualizationCompleted(RFVisualizationServiceEvent event) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> saveVisualizationCompletedImage(event));
		} else {
			saveVisualizationCompletedImage(event);				
		}
	}

	private void saveVisualizationCompletedImage(RFVisualizationServiceEvent event) {
		myImageSaverDrillDownHandler.addElement(myElement, event, this::saveReadyVisualization);
	}

	@Override
	public void fileVisualizationStarted(RFVisualizationServiceEvent event) {
		setStatus(getPicturePath(mySelectedFolder, myElement.getFilePath()), RFFileVisualizationSaveStatus.SAVING);
    }

	@Override
	public void fileVisualizationCancelled(RFVisualizationServiceEvent event) {
		setStatus(getPicturePath(mySelectedFolder, myElement.getFilePath()), RFFileVisualizationSaveStatus.STOPPED);		
	}
}
