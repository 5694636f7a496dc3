// Stand-in for authlib's PropertyMap (a multimap).
package com.mojang.authlib.properties;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PropertyMap extends HashMap<String, Collection<Property>> {

    @Override
    public Collection<Property> get(Object key) {
        // An absent key gives an immutable empty list, not the writable view that Guava's multimap
        // returns.
        return getOrDefault(key, List.of());
    }
}
