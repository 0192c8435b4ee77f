/*
 * Message source backed by a properties file on the classpath. The first lookup loads every entry
 * into a map under a "max." prefix, and later lookups read that map, falling back to null or "" as
 * returnNull says.
 */
package com.calvevio.util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class PropertyMessageResources extends MaxMessageResources
{
	  private static final long serialVersionUID = 5264913827066474529L;

	  private HashMap messageMap = null;


	  public PropertyMessageResources(String localPath)
	  {
	    super(localPath);
	  }

	  public PropertyMessageResources(String localPath, boolean returnNull)
	  {
	    super(localPath, returnNull);
	  }

	  
	  private String toResourceKey(String key) {
		return new StringBuffer("max.").append(key).toString();
	  }
	  
	  public String getMessage(String key)
	  {
	    String mapId = null;
	    String result = null;
	    // Runs on every lookup, but returns at once after the first load.
	    loadLocale();
	
        mapId = toResourceKey(key);
	    synchronized (this.messageMap) {
	       result = (String)this.messageMap.get(mapId);
	    }

	    if (result != null) {
	      return result;
	    }

	    if (returnNull)
	      return null;

	    return "";
	  }


	  // Loads the properties file named by config (dots as path separators) from the classpath once;
	  // synchronized, so no other thread reads the map before it is filled
	  public synchronized void loadLocale()
	  {
	    // The map is created before reading, so a missing or unreadable file leaves it empty for
	    // good and the file is never retried.
	    if (this.messageMap != null) {
	      return;
	    }
	    
	    this.messageMap = new HashMap();

	    // For example, config "com.calvevio.msg" reads com/calvevio/msg.properties.
	    String resourcePath = this.config.replace('.', '/') + ".properties";
	    
	    InputStream is = null;
	    Properties localeProperties = new Properties();

	    try {
                is = getClass().getClassLoader().getResourceAsStream(resourcePath);
                if (is != null) {
                    localeProperties.load(is);
                    is.close();
                }
	    } catch (Throwable t) {
	    	if (is != null) {
	    		try {
	    			is.close();
	    		} catch (Throwable tt) {}
	    	}
	    }

	    if (localeProperties.size() < 1) {
	      return;
	    }

	    synchronized (this.messageMap) {
	      Enumeration keys = localeProperties.keys();
	      while (keys.hasMoreElements()) {
	        String key = (String)keys.nextElement();
	        this.messageMap.put(toResourceKey(key), localeProperties.getProperty(key));
	      }
	    }


	  }


}
