/*
 * XML record class with an empty body, inheriting everything from BaseXmlRecord.
 */
package com.dorderix;

import com.core.data.BaseXmlRecord;

public class MaxXmlRecord extends BaseXmlRecord implements MaxXmlRecordFace {

}
