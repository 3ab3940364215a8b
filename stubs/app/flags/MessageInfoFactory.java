// Stand-in for protobuf-lite's MessageInfoFactory (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

interface MessageInfoFactory {
    boolean isSupported(Class<?> messageType);

    MessageReader createForType(Class<?> messageType);
}
