/*
 * Empty generic final class with key and value type parameters and no members.
 */
package app.flags;

final class KeyValueHolder<K, V> {
}
