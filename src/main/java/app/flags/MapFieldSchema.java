/*
 * Contract for handling map-typed message fields: reading their data and metadata, merging two
 * maps, sizing their serialized form and turning them immutable.
 */
package app.flags;

import java.util.Map;

interface MapFieldSchema {
    boolean isImmutable(Object obj);

    Object mergeMap(Object obj, Object obj2);

    int getSerializedSize(int number, Object map, Object entry);

    Object toImmutable(Object map);

    Object toImmutableCopy(Object map);

    Map<?, ?> forMapData(Object obj);

    KeyValueHolder<?, ?> forMapMetadata(Object obj);

    Map<?, ?> forMutableMapData(Object obj);
}
