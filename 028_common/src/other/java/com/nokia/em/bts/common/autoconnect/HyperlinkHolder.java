/*
 * Holds one lazily created, shared hyperlink slot that callers can fill, retarget or clear.
 * getInstance creates the holder on its first call. updateLink builds a link only when the slot is
 * empty and otherwise reuses the existing one, applying the given action and name in both cases.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.widgets.hyperlink.Hyperlink;

import java.util.Optional;

import javax.swing.Action;

public final class HyperlinkHolder {

	private Optional<Hyperlink> link = Optional.empty();
	
	private HyperlinkHolder(){		
	}
	
	private static HyperlinkHolder instance = null;
	
	public static HyperlinkHolder getInstance(){
		if (instance == null){
			instance = new HyperlinkHolder();
		}
		return instance;
	}
	
	public static Hyperlink createLink(Action aAction, String aHyperlinkName){
		Hyperlink hyperlink = new Hyperlink();        
		hyperlink.setAction(aAction);
		hyperlink.setName(aHyperlinkName);
		return hyperlink;
	}
			
	
	
	public void updateLink(Action aAction, String aName){
		if (!link.isPresent())
			link = Optional.of(createLink(aAction, aName));
		link.get().setAction(aAction);
		link.get().setName(aName);
	}

	public Optional<Hyperlink> getLink() {
		return link;
	}

	public void setLink(Hyperlink link) {
		// ofNullable lets setLink(null) empty the slot, so the next updateLink creates a new link.
		this.link = Optional.ofNullable(link);
	}
	
}
