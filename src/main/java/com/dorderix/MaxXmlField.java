/*
 * XML field class with an empty body, inheriting everything from BaseXmlField.
 */
package com.dorderix;

import com.core.data.BaseXmlField;

public class MaxXmlField extends BaseXmlField implements MaxXmlFieldFace{
}
