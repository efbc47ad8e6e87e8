/*
 * Shows a modal confirmation dialog that lists the units with factory defaults and lets the user
 * pick one to reset. The constructor builds everything once: buildUI fills a single-selection
 * table whose first column holds real JRadioButton objects joined in one ButtonGroup, drawn and
 * edited by the inner renderer and editor. Selecting a row selects its radio button and enables
 * Reset. Reset disposes the dialog and passes the row's SDN to the main control's
 * resetFactoryDefaults, while Cancel asks the main control to return to its last permanent state.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PVerticalLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class FactoryDefaultsDialog extends JDialog {

	/**
	 * Supplies the parent frame, the model root, the XC flag and the reset, cancel and help
	 * actions used by the dialog.
	 */
	private ElmMainControlImpl mainControl;
	
	public FactoryDefaultsDialog (ElmMainControlImpl mainControl) {
		// Passing true makes the dialog modal. The owner is the frame that contains the main
		// control's parent frame component, and the title comes from the base resource bundle.
		super(JOptionPane.getFrameForComponent(mainControl.getParentFrame()),I18n.getI18n().getBaseBundle().getString("FactoryDefaultsConfirm_Title"),true);		
		this.mainControl = mainControl;
		buildUI();
		// pack has to follow buildUI so the size is computed from the finished content;
		// setResizable then keeps that size.
		pack();
		setResizable(false);
		setLocationRelativeTo(JOptionPane.getFrameForComponent(mainControl.getParentFrame()));
	}
	
	private void buildUI() {
		
		JPanel factoryDefaultsPane = new JPanel();
		setLayout(new GridBagLayout());
		
		JPanel upperPanel = new JPanel(new PVerticalLayout(2));
		JPanel buttonPanel = new JPanel(new PHorizontalLayout(0));

		JButton resetButton = new JButton ("Reset");
		final JButton cancelButton = new JButton ("Cancel");
		// Reset starts disabled and is enabled only by the table's valueChanged once a row is
		// selected.
		resetButton.setEnabled(false);

		// handle pseudo keystroke for Cancel button
		InputMap im = upperPanel.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = upperPanel.getActionMap();
		
		// Escape is bound with WHEN_IN_FOCUSED_WINDOW, so it works whichever child has focus.
		// Unlike the Cancel button, it only disposes the dialog and does not call
		// returnToLastPermanentState.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		am.put("close", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		Icon warningIcon = UIManager.getIcon("OptionPane.warningIcon");
		JLabel iconLabel = new JLabel(warningIcon);
		
		buttonPanel.add(iconLabel);
		
		JPanel dilaogPanel = new JPanel(new GridBagLayout());		
		PLabel headerLabel = PLabel.createTitle(I18n.getI18n().getBaseBundle().getString("FactoryDefaultsConfirmHeader_Text"));
		
		// The description key defaults to the FxFA text and is swapped for the XC text when the
		// main control reports XC.
		String descriptionText = "FactoryDefaultsConfirmDescriptionFxFA_Text";
		if (mainControl.isXC()) {
			descriptionText = "FactoryDefaultsConfirmDescriptionXC_Text";
		}
		JLabel descriptionLabel = new JLabel(I18n.getI18n().getBaseBundle().getString(descriptionText));
		dilaogPanel.add(headerLabel,new GridBagConstraints(0, // gridx
														   0, // gridy
														   3, // gridwidth
														   1, // gridheight
														   1, // weightx
														   0, // weighty
														   GridBagConstraints.NORTHWEST, // anchor
														   GridBagConstraints.BOTH, // fill
														   new Insets(0,0,0,36), // insets top, left, bottom, right
														   0,0));

		dilaogPanel.add(descriptionLabel,new GridBagConstraints(0, // gridx
				   												1, // gridy
				   												1, // gridwidth
				   												1, // gridheight
				   												1, // weightx
				   												0, // weighty
				   												GridBagConstraints.NORTHWEST, // anchor
				   												GridBagConstraints.BOTH, // fill
				   												new Insets(12,0,0,36), // insets top, left, bottom, right
				   												0,0));
		
		buttonPanel.add(dilaogPanel);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		upperPanel.add(buttonPanel);
		add(upperPanel,gbc);

		final MyTableModel	unitTableModel = new MyTableModel();
		
		PEditTable unitTable = new PEditTable(unitTableModel) {
			// A row index below zero means the selection was cleared, so Reset is disabled.
			// Otherwise the radio button stored in column 0 of the row is selected, and the shared
			// ButtonGroup deselects the previous one. Repainting shows the new button state,
			// because the buttons are drawn as cell components and changing them does not fire
			// table model events.
			public void valueChanged(ListSelectionEvent e) {
				if (this.getSelectedRow() < 0) {
					resetButton.setEnabled(false);
					this.repaint();
					return;
				}
				((JRadioButton)getValueAt(this.getSelectedRow(), 0)).setSelected(true);
				resetButton.setEnabled(true);
				this.repaint();
			}
		};

		unitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		unitTable.setCellSelectionEnabled(false);
		unitTable.setColumnSelectionAllowed(false);
		unitTable.setRowSelectionAllowed(true);
		unitTable.getTableHeader().setReorderingAllowed(false);
		
		JScrollPane scrollPane = new JScrollPane(unitTable);		
		scrollPane.setPreferredSize(new Dimension(300, 75));
		
		factoryDefaultsPane.add(scrollPane);		
		
		// fill with data
		ElmHwModelGroup hwModelGroup =  (ElmHwModelGroup) mainControl.getModelRoot().getModelGroup(HwModelGroup.class);
		// Each element is cast to ElmUnit in the loop below. With an empty collection the table
		// has no rows, so Reset can never be enabled.
		Collection units = hwModelGroup.getNetworkElement().getUnitsWithFactoryDefaults();
		// i follows the index of the row just added, because addRow appends. For example, the
		// third unit becomes row 2, and the button in its column 0 is then added to the group.
		int i = 0;
		
		ButtonGroup buttonGroup = new ButtonGroup();

		for (Iterator iterator = units.iterator(); iterator.hasNext();) {
			ElmUnit nextUnit = (ElmUnit) iterator.next();
			unitTableModel.addRow(new Object[] { new JRadioButton(), nextUnit.getSDN() , nextUnit.getEndUserTypeName()});
			buttonGroup.add((JRadioButton) unitTableModel.getValueAt(i, 0));
			i++;
		}

		unitTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		unitTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		unitTable.getColumnModel().getColumn(2).setPreferredWidth(125);
		// The renderer and editor are looked up by the blank header " " set in MyTableModel, so
		// that header name and these lines must stay in step.
		unitTable.getColumn(" ").setCellRenderer(new RadioButtonRenderer());
		unitTable.getColumn(" ").setCellEditor(new RadioButtonEditor(new JCheckBox()));
				
		gbc.gridy = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,0,0,0);
		upperPanel.add(factoryDefaultsPane,gbc);
		
		final JPanel compButtonPanel = new JPanel(new PButtonRowLayout());
		compButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		compButtonPanel.setBorder(PBorderFactory.getButtonBarBorder());
		
		resetButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The SDN is read from column 1 of the selected row before the dialog is
						// disposed. Reset is enabled only while a row is selected, so the row
						// index here is not -1.
						String sdn = ((MyTableModel) unitTable.getModel()).getValueAt(unitTable.getSelectedRow(), 1).toString();
						dispose();
						mainControl.resetFactoryDefaults(sdn);
					}
				});
		// Cancel, not Reset, is the default button, so pressing Enter cancels rather than starting
		// a reset.
		this.getRootPane().setDefaultButton(cancelButton);
		
		cancelButton.addActionListener(
				new ActionListener()  {
					public void actionPerformed(ActionEvent arg0) {
						mainControl.returnToLastPermanentState();
						dispose();
					}
				});
		compButtonPanel.add(resetButton);
		compButtonPanel.add(cancelButton);
		compButtonPanel.add(createHelpButton());
		
		gbc.gridy = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,0,0,0);
		
		add(compButtonPanel,gbc);
		
	}

	
	private JButton createHelpButton() {
	    AbstractAction helpAction = new AbstractAction() {
	        public void actionPerformed(  final ActionEvent e ) {
	        	mainControl.helpRequested(new PHelpRequest("Help.FactoryDefaults"));
	        }
	    };
	    helpAction.setEnabled( true );
	    return new PHelpButton( helpAction );
	}

	
	
	/**
	 * Edits a cell by handing back the JRadioButton stored as its value; the JCheckBox argument
	 * only satisfies the DefaultCellEditor constructor. While a cell is being edited the editor
	 * listens to the button, and any item change ends editing at once. getCellEditorValue removes
	 * the listener and returns the same button, so the model keeps its own button object.
	 */
	class RadioButtonEditor extends DefaultCellEditor	implements ItemListener {
	    private JRadioButton button;	
	    public RadioButtonEditor(JCheckBox checkBox) {
	        super(checkBox);
	    }
	    public Component getTableCellEditorComponent(JTable table,
	                Object value, boolean isSelected, int row, int column) {
	        // A null cell value gives no editor component.
	        if (value==null) return null;
	        button = (JRadioButton)value;
	        button.addItemListener(this);
	        return (Component)value;
	    }
	    public Object getCellEditorValue() {
	        button.removeItemListener(this);
	        return button;
	    }
	    public void itemStateChanged(ItemEvent e) {
	        super.fireEditingStopped();
	    }
	}
	
	/**
	 * Returns the stored button itself as the cell component, so the drawn state is the button's
	 * real selected state. A null value renders nothing.
	 */
	class RadioButtonRenderer implements TableCellRenderer {
	    public Component getTableCellRendererComponent(JTable table, Object value,
	                    boolean isSelected, boolean hasFocus, int row, int column) {   
	        if (value==null) return null;
	        return (Component)value;
	    }
	}
	
	private static class MyTableModel extends DefaultTableModel {
        
		private static final long serialVersionUID = 11L;

		public MyTableModel()
        
        {
            // Three columns and zero initial rows. The blank header of column 0 is the name used
            // to install the radio button renderer and editor.
            super(new String[]{" ", "Unit", "Name"}, 0);
        }
		
        /**
         * Indexed by column: only the radio button column is editable, so clicks in the Unit or
         * Name columns just select the row.
         */
        boolean[] columnEditable = {true, false, false};
        
        public boolean isCellEditable(int row, int column) {
            return columnEditable[column];
        }
	}
	
	

}
