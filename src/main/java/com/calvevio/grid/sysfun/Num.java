package com.calvevio.grid.sysfun;

import com.oOOoOoOo0OOOOOo0OOOOo0.oOoo00OOOo000O000oOooO.BaseNum;

/**
 * Makes BaseNum available under this package name and adds no members.
 */
public class Num extends BaseNum{

}
