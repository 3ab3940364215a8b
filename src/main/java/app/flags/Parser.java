/*
 * Typed parser marker for a message type; it declares no methods.
 */
package app.flags;

public interface Parser<MessageType> {
}
