// Stand-in for Fabric API's PayloadTypeRegistry: the codecs of the payload types a side may receive.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>();
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() {
        return PLAY_C2S;
    }

    /**
     * Returns nothing, where Fabric's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (this.codecs.putIfAbsent(type, codec) != null) {
            throw new IllegalArgumentException("Packet type " + type + " is already registered!");
        }
    }

    public StreamCodec<? super B, ?> get(CustomPacketPayload.Type<?> type) {
        return this.codecs.get(type);
    }
}
