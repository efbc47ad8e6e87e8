/*
 * Event object that only carries its source, plus one static active flag shared by all instances.
 */
package com.nokia.em.poseidon.gui.common.events;

import java.util.EventObject;

public class CommonEvent extends EventObject {
    
    public static boolean active;
    
    public CommonEvent( Object source ){
        super( source );
    }
}
