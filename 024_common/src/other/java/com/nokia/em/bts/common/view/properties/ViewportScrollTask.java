package com.nokia.em.bts.common.view.properties;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Runnable that ModulePropertiesPanel posts later; it scrolls the current viewport view back to
 * its top-left corner by asking it to show a zero-size rectangle at the origin.
 */
class ViewportScrollTask implements Runnable {
		final ModulePropertiesPanel owner;
		ViewportScrollTask(ModulePropertiesPanel aOwner) 
        {
	        owner = aOwner;
        }
		@Override
		public void run() 
        {
	        ((JComponent)owner.scrollPane.getViewport().getView()).scrollRectToVisible(new Rectangle(0,0));
        }
	}
