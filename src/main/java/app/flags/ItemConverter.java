/*
 * Declares a MessageSource for ItemEntry.Builder with no members of its own.
 */
package app.flags;

final class ItemConverter implements MessageSource<ItemEntry.Builder> {

}
