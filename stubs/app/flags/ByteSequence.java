// Stand-in for protobuf-lite's TextFormatEscaper.ByteSequence (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

interface ByteSequence {
    int size();

    int byteAt(int index);
}
