// Stand-in for protobuf-lite's CodedInputStream (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: the base of ByteArrayInputReader.
package app.flags;

abstract class InputReader {
}
