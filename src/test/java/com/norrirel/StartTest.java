package com.norrirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrirel.entity.ModEntityTypes;
import com.norrirel.item.ModComponents;
import com.norrirel.item.ModItems;
import com.norrirel.item.MusketItem;
import com.norrirel.item.MusketState;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;

import org.junit.jupiter.api.Test;

class StartTest {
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

        Reference2IntOpenHashMap<?> frequencies = (Reference2IntOpenHashMap<?>) VibrationSystem.VIBRATION_FREQUENCY_FOR_EVENT;
        RADII.forEach((name, radius) -> {
            GameEvent event = BuiltInRegistries.GAME_EVENT.getValue(NorriRel.id(name));
            assertEquals(radius, event.notificationRadius(), name);
            ResourceKey<GameEvent> key = ResourceKey.create(BuiltInRegistries.GAME_EVENT.key(), NorriRel.id(name));
            assertEquals(radius, frequencies.getInt(key), name);
        });
        assertEquals(6, frequencies.size());

        List<ItemStack> combat = BuiltInRegistries.CREATIVE_MODE_TAB.getValueOrThrow(CreativeModeTabs.COMBAT).getDisplayItems();
        assertEquals(3, combat.size());
        assertEquals(MusketState.UNLOADED.id(), combat.get(0).get(ModComponents.MUSKET_STATE));
        assertTrue(combat.get(1).is(ModItems.PAPER_CARTRIDGE));
        assertTrue(combat.get(2).is(ModItems.MUSKET_CLEANING_KIT));
    }

    @Test
    void theExamplesCycleHitsTheMob() {
        ServerPlayer player = TestGame.reset();
        ItemStack musket = ModItems.newMusket(MusketState.UNLOADED);
        player.setItemInHand(InteractionHand.MAIN_HAND, musket);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.PAPER_CARTRIDGE, 2));
        Zombie zombie = EntityType.ZOMBIE.create(TestGame.level());
        zombie.setPos(0.0, 0.0, 3.0);
        TestGame.level().addFreshEntity(zombie);

        musket.getItem().use(TestGame.level(), player, InteractionHand.MAIN_HAND);
        TestGame.tick(60);
        assertEquals(MusketState.LOADED, MusketItem.getState(musket));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        musket.getItem().use(TestGame.level(), player, InteractionHand.MAIN_HAND);
        TestGame.tick(50);
        assertEquals(MusketState.RAMMED, MusketItem.getState(musket));
        musket.getItem().use(TestGame.level(), player, InteractionHand.MAIN_HAND);
        assertEquals(MusketState.FULL_COCKED, MusketItem.getState(musket));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        musket.getItem().use(TestGame.level(), player, InteractionHand.MAIN_HAND);
        assertEquals(MusketState.UNLOADED, MusketItem.getState(musket));
        assertEquals(1, musket.getDamageValue());
        TestGame.tick(2);

        assertTrue(zombie.getHealth() < 20.0F);
        assertEquals(Identifier.fromNamespaceAndPath("norrirel", "lead_ball_bypasses_armor"),
                zombie.getLastDamageSource().type().unwrapKey().orElseThrow().identifier());
    }
}
