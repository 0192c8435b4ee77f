/*
 * Projects manager with an empty body, so every member comes from BaseProjectsManager.
 */
package com.calvevio;

import com.core.BaseProjectsManager;

public class MaxProjectsManager extends BaseProjectsManager implements MaxProjectsManagerFace{

}
