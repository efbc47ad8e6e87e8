package com.nokia.em.elm.gui.crossconnections.xc.r22.drawing;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.VirtualInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Class provides drawing instructions to the canvas.
 *          <p>
 *          Data stored:
 *          <ul>
 *          <li>Interface drawing instructions, mapped to Channel obj_id</li>
 *          </ul>
 *          </p>
 * 
 */
public class DrawingInstructions {

	/**
	 * The cross-connection bank these drawing instructions belong to.
	 */
	private Object bank;


	/**
	 * Keyed by channel object id; a reset replaces any earlier entry for that id.
	 */
	Map<Object,ChannelDrawingInstructions> channels = new HashMap<Object,ChannelDrawingInstructions>();


	/**
	 * Only stored, never read here.
	 */
	public DrawingInstructions( CrossConnectionBank bank ) {
		this.bank = bank;
	}


	/**
	 * Replaces old drawing instructions with "fresh" drawing instructions. This method should
	 * be invoked when a channel needs to update its drawing.
	 * @param channel
	 *            the channel for which to update drawing instructions.
	 */
	public void resetChannelDrawingInstructions(Channel channel){
		
		// Virtual interfaces copy their reserved bit count at reset time, so later changes need
		// another reset. Other channels start at zero.
		if(channel instanceof VirtualInterface) {	
			VirtualInterfaceDrawingInstructions vifdi = new VirtualInterfaceDrawingInstructions();
			vifdi.setReservedBitCount(((VirtualInterface) channel).getReservedBitCount());
			channels.put(channel.getObjectId(), vifdi);
		} else {
			channels.put(channel.getObjectId(), new ChannelDrawingInstructions());
		}
	}


	/**
	 * Gets the current drawing instructions for a channel.
	 * 
	 * @param channelID
	 *            the object-id of the channel for which to return drawing instructions.
	 * @return the current drawing instructions for the given channel.
	 */
	public ChannelDrawingInstructions getChannelInstructions(Object channelID){
		// Null for channels that have never been reset.
		return channels.get(channelID);
	}

}
