package com.jalsalor.sb.ui.block;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/** The Class is the view component of the Block/Unblock feature.
 * 
 */
public class BlockUnblockCellView extends SBDialogViewBase implements ModelObserver {

    /** The model. */
    private BlockUnblockCellModel myModel;
    
    /** The block button. */
    private PButton myBlockButton;
    
    /** The unblock button. */
    private PButton myUnblockButton;
    
    /** The block and unblock button. */
    private PButton myBlockAndUnblockButton;
    
    /** The drop calls radio button. */
    private JRadioButton myDropCallsRB;
    
    /** The hand over calls radio button. */
    private JRadioButton myHandOverCallsRB;
    
    /** The wait for calls to finish radio button. */
    private JRadioButton myWaitForCallsToFinishRB;
    
    /** The class monitors if the table cell renderer repaint the table if the image 
     * weren't finished at creation.
     */
    private CellImageObserver myCellImageObserver;
    
    /** Instantiates a new block unblock cell view.
     * 
     * @param controller the controller 
     * @throws HeadlessException if the system does not support keyboard, mouse, or display.
     */
    public BlockUnblockCellView(Controller controller) throws HeadlessException {
    	// The key is passed to the dialog base class; the model is cast from the controller, so
    	// the controller must hold a BlockUnblockCellModel or a ClassCastException follows.
    	super(controller,"X22N10001");
    	myModel = (BlockUnblockCellModel) controller.getModel();
    	// Registering before buildUI means modelUpdated could run while the three action buttons
    	// are still null, if the model notifies during construction.
    	myModel.addModelObserver(this);
        // The action buttons must exist before modelUpdated first runs, because it enables and
        // disables them without a null check.
        buildUI();
    }

