/*
 * Edits a CfgIP configuration item as a four-part address. For read-write items
 * createEditorComponent builds a PIpAddressField from the item's segments. Each document change
 * goes to valueChanged, and so does the final address on focus loss. Other access levels get a
 * static label and expose no focusable components. The widget listens to its own field's document,
 * so changedUpdate, insertUpdate and removeUpdate all go through one path. showValueAsInvalid
 * recolors whatever createEditorComponent stored in component, so it relies on that method having
 * run first.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Configuration widget that is used for a CfgIP configuration item.
 */
public class IPWidget extends AbstractWidget implements WidgetConstants, DocumentListener{

	/** Text field that contains the IP address value */
	protected JComponent component;
	
	/**
	 * Constructor
	 * @param ci Config item
	 * @param wpm Widget preferences
	 */
	public IPWidget(CfgIP ci,WidgetPreferenceMap wpm){
		this(ci,wpm,null);			
	}
	
	/**
	 * Constructor
	 * @param ci Config item
	 * @param wpm Widget preferences
	 * @param bm Ballon manager
	 */
	public IPWidget(CfgIP ci,WidgetPreferenceMap wpm, BalloonManager bm){
		super(ci,wpm,true, ci.getLabel(), 12,bm);			
	}

	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#createEditorComponent
	 */
	protected JComponent createEditorComponent(){

		CfgIP cfgItem = (CfgIP)configItem;
		// getIPSegments must return at least four entries, because only indexes 0 to 3 are read
		// and fewer would throw ArrayIndexOutOfBoundsException.
		int segments[] = cfgItem.getIPSegments();
		
		if(cfgItem.getAccess() != CfgItemAccess.READ_AND_WRITE){
			// The read-only text spaces the separators, so segments 192, 168, 0, 1 show as "192 .
			// 168 . 0 . 1"; component then holds the wrapping panel, not the label.
			PLabel label = new PLabel(segments[0]+" . "+segments[1]+" . "+segments[2]+" . "+segments[3]);
			label.setName(this.configItem.getItemId());
			component = createBaselineAlignPanel(label, 12, 4);
			component.setEnabled(cfgItem.isEnabled());
			return component;
		}
		
		PIpAddressField fld = new PIpAddressField(segments[0]+"."+segments[1]+"."+segments[2]+"."+segments[3]);
		component = fld;
		component.setName(this.configItem.getItemId());
		// Focus loss sends the current address once more, in addition to the per-edit document
		// callbacks registered below.
		fld.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {										
				valueChanged(((PIpAddressField)component).getAddress());								
			}
		});
		
		
		fld.addDocumentListener(this);
		fld.setMandatoryEntry(cfgItem.isMandatory());
		fld.setEnabled(cfgItem.isEnabled());
		
		JPanel jp = createBaselineAlignPanel(component, 4, 2);
		jp.setEnabled(cfgItem.isEnabled());		
		return jp;		
	}
	
	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#getFocusableComponents
	 */
	protected JComponent[] getFocusableComponents(){
		// Read-only items return an empty array, since their label panel takes no input.
		if(configItem.getAccess() != CfgItemAccess.READ_AND_WRITE){
			return new JComponent[0];
		}
		return new JComponent[]{component};	
	}
	
	/**
     * Returns ip address text field component.
     * 
     * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#getTableCellEditor()
     */
    protected JComponent getTableCellEditor() {
        return component;
    }
	
	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#setPenIconVisible
	 */
	public void setPenIconVisible(boolean visible){
	}
	
	/**
	 * @see com.nokia.em.elm.gui.widgets.cfg.AbstractWidget#showValueAsInvalid
	 */
	protected void showValueAsInvalid(boolean invalid)
	{
        // For read-only items component is the label panel, so that panel is recolored rather than
        // a text field.
        if(invalid){
            component.setBackground(UIManager.getColor("TextField.invalidBackground"));
            component.setForeground(UIManager.getColor("TextField.invalidForeground"));
        }
        else{
            component.setBackground(UIManager.getColor("TextField.background"));
            component.setForeground(UIManager.getColor("TextField.foreground"));
        }		
	}
	
	/**
	 * @see javax.swing.event.DocumentListener#changedUpdate
	 */
	public void changedUpdate(DocumentEvent arg0){
		valueChanged(((PIpAddressField)component).getAddress());
	}
	
	/**
	 * @see javax.swing.event.DocumentListener#insertUpdate
	 */
	public void insertUpdate(DocumentEvent arg0){
		// Insertions and removals are handled like attribute changes: the whole current address is
		// read again and passed to valueChanged.
		changedUpdate(arg0);
	}
	
	/**
	 * @see javax.swing.event.DocumentListener#removeUpdate
	 */
	public void removeUpdate(DocumentEvent arg0){
		changedUpdate(arg0);
	}
}
