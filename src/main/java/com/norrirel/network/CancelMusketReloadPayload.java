/*
 * Ties a fixed identifier to a dataless record and a unit codec, so sending it transmits only its
 * type and the receiver gets an equal instance.
 */
package com.norrirel.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload that cancels an in-progress musket reload. It carries no data.
 */
public record CancelMusketReloadPayload() implements CustomPacketPayload {

    /**
     * Both sides must register this same namespace and path.
     */
    public static final CustomPacketPayload.Type<CancelMusketReloadPayload> TYPE =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("norrirel", "cancel_musket_reload"));

    /**
     * Encoding writes no bytes; decoding always returns this one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CancelMusketReloadPayload> CODEC =
        StreamCodec.unit(new CancelMusketReloadPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
