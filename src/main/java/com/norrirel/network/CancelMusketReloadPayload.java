package com.norrirel.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payload that cancels an in-progress musket reload. It carries no data.
 */
public record CancelMusketReloadPayload() implements class_8710 {

    public static final class_8710.class_9154<CancelMusketReloadPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("norrirel", "cancel_musket_reload"));

    /**
     * Built from one fixed instance because the record has no fields to carry.
     */
    public static final class_9139<class_9129, CancelMusketReloadPayload> CODEC =
        class_9139.method_56431(new CancelMusketReloadPayload());

    /**
     * Every instance reports the same shared TYPE, never a per-instance one.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
