/*
 * Stand-in: replaces the JDK-internal com.sun.image.codec.jpeg codec that modern JDKs lack,
 * written on javax.imageio, with only the members this project calls.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	float quality = 0.75f;

	/** quality from 0 to 1; the baseline flag needs nothing here (javax.imageio writes baseline). */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
