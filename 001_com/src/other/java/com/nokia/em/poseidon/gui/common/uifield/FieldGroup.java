package com.nokia.em.poseidon.gui.common.uifield;

import java.util.ArrayList;
import java.util.List;

public class FieldGroup {

	private List<UiField<?>> fields = new ArrayList<UiField<?>>();
	
	public void addField( UiField<?> toAdd ) {
		if( !fields.contains( toAdd ) ) {
			fields.add( toAdd );
		}
	}

	public boolean removeField( UiField<?> toRemove ) {
		return fields.remove( toRemove );
	}
	
	/**
	 * Updates all controlled value holders.
	 */
	public void updateAll() {
		boolean flag = UiField.flag;
		for( UiField<?> uiField : fields ) {
			uiField.update();
			if( flag ) {
				break;
			}
		}
	}
	
	public void finishAll() {
		boolean flag = UiField.flag;
		for( UiField<?> uiField : fields ) {
			uiField.onBatchEnd();
			if( flag ) {
				break;
			}
		}
	}

	/**
	 * Validates all fields in this group.
	 * @return <code>false</code> in case of validation errors
	 */
	public boolean validateAll( boolean showErrorPopup ) {
		boolean flag = UiField.flag;
		for( UiField<?> uiField : fields ) {
			if( !uiField.validate( showErrorPopup ) ){
				return false;
			}
			if( flag ) {
				break;
			}
		}
		return true;
	}

	/**
	 * Detaches all value holders.
	 */
	public void detachAll() {
		boolean flag = UiField.flag;
		for( UiField<?> uiField : fields ) {
			uiField.detach();
			if( flag ) {
				break;
			}
		}
	}

	/**
	 * Sets the same visibility property on all objects.
	 * @param visible if <code>true</code> the components will be set visible
	 */
	public void setVisibleAll( boolean visible ) {
		boolean flag = UiField.flag;
		for( UiField<?> uiField : fields ) {
			uiField.setVisible( visible );
			if( flag ) {
				break;
			}
		}		
	}
	
	/**
	 * Sets the same enabled property on all components.
	 * @param enabled if <code>true</code> the components will be enabled.
	 */
	public void setEnabledAll( boolean enabled ) {
		boolean flag = UiField.flag;
		for( UiField<?> uiField : fields ) {
			uiField.setEnabled( enabled );
			if( flag ) {
				break;
			}
		}
	}

}
