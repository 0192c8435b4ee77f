/*
 * Exposes the inherited project entry through the local project interface, adding no members.
 */
package com.calvevio.config;

import com.reportcore.config.ProjectConfigBase;

public class MaxProjectConfig extends
		ProjectConfigBase implements
		com.calvevio.config.MaxProjectConfigFace {}
