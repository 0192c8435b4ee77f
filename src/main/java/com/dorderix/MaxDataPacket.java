/*
 * Data packet class with an empty body, taking all members from BaseDataPacket.
 */
package com.dorderix;

import com.core.data.BaseDataPacket;

public class MaxDataPacket extends BaseDataPacket implements MaxDataPacketFace {

}
