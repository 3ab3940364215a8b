/*
 * Immutable protocol message holding an optional int count and an optional long timestamp, with
 * one presence bit for each. One shared default instance is registered at class load. Builders
 * start from that default and change it only through the private setters. dynamicMethod is the
 * single entry point the base class calls to get new instances, builders, message info, the
 * default or the parser.
 */
package app.flags;

public final class EventConfig extends ProtoMessage<EventConfig, EventConfig.Builder> implements FieldSource {
    private static final EventConfig DEFAULT_INSTANCE;
    /**
     * Volatile so that a parser published by one thread inside the synchronized block is seen
     * fully built by threads that read it without the lock.
     */
    private static volatile Parser<EventConfig> PARSER;

    static {
        EventConfig defaultInstance = new EventConfig();
        DEFAULT_INSTANCE = defaultInstance;

        ProtoMessage.registerDefaultInstance(EventConfig.class, defaultInstance);
    }

    private EventConfig() {
    }

    public static EventConfig.Builder newBuilder() {
        return (EventConfig.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(int method, Object firstArg, Object secondArg) {
        // The method code is first mapped through FieldTypes.ordinals (index method - 1), and that
        // ordinal selects the case; ordinals outside 1 to 7 throw UnsupportedOperationException.
        switch (FieldTypes.ordinals[method - 1]) {
            case 1:
                return new EventConfig();
            case 2:
                return new EventConfig.Builder();
            case 3:
                Object[] objects = new Object[]{"", "", ""};
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Parser is created lazily with double-checked locking
                Parser<EventConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (EventConfig.class) {
                        // Read again under the lock, so two threads that both saw null build only
                        // one parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final boolean hasCount() {
        // Bit 0x1 of bitField_ records that a count was set, even when the value set is zero.
        return (this.bitField_ & 1) != 0;
    }

    public final int getCount() {
        // When hasCount() is false this returns the field default, 0.
        return this.count_;
    }

    public final boolean hasTimestamp() {
        // Bit 0x2 records a timestamp. Setting both fields gives bitField_ == 3 (1 | 2).
        return (this.bitField_ & 2) != 0;
    }

    public final long getTimestamp() {
        // Backed by interval_; returns 0 when no timestamp was set.
        return this.interval_;
    }

    private int bitField_;
    private int count_;
    private long interval_;

    private final void setCount(int count) {
        // The presence bit is set before the value is stored; the bit is never cleared anywhere in
        // this class.
        this.bitField_ |= 1;
        this.count_ = count;
    }

    private final void setTimestamp(long interval) {
        this.bitField_ |= 2;
        this.interval_ = interval;
    }

    public static final class Builder extends ProtoMessage.GeneratedBuilder<EventConfig, Builder> implements FieldSource {
        private Builder() {
            super(EventConfig.DEFAULT_INSTANCE);
        }

        public final Builder setCount(int count) {
            // Called before each change to the builder's instance, ahead of the private setter.
            copyOnWrite();
            ((EventConfig) this.instance).setCount(count);
            return this;
        }

        public final Builder setTimestamp(long timestamp) {
            copyOnWrite();
            ((EventConfig) this.instance).setTimestamp(timestamp);
            return this;
        }
    }
}
