/*
 * Shows a hardware-selection screen: an editable cabinet view built from the runtime hardware
 * model service and, when the controller offers units, a combo box of those units. Choosing a unit
 * passes it to the controller's applyState and then rebuilds the cabinet, so the view follows the
 * new state. The cabinet field is shared by createCabinet, getCabinet, selectUnit and
 * disposeCabinet. The last two need a cabinet that has been built and not yet disposed.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.sitemgr.services.commission.CardList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class HWSelectionPanel2 extends SwingView implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	protected HwSelectionController model; 
	
	protected ModuleComboBox unitComboBox = new ModuleComboBox();
	protected ListCellRenderer renderer = new UnitCellRenderer();
	
	protected HWSelectionCabinetController cabinet;
	
	private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
	
	/**
	 * Filled once by the static block below. Index 0 is a client property key, 1 and 2 are message
	 * keys, 3 and 5 are layout constraints, and 4 is the site model id.
	 */
	private static final String[] strings;
	
	// Strings are stored XOR-encoded with a five-value repeating key
	static {
		String[] a = { "", "", "", "", "", "" };
		// Runs once at class load; character j uses key j % 5, so the sixth character reuses the
		// first key.
		for (int i = 0; i < a.length; i++) {
			char[] chars = a[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0: 
						key = 87;
						break;
					case 1: 
						key = 121;
						break;
					case 2: 
						key = 105;
						break;
					case 3: 
						key = 11;
						break;
					default: 
						key = 51;
						break;
				}
				chars[j] = (char)(chars[j] ^ key);
			}
			// Each decoded value is interned, so equal keys share one instance.
			a[i] = new String(chars).intern();
		}
		strings = a;
	}
	
	public HWSelectionPanel2( HwSelectionController model ) {
		super(model);
		
		setBorder( BorderFactory.createEmptyBorder(0, 12, 0, 0));
		setLayout( new BorderLayout() );
		
		this.model = model;
		
		// The cabinet is built before the combo box; when getItems returns null or an empty list,
		// the panel shows only the cabinet.
		rebuildCabinet();
		
		List modules = model.getItems();
		
		if( modules != null && modules.size() != 0 ) {

			// Setup the unit combo-box
			unitComboBox.setRenderer(renderer);
			unitComboBox.putClientProperty( strings[0], Boolean.TRUE );
			
			Iterator it = modules.iterator();
			
			while(it.hasNext()) {
				UnitItem item = (UnitItem) it.next();
				unitComboBox.addItem(item);
				
				// Only items flagged for the default appearance take the bundle's title and icon,
				// and only where they have none, so values already set on an item are kept.
				if( item.useDefaultAppearance() ) {
					String title = messages.getString(strings[1]);
					
					ImageIcon logo = messages.getIcon(strings[2]);
					
					if( item.getIcon() == null )
						item.setIcon( logo );
					
					if( item.getTitle() == null )
						item.setTitle( title );					
				}
			}
			
			// Added after the list is filled, because addItem on an empty combo selects the first
			// item and fires an action event, which would otherwise reach actionPerformed during
			// setup.
			unitComboBox.addActionListener( this );
						
			JPanel examplePanel = new JPanel();
			examplePanel.setLayout( new BoxLayout( examplePanel, BoxLayout.Y_AXIS ));
			examplePanel.add(unitComboBox);

			add( examplePanel, strings[3] );
			
			revalidate();
			repaint();
		}
	}
	
	protected void rebuildCabinet() {
		// removeAll drops every child component; a fresh cabinet is then built from the
		// controller's XML document and the editable site model.
		removeAll();
		
		XmlDocument xmlDocument = model.getXmlDocument();
		
		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		AbstractSiteModel siteModel = hwModelService.getEditableSiteModel(AbstractSiteModel.class, strings[4]);
		
		HWSelectionCabinetController cabinet = createCabinet( xmlDocument, siteModel.getCabinetModel(), new ModuleSite(siteModel));
		add( cabinet, strings[5]);
	}
	
	public HWSelectionCabinetController createCabinet( XmlDocument xmlDocument, 
																 CabinetModel model, 
																 ModuleSite site ) {
		
		// Stores the controller in the field read by getCabinet, selectUnit and disposeCabinet;
		// the selection model comes from the panel's controller, since the parameter named model
		// shadows that field.
		cabinet = new HWSelectionCabinetController(site, model, xmlDocument, this.model.getSelectionModel());
		return cabinet;
	}
	
	public ModuleCabinet getCabinet() {
		return cabinet;
	}

	public void selectUnit(int slidx, CardList cardList ) {
		cabinet.selectUnit( slidx, cardList );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		UnitItem selection = (UnitItem) ((JComboBox) e.getSource()).getSelectedItem();
		// The cabinet is rebuilt after applyState, so it is created from whatever state applyState
		// left; the combo is then set to show no selection.
		model.applyState( selection );
		rebuildCabinet();
		unitComboBox.setSelectedIndex(-1);
	}
		
	public void disposeCabinet() {
		// destroy runs before the reference is cleared; selectUnit needs a newly built cabinet
		// after this.
		cabinet.destroy();
		cabinet = null;
	}
    

}
