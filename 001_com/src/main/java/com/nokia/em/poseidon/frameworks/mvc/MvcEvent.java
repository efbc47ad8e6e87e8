package com.nokia.em.poseidon.frameworks.mvc;

/**
 * 
 * It is used to establish a 
 * bit of convention as to what this whole event thing should
 * look like.
 *   
 *
 */
public class MvcEvent extends GuiEvent {
	
	private String name; 
	public static int nestingDepth;
	private static final String[] TEXT;

	static {
		String[] text = new String[2];
		text[0] = decode("");
		text[1] = decode("");
		TEXT = text;
	}

	// XOR-decodes the text pieces used by toString
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates the event with the given name. 
	 * 
	 * @param  source the object on which the Event initially occurred.
	 * @param name the name of the event
	 * @throws IllegalArgumentException  if source is null.
	 */
	public MvcEvent(Object source, String name) {
		super(source, name);
		this.name = name; 
	}
	
	/**
	 * Gets the name of the event. 
	 * @return name of the event.
	 */
	public String getName() {
		return name; 
	}
	
	/**
	 * An optimal string representation of the event. 
	 * @return optimal string representation of the event.
	 */
	@Override
	public String toString() {

		int depth = MvcEvent.nestingDepth;

		String text = TEXT[0] + 
				source + 
				TEXT[1] + 
				name + '\'' + 
				'}';

		if(depth != 0) {
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}

		return text;
	}
	
}
