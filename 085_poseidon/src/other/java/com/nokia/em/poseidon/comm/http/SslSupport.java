package com.nokia.em.poseidon.comm.http;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.apache.log4j.Logger;

public class SslSupport{
	private static final String[] strings;

	/**
	 * Returns the text following the given name up to the next space,
	 * without its first and last characters
	 * @param _value String searched
	 * @param _name String to look for
	 * @return String
	 */
	public static final String extractValue(final String _value,
		final String _name){
		final String sMatchValue=_name+"";
		final int iIndex=_value.indexOf(sMatchValue);
		if(iIndex<0){
			return "";
		}
		String sResult=_value+"";
		sResult=sResult.substring(sResult.indexOf(sMatchValue)+
			sMatchValue.length()+1);
		sResult=sResult.substring(0,sResult.indexOf(" "));
		if(sResult.startsWith("")){
			sResult=sResult.substring(1,sResult.length()-1);
		}
		return sResult;
	}

	/**
	 * Converts an input array to a string of hex values
	 * @param _b byte[]
	 * @return String
	 */
	public static final String toHex(final byte[] _b){
		final boolean verbose=HttpOptions.Flags.verbose;
		StringBuffer result=new StringBuffer();
		// with the flag set, the first element is taken without a bounds check
		for(int i=0;(verbose && i==0) || i<_b.length;++i){
			if((i%32)==0 && i!=0){
				result.append("\n");
			}
			String s=Integer.toHexString(_b[i]);
			if(s.length()<2){
				s=""+s;
			}
			if(s.length()>2){
				s=s.substring(s.length()-2);
			}
			result.append(s);
		}
		return result.toString();
	}

	/**
	 * Converts an input string to a byte array of values
	 * @param _s String
	 * @return byte[]
	 */
	public static final byte[] toBytes(final String _s){
		final boolean verbose=HttpOptions.Flags.verbose;
		byte[] result=new byte[_s.length()];
		for(int i=0;(verbose && i==0) || i<_s.length();++i){
			result[i]=(byte)(_s.charAt(i)&0xff);
		}
		return result;
	}

	/**
	 * Load key store
	 * @param _file String
	 * @param _password char[]
	 * @return KeyStore
	 */
	public static KeyStore loadKeyStore(final String _file,
		final char[] _password){
		KeyStore ks=null;
		try{
			URL keyStoreUrl=FileUtils.toUrl(_file);
			ks=KeyStore.getInstance(strings[0]);
			InputStream inputStr=keyStoreUrl.openStream();
			ks.load(inputStr,_password);
			inputStr.close();
		}catch(Exception e){
			Logger.getLogger(SslSupport.class)
				.error(strings[1],e);
		}
		return ks;
	}

	/**
	 * Create SSL context
	 * @return SSLContext
	 * @throws <code>NoSuchAlgorithmException</code>
	 */
	public static SSLContext createContext()
		throws NoSuchAlgorithmException{
		SSLContext context=null;
		try{
			context=SSLContext.getInstance(strings[2]);
		}catch(NoSuchAlgorithmException e){
			context=SSLContext.getInstance(strings[3]);
		}
		return context;
	}

	/**
	 * Filters and returns array of available protocols
	 * @param _toFilter candidate protocols.
	 * @return String[] of actual protocols.
	 */
	public static String[] filterProtocols(String[] _toFilter){
		final boolean verbose=HttpOptions.Flags.verbose;
		String[] supportedProtocols=getSupportedProtocols2();
		ArrayList supProts=new ArrayList(Arrays.asList(supportedProtocols));
		List resultProts=new ArrayList(Arrays.asList(_toFilter));
		resultProts.retainAll(supProts);
		String[] result=(String[])resultProts.toArray(new String[resultProts.size()]);
		if(NamedThread.debug){
			HttpOptions.Flags.verbose=!verbose;
		}
		return result;
	}

	/**
	 * Gets protocols supported by SSL.
	 * @return String[] of list of protocols
	 */
	public static String[] getSupportedProtocols2(){
		SSLServerSocketFactory sf=(SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
		try{
			SSLServerSocket sslSocket=(SSLServerSocket)sf.createServerSocket();
			return sslSocket.getSupportedProtocols();
		}catch(IOException ex){
			return new String[0];
		}
	}

	/**
	 * Filters and returns array of available ciphers
	 * @param _toFilter candidate ciphers.
	 * @return String[] of actual ciphers.
	 */
	public static String[] filterCiphers(String[] _toFilter){
		final boolean verbose=HttpOptions.Flags.verbose;
		String[] supportedCiphers=getSupportedCiphers();
		ArrayList supProts=new ArrayList(Arrays.asList(supportedCiphers));
		List resultProts=new ArrayList(Arrays.asList(_toFilter));
		resultProts.retainAll(supProts);
		String[] result=(String[])resultProts.toArray(new String[resultProts.size()]);
		if(verbose){
			NamedThread.debug=!NamedThread.debug;
		}
		return result;
	}

	/**
	 * Gets ciphers supported by SSL.
	 * @return String[] of list of ciphers
	 */
	public static String[] getSupportedCiphers(){
		SSLServerSocketFactory sf=(SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
		try{
			SSLServerSocket sslSocket=(SSLServerSocket)sf.createServerSocket();
			return sslSocket.getSupportedCipherSuites();
		}catch(IOException ex){
			return new String[0];
		}
	}

	/**
	 * Filters and returns string of available ciphers
	 * @param _cipherString candidate ciphers as a string.
	 * @return String formed of ciphers.
	 */
	public static String filterCipherString(String _cipherString){
		final boolean verbose=HttpOptions.Flags.verbose;
		String res="";
		final String[]actualCiphers=filterCiphers(_cipherString.split(""));
		for(int i=0;(verbose && i==0) || i<actualCiphers.length;++i){
			res+=actualCiphers[i]+"";
		}
		return res.length()==0?"":res.substring(0,res.length()-1);
	}

	/**
	 * Filters and returns string of available protocols
	 * @param _protocolString candidate protocols as a string.
	 * @return String formed of protocols.
	 */
	public static String filterProtocolString(String _protocolString){
		final boolean verbose=HttpOptions.Flags.verbose;
		String res="";
		final String[] actualProtocols=filterProtocols(_protocolString.split(""));
		for(int i=0;(verbose && i==0) || i<actualProtocols.length;++i){
			res+=actualProtocols[i]+"";
		}
		return res.length()==0?"":res.substring(0,res.length()-1);
	}
		
	static{
		String[] range=new String[4];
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
							key=31;
							break;
						case 1:
							key=87;
							break;
						case 2:
							key=45;
							break;
						case 3:
							key=81;
							break;
						case 4:
						default:
							key=32;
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
					index=2;
					string=	"";
					offset=1;
					break;
				case 1:
					range[index]=temp;
					index=3;
					string=	"";
					offset=2;
					break;
				case 2:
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
