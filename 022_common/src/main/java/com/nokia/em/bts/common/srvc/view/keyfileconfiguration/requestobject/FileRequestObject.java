package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject;

import java.io.File;

/**
 * Request made on a view that carries a file, for example the key file to be imported.
 */
public class FileRequestObject extends AbstractRequestObject {

	private File myData;

	public FileRequestObject(String id, File data) {
		super(id);
		this.myData = data;
	}

	/**
	 * The covariant return gives callers a File without a cast. It is whatever was passed in, null
	 * included.
	 */
	public File getData() {
		return myData;
	}
}
