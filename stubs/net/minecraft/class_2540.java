// Stand-in for Minecraft 1.20.1's PacketByteBuf (intermediary class_2540); the real game can't be had here.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Minecraft's packet buffer over one of Netty's real buffers. */
public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public ByteBuf writeInt(int v) { return parent.writeInt(v); }

    public int readInt() { return parent.readInt(); }

    public ByteBuf writeLong(long v) { return parent.writeLong(v); }

    public long readLong() { return parent.readLong(); }

    public ByteBuf writeBoolean(boolean v) { return parent.writeBoolean(v); }

    public boolean readBoolean() { return parent.readBoolean(); }

    public class_2540 method_10797(UUID id) {
        parent.writeLong(id.getMostSignificantBits());
        parent.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(parent.readLong(), parent.readLong());
    }

    /**
     * No length limit is checked here, whereas the game refuses strings over 32767 characters when
     * writing.
     */
    public class_2540 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        return method_10800(32767);
    }

    public String method_10800(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        }
        String s = parent.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /**
     * Names the item by its registry id as a string and writes the NBT as SNBT text, empty when
     * absent; the game sends a numeric raw id and binary NBT.
     */
    public class_2540 method_10793(class_1799 stack) {
        writeBoolean(!stack.method_7960());
        if (stack.method_7960()) return this;
        method_10814(class_7923.field_41178.method_10221(stack.method_7909()).toString());
        parent.writeByte(stack.method_7947());
        method_10814(stack.method_7985() ? stack.method_7969().toString() : "");
        return this;
    }

    public class_1799 method_10819() {
        if (!readBoolean()) return class_1799.field_8037;
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(method_19772()));
        class_1799 stack = new class_1799(item, parent.readByte());
        String nbt = method_19772();
        if (!nbt.isEmpty()) stack.method_7980(class_2522.method_10718(nbt));
        return stack;
    }

    private void writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            parent.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        parent.writeByte(v);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = parent.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }
}
