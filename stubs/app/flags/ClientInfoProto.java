// Stand-in for a generated protobuf-lite message (ClientInfoProto) whose fields the first commit does not show, which no registry serves under the name the first commit uses.
package app.flags;

public final class ClientInfoProto {
    private static final ClientInfoProto DEFAULT_INSTANCE = new ClientInfoProto();

    public static ClientInfoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
