// Stand-in for Minecraft's ByteBufCodecs: the stream codecs that the mod's components sync with.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * These codecs work only on RegistryFriendlyByteBuf, while Minecraft's INT, LONG and STRING_UTF8
 * accept any ByteBuf.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = of(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf);
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> INT = of(RegistryFriendlyByteBuf::writeInt, RegistryFriendlyByteBuf::readInt);
    public static final StreamCodec<RegistryFriendlyByteBuf, Long> LONG = of(RegistryFriendlyByteBuf::writeLong, RegistryFriendlyByteBuf::readLong);

    private ByteBufCodecs() {
    }

    private static <V> StreamCodec<RegistryFriendlyByteBuf, V> of(BiConsumer<RegistryFriendlyByteBuf, V> writer, Function<RegistryFriendlyByteBuf, V> reader) {
        return new StreamCodec<>() {
            @Override
            public V decode(RegistryFriendlyByteBuf buffer) {
                return reader.apply(buffer);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, V value) {
                writer.accept(buffer, value);
            }
        };
    }
}
