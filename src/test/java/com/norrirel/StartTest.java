/*
 * Boots the shared game through TestGame.reset and checks the mod's registrations: musket stack
 * size and durability, four items, three data components, the lead ball entity type, eight sounds
 * in the norrirel namespace, six game events with matching radii, and the combat tab contents in
 * order. Every lookup builds its identifier with NorriRel.id.
 */
package com.norrirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrirel.entity.ModEntityTypes;
import com.norrirel.item.ModComponents;
import com.norrirel.item.ModItems;
import com.norrirel.item.MusketState;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Each value is checked twice, as the game event's notification radius and as its entry in the
     * vibration frequency map, so one number covers both registrations.
     */
    private static final Map<String, Integer> RADII = Map.of("musket_fire", 15, "musket_reload", 8, "musket_cock", 6,
            "lead_ball_hit", 2, "musket_failed", 1, "musket_cleaning", 7);

    @Test
    void bootRegistersTheModsContent() {
        TestGame.reset();
        assertEquals(1, ModItems.MUSKET.getDefaultMaxStackSize());
        assertEquals(465, ModItems.MUSKET.getMaxDamage());
        for (String item : List.of("musket", "paper_cartridge", "musket_cleaning_kit", "lead_ball")) {
            assertNotNull(BuiltInRegistries.ITEM.getValue(NorriRel.id(item)), item);
        }
        for (String component : List.of("musket_state", "musket_fouling", "musket_shots_until_foul")) {
            assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(NorriRel.id(component)), component);
        }
        assertEquals(ModEntityTypes.LEAD_BALL, BuiltInRegistries.ENTITY_TYPE.getValue(NorriRel.id("lead_ball")));
        assertEquals(8, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("norrirel")).count());

        // The cast exposes getInt and size; six distinct keys checked plus a size of 6 means the
        // map holds these entries and no others.
        Reference2IntOpenHashMap<?> frequencies = (Reference2IntOpenHashMap<?>) VibrationSystem.VIBRATION_FREQUENCY_FOR_EVENT;
        RADII.forEach((name, radius) -> {
            GameEvent event = BuiltInRegistries.GAME_EVENT.getValue(NorriRel.id(name));
            assertEquals(radius, event.notificationRadius(), name);
            ResourceKey<GameEvent> key = ResourceKey.create(BuiltInRegistries.GAME_EVENT.key(), NorriRel.id(name));
            assertEquals(radius, frequencies.getInt(key), name);
        });
        assertEquals(6, frequencies.size());

        List<ItemStack> combat = BuiltInRegistries.CREATIVE_MODE_TAB.getValueOrThrow(CreativeModeTabs.COMBAT).getDisplayItems();
        // A size of 3 pins the tab to these three stacks in this order; the musket is recognised
        // by its UNLOADED state component.
        assertEquals(3, combat.size());
        assertEquals(MusketState.UNLOADED.id(), combat.get(0).get(ModComponents.MUSKET_STATE));
        assertTrue(combat.get(1).is(ModItems.PAPER_CARTRIDGE));
        assertTrue(combat.get(2).is(ModItems.MUSKET_CLEANING_KIT));
    }
}
