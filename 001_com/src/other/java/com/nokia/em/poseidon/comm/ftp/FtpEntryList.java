/*
 * Keeps a named set of FTP path permission entries tied to a local and a remote root, and answers
 * whether a path may be read or written. Entries are added or updated through findEntry. canRead
 * and canWrite first look for an exact entry. Failing that, they accept any permitting entry that
 * is a parent of the path. Identity is the name alone, so equals and hashCode ignore the paths and
 * the entries.
 */
package com.nokia.em.poseidon.comm.ftp;

import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FtpEntryList
{
	private String name ;
	private String localPath ;
	private String remotePath ;

	/**
	 * Holds FtpEntry objects in insertion order and is searched linearly by findEntry,
	 * removeEntry, canRead and canWrite.
	 */
	private Collection entries ;
	
	/**
	 * Any null argument fails fast with IllegalArgumentException; since name has no setter,
	 * getName, equals and hashCode can rely on it being non-null.
	 */
	protected FtpEntryList( String name, String lPath, String rPath)
	{
		if ( null == name || null == lPath || null == rPath)
			throw new IllegalArgumentException( strings [0] );
		this.name = name;
		localPath = lPath;
		remotePath = rPath;
		entries = new ArrayList() ;
	}


	public FtpEntry addEntry( String path, boolean read, boolean write)
	{
		if( null == path)
		{
			throw new IllegalArgumentException( strings [1] );
		}
		// An entry already present for the same file is updated in place, so a second addEntry for
		// a path overwrites its read and write flags.
		FtpEntry x = findEntry( path ) ;
		if( null != x)
		{
			x.setReadable( read) ;
			x.setWritable( write) ;
			if( !FtpException.checkFlag)
				return x ;
		}

		x = new FtpEntry( path, read, write) ;
		entries.add( x ) ;

		return x ;
	}
	
	public void removeEntry( String path)
	{
		FtpEntry entry = null ;
		// Matching here uses File.equals, a pathname comparison, not the FileUtils2.isSameFile
		// check that findEntry uses.
		File f = new File( path) ;

		Iterator itr = entries.iterator();
		while( itr.hasNext() )
		{
			entry = ( FtpEntry ) itr.next();
			File x = new File( entry.getPath() ) ;
			if( x.equals( f	) )
			{
				// The break must follow the removal, because advancing this ArrayList iterator
				// after a structural change throws ConcurrentModificationException; only the first
				// match is removed.
				entries.remove( entry ) ;
				break ;
			}
		}
	}
	
	public Collection getEntries()
	{
		// Callers get a copy of the list, so adding to or removing from it leaves this list
		// untouched; the FtpEntry objects themselves are shared.
		return new ArrayList( entries ) ;
	}
	
	public FtpEntry findEntry( String path)
	{
		FtpEntry x = null ;

		Iterator itr = entries.iterator();
		File f = new File( path ) ;
		while( itr.hasNext() )
		{
			x = ( FtpEntry ) itr.next();
			if ( FileUtils2.isSameFile( f, new File( x.getPath() ) ))
				return x ;
		}
		return null ;
	}
	
	public boolean canRead( String path)
	{
		// An exact entry decides alone, even when its flag is false: with "/pub" readable and
		// "/pub/a.txt" added as unreadable, canRead("/pub/a.txt") is false, while "/pub/b.txt",
		// which has no entry, is true through FileUtils2.isParentOf.
		FtpEntry entry = findEntry( path ) ;
		if( null != entry )
			return entry.isReadable();

		Iterator itr = entries.iterator();		
		while( itr.hasNext() )
		{
			entry = ( FtpEntry ) itr.next();
			if( entry.isReadable() && isUnder( entry.getPath(), path ) )
				return true ;
		}
		
		return false ;
	}
	
	public boolean canWrite( String path)
	{
		// Same rule as canRead, applied to the writable flag.
		FtpEntry entry = findEntry( path ) ;
		if( null !=  entry )
			return entry.isWritable();
		
		Iterator itr = entries.iterator();
		while( itr.hasNext() )
		{
			entry = ( FtpEntry ) itr.next();
			if( entry.isWritable() && isUnder( entry.getPath(), path ) )
				return true ;
		}

		return false ;
	}

	public String getName() { return name ; }

	public void setRemotePath( String s ) {	remotePath = s ; }
	public String getRemotePath() { return remotePath ; }
	
	public String getLocalPath() { return localPath ; }
	public void setLocalPath( String p ) { localPath = p ; }
	
	public boolean equals( Object o )
	{
		if ( null == o || false == o instanceof FtpEntryList )
			return false ;
		// Two lists with the same name are equal whatever their paths or entries hold.
		return ((FtpEntryList) o).name.equals( name) ;
	}
	public int hashCode()
	{
		return name.hashCode() ;
	}
 
	private boolean isUnder( String entry, String _path )
	{
		File path = new File( _path ) ;
		File top = new File( entry ) ;

		return FileUtils2.isParentOf( top, path ) ;
	}

	private static final String[] strings ;

	static
	{
		String[] encoded = new String[] { "", ""} ;
		strings = new String[ encoded.length] ;
		for( int i = 0; i < encoded.length; ++i)
			strings[ i] = decode( encoded[ i]) ;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode( String value)
	{
		char[] chars = value.toCharArray() ;
		for( int i = 0; i < chars.length; ++i)
		{
			int key ;
			switch( i % 5)
			{
				case 0: key = 43; break;
				case 1: key = 89; break;
				case 2: key = 64; break;
				case 3: key = 98; break;
				default: key = 22; break;
			}
			chars[ i] = (char)( chars[ i] ^ key) ;
		}
		return new String( chars).intern() ;
	}
}
