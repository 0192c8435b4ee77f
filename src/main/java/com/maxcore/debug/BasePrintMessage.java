package com.maxcore.debug;

public class BasePrintMessage {

	/** Whether detailed trace messages are printed too. */
	public static boolean traceHigh = false;

	public static void printMessage(String message) {
		System.out.println(message);
	}
}
