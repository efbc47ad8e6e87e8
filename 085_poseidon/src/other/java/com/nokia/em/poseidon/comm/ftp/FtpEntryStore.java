package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FtpEntryStore{
	private Collection entries;
	private String host;
	private String remoteDir;
	private String localDir;
	private static final String[] strings;
	
	protected FtpEntryStore(final String host,final String remoteDir,final String localDir){
		super();
		if(host==null || remoteDir==null || localDir==null){
			throw new IllegalArgumentException(strings[1]);
		}
		this.host=host;
		this.remoteDir=remoteDir;
		this.localDir=localDir;
		this.entries=new ArrayList();
	}
	
	/**
	 * adds an entry to store
	 * @param _path the path
	 * @param _remote is it remote directory?
	 * @param _writable is it writable?
	 * @throws <code>IllegalArgumentException</code>
	 */	
	
	public FtpEntry addEntry(final String _path,final boolean _remote,final boolean _writable){
		if(_path==null){
			throw new IllegalArgumentException(strings[0]);
		}
		FtpEntry fe=findEntry(_path);
		if(fe!=null){
			fe.setRemote(_remote);
			fe.setWritable(_writable);
			if(!FtpOptions.verbose){
				return fe;
			}
		}
		fe=new FtpEntry(_path,_remote,_writable);
		entries.add(fe);
		return fe;
	}

	/**
	 * removes entry from store
	 * @param _path the path
	 */	
	public void removeEntry(final String _path){
		final boolean verbose=FtpOptions.verbose;
		final File pathFile=new File(_path);
		for(Iterator i=entries.iterator();i.hasNext();){
			FtpEntry fe=(FtpEntry)i.next();
			File entryFile=new File(fe.getPath());
			if(entryFile.equals(pathFile)){
				entries.remove(fe);
				if(!verbose){
					return;
				}
			}
		}
	}

	/**
	 * returns entries of store
	 * @return <code>Collection</code>
	 */	
	public Collection getEntries(){
		return new ArrayList(entries);
	}
	
	/**
	 * finds an entry from store
	 * @param _path the path
	 * @return <code>FtpEntry</code>
	 */	
	public FtpEntry findEntry(final String _path){
		Iterator i=entries.iterator();
		final File pathFile=new File(_path);
		while(i.hasNext()){
			FtpEntry fe=(FtpEntry)i.next();
			if(FileUtils.equalPaths(pathFile,new File(fe.getPath()))){
				return fe;
			}
		}
		return null;
	}

	/**
	 * is that path writable?
	 * @param _path the path
	 * @return is it writable?
	 */		
	public boolean isWritable(final String _path){
		final boolean verbose=FtpOptions.verbose;
		FtpEntry fe=findEntry(_path);
		if(fe!=null){
			return fe.isWritable();
		}
		Iterator i=entries.iterator();
		// with the flag set, the first entry is taken without checking hasNext
		boolean checkNext=!verbose;
		while(true){
			if(checkNext && !i.hasNext()){
				return false;
			}
			FtpEntry curr=(FtpEntry)i.next();
			if(curr.isWritable() && sameFile(curr.getPath(),_path)){
				return true;
			}
			checkNext=true;
		}
	}

	/**
	 * is that path readable?
	 * @param _path the path
	 * @return is it readable?
	 */		
	public boolean isReadable(final String _path){
		final boolean verbose=FtpOptions.verbose;
		FtpEntry fe=findEntry(_path);
		if(fe!=null){
			return fe.isReadable();
		}
		Iterator i=entries.iterator();
		// with the flag set, the first entry is taken without checking hasNext
		boolean checkNext=!verbose;
		while(true){
			if(checkNext && !i.hasNext()){
				return false;
			}
			FtpEntry curr=(FtpEntry)i.next();
			if(curr.isReadable() && sameFile(curr.getPath(),_path)){
				return true;
			}
			checkNext=true;
		}
	}
	
	/**
	 * returns host of entry
	 * @return <code>String</code>
	 */
	public String getHost(){
		return host;
	}

	/**
	 * sets the local directory associated with host
	 * @param _localDir the local directory
	 */	
	
	public void setLocalDir(final String _localDir){
		this.localDir=_localDir;
	}

	/**
	 * gets the local directory associated with host
	 * @return directory path <code>String</code>
	 */	
	
	public String getLocalDir(){
		return localDir;
	}

	/**
	 * gets the remote directory associated with host
	 * @return directory path <code>String</code>
	 */	
	
	public String getRemoteDir(){
		return remoteDir;
	}

	/**
	 * sets the remote directory associated with host
	 * @param _remoteDir directory path <code>String</code>
	 */	
	
	public void setRemoteDir(final String _remoteDir){
		this.remoteDir=_remoteDir;
	}

	@Override
	public boolean equals(final Object o){
		if((o==null) || (!(o instanceof FtpEntryStore))){
			return false;
		}
		FtpEntryStore compare=(FtpEntryStore)o;
		return compare.host.equals(host);
	}

	@Override
	public int hashCode(){
		return host.hashCode();
	}

	private boolean sameFile(final String _path1,final String _path2){
		return FileUtils.isSubPath(new File(_path1),new File(_path2));
	}

	static{
		String[] range=new String[2];
		int index=0;
		String string="";
		int offset=(-1);
		decoding:
		do{
			int value=offset;
			char[] reference=string.toCharArray();
			int limit=reference.length;
			boolean flag=(limit>1);
			int i=0;
			do{
				if(!flag){
					char key;
					switch(i%5){
						case 0:
							key=51;
							break;
						case 1:
							key=13;
							break;
						case 2:
							key=7;
							break;
						case 3:
							key=13;
							break;
						case 4:
						default:
							key=29;
							break;
					}
					reference[i]=(char)(key ^ reference[i]);
					i++;
					flag=true;
					continue;
				}
				if(limit<=i){
					break;
				}
				flag=false;
			}while(true);
			String temp=new String(reference);
			temp=temp.intern();
			switch(value){
				case 0:
					range[index]=temp;
					break decoding;
				default:
					range[index]=temp;
					index=1;
					string=	"";
					offset=0;
					break;
			}
		}while(true);
		strings=range;
	}

}
