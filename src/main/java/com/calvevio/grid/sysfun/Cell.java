package com.calvevio.grid.sysfun;

import com.oOOoOoOo0OOOOOo0OOOOo0.oOoo00OOOo000O000oOooO.BaseCell;

/**
 * Makes BaseCell available under this package name and adds no members.
 */
public class Cell extends BaseCell {
	
}
