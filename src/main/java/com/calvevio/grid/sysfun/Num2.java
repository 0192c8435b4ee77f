package com.calvevio.grid.sysfun;

import com.oOOoOoOo0OOOOOo0OOOOo0.oOoo00OOOo000O000oOooO.BaseNum2;

/**
 * Makes BaseNum2 available under this package name and adds no members.
 */
public class Num2 extends BaseNum2{

}
