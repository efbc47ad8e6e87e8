/*
 * Builds a panel of toggle buttons for picking a cross-connection type and then a granularity, and
 * reports the combined choice as a "ConnectionType" property change. Picking a type remembers its
 * label in currentConnectionType and enables only the granularities allowed for it. Picking a
 * granularity then writes that label into the button's ConnectionType before firing. The type
 * buttons also show or hide condition lists, the bit-mask field and labels on the owning sector
 * panel by writing that panel's fields directly. availableTypes swaps the fixed grid for a
 * one-column list built from given types, and reset rebuilds the fixed grid.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.nokia.em.elm.gui.crossconnections.xc.r22.sector.CrossConnectionSectorPanel;
import com.nokia.em.elm.model.crossconnections.ConnectionType;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ConnectionTypeSelectionPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = -1852999580975173582L;

	/**
	 * Declared as JToggleButton but always built as ConnectionTypeButton, so the instanceof check
	 * in actionPerformed also covers these type buttons.
	 */
	JToggleButton ctD1;
	JToggleButton ctB2;
	JToggleButton ctPB2;
	JToggleButton ctM2;
	JToggleButton ct2M;
	/**
	 * Granularity buttons start disabled and are enabled by enableGranularities once a type is
	 * picked.
	 */
	ConnectionTypeButton ctG8;
	ConnectionTypeButton ctG16;
	ConnectionTypeButton ctG32;
	ConnectionTypeButton ctG64;
	ConnectionTypeButton ctGnx64;
	/**
	 * Label of the last clicked type button, or null after reset or availableTypes; copied as the
	 * type name into the fired ConnectionType.
	 */
	String currentConnectionType;
	
	/**
	 * Computed on the first getShape call and kept afterwards.
	 */
	Shape shape;
	
	/**
	 * Column lists let a whole column be deselected at once; in restricted mode only the first
	 * list is filled.
	 */
	List<JToggleButton> firstColButtons = new ArrayList<JToggleButton>();
	List<JToggleButton> secondColButtons = new ArrayList<JToggleButton>();

	/**
	 * Set only by the one-argument constructor; actionPerformed reads and changes this panel's
	 * components.
	 */
	private CrossConnectionSectorPanel mainPanel = null;

	public ConnectionTypeSelectionPanel() {
		this.setOpaque(false);
		init();
	}

	public ConnectionTypeSelectionPanel(CrossConnectionSectorPanel panel) {
		this.setOpaque(false);
		this.mainPanel = panel;
		init();
	}

	private void init() {
		// GridLayout fills row by row, so the interleaved add order at the end puts type buttons
		// in the left column and granularities in the right.
		setLayout(new GridLayout(5, 2));

		ctD1 = new ConnectionTypeButton("D1");
		ctD1.addActionListener(this);		
		ctB2 = new ConnectionTypeButton("B2");
		ctB2.addActionListener(this);
		ctPB2 = new ConnectionTypeButton("PB2");
		ctPB2.addActionListener(this);		
		ctM2 = new ConnectionTypeButton("M2");
		ctM2.addActionListener(this);
		ct2M = new ConnectionTypeButton("2M");
		ct2M.addActionListener(this);
		
		firstColButtons.add(ctD1);
		firstColButtons.add(ctB2);
		firstColButtons.add(ctPB2);
		firstColButtons.add(ctM2);
		firstColButtons.add(ct2M);

		ctG8 = new ConnectionTypeButton("8k");
		ctG8.addActionListener(this);
		ctG8.setEnabled(false);
		// A positive granularity is what actionPerformed uses to tell granularity buttons from
		// type buttons.
		ctG8.getConnectionType().setGranularity(8);
		ctG8.getConnectionType().isInIcrements(false);
		secondColButtons.add(ctG8);
		
		ctG16 = new ConnectionTypeButton("16k");
		ctG16.addActionListener(this);		
		ctG16.setEnabled(false);
		ctG16.getConnectionType().setGranularity(16);
		ctG16.getConnectionType().isInIcrements(false);
		secondColButtons.add(ctG16);
		
		ctG32 = new ConnectionTypeButton("32k");
		ctG32.addActionListener(this);
		ctG32.setEnabled(false);
		ctG32.getConnectionType().setGranularity(32);
		ctG32.getConnectionType().isInIcrements(false);
		secondColButtons.add(ctG32);
		
		ctG64 = new ConnectionTypeButton("64k");
		ctG64.addActionListener(this);		
		ctG64.setEnabled(false);
		ctG64.getConnectionType().setGranularity(64);
		ctG64.getConnectionType().isInIcrements(false);
		secondColButtons.add(ctG64);
		
		ctGnx64 = new ConnectionTypeButton("nx64k");
		ctGnx64.addActionListener(this);
		ctGnx64.setEnabled(false);
		// nx64k shares granularity 64 with 64k and differs only by the increment flag and an
		// increment size of 64.
		ctGnx64.getConnectionType().setGranularity(64);
		ctGnx64.getConnectionType().isInIcrements(true);
		ctGnx64.getConnectionType().setIncrementSize(64);
		secondColButtons.add(ctGnx64);

		add(ctD1);
		add(ctG8);
		add(ctB2);
		add(ctG16);
		add(ctPB2);
		add(ctG32);
		add(ctM2);
		add(ctG64);
		add(ct2M);
		add(ctGnx64);
	}
	
	private void initWithRestrictedTypes(List<ConnectionType> types) {
		// Rows are fixed at five, so GridLayout adds columns as needed: seven types give two
		// columns.
		setLayout(new GridLayout(5, 1));
		
		for(ConnectionType type : types)
		{
			ConnectionTypeButton button = new ConnectionTypeButton(type.getTypeTitle());
			// The button's own ConnectionType is replaced with the caller's object, so events
			// carry the given instances.
			button.setConnectionType(type);
			firstColButtons.add(button);
			button.addActionListener(this);
		}
		for(JToggleButton button : firstColButtons)
		{
			add(button);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		if(e.getSource() == ctPB2)
		{
			// Earlier PB2 conditions are cleared before the checks, even when the request is then
			// cancelled.
			this.mainPanel.conditionCCM2 = null;
			this.mainPanel.conditionCCFirstD1 = null;
			this.mainPanel.conditionCCSecD1 = null;

			List conditionList = this.mainPanel.getConditionBitList();
            // Equivalent to the list being null or empty; with no condition bits there is nothing
            // for PB2 to protect.
            if((conditionList == null)||(conditionList!=null && (conditionList.size()>0) == false))
            {
                JOptionPane.showMessageDialog(this,"Create  D1 OR 1 M2 before creating PB2");
                this.mainPanel.getController().cancelChangesRequest();
                
            }else{
            	this.mainPanel.conditionTypeList.setSelectedIndex(0);
            	// Index 1 is selected as the default protected condition, so the list needs at
            	// least two entries; with one, the change is cancelled.
            	if(this.mainPanel.protectedCondList.getItemCount() == 1){
            		JOptionPane.showMessageDialog(this,"No valid D1 OR M2 for protected condition,Create it before creating PB2");
                    this.mainPanel.getController().cancelChangesRequest();
            	}
            	else
            	{  
                    this.mainPanel.pb2TitleLabel1.setVisible(true);
                    this.mainPanel.protectedCondList.setSelectedIndex(1);
                    this.mainPanel.conditionTypeLabel.setVisible(true);
                    this.mainPanel.conditionTypeList.setVisible(true);
                    this.mainPanel.conditionTypeList.setEnabled(true);
                    this.mainPanel.protectedCondList.setVisible(true);
                    this.mainPanel.protectedCondList.setEnabled(true);
                    this.mainPanel.protectingCondList.setVisible(true);
                    this.mainPanel.protectingCondLabel.setVisible(true);
                    this.mainPanel.protectingCondList.setEnabled(true);
                    this.mainPanel.protectedCondLabel.setVisible(true);
                    this.mainPanel.bitMaskLabel.setVisible(false);
                    this.mainPanel.bitMaskField.setVisible(false);
                    this.mainPanel.fixedDataLabel.setVisible(false);
                    ct2M.setSelected(false);
            	}
            }
		}else if(e.getSource() == ctM2)
		{
			// M2 shows the bit-mask field empty and disabled; it is enabled only once a
			// granularity is chosen.
			this.mainPanel.pb2TitleLabel1.setVisible(false);
			this.mainPanel.conditionTypeLabel.setVisible(false);
			this.mainPanel.conditionTypeList.setVisible(false);
			this.mainPanel.protectedCondList.setVisible(false);
			this.mainPanel.protectedCondLabel.setVisible(false);
			this.mainPanel.protectingCondList.setVisible(false);
			this.mainPanel.protectingCondLabel.setVisible(false);
			this.mainPanel.bitMaskField.setVisible(true);
			this.mainPanel.bitMaskField.setText("");
			this.mainPanel.bitMaskField.setEnabled(false);
			this.mainPanel.bitMaskLabel.setVisible(true);
			this.mainPanel.fixedDataLabel.setVisible(false);
			ct2M.setSelected(false);
		}
		else if(e.getSource() == ctD1)
		{
			this.mainPanel.pb2TitleLabel1.setVisible(false);
			this.mainPanel.conditionTypeLabel.setVisible(false);
			this.mainPanel.conditionTypeList.setVisible(false);
			this.mainPanel.protectedCondList.setVisible(false);
			this.mainPanel.protectedCondLabel.setVisible(false);
			this.mainPanel.protectingCondList.setVisible(false);
			this.mainPanel.protectingCondLabel.setVisible(false);
			this.mainPanel.bitMaskField.setVisible(true);
			this.mainPanel.bitMaskField.setText("");
			this.mainPanel.bitMaskField.setEnabled(false);
			// D1 differs from M2 only in showing the fixed-data label instead of the bit-mask
			// label.
			this.mainPanel.fixedDataLabel.setVisible(true);
			this.mainPanel.bitMaskLabel.setVisible(false);
			ct2M.setSelected(false);
		}
		else if(e.getSource() == ctB2)
		{
			this.mainPanel.pb2TitleLabel1.setVisible(false);
			this.mainPanel.conditionTypeLabel.setVisible(false);
			this.mainPanel.conditionTypeList.setVisible(false);
			this.mainPanel.protectedCondList.setVisible(false);
			this.mainPanel.protectedCondLabel.setVisible(false);
			this.mainPanel.protectingCondList.setVisible(false);
			this.mainPanel.protectingCondLabel.setVisible(false);
			this.mainPanel.bitMaskLabel.setVisible(false);
			this.mainPanel.bitMaskField.setVisible(false);
			this.mainPanel.fixedDataLabel.setVisible(false);
			ct2M.setSelected(false);
		}
		else if(e.getSource() == ct2M)
		{
			this.mainPanel.pb2TitleLabel1.setVisible(false);
			this.mainPanel.conditionTypeLabel.setVisible(false);
			this.mainPanel.conditionTypeList.setVisible(false);
			this.mainPanel.protectedCondList.setVisible(false);
			this.mainPanel.protectedCondLabel.setVisible(false);
			this.mainPanel.protectingCondList.setVisible(false);
			this.mainPanel.protectingCondLabel.setVisible(false);
			this.mainPanel.bitMaskLabel.setVisible(false);
			this.mainPanel.bitMaskField.setVisible(false);
			this.mainPanel.fixedDataLabel.setVisible(false);
			
			// 2M takes no granularity, so it names its type and fires at once instead of waiting
			// for a second click.
			currentConnectionType = ct2M.getText();
			ct2M.setSelected(true);
			
			ConnectionType type = ((ConnectionTypeButton) e.getSource()).getConnectionType();
			
			if(currentConnectionType != null)
				type.setTypename(currentConnectionType);

			firePropertyChange("ConnectionType", null, type);
		}
		
		// Second pass shared by every button: granularity buttons fire the choice, other type
		// buttons unlock granularities.
		if (e.getSource() instanceof ConnectionTypeButton) {

			// Only the granularity buttons carry a granularity
			if (((ConnectionTypeButton) e.getSource()).getConnectionType().getGranularity() > 0) {
				this.mainPanel.bitMaskField.setEnabled(true);
				String oldMask = this.mainPanel.bitMaskField.getText();

				if (oldMask.length() > 0) {
					// Mask is cut to granularity/8 characters: with 16k, "ABCD" becomes "AB",
					// while "A" stays "A" because the limit drops to its length.
					int availableLength = ((ConnectionTypeButton) e.getSource()).getConnectionType().getGranularity() / 8;
					if (availableLength > oldMask.length())
						availableLength = oldMask.length();

					String subString = oldMask.substring(0, availableLength);
					this.mainPanel.bitMaskField.setText(subString);
				}

				// Both columns are cleared and only the clicked granularity is reselected, so the
				// type button appears unselected afterwards.
				for (JToggleButton k : secondColButtons)
					k.setSelected(false);

				for (JToggleButton h : firstColButtons)
					h.setSelected(false);

				((AbstractButton) e.getSource()).setSelected(true);

				ConnectionType type = ((ConnectionTypeButton) e.getSource()).getConnectionType();

				// The type label is written into the granularity button's shared ConnectionType,
				// so the fired object names the chosen type.
				if (currentConnectionType != null)
					type.setTypename(currentConnectionType);

				// The nx64k settings are reapplied on each click, and every other granularity has
				// its increment flag cleared.
				if (e.getSource() == ctGnx64) {
					type.isInIcrements(true);
					type.setGranularity(64);
				} else
					type.isInIcrements(false);
				// A null old value means the event fires even when the same type object is sent
				// again.
				firePropertyChange("ConnectionType", null, type);

			} else if(e.getSource() != ct2M) {
				// enableGranularities deselects every button, so the clicked type button is
				// reselected only after that call.
				enableGranularities(((JToggleButton) e.getSource()).getText());
				currentConnectionType = ((JToggleButton) e.getSource()).getText();
				((JToggleButton) e.getSource()).setSelected(true);
			}
		}
	}

	/**
	 * PB2 gets 16k, 32k, 64k and nx64k; B2 gets all five; any other label gets 8k, 16k, 32k and
	 * 64k without nx64k.
	 */
	private void enableGranularities(String arg) {
		// All should be deselected before we reset anything.
		// The granularity buttons are then enabled or disabled so that the
		// user is made aware of what is available for the chosen type.

		ctD1.setSelected(false);
		ctB2.setSelected(false);
		ctPB2.setSelected(false);
		ctM2.setSelected(false);
		ct2M.setSelected(false);
		ctG8.setSelected(false);
		ctG16.setSelected(false);
		ctG32.setSelected(false);
		ctG64.setSelected(false);
		ctGnx64.setSelected(false);

		ctG8.setEnabled(false);
		ctGnx64.setEnabled(false);

		if (!arg.equals("PB2"))
			ctG8.setEnabled(true);

		ctG16.setEnabled(true);
		ctG32.setEnabled(true);
		ctG64.setEnabled(true);

		if (arg.equals("B2") || arg.equals("PB2"))
			ctGnx64.setEnabled(true);
	}

	public void reset() {
		// Dropping the remembered type means granularity clicks no longer rename their types until
		// a type is picked again.
		currentConnectionType = null;
		this.removeAll();
		init();
	}
	
	public Shape getShape(){
		// getLocationOnScreen throws IllegalComponentStateException if the panel is not showing on
		// the first call.
		if(shape == null)
			shape = new Rectangle(getLocationOnScreen(), getPreferredSize());
		
		return shape;
	}

	public void availableTypes(List<ConnectionType> types) {
		currentConnectionType = null;
		this.removeAll();
		// Both lists are emptied so column operations act only on the newly built buttons.
		firstColButtons.clear();
		secondColButtons.clear();
		initWithRestrictedTypes(types);
	}

	public void setEnableConTypeButtons(boolean b) {
		// Only the type column is affected; granularity buttons keep their enabled state.
		for(JToggleButton button : firstColButtons)
			button.setEnabled(b);
	}

	/**
	 * Restores the selection of an existing connection without firing events: "B2" with 64
	 * children and multiplier 3 selects B2 and nx64k and leaves 64k unselected.
	 */
	public void selectButtons(String type, int children, int multiplier) {
		if(type.equals("D1"))  ctD1.setSelected(true);
		if(type.equals("B2")) ctB2.setSelected(true);
		if(type.equals("M2")) ctM2.setSelected(true);
		if(type.equals("PB2"))ctPB2.setSelected(true);
		if(type.equals("2M")) ct2M.setSelected(true);
		
		switch(children)
		{
		case 8: ctG8.setSelected(true); break;
		case 16: ctG16.setSelected(true); break;
		case 32: ctG32.setSelected(true); break;
		case 64: ctG64.setSelected(true); break;
		}
		
		if(multiplier > 1)
		{
			ctGnx64.setSelected(true);
			ctG64.setSelected(false);
		}
	}
}
