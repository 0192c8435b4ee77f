/*
 * Contract for band rules: initialPart fills a shared map that buildPart later reads.
 */
package com.calvevio.grid.page;

import java.util.HashMap;

public abstract class PartRule{

    abstract void buildPart(HashMap partInfo);
    abstract void initialPart(HashMap partInfo);    
    
}
