/*
 * Declares nothing of its own; every MaxSubmitDataManagerFace method is inherited from
 * BaseSubmitDataManager.
 */
package com.calvevio.submitdata;

import com.maxbase.submitdata.BaseSubmitDataManager;

public class MaxSubmitDataManager extends BaseSubmitDataManager
		implements
			MaxSubmitDataManagerFace
{

	public MaxSubmitDataManager()
	{
	}
	
}
