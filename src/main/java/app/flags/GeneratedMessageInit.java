/*
 * Parser base whose static initializer calls ExtensionRegistry.initialize() when the class is
 * first initialized.
 */
package app.flags;

public class GeneratedMessageInit<MessageType extends MessageLite> implements Parser<MessageType> {
    static {
        ExtensionRegistry.initialize();
    }
}
