/*
 * Request object that carries either a list of key files or an untyped map under an id; each
 * constructor sets only one payload and leaves the other null.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;

import java.util.List;
import java.util.Map;

public class KeyListRequestObject extends AbstractRequestObject {

	private List<KeyFile> myData;
	private Map           myMapData;

	public KeyListRequestObject(String id, Map data) {
		super(id);
		this.myMapData = data;

	}
	public KeyListRequestObject(String id, List<KeyFile> data) {
		super(id);
		this.myData = data;

	}

	public List<KeyFile> getData() {
		return myData;
	}

	/**
	 * Null unless built with the map constructor.
	 */
	public Map getMapData() {
		return myMapData;
	}
}
