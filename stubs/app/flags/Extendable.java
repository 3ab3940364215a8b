// Stand-in for protobuf-lite's the extendable-message type (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

interface Extendable<T> {
}
