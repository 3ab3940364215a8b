// Stand-in for protobuf-lite's MessageInfo (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

interface MessageReader {
    MessageLite getDefaultInstance();

    int getTag();

    boolean hasField();
}
