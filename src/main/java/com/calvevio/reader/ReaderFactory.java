/*
 * Abstract base for objects that supply a report through readReport, with a rebuild flag and a
 * property map keyed by short IDs. The typed setters wrap their value and pass it to setProperty.
 * The typed getters read through getProperty and return a fallback when the key is missing.
 */
package com.calvevio.reader;

import com.maxbase.ObjectConst;
import com.maxbase.ShortMap;
import com.maxbase.VariableTool;

/**
 * <p>
 * Title: ReaderFactory
 * </p>
 * <p>
 * Description: 用于为MaxReportEngine设置报表读取器的抽象工厂类。
 * </p>
 * 
 * @see com.calvevio.grid.MaxCells
 */
public abstract class ReaderFactory {
	private ShortMap propsValue = new ShortMap((short) 10);

	private boolean needReBuild = false;

	public ReaderFactory() {
	}

	public abstract Object readReport();

	public boolean needReBuild() {
		return needReBuild;
	}

	public void setReBuild(boolean isReBuild) {
		needReBuild = isReBuild;
	}

	public void clearProperty() {
		propsValue.clear();
	}

	public void setProperty(short propID, Object value) {
		// Null values are ignored, so setProperty cannot remove a key; the only way this class
		// removes entries is clearProperty.
		if (value == null) {
			return;
		}

		if (propsValue == null) {
			propsValue = new ShortMap((short) 20);
		}

		propsValue.put(propID, value);
	}

	public void setIntProperty(short propID, int value) {
		setProperty(propID, ObjectConst.getInteger(value));
	}

	public void setBoolProperty(short propID, boolean value) {
		// The boolean is autoboxed before it is stored.
		setProperty(propID, value);
	}

	public Object getProperty(short propID) {
		if (propsValue == null) {
			return null;
		}

		return propsValue.get(propID);
	}

	public int getIntProperty(short propID) {
		Object obj = getProperty(propID);

		if (obj == null) {
			// A missing key reads as -1, so a stored -1 looks the same as no entry.
			return -1;
		}

		return VariableTool.intValue(obj);
	}

	public boolean getBoolProperty(short propID) {
		Object obj = getProperty(propID);

		if (obj == null) {
			// A missing key reads as false, the same as a stored false.
			return false;
		}

		return VariableTool.booleanValue(obj);
	}
}
