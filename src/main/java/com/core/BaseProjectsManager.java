/*
 * Keeps one process-wide list of loaded projects, built from the enabled entries of the shared
 * projects config. Every method that reads or changes the list is synchronized, so loads, lookups
 * and removals do not interleave. loadProject fully loads a project before it touches the list,
 * and replaces a same-named entry in place. setProjectEnable updates the config entry, then loads
 * or removes the project.
 */
package com.core;

import com.calvevio.MaxProjectFace;
import com.calvevio.MaxProjectsManagerFace;
import com.calvevio.config.MaxProjectConfigFace;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.debug.MaxPrintMessage;
import com.reportcore.config.ProjectsConfigBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded (enabled) projects of the config.
 */
public class BaseProjectsManager implements MaxProjectsManagerFace {
	private static BaseProjectsManager instance;

	private List projects = new ArrayList();

	public static synchronized MaxProjectsManagerFace getInstance() {
		if (instance == null) {
			instance = new BaseProjectsManager();
		}
		return instance;
	}

	public synchronized void loadProjects() {
		// The list is cleared first, so a project that is now disabled or fails to load disappears
		// instead of keeping its old copy.
		projects.clear();
		MaxProjectConfigFace[] configs = ProjectsConfigBase.getInstance().getProjectConfigArray();
		for (int i = 0; i < configs.length; i++) {
			if (configs[i].getEnable()) {
				try {
					loadProject(configs[i]);
				} catch (Exception ex) {
					MaxPrintMessage.printMessage("project " + configs[i].getName() + ": " + ex);
				}
			}
		}
	}

	public synchronized MaxProjectFace getProject(String sProjectName) throws Exception {
		for (int i = 0; i < projects.size(); i++) {
			MaxProjectFace p = (MaxProjectFace) projects.get(i);
			// Names are compared exactly and the first match wins; an entry with a null name never
			// matches.
			if (p.getName() != null && p.getName().equals(sProjectName)) {
				return p;
			}
		}
		return null;
	}

	public synchronized MaxProjectFace[] getProjectArray() throws Exception {
		return (MaxProjectFace[]) projects.toArray(new MaxProjectFace[projects.size()]);
	}

	public synchronized int sizeOfProjectArray() {
		return projects.size();
	}

	public synchronized MaxProjectFace getProject(int iIndex) throws Exception {
		// Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
		return (MaxProjectFace) projects.get(iIndex);
	}

	/**
	 * Loads the project of the config, replacing a loaded one of the same name.
	 */
	public synchronized MaxProjectFace loadProject(MaxProjectConfigFace pc) throws Exception {
		BaseProject p = new BaseProject(pc);
		// Loading happens before the list changes, so a failure leaves any loaded project of that
		// name untouched.
		p.loadProject();
		MaxProjectFace old = getProject(pc.getName());
		if (old != null) {
			// The new project takes the old entry's position in the list.
			projects.set(projects.indexOf(old), p);
		} else {
			projects.add(p);
		}
		return p;
	}

	/**
	 * Sets the enable flag of the project's config, loading the project when enabled and dropping
	 * it when not; false when the config has no such project or it fails to load.
	 */
	public synchronized boolean setProjectEnable(String sProjectName, boolean mEnable) {
		MaxProjectsConfigFace config = ProjectsConfigBase.getInstance();
		try {
			MaxProjectConfigFace pc = config.getProjectConfig(sProjectName);
			if (pc == null) {
				return false;
			}
			// The config flag is set before loading, so it stays changed even when loading then
			// fails and false is returned.
			pc.setEnable(mEnable);
			if (mEnable) {
				loadProject(pc);
			} else {
				removeProject(sProjectName);
			}
			return true;
		} catch (Exception ex) {
			MaxPrintMessage.printMessage("project " + sProjectName + ": " + ex);
			return false;
		}
	}

	public synchronized void removeProject(String sProjectName) {
		try {
			// getProject returns null for an unknown name, and the list holds no nulls, so the
			// list stays unchanged.
			projects.remove(getProject(sProjectName));
		} catch (Exception ex) {
		}
	}
}
