/*
 * Protobuf-lite style message with a count, two booleans and repeated lists of Item2 and Option.
 * The lists start as the shared empty protobuf list and are swapped for a mutable copy before the
 * first in-place write. ItemListBuilder calls copyOnWrite before each change and delegates to the
 * private setters, while dynamicMethod supplies instances, the builder, message info and a lazily
 * created parser.
 */
package app.flags;

import java.util.List;

public final class ItemListMessage extends ProtoMessage<ItemListMessage, ItemListMessage.ItemListBuilder> implements FieldSource {
    private static volatile Parser<ItemListMessage> PARSER;
    private static final ItemListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int count_;
    private boolean flagA_;
    private boolean flagB_;
    /**
     * Start as emptyProtobufList(); setItem and setOption replace the field with a mutable copy
     * before writing, so a frozen list is never changed in place.
     */
    private FreezableList<Item2> items_ = emptyProtobufList();
    private FreezableList<Option> options_ = emptyProtobufList();

    static {
        ItemListMessage defaultInstance = new ItemListMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(ItemListMessage.class, defaultInstance);
    }

    private ItemListMessage() {
    }

    /**
     * Replaces the element at index instead of appending, so index must lie in
     * 0..getItemsCount()-1 as List.set requires; the builder is built immediately.
     */
    private final void setItem(int index, Item2.Builder builder) {
        if (!this.items_.isMutable()) {
            this.items_ = ProtoMessage.mutableCopy(this.items_);
        }
        this.items_.set(index, (Item2) builder.build());
    }

    private final void setOption(int index, Option.OptionBuilder builder) {
        if (!this.options_.isMutable()) {
            this.options_ = ProtoMessage.mutableCopy(this.options_);
        }
        this.options_.set(index, (Option) builder.build());
    }

    public final int getCount() {
        return this.count_;
    }

    public final boolean hasCount() {
        return (this.bitField0 & 1) != 0;
    }

    /**
     * Returns the field itself; a later setItem may replace the field with a copy, leaving earlier
     * references on the old list.
     */
    public final List<Item2> getItemsList() {
        return this.items_;
    }

    public final int getItemsCount() {
        return this.items_.size();
    }

    public final Item2 getItems(int index) {
        return (Item2) this.items_.get(index);
    }

    public final List<Option> getOptionsList() {
        return this.options_;
    }

    public final int getOptionsCount() {
        return this.options_.size();
    }

    public final Option getOptions(int index) {
        return (Option) this.options_.get(index);
    }

    @Override
    protected final Object dynamicMethod(int method, Object input, Object extra) {
        // The requested operation is mapped to its case through the generated lookup table.
        switch (ItemListMethodMap.cases[method - 1]) {
            case 1:
                return new ItemListMessage();
            case 2:
                return new ItemListBuilder();
            case 3:
                // The class objects name the element types of the two repeated fields.
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", Item2.class, "", Option.class, "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                // Same double-checked lazy creation as the other messages: the second read inside
                // the lock keeps a single parser.
                Parser<ItemListMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ItemListMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Each setter calls copyOnWrite and then delegates on instance; the getters read instance
     * without copying.
     */
    public static final class ItemListBuilder extends ProtoMessage.Builder<ItemListMessage, ItemListBuilder> implements FieldSource {
        private ItemListBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public final int getItemsCount() {
            return ((ItemListMessage) instance).getItemsCount();
        }

        public final ItemListBuilder setOption(int index, Option.OptionBuilder builder) {
            copyOnWrite();
            ((ItemListMessage) instance).setOption(index, builder);
            return this;
        }

        public final ItemListBuilder setItem(int index, Item2.Builder builder) {
            copyOnWrite();
            ((ItemListMessage) instance).setItem(index, builder);
            return this;
        }

        public final Item2 getItems(int index) {
            return ((ItemListMessage) instance).getItems(index);
        }

        public final Option getOptions(int index) {
            return ((ItemListMessage) instance).getOptions(index);
        }

        public final int getOptionsCount() {
            return ((ItemListMessage) instance).getOptionsCount();
        }
    }
}
