/*
 * Analysis model class with an empty body, inheriting everything from BaseAnalyModel.
 */
package com.nornedex.info;

import com.core.olap.BaseAnalyModel;

public class MaxAnalyModel extends BaseAnalyModel implements MaxAnalyModelFace {

}
