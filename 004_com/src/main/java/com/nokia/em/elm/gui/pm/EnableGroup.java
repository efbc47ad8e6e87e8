/*
 * Enables or disables a group of Swing components and actions together, each with an optional
 * verifier. Components are always handled before actions, and each group runs in the order its
 * items were added.
 */
package com.nokia.em.elm.gui.pm;

import java.util.ArrayList;
import java.util.List;

public class EnableGroup{
	
	
	List<Pair<java.awt.Component,Verifier>>components=new ArrayList<Pair<java.awt.Component,Verifier>>();
	List<Pair<javax.swing.Action,Verifier>>actions=new ArrayList<Pair<javax.swing.Action,Verifier>>();
	
	
	/**
	 * Subclasses override verify, which receives the requested state. The base version always
	 * allows the change.
	 */
	public static class Verifier{
		//override this method
		public boolean verify(boolean enabled){
			//allow by default
			return true;
		}
	}
	
	public void addComponent(java.awt.Component c){
		components.add(new Pair(c,null));
	}
	
	public void addAction(javax.swing.Action a){
		actions.add(new Pair(a,null));		
	}
	
	public void addComponent(java.awt.Component c,Verifier v){
		components.add(new Pair(c,v));
	}
	
	public void addAction(javax.swing.Action a,Verifier v){
		actions.add(new Pair(a,v));		
	}
	
	public void setEnabled(boolean b){
		for(Pair<java.awt.Component,Verifier> pair:components){
			if(pair.b!=null){
				// A false result skips the item, so it keeps its current state. A null verifier
				// means no check is made.
				if(!pair.b.verify(b))continue;
			}
			pair.a.setEnabled(b);
		}
		for(Pair<javax.swing.Action,Verifier> pair2:actions){
			if(pair2.b!=null){
				if(!pair2.b.verify(b))continue;
			}
			pair2.a.setEnabled(b);
		}
	}
	
	
}
