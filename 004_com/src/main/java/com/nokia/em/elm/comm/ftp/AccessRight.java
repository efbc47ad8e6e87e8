/*
 * Holds a path with read and write flags; the path is fixed at construction while the flags can be
 * changed through setters.
 */
package com.nokia.em.elm.comm.ftp;

public class AccessRight {

	private String myPath;
	
	private boolean myCanRead;
	
	private boolean myCanWrite;
	
	protected AccessRight(String path, boolean canRead, boolean canWrite){
		myPath = path;
		myCanRead = canRead;
		myCanWrite = canWrite;
	}
	
	public String getPath(){
		return myPath;
	}
	
	public boolean canRead(){
		return myCanRead;
	}
	
	public void setRead(boolean canRead){
		myCanRead = canRead; 
	}
	
	public boolean canWrite(){
		return myCanWrite;
	}
	
	public void setWrite(boolean canWrite){
		myCanWrite = canWrite;
	}
}