    /**
     * Method builds the UI.
     */
    private void buildUI() {
    	setName("BlockUnblock");
    	setPreferredSize(new Dimension(670, 400));
		setMinimumSize(new Dimension(625, 355));
		setTitle(getString("BlockUnblock.Title_Text"));
    	
        // UI-Elements
		
    	JPanel contentPanel = new JPanel(new MigLayout("insets 12, wrap 1"));
		PLabel siteLabel = PLabel.createSystemText(myResourceBundle.getString("BlockUnblock.Site_Label"));
		// The site node and its site model must be set on the model before the dialog opens, or
		// building the header label throws.
		SiteModel siteModel = myModel.getSiteNode().getSiteModel();  
	    PLabel siteValue = PLabel.createValueText( siteModel.getName()
	    		+ " (" + siteModel.getIPAddress() + ")");
        
		PTable table = new PTable(getModel());
		table.setName("BlockUnblockTable");
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		
		// The observer must exist before the renderer is installed, because the renderer hands it
		// every animated cell on the first paint.
		myCellImageObserver = new CellImageObserver();
		table.setDefaultRenderer(BlockUnblockCellItem.class, new MyCellRenderer());
		
		// Column widths come from the header text widths measured in the main frame font, so they
		// follow the localised strings.
		setColumnSizes(table);
		
        JScrollPane scroll = new JScrollPane();
        scroll.setVerticalScrollBarPolicy(
            javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setViewportView(table);
        
        PLabel priorityLabel = PLabel.createSystemText(myResourceBundle.getString(
				"BlockUnblock.PriorityTitle_Text"));
        // The radio buttons are created here because the layout below adds them as fields.
        createRadioButtons();
        
        PButton cancel = createCancellButton("BlockUnblock.Cancel");
        // Cancel is the default button, so Enter closes the dialog without blocking or unblocking
        // anything.
        cancel.setDefaultButton(true);
        // create buttons by name b/c they are used in the modelUpdated method
        myBlockButton = createBlockButton();
        myUnblockButton = createUnblockButton();
        myBlockAndUnblockButton = createBlockUnblockButton();

        // The array order is the order the buttons appear in the button bar.
        AbstractButton[] buttons = new AbstractButton[]{
        		myBlockAndUnblockButton, myBlockButton, myUnblockButton, cancel, createHelpButton()};
        	
        contentPanel.add(siteLabel, "split 2");
    	contentPanel.add(siteValue, "wrap indent");
    	
    	contentPanel.add(scroll, "grow, push");
    	
    	contentPanel.add(priorityLabel, "wrap 0");
    	
    	contentPanel.add(myDropCallsRB, "wrap 0");
    	contentPanel.add(myHandOverCallsRB, "wrap 0");
    	contentPanel.add(myWaitForCallsToFinishRB, "wrap");
    	
    	contentPanel.add(new PTaskViewButtonBar(buttons), "dock south");
    	
        // add the content panel to the dialog
        setContentPane(contentPanel);

        // Localisation runs after all named components are added, because it probably resolves
        // texts through each component's name.
        localise(this);
        
        setResizable(true);
        // The dialog is modal, so the caller waits until one of the closing buttons has been
        // pressed.
        setModal(true);
    }

	/**
	 * Method creates the radio buttons for the block calls priority.
	 */
	private void createRadioButtons() {
        // create radio buttons
        ButtonGroup buttonGroup = new ButtonGroup();
       
        // Each choice sets the priority as a base of 0x10 plus a per-choice offset; here 0x10 +
        // 0x2f = 0x3f, which is 63.
        myDropCallsRB = new JRadioButton();
        myDropCallsRB.setName("BlockUnblock.DropCalls");
        myDropCallsRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	int succesfullyVal = 0x10;
            	int failedVal = 0x2f;
                int newPriority = succesfullyVal + failedVal;                            
                getModel().setPriority(newPriority);
            }
        });
        buttonGroup.add(myDropCallsRB);
        
        myHandOverCallsRB = new JRadioButton();
        // Hand over is preselected but its listener only fires on a click, so the model keeps its
        // own initial priority until the user picks one.
        myHandOverCallsRB.setSelected(true);
        myHandOverCallsRB.setName("BlockUnblock.HandoverCalls");
        myHandOverCallsRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {            	
            	int succesfullyVal = 0x10;
            	int failedVal = 0x22;
                // 0x10 + 0x22 = 0x32, which is 50.
                int newPriority = succesfullyVal + failedVal;                            
                getModel().setPriority(newPriority);
            }
        });
        buttonGroup.add(myHandOverCallsRB);
        
        myWaitForCallsToFinishRB = new JRadioButton();
        myWaitForCallsToFinishRB.setName("BlockUnblock.WaitForCallsToFinish");
        myWaitForCallsToFinishRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	int succesfullyVal = 0x10;
            	int failedVal = 0x21;
            	// 0x10 + 0x21 = 0x31, which is 49.
            	int newPriority = succesfullyVal + failedVal;  
                getModel().setPriority(newPriority);
            }
        });
        buttonGroup.add(myWaitForCallsToFinishRB);
	}

    /**
	 * Method creates block button.
	 * 
	 */
	private PButton createBlockButton() {
        PButton button = new PButton();
        // This stays disabled until modelUpdated reports at least one selected row.
        button.setEnabled(false);
	    button.setName("BlockUnblock.Block");
        // Add listener to the button
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myModel.block();
                // The dialog closes right after the request is handed to the model, so any result
                // has to be shown elsewhere.
                handleWindowClosing();
            }

        });
        return button;
    }
    
	 /**
 	 * Method creates unblock button.
 	 * 
 	 */
    private PButton createUnblockButton() {
        PButton button = new PButton();
        button.setEnabled(false);
        button.setName("BlockUnblock.Unblock");
        // Add listener to the button.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myModel.unblock();
                handleWindowClosing();
            }
        });
        return button;
    }
    
    /**
	 * Method creates block/unblock button.
	 * 
	 */
    private PButton createBlockUnblockButton() {
        PButton button = new PButton();
        button.setEnabled(false);
        button.setName("BlockUnblock.BlockUnblock");
        // Add listener to the button.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myModel.blockUnblock();
                handleWindowClosing();
            }

        });
        return button;
    }
    
    /** Sets the column sizes.
     * 
     * @param table table
     */
    private void setColumnSizes(PTable table) {
        TableColumn firstColumn = table.getColumnModel().getColumn(0);
        TableColumn secondColumn = null;
          
        // Column 0 gets a check-box header, so clicking the header can toggle the selection of all
        // rows.
        firstColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(table));
        double factor = 0.5d; 
        // Half the header text width, rounded up; for example, a 41 px text gives ceil(20.5) = 21
        // px.
        int width = (int) Math.ceil(factor * (double) getStringWidth(	
        		myResourceBundle.getString("BlockUnblockTable.Select")));
        firstColumn.setPreferredWidth(width);
        
        secondColumn = table.getColumnModel().getColumn(1);
        factor = 2.0d;
        // Twice the header text width, so there is room for cell names longer than the header.
        width = (int) Math.ceil(factor * (double) getStringWidth(
        		myResourceBundle.getString("BlockUnblockTable.LocalCell")));
        secondColumn.setPreferredWidth(width);
 
        secondColumn = table.getColumnModel().getColumn(2);
        factor = 2.0d;
        // Twice the width here as well, to leave room for the state icon next to the state text.
        width = (int) Math.ceil(factor * (double) getStringWidth(
        		myResourceBundle.getString("BlockUnblockTable.BlockingState")));
        secondColumn.setPreferredWidth(width);
    }

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(com.nokia.em.poseidon.frameworks.model.Model)
	 */
	public void modelUpdated(Model model) {
		// All three action buttons share one rule: they are enabled exactly when at least one row
		// is selected.
		boolean enabled = myModel.isAnyRowSelected();
		
		myBlockButton.setEnabled(enabled);
		myUnblockButton.setEnabled(enabled);
		myBlockAndUnblockButton.setEnabled(enabled);
	}
    
	private BlockUnblockCellModel getModel() {
		return (BlockUnblockCellModel) (this.getController().getModel());
	}
	
	/** Gets the displayed string width.
	 * 
	 * @param str string
	 * @return the string width
	 */
	private int getStringWidth(String str) {
		int width = 0;
		// The font is taken from the application's main frame rather than the table, because the
		// table may not be displayable yet while the dialog is being built.
		JFrame frame = PoseidonRuntime.getRuntime().
				getService(UserInterface.class).getFrame();
		FontMetrics fontMetrics = frame.getFontMetrics(frame.getFont());
		width = SwingUtilities.computeStringWidth(fontMetrics, str);
		return width;
	}
	
	/** Renderers the cell with BlockUnblockCellItem.
	 */
	private class MyCellRenderer extends PTableCellRenderer {
		
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
	        	 
			// The super call is kept for its selection and focus styling; text and icon are then
			// overwritten for each column.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
	        if (value != null) {
	            switch (column) {
	            	// Only column 2 shows content; every other column, including the check-box
	            	// column, gets empty text and no icon.
	            	case 2: // is the blocking state column
	            		BlockUnblockCellItem item = (BlockUnblockCellItem) value;
	            		setText(item.getBlockingStateText());
	            		ImageIcon icon = item.getBlockingStateIcon();
	            		
	            		// Only for blocking state 62 is the cell registered for repaints; the
	            		// observer keeps the entry even after the state changes.
	            		if (62 == item.getBlockingState()) {
	            			// In this state the icon is animated,
	            			// keep track of the table cells to repaint
	            			myCellImageObserver.addTableCellIconToRepaint(
	            					new TableCellIconToRepaint(icon, table, row, column));
	            			// The icon's image observer is replaced, so frame updates go to this
	            			// dialog's observer rather than to the label painting it.
	            			icon.setImageObserver(myCellImageObserver);
	            			setIcon(icon);
	            		} else {
	            			// no animation necessary
	            			setIcon(icon);
	            		}
	            		 
	            		break;
	            	default:
	            		setText("");
	            		setIcon(null);
	            		break;
	            }
	        } else {
		 		setText("");
		 		setIcon(null);
	        }
	       return this;
		}	
	}

	/** The class monitors if it has to repaint the cell that the image is animated.
	 * 
	 */
	private class CellImageObserver implements ImageObserver {
		
		/**
		 * Entries are only ever added and never removed, so the list grows by at most one entry
		 * per distinct table cell.
		 */
		private ArrayList<TableCellIconToRepaint> myTableCellIconsToRepaints;
		
		CellImageObserver() {
			myTableCellIconsToRepaints = new ArrayList<TableCellIconToRepaint>();
		}
		
		/**
		 * This is a linear scan using TableCellIconToRepaint.equals, which compares table, row and
		 * column and ignores the icon.
		 */
		private final boolean contains(TableCellIconToRepaint tableCellIconToRepaint) {
			for(TableCellIconToRepaint sometableCellIconToRepaint : myTableCellIconsToRepaints) {
				if (sometableCellIconToRepaint.equals(tableCellIconToRepaint)) {
					return true;
				}
			}
			return false;
		}
		
		/** Adds the cell which will be repainted if the image is not finished.
		 * 
		 * @param tableCellIconToRepaint tableCellIconToRepaint table cell which contains an icon
		 */
		public final void addTableCellIconToRepaint(TableCellIconToRepaint tableCellIconToRepaint) {
			// Duplicates are skipped because the renderer calls this on every repaint of an
			// animated cell.
			if (!contains(tableCellIconToRepaint)) {
				myTableCellIconsToRepaints.add(tableCellIconToRepaint);
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
		 */
		public final boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
			// The dialog's own imageUpdate still runs, and its return value decides whether
			// further updates are delivered.
			boolean value = BlockUnblockCellView.super.imageUpdate(img, flags, x, y, w, h);
			
			// A repaint is only requested when a new frame or the complete image is ready, not for
			// partial pixel updates.
			if ((flags & (ALLBITS | FRAMEBITS)) != 0) {
				for(TableCellIconToRepaint someTableCellIconToRepaint : myTableCellIconsToRepaints) {
					 
					Rectangle rect = 
						someTableCellIconToRepaint.getTable().getCellRect(
								someTableCellIconToRepaint.getRow(), 
								someTableCellIconToRepaint.getColumn(), 
								false);
					// Every registered cell is repainted on every frame, whichever icon actually
					// changed.
					someTableCellIconToRepaint.getTable().repaint(rect);
				}
			}
			return value;
		}
	}
	
	/** This class contains the table, the image icon and table cell which has to be painted.
	 * 
	 *
	 */
	private class TableCellIconToRepaint {
		
		private ImageIcon myImageIcon;
		private JTable myTable;
		private int myRow; 
		private int myColumn;
		
		/** Constructor.
		 * 
		 * @param imageIcon image icon
		 * @param table table
		 * @param row table row
		 * @param column table column
		 */		
		public TableCellIconToRepaint(ImageIcon imageIcon, JTable table, int row, int column) {
			myImageIcon = imageIcon;
			myTable = table;
			myRow = row;
			myColumn = column;
		}
		
		/** Gets the table.
		 * 
		 * @return the table
		 */
		public JTable getTable() {
			return myTable;
		}

		/** Gets the row.
		 * 
		 * @return the row
		 */
		public int getRow() {
			return myRow;
		}

		/** Gets the column.
		 * 
		 * @return the column
		 */
		public int getColumn() {
			return myColumn;
		}

		/** Gets the image icon.
		 * 
		 * @return the image icon
		 */
		public ImageIcon getImageIcon() {
			return myImageIcon;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object object) {
			if (object instanceof TableCellIconToRepaint) {
				TableCellIconToRepaint comparedInstance = (TableCellIconToRepaint) object;
				// Two entries are equal when they describe the same table and cell; the icon is
				// deliberately not compared. hashCode is not overridden, so these objects must not
				// be used as hash keys.
				return comparedInstance.getTable().equals(getTable()) 
						&& comparedInstance.getRow() == getRow()
						&& comparedInstance.getColumn() == getColumn();
			} else {
				return super.equals(object);
			}
		}
	}
}
