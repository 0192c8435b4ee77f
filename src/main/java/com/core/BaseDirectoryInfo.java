package com.core;

import com.calvevio.MaxBaseComponentFace;
import com.calvevio.MaxDirectoryInfoFace;
import com.calvevio.util.MaxReportsConstantsl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A directory of a project tree: its items are the child elements of its kind (newItem) and its
 * sub-directories (DirectoryInfo elements).
 */
public class BaseDirectoryInfo extends BaseBaseComponent implements MaxDirectoryInfoFace {
	protected List items = new ArrayList();

	public BaseDirectoryInfo() {
		itemType = MaxReportsConstantsl.ProjectItem_Directory;
	}

	public MaxBaseComponentFace findItem(String sItem) throws Exception {
		for (int i = 0; i < items.size(); i++) {
			MaxBaseComponentFace item = (MaxBaseComponentFace) items.get(i);
			if (item.getName() != null && item.getName().equals(sItem)) {
				return item;
			}
		}
		return null;
	}

	public MaxBaseComponentFace[] getAllItem() throws Exception {
		return (MaxBaseComponentFace[]) items.toArray(new MaxBaseComponentFace[items.size()]);
	}

	/**
	 * The items of this directory that are of the given type, as an array of that type.
	 */
	protected Object[] getItems(Class type) {
		List list = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			if (type.isInstance(items.get(i))) {
				list.add(items.get(i));
			}
		}
		return list.toArray((Object[]) java.lang.reflect.Array.newInstance(type, list.size()));
	}

	/**
	 * The direct item of the given type and name.
	 */
	protected Object getItem(Class type, String sName) throws Exception {
		Object item = findItem(sName);
		return type.isInstance(item) ? item : null;
	}

	/**
	 * The first item of the given type and name in this directory or below it.
	 */
	public Object findDeep(Class type, String sName) throws Exception {
		Object item = getItem(type, sName);
		for (int i = 0; item == null && i < items.size(); i++) {
			if (items.get(i) instanceof BaseDirectoryInfo) {
				item = ((BaseDirectoryInfo) items.get(i)).findDeep(type, sName);
			}
		}
		return item;
	}

	/**
	 * The item an element of this kind stands for, or null when the element is not of this kind.
	 */
	protected BaseBaseComponent newItem(Element e) throws Exception {
		return null;
	}

	protected BaseDirectoryInfo newDirectory() throws Exception {
		return new BaseDirectoryInfo();
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		items.clear();
		List list = XmlTool.children(e);
		for (int i = 0; i < list.size(); i++) {
			Element c = (Element) list.get(i);
			BaseBaseComponent item = MaxReportsConstantsl.ProjectItem_Directory.equals(c
					.getTagName()) ? newDirectory() : newItem(c);
			if (item != null) {
				item.load(project, this, owner, c);
				items.add(item);
			}
		}
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		writeItems(e);
	}

	/**
	 * Writes the items, not the directory itself, under the given element.
	 */
	public void writeItems(Element e) {
		for (int i = 0; i < items.size(); i++) {
			((MaxBaseComponentFace) items.get(i)).toXML(e);
		}
	}
}
