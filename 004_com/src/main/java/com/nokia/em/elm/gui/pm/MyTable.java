package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * A table displaying performance monitoring data.
 */
public class MyTable extends PEditTable{
	
	//if true only-header table is created with autoresize mode.	
	private boolean isHeaderTable;
	
	public MyTable(MyTableModel tableModel,boolean isHeaderTable){
		super(tableModel);
		this.isHeaderTable=isHeaderTable;
		
		// The header table stretches its two columns to fill the width, while the data table keeps
		// fixed widths and scrolls sideways.
		if(isHeaderTable){
			// The superclass constructor built the columns while isHeaderTable was still false,
			// so they are built again for the header table.
			createDefaultColumnsFromModel();
			setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		}else{
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			setDefaultRenderer(String.class,
				new DefaultTableCellRenderer(){
					@Override
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus,
							int row, int column) {
						Component comp=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
								column);
						((JLabel)comp).setHorizontalAlignment(JLabel.RIGHT);
						//If one of the modified data samples were part of a incomplete interval we make the background color yellow
						PerformanceValue value_wrapper=getTableModel().getPerformanceValueAt(row, column);
						// Only suspect-interval values get a yellow cell, slightly darker on even
						// rows so the striping stays visible.
						if(value_wrapper!=null&&value_wrapper.getStatus()==PerformanceValue.DataStatus.SUSPECT_INTERVAL){
							if(row%2==0)
								comp.setBackground(new Color(247,247,145));//the color of an even row within interval
							else
								comp.setBackground(new Color(255,255,153));//the color of an odd row within interval
										
						}else{
							// The renderer is reused for every cell, so the colour must be cleared
							// here or it leaks into later cells.
							comp.setBackground(null);//null here implies we use default value from the table, i.e. transparent
						}
						return comp;
					}
				}
			);			
		}
		setRowSelectionAllowed(false);
		setCellSelectionEnabled(false);
		
		getTableHeader().setReorderingAllowed(false);
		//make header cell transparent
		getTableHeader().setDefaultRenderer(new MyTableHeaderCellRenderer(this));
		//change the table header tooltips when the cursor passes over columns, see TooltipManager defined below
		getTableHeader().addMouseMotionListener(new TooltipManager());
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
		// A rename only refreshes header texts; passing it to the superclass would rebuild the
		// columns and lose the widths set below.
		if(e instanceof MyTableModel.TableColumnsRenamedEvent){
			TableColumnModel colModel=getColumnModel();
			for(int i=0;i<colModel.getColumnCount();i++){
				colModel.getColumn(i).setHeaderValue(getTableModel().getColumnName(i));
			}
			//redraw the header
			getTableHeader().repaint();
		}else{
			super.tableChanged(e);
		}
	}
	/*
	 * After the columns are recreated, removes or hides the columns not shown in this table and sets the initial column widths.
	 */
	@Override
	public void createDefaultColumnsFromModel() {
		// The superclass rebuilds every column, so the removal and width settings must be redone
		// after each call.
		super.createDefaultColumnsFromModel();		
		TableColumnModel colModel=getColumnModel();
		if(isHeaderTable){
			//remove excess columns. contents of header table contains only two columns.
			while (colModel.getColumnCount()>2){
				// Always removing index 2 drains the extra columns one by one until only two are
				// left.
				colModel.removeColumn(colModel.getColumn(2));
			}
			//set initials column widths
			if(colModel.getColumnCount()>=2){
				setColumnWidths(200,110);
			}
		}else{
			//Hide the first two columns
			if(colModel.getColumnCount()>=2){
				// Width, min, max and preferred are all set to zero so that neither layout nor the
				// user can widen these hidden columns again.
				colModel.getColumn(0).setWidth(0);
				colModel.getColumn(0).setMaxWidth(0);
				colModel.getColumn(0).setMinWidth(0);
				colModel.getColumn(0).setPreferredWidth(0);
				colModel.getColumn(0).setResizable(false);
				colModel.getColumn(1).setWidth(0);
				colModel.getColumn(1).setMaxWidth(0);
				colModel.getColumn(1).setMinWidth(0);
				colModel.getColumn(1).setPreferredWidth(0);
				colModel.getColumn(1).setResizable(false);
			}
			//update widths for visible value columns
			for(int col=2;col<colModel.getColumnCount();col++){
				colModel.getColumn(col).setPreferredWidth(85);
			}		
		}
	}
	
	private void setColumnWidths(int width0,int width1){
		TableColumnModel colModel=getColumnModel();
		colModel.getColumn(0).setPreferredWidth(width0);
		colModel.getColumn(1).setPreferredWidth(width1);
		// The viewport width is the two column widths plus one margin, e.g. 200+110+1 gives 311
		// when the margin is 1.
		Dimension dim=new Dimension(width0+width1+colModel.getColumnMargin(),0);
		setPreferredScrollableViewportSize(dim);		
	}
	
	public void resetColumnWidthsToFitData(){
		MyTableModel model=getTableModel();
		if(isHeaderTable){
			int maxCol0Width=0;
			int maxCol1Width=0;
			for(int row=0;row<model.getRowCount();row++){
				String cellData0=(String)model.getValueAt(row,0);
				String cellData1=(String)model.getValueAt(row,1);
				//This computes an optimal column width
				Component comp=getDefaultRenderer(String.class).getTableCellRendererComponent(this, cellData0, false, false, row, 0);
				int width=comp.getPreferredSize().width;
				comp=getDefaultRenderer(String.class).getTableCellRendererComponent(this, cellData1, false, false, row, 1);
				int width1=comp.getPreferredSize().width;
				if(width>maxCol0Width)maxCol0Width=width;
				if(width1>maxCol1Width)maxCol1Width=width1;
			}
			// One pixel is added per column so the widest text is not clipped.
			setColumnWidths(1+maxCol0Width,1+maxCol1Width);
		}else{
			TableColumnModel colModel=getColumnModel();
			for(int col=2;col<colModel.getColumnCount();col++){
				// The width starts at 85, so fitting to data can widen a value column but never
				// make it narrower than its default.
				int maxColWidth=85;
				for(int row=0;row<model.getRowCount();row++){
					String cellData=(String)model.getValueAt(row,col);
					//This computes an optimal column width
					Component comp=getDefaultRenderer(String.class).getTableCellRendererComponent(this, cellData, false, false, row, col);
					int width=comp.getPreferredSize().width;
					if(width>maxColWidth)maxColWidth=width;
				}
				colModel.getColumn(col).setPreferredWidth(1+maxColWidth);
			}			
		}		
	}	
	
	public MyTableModel getTableModel(){
		return (MyTableModel)getModel();
	}
	
	//-------------------------------------------------- SHOW TOOLTIP FOR HEADER CELL ---------------------
    // this listens for the mouse hovering over a column header and updates the header tooltip    
    private class TooltipManager extends MouseMotionAdapter {
        TableColumn curCol;        
        public void mouseMoved(MouseEvent evt) {
            TableColumn col = null;
            JTableHeader header = (JTableHeader)evt.getSource();
            TableColumnModel colModel=getColumnModel();
            // A result of -1 means the pointer is beyond the last column; it is still passed on as
            // the tooltip index.
            int vc = colModel.getColumnIndexAtX(evt.getX());
            if (vc >= 0) {
                col=colModel.getColumn(vc);
            }
            // The tooltip is only reset on entering a different column, not on every mouse move.
            if (col != curCol) {
                header.setToolTipText(getTableModel().getColumnTooltip(vc));
                curCol = col;
            }
        }
    }    
}
