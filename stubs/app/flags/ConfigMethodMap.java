// Stand-in for protobuf-lite's the switch map of a generated message (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: method numbers 1 to 7 map to cases 1 to 7.
package app.flags;

final class ConfigMethodMap {
    static final int[] cases = {1, 2, 3, 4, 5, 6, 7};
}
