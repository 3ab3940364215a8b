/*
 * Mutable holder of a required extension registry plus a count, value and timestamp; a null
 * registry throws NullPointerException.
 */
package app.flags;

final class ResultHolder
{
    public final ExtensionRegistry extensionRegistry;
    public int count;
    public Object value;
    public long timestamp;
    
    ResultHolder(final ExtensionRegistry extensionRegistry) {
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        this.extensionRegistry = extensionRegistry;
    }
}
