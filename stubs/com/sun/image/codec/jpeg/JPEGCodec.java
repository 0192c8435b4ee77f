/*
 * Stand-in: replaces the JDK-internal com.sun.image.codec.jpeg codec that modern JDKs lack,
 * written on javax.imageio, with only the members this project calls.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
