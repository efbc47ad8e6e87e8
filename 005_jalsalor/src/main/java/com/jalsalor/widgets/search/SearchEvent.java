package com.jalsalor.widgets.search;

import java.util.EventObject;

/** The class passed to a {@link SearchListener}.
 *
 * @see SearchListener */
@SuppressWarnings({"serial","deprecation"})
public class SearchEvent extends EventObject {

	/**
	 * Instantiates a new search event.
	 *
	 * @param source the source
	 */
	public SearchEvent(final Object source) {
		super(source);
	}

}
