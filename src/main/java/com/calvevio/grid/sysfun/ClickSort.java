package com.calvevio.grid.sysfun;

import com.oOOoOoOo0OOOOOo0OOOOo0.oOoo00OOOo000O000oOooO.BaseClickSort;

/**
 * Makes BaseClickSort available under this package name and adds no members.
 */
public class ClickSort extends BaseClickSort{


}
