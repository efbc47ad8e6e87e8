package com.jalsalor.widgets.text;

import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

/**
 * Simple utility class for applying and clearing validation state
 * on a component. Registers a tooltip showing the validation message
 * if validation errors occur.
 */
public class ComponentValidator {
	/**
	 * Client property cleared after validation succeeds.
	 */
	private static final String PROPERTY_TIP_STATE = decode("");
	/**
	 * Client property holding the feedback state after validation.
	 */
	private static final String PROPERTY_VALID_STATE = decode("");
	/**
	 * Client property set after validation fails.
	 */
	private static final String PROPERTY_INVALID_STATE = decode("");
	private JTextComponent component;
	private InfoTipMouseHandler tooltip;
	
	
	public ComponentValidator(JTextComponent component) {
		this.component = component;
	}
	
	/**
	 * Decodes a string stored XOR-masked with a five-character key.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Validates textual content of current text component and
	 * updates its validation client properties.
	 */
	public void validate() {
		TextValidator[] listeners = (TextValidator[])component.getListeners(TextValidator.class);
		
		try {
			ValidationContext context = new ValidationContext(this, component.getDocument());
			for (int i = listeners.length-1; i >= 0; i--) {
				listeners[i].validate(context);
			}
			component.putClientProperty(PROPERTY_TIP_STATE, Boolean.FALSE);
		} catch (ValidationException e) {
			
			// Error occurred
			component.putClientProperty(PROPERTY_INVALID_STATE, Boolean.TRUE);
			if (e.getMessage() != null) {
			
				// If this is the first time, we have to register
				// everything for showing the tooltip.
				if (tooltip == null) {
					ToolTipManager.sharedInstance().registerComponent(component);
					
					tooltip = new InfoTipMouseHandler(component, e.getMessage());
					component.addMouseListener(tooltip);
					component.addMouseMotionListener(tooltip);
				}
				else {
					// The message may have updated since last validation
					tooltip.setTip(e.getMessage());
				}
			}
		}
		FeedbackTextField tf = (FeedbackTextField)component;
		boolean valid = (tf.isFeedbackEnabled() ?
				(tf.isFeedbackValid() ? true : false) : false);
		component.putClientProperty(PROPERTY_VALID_STATE, valid);
	}
	
}
