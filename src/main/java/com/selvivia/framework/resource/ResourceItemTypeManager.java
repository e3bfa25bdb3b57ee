/*
 * Process-wide cache of ResourceItemTypeInfo objects keyed by the exact mime-type string as passed
 * in. Both public lookups go through determineInfo, which builds and stores an info on the first
 * request for a key and reuses it afterwards; the map itself is created on the first load. Keys
 * are not lower-cased, so "Text/Plain" and "text/plain" get separate entries.
 */
package com.selvivia.framework.resource;

import com.selvivia.framework.resource.propertyconverter.ResourceItemConverter;

import java.util.HashMap;
import java.util.Map;

public class ResourceItemTypeManager {

    // [member variables] ======================================================

    private static Map resourceItemTypeInfos;

    // [constructors] ==========================================================

    private ResourceItemTypeManager() {
    }

    // [public] ================================================================

    static public Class determineResourceItemClass(String mimeType) throws ResourceException, IllegalArgumentException {

        if (mimeType == null) {
            throw new IllegalArgumentException("Mime-type must not be null.");
        }

        return determineInfo(mimeType).getResourceItemClass();
    }

    static public ResourceItemConverter getPropertyConverter(String mimeType) {
        // A null mime-type is not rejected here as it is in determineResourceItemClass; the result
        // is null when the type has no converter class.
        return determineInfo(mimeType).getConverter();
    }

    // [private] ===============================================================

    static private ResourceItemTypeInfo determineInfo(String mimeType) throws ResourceException {

        if (resourceItemTypeInfos == null) {
            return loadTypeInfo(mimeType);
        }

        Object c = resourceItemTypeInfos.get(mimeType);
        if (c == null) {
            return loadTypeInfo(mimeType);
        }

        return (ResourceItemTypeInfo) c;
    }

    static private ResourceItemTypeInfo loadTypeInfo(String mimeType) throws ResourceException {

        if (resourceItemTypeInfos == null) {
            resourceItemTypeInfos = new HashMap();
        }

        // If this constructor throws ResourceException for an unsupported type, nothing is stored,
        // so a later call for that type tries the load again.
        ResourceItemTypeInfo info = new ResourceItemTypeInfo(mimeType);
        resourceItemTypeInfos.put(mimeType, info);

        return info;
    }

}
