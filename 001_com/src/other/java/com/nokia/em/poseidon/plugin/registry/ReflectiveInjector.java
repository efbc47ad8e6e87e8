/*
 * Sets properties on an object reflectively. For each property name from ArgParser, it scans all
 * public methods, including inherited ones, for a void one-parameter method whose name matches a
 * prefix plus the name, ignoring case. It converts each value of the property to that parameter's
 * type and invokes the method. Failed invocations are logged and skipped, while other throwables
 * escape unwrapped through rethrow. ItemRegistry.stopRequested, read once at entry, cuts the scan
 * short.
 */
package com.nokia.em.poseidon.plugin.registry;

import com.nokia.em.poseidon.util.ArgParser;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ReflectiveInjector {

    /**
     * Calls each public single-argument void method of the object whose name matches
     * a prefixed property name, once for every value of that property.
     */
    public static void injectProperties(Object o,ArgParser properties){
    	try{
    		// When true, each loop breaks after its first pass: only the first method of the first
    		// property is examined, and at most one value is applied.
    		boolean sR = ItemRegistry.stopRequested;

    		 if(properties==null || o == null)return;

    		for(String key: properties.getNames()){
    			String res = lookupStrings[2]+key;
                Method[] methods;
                int count;
                int index;
                // Every overload that matches by name and arity receives every value of the
                // property.
                for(count = (methods = o.getClass().getMethods()).length, index = 0; index<count;){
    	            Method method = methods[index];
    	            Class[] paramTypes = method.getParameterTypes();
    	            try{
	    	            if(method.getName().equalsIgnoreCase(res) && paramTypes.length == 1 && method.getReturnType() == Void.TYPE)
	    	                for(Iterator iterator = properties.getValues(key).iterator(); iterator.hasNext();){
	    	                	String s = (String)iterator.next();
	    	                	try{
	    	                        // convertValue yields null for unsupported types. For a
	    	                        // primitive parameter, invoke then throws
	    	                        // IllegalArgumentException, which is logged. For a reference
	    	                        // parameter such as Integer, null is passed in.
	    	                        method.invoke(o, new Object[] {
	    	                            convertValue(paramTypes[0], s)
	    	                        });
	    	                    }
	    	                	catch(Exception exception){
	    	            			// The message reports the property's first value, even when a
	    	            			// later value was the one that failed.
	    	            			String msg = lookupStrings[0] + key + lookupStrings[3] + properties.getFirstValue(key) + lookupStrings[1] + o ;
	    	            			Logger.getLogger(ReflectiveInjector.class).error(msg,exception);
	    	                    }
	    	                	if(sR)
	    	                		break;
	    	                }
    	            }
    	            catch(Exception e){
    	            	throw e;
    	            }
    	            index++;
                	if(sR)
                		break;
                }
                if(sR)
                	break;
            }
        }
        catch(Throwable throwable){
            // rethrow casts to an inferred unchecked type parameter, so checked exceptions leave
            // this method as they are, with no throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Supports int, float, boolean and String parameters. A non-numeric value for int or float
     * throws NumberFormatException, which the caller logs. Boolean.valueOf never throws and gives
     * false for anything other than "true" in any letter case.
     */
    private static Object convertValue(Class<?> type, String value){
        Object obj = null;
        if(type.isAssignableFrom(Integer.TYPE))
            obj = Integer.valueOf(value);
        else if(type.isAssignableFrom(Float.TYPE))
            obj = Float.valueOf(value);
        else if(type.isAssignableFrom(Boolean.TYPE))
            obj = Boolean.valueOf(value);
        else if(type.isAssignableFrom(String.class))
            obj = value;
        return obj;
    }

	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
            throws T{
        throw (T)throwable;
    }


	protected static final String keyPrefix = decode("");

	private static final String[] lookupStrings = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
			};

	// each character is XORed with a key chosen by its position
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			char key;
			switch(i % 5){
			case 0:
				key = '?';
				break;
			case 1:
				key = '\007';
				break;
			case 2:
				key = '1';
				break;
			case 3:
				key = '\026';
				break;
			default:
				key = 'h';
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
