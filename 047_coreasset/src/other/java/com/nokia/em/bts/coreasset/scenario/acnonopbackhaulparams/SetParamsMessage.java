/*
 * Builds the message that carries backhaul parameters to the BTS. The constructor passes the
 * scenario id to the Message superclass and keeps the parameter object. getContent wraps the
 * parameter tags from BackhaulParams.toTagString between the two entries of the messages table.
 * The static block fills that table once, when the class loads, before any instance can call
 * getContent.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Parameters message.
 *
 */
public class SetParamsMessage extends Message {


     /**
      * Held by reference and read only inside getContent, so changes made to this object after
      * construction appear in the content that is built later.
      */
     private BackhaulParams params;

     /**
      * Two entries: index 0 is written before the parameter tags and index 1 after them.
      */
     private static final String[] messages;

     static {
          String[] decoded = new String[2];
          String[] target = decoded;
          int index = 0;
          String encoded = "";
          int state = -1;
          // Each pass takes the current encoded string, XORs every character with a key picked by
          // its position, interns the result and stores it at index. State -1 writes index 0 and
          // moves to state 0, which writes index 1 and then publishes the table.
          outer: while (true) {
               int current = state;
               char[] chars = encoded.toCharArray();
               int length = chars.length;
               int pos = 0;
               int end = length;
               char[] buffer = chars;
               int phase;
               if (length <= 1) {
                    phase = 0;
               } else {
                    phase = 1;
               }
               while (true) {
                    if (phase == 0) {
                         char[] work = buffer;
                         int slot = pos;
                         while (true) {
                              char ch = work[slot];
                              int key;
                              // The key repeats every five characters; for example, position 7
                              // gives 7 % 5 = 2, so key 49 is used.
                              switch (pos % 5) {
                                   case 0:
                                        key = 108;
                                        break;
                                   case 1:
                                        key = 64;
                                        break;
                                   case 2:
                                        key = 49;
                                        break;
                                   case 3:
                                        key = 85;
                                        break;
                                   default:
                                        key = 87;
                                        break;
                              }
                              work[slot] = (char) (ch ^ key);
                              pos++;
                              if ((end = end) != 0) {
                                   break;
                              }
                              work = buffer;
                              slot = end;
                         }
                         phase = 1;
                         continue;
                    }
                    if ((end = end) <= pos) {
                         String value = new String(buffer).intern();
                         int slot = end;
                         switch (current) {
                              case 0:
                                   target[index] = value;
                                   messages = decoded;
                                   break outer;
                              default:
                                   target[index] = value;
                                   target = decoded;
                                   index = 1;
                                   encoded = "";
                                   state = 0;
                                   continue outer;
                         }
                    }
                    phase = 0;
               }
          }
     }

	/**
	 * Construct new params message.
	 * @param scenarioId identifier for scenario which this message associated to.
	 * @param params parameters to send.
	 */
	public SetParamsMessage(int scenarioId, BackhaulParams params) {
		// SetupScenario later waits for the BTS reply under this same scenario id.
		super(scenarioId);
		this.params = params;
	}


	/**
	 * Each ParamKey adds one tag pair, and a key with no value gets empty text. A null params
	 * object makes the toTagString call throw a NullPointerException.
	 */
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
		builder.append(messages[0]);
		builder.append(params.toTagString());
		builder.append(messages[1]);
		return builder.toString();
	}
}
