/*
 * Memberless marker interface, typed by a LazyField subtype.
 */
package app.flags;

public interface MessageSource<T extends LazyField>
{
}
