// Stand-in for protobuf-lite's InvalidProtocolBufferException (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

import java.io.IOException;

public class InvalidInputException extends IOException {
    InvalidInputException(String message) {
        super(message);
    }

    static InvalidInputException negativeSize() {
        return new InvalidInputException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    static InvalidInputException truncatedMessage() {
        return new InvalidInputException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
