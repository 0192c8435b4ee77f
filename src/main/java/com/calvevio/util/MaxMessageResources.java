/*
 * Base for message lookups: subclasses supply the raw text for a key, and this class fills in
 * {0}-style arguments with MessageFormat. Compiled formats are cached per key under a lock. The
 * fixed-arity overloads just pack their arguments into an array for the main formatter, and the
 * static factory builds a properties-backed instance.
 */
package com.calvevio.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;

public abstract class MaxMessageResources implements Serializable
{

	public String config = null;
	/**
	 * Maps the "max."-prefixed key to its compiled MessageFormat, guarded by synchronizing on the
	 * map itself.
	 */
	private HashMap formatCache = new HashMap();
	public boolean returnNull = false;

	
	public String getConfig() {
		return config;
	}
	
	
	public boolean getReturnNull() {
		return returnNull;
	}

	public void setReturnNull(boolean newReturnNull) {
		returnNull = newReturnNull;
	}


	public MaxMessageResources(String config) {
		this(config, false);
	}

	public MaxMessageResources(String config, boolean returnNull) {
		this.config = config;
		this.returnNull = returnNull;
	}
	
	
	public abstract String getMessage(String key);
	
	private String toResourceKey(String key) {
		return new StringBuffer("max.").append(key).toString();
	}
	

	/**
	 * A missing message is not cached, so each call for it asks the subclass again and returns
	 * null or "" as returnNull says, without formatting.
	 */
	public String getMessage(String key, Object[] args)
	{
		MessageFormat temp = null;
		
		String resourceKey = toResourceKey(key);
		
		synchronized (this.formatCache) {
			temp = (MessageFormat)this.formatCache.get(resourceKey);

			if (temp == null) {

				String format = getMessage(key);

				if (format == null) {
					if (returnNull) return null;
					return "";
				}

				// Every single quote is doubled first, so it's {0} becomes it''s {0} and, with
				// "x", formats as it's x; quotes can therefore never be used to escape braces.
				temp = new MessageFormat(escapeQuotes(format));

				this.formatCache.put(resourceKey, temp);
			}
		}

		return temp.format(args);
	}
	
	public String getMessage(String key, Object parameter1)
	{
		Object[] args = new Object[1];
		args[0] = parameter1;

		return getMessage(key, args);
	}
	

	public String getMessage(String key, Object parameter1, Object parameter2)
	{
		Object[] args = new Object[2];
		args[0] = parameter1;
		args[1] = parameter2;

		return getMessage(key, args);
	}

	public String getMessage(String key, Object parameter1, Object parameter2, Object parameter3)
	{
		Object[] args = new Object[3];
		args[0] = parameter1;
		args[1] = parameter2;
		args[2] = parameter3;

		return getMessage(key, args);
	}

	public String getMessage(String key, Object parameter1, Object parameter2, Object parameter3, Object parameter4)
	{
		Object[] args = new Object[4];
		args[0] = parameter1;
		args[1] = parameter2;
		args[2] = parameter3;
		args[3] = parameter4;

		return getMessage(key, args);
	}

	public String getMessage(String key, Object parameter1, Object parameter2, Object parameter3, Object parameter4, Object parameter5)
	{
		Object[] args = new Object[5];
		args[0] = parameter1;
		args[1] = parameter2;
		args[2] = parameter3;
		args[3] = parameter4;
		args[4] = parameter5;

		return getMessage(key, args);
	}
	
    public boolean isPresent(String key)
    {
        String message = getMessage(key);

        // "" is what PropertyMessageResources gives for a missing key when returnNull is false.
        if (message == null || message.length() == 0)
        {
            return false;
        }

        // Also treats text wrapped in ??? markers as absent, so ???title??? yields false.
        if (message.startsWith("???") && message.endsWith("???"))
        {
            return false;
        }
        return true;
    }
	
	// Doubles single quotes so MessageFormat treats them literally
	private String escapeQuotes(String text) {
	    if (text == null || text.indexOf('\'') < 0) return text;
	    int n = text.length();
	    StringBuffer sb = new StringBuffer(n);
	    for (int i = 0; i < n; i++) {
	      char ch = text.charAt(i);
	      if (ch == '\'') sb.append('\'');
	      sb.append(ch);
	    }
	    return sb.toString();
	  }
	  
	  /**
	   * Builds a new PropertyMessageResources on every call, so each caller gets its own caches.
	   */
	  public static synchronized MaxMessageResources getMessageResources(String config)
	  {
	    return new PropertyMessageResources(config);
	  }
	  
}
