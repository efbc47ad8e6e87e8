/*
 * Modal dialog that lists, for each selected data file, the PNG path it will be saved to and its
 * save status, which starts as WAITING. Writes to column 1 of the model call tableChanged. That
 * method keeps Stop enabled while any row is still unfinished and enables Close only once every
 * status is final. Column 1 is drawn with the status icon, and an image observer repaints the
 * table so animated icons keep moving.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class RFSaveVisualizationFilesDialog extends ManagerDialogView implements TableModelListener {

	private DefaultTableModel myTableModel;
	private ProgressImageObserver myImageOberserver;
	private RFSaveVisualizationStopActionButton myStopActionButton;

	public RFSaveVisualizationFilesDialog(JFrame parent, Path selectedFolder, List<RFVisualizationElement> selectedElements,
			RFSaveVisualizationStopActionButton stopActionButton) {
		super(null, parent);
		myStopActionButton = stopActionButton;
		super.helpButton.setVisible(false);
		
		// Rows are built with the same naming rule that RFFileSaver uses, so that its setStatus
		// can find them by Path equality.
		List<Path> imagePaths = new ArrayList<>();
		for (RFVisualizationElement selectedElement : selectedElements) {
			Path dataFile = selectedElement.getFilePath();
			imagePaths.add(getPicturePath(selectedFolder, dataFile));
		}

		myTableModel = new DefaultTableModel(getDataVector(imagePaths),
				new Vector(Arrays.asList("File", "Result"))) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false; //No cells can be edited
			}
		};
		myTableModel.addTableModelListener(this);
		PTable table = new PTable(myTableModel);
		myImageOberserver = new ProgressImageObserver(table); 
		table.getColumnModel().getColumn(1).setCellRenderer(new SaveFilesTableRenderer());

		super.getUpperPanel().setLayout(new BorderLayout());
		super.getUpperPanel().add(new JScrollPane(table));
		super.getUpperPanel().setBorder(BorderFactory.createEmptyBorder(12, 18, 12, 18));
		super.addButtonToButtonPanel(myStopActionButton.getButton());
		
		setLocationByPlatform(true);
		setTitle("Save");
		setResizable(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDestroyOnClose(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		super.localise( this );
		pack();
	}

	/**
	 * This repeats RFFileSaver's rule: the last extension is replaced by ".png" and the result is
	 * resolved in the chosen folder. If the two rules differ, status updates stop matching any
	 * row.
	 */
	protected static Path getPicturePath(Path pictureFolder, Path dataFile) {
		Path filePath = dataFile.getFileName();
		String fileName = filePath != null ? filePath.toString() : "";
		int indexOfExtension = fileName.lastIndexOf( "." );
		if (indexOfExtension >= 0) {
			fileName = fileName.substring( 0, indexOfExtension );
		}
		fileName = fileName + ".png";
		return pictureFolder.resolve(fileName);
    }

	@Override
	protected void closeButton_actionPerformed() {
		super.closeButton_actionPerformed();
		dispose();
	}

	/**
	 * Status updates written through this model trigger tableChanged and so update the button
	 * states.
	 */
	public DefaultTableModel getTableModel() {
		return myTableModel;
	}

	private static Vector<Vector<Object>> getDataVector(List<Path> files) {
		Vector<Vector<Object>> result = new Vector<>(files.size());
		for (Path file : files) {
			result.add(new Vector(Arrays.asList(file, RFFileVisualizationSaveStatus.WAITING)));
		}
		return result;
	}
	
	/**
	 * Column 1 is cast to the status enum, so every row must hold a status value there.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		boolean allCompleted = true;
		for (int row = 0; row < myTableModel.getRowCount(); row++) {
			RFFileVisualizationSaveStatus status = (RFFileVisualizationSaveStatus) this.myTableModel.getValueAt(row, 1);
			if (!status.isFinalStatus()) {
				allCompleted = false;
			}
		}
		myStopActionButton.getButton().setEnabled(!allCompleted);
		super.closeButton.setEnabled(allCompleted);
	}

	private static class ProgressImageObserver implements ImageObserver {
		private JTable myTable;
		
		ProgressImageObserver(JTable table) {
			myTable = table;
		}

		/**
		 * Repaints on each new animation frame or full image. Returning false once ALLBITS or
		 * ABORT is set tells the image to stop sending updates.
		 */
		@Override
		public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
			if(shouldRepaint(flags))
				myTable.repaint();

			return (flags & (ALLBITS | ABORT)) == 0;	
		}
		
		private boolean shouldRepaint(int flags) {
            return ((flags & (FRAMEBITS | ALLBITS)) != 0);
        }
	}

		
	private class SaveFilesTableRenderer extends PTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// The base renderer sets the status text through toString, and the icon is then added
			// next to it.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			RFFileVisualizationSaveStatus status = (RFFileVisualizationSaveStatus)value;
			Icon icon = status.getIcon();
			// Attaching the observer lets animation frames of the progress icon trigger a table
			// repaint.
			if (icon instanceof ImageIcon) {
				((ImageIcon)icon).setImageObserver(myImageOberserver);
			}
			setIcon(icon);
			return this;
		}

	}
}
