/*
 * Empty final class declared as a MessageSource of Messages.Info.
 */
package app.flags;

final class ValueHolder implements MessageSource<Messages.Info> {
}
