// Stand-in for Minecraft's Player: hands from a small inventory, abilities and item cooldowns.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    protected Player(Level level, Inventory inventory) {
        super(EntityType.PLAYER, level);
        this.inventory = inventory;
    }

    @Override
    public void tick() {
        super.tick();
        this.cooldowns.tick();
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public ItemCooldowns getCooldowns() {
        return this.cooldowns;
    }

    @Override
    public float getEyeHeight() {
        // Fixed at the standing height whatever the pose; Minecraft lowers the eyes when crouching
        // or swimming.
        return 1.62F;
    }

    @Override
    public HumanoidArm getMainArm() {
        return this.mainArm;
    }

    public void setMainArm(HumanoidArm mainArm) {
        this.mainArm = mainArm;
    }

    public boolean canHarmPlayer(Player other) {
        return true;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Every slot other than the main hand, armor included, reads the off hand.
        return slot == EquipmentSlot.MAINHAND ? this.inventory.getSelectedItem() : this.inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.inventory.setItem(slot == EquipmentSlot.MAINHAND ? this.inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }
}
