// Stand-in for a generated protobuf-lite message (Messages.Info) whose fields the first commit does not show, which no registry serves under the name the first commit uses, typed as a lazy field as its caller bounds it.
package app.flags;

final class Messages {
    static class Info extends LazyField {
    }
}
