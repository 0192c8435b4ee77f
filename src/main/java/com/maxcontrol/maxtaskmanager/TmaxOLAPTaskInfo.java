package com.maxcontrol.maxtaskmanager;

/**
 * An OLAP task as task_manager.xml holds it: the attributes of its OLAPTask element, by name.
 */
public class TmaxOLAPTaskInfo extends java.util.LinkedHashMap {

	private static final long serialVersionUID = 1L;
}
