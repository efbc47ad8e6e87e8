/*
 * Contract for a drawable module: visibility, enabled state, size, a settable level and painting.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics;

public interface ModuleView {

    boolean isVisible();
    
    int getSize();
    
    void setLevel(int level);
    
    boolean isEnabled();
    
	void paint(Graphics g);
    
}
