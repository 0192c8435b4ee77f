/*
 * Empty class with a no-argument constructor and no state or behavior.
 */
package com.calvevio.taskmanager;

public class NorneDexTaskControl {
	public NorneDexTaskControl() {

	}
}
