/*
 * Protobuf-lite message with four fields: a string value, a client info message, an enabled flag
 * and a details message. Presence is tracked in bitField. dynamicMethod is the single entry point
 * the ProtoMessage runtime uses to create instances, builders, the parser and the default
 * instance. The only shown mutation path is Builder.setValue, which goes through copyOnWrite
 * before changing the message.
 */
package app.flags;

public final class ConfigMessage2 extends ProtoMessage<ConfigMessage2, ConfigMessage2.Builder> implements FieldSource {

    private static final ConfigMessage2 DEFAULT_INSTANCE = new ConfigMessage2();

    private static volatile Parser<ConfigMessage2> parser;

    /**
     * Presence bits: 1 clientInfo, 2 details, 4 enabled, 8 value.
     */
    private int bitField;

    private String value = "";

    private ClientInfoProto clientInfo;

    private boolean enabled;

    private ConfigDetails details;

    static {
        ProtoMessage.registerDefaultInstance(ConfigMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(int i, Object argument, Object obj) {
        // i counts from 1, so TYPES[i - 1] maps it to an operation code. Code 1 makes a new
        // message, 2 a builder, 4 returns the default instance, 5 the shared parser, 6 the byte 1
        // and 7 null. Any other code throws UnsupportedOperationException.
        switch (ProtoTypes.TYPES[i - 1]) {
            case 1:
                return new ConfigMessage2();
            case 2:
                return new Builder();
            case 3:
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: parser is volatile, so the unlocked read sees a fully
                // built parser, and the second read under the class lock keeps two threads from
                // each creating one.
                Parser<ConfigMessage2> result = parser;
                if (result == null) {
                    synchronized (ConfigMessage2.class) {
                        result = parser;
                        if (result == null) {
                            result = new ProtoMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private final void setValue(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        // Only bit 8 is set, so after setValue on a fresh message bitField is 8 and hasClientInfo,
        // hasDetails and hasEnabled still return false. A null argument throws before any field
        // changes.
        this.bitField |= 8;
        this.value = str;
    }

    public final boolean hasClientInfo() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasDetails() {
        return (this.bitField & 2) != 0;
    }

    public final boolean hasEnabled() {
        return (this.bitField & 4) != 0;
    }

    public final ClientInfoProto getClientInfo() {
        // An unset clientInfo reads as ClientInfoProto's default instance, so this getter never
        // returns null; use hasClientInfo to tell set from unset.
        return this.clientInfo == null ? ClientInfoProto.getDefaultInstance() : this.clientInfo;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getValue() {
        return this.value;
    }

    public final ConfigDetails getDetails() {
        // As with clientInfo, a null details field reads as ConfigDetails' default instance.
        return this.details == null ? ConfigDetails.getDefaultInstance() : this.details;
    }

    public static final class Builder extends ProtoMessage.Builder<ConfigMessage2, ConfigMessage2.Builder> implements FieldSource {
        private Builder() {
            super(ConfigMessage2.DEFAULT_INSTANCE);
        }

        public final Builder setValue(String str) {
            // The builder's instance starts as DEFAULT_INSTANCE, so copyOnWrite is called before
            // the mutation.
            copyOnWrite();
            ((ConfigMessage2) this.instance).setValue(str);
            return this;
        }
    }

    private ConfigMessage2() {
    }
}
