/*
 * Protobuf-lite style message with an int count, two Payload sub-messages and a boolean flag, each
 * with a presence bit in bitField0. The private setters change the fields and set the bits, and
 * they are reached only through ConfigBuilder, which calls copyOnWrite before each change. The
 * static block creates and registers the shared default instance. newBuilder starts from that
 * instance, and dynamicMethod returns it, new objects and the lazily built parser for the
 * framework.
 */
package app.flags;

public final class ConfigMessage extends ProtoMessage<ConfigMessage, ConfigMessage.ConfigBuilder> implements FieldSource {
    private static volatile Parser<ConfigMessage> PARSER;
    private static final ConfigMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 count, 2 first, 4 second, 8 flag; after setCount and setFlag it holds 1 | 8
     * = 9.
     */
    private int bitField0;
    private int count_;
    private Payload first_;
    private Payload second_;
    private boolean flag_;

    static {
        // The default instance must be registered at class load, because the builder, the parser
        // and getDefaultInstance-style lookups all start from it.
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    private ConfigMessage() {
    }

    /**
     * Stores the result of building first at the time of the call, not the builder itself, and
     * marks bit 2.
     */
    private final void setFirst(Payload.PayloadBuilder first) {
        this.first_ = (Payload) first.build();
        this.bitField0 |= 2;
    }

    private final void setSecond(Payload second) {
        // A null payload is rejected instead of clearing the field, so bit 4 is never set for an
        // absent value.
        if (second == null) {
            throw new NullPointerException();
        }
        this.second_ = second;
        this.bitField0 |= 4;
    }

    /**
     * The bit is set even when value is 0, so hasCount distinguishes an explicit zero from an
     * unset count.
     */
    private final void setCount(int value) {
        this.bitField0 |= 1;
        this.count_ = value;
    }

    private final void setFlag(boolean value) {
        this.bitField0 |= 8;
        this.flag_ = value;
    }

    public final int getCount() {
        return this.count_;
    }

    public final boolean hasCount() {
        return (this.bitField0 & 1) != 0;
    }

    /**
     * Never returns null: an unset field yields Payload's default instance, so presence must be
     * checked with the bits.
     */
    public final Payload getFirst() {
        Payload payload = this.first_;
        return payload == null ? Payload.getDefaultInstance() : payload;
    }

    public final boolean hasSecond() {
        return (this.bitField0 & 4) != 0;
    }

    public final Payload getSecond() {
        Payload payload = this.second_;
        return payload == null ? Payload.getDefaultInstance() : payload;
    }

    public final boolean getFlag() {
        return this.flag_;
    }

    public final boolean hasFlag() {
        return (this.bitField0 & 8) != 0;
    }

    @Override
    protected final Object dynamicMethod(int method, Object input, Object extra) {
        // The requested operation is mapped to its case through the generated lookup table.
        switch (ConfigMethodMap.cases[method - 1]) {
            case 1:
                return new ConfigMessage();
            case 2:
                return new ConfigBuilder();
            case 3:
                // Builds the message info from the default instance and the descriptor objects the
                // runtime reads to serialize the fields.
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                // Double-checked lazy creation: the volatile read skips the lock once PARSER is
                // set, and the second read inside the lock stops two threads from each publishing
                // a parser.
                Parser<ConfigMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            // Case 6 answers with the byte 1 and case 7 with null; any other case from the table
            // throws UnsupportedOperationException.
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static ConfigBuilder newBuilder() {
        return (ConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Every setter calls copyOnWrite and then delegates to the message's private setter on
     * instance; the getters read instance directly.
     */
    public static final class ConfigBuilder extends ProtoMessage.Builder<ConfigMessage, ConfigBuilder> implements FieldSource {
        private ConfigBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public final Payload getSecond() {
            return ((ConfigMessage) instance).getSecond();
        }

        public final ConfigBuilder setCount(int value) {
            copyOnWrite();
            ((ConfigMessage) instance).setCount(value);
            return this;
        }

        public final ConfigBuilder setFirst(Payload.PayloadBuilder first) {
            copyOnWrite();
            ((ConfigMessage) instance).setFirst(first);
            return this;
        }

        public final ConfigBuilder setSecond(Payload second) {
            copyOnWrite();
            ((ConfigMessage) instance).setSecond(second);
            return this;
        }

        public final ConfigBuilder setFlag(boolean value) {
            copyOnWrite();
            ((ConfigMessage) instance).setFlag(value);
            return this;
        }

        public final Payload getFirst() {
            return ((ConfigMessage) instance).getFirst();
        }

        public final boolean hasSecond() {
            return ((ConfigMessage) instance).hasSecond();
        }
    }
}
