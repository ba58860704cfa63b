// Stand-in for Minecraft's LivingEntity: health, hands, attributes and a hurt cooldown; armour isn't modelled.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private float health = 20.0F;
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        if (this.invulnerableTime > 0) {
            this.invulnerableTime--;
        }
    }

    public float getHealth() {
        return this.health;
    }

    public DamageSource getLastDamageSource() {
        return this.lastDamageSource;
    }

    /** Health falls by the amount, unless the last hit is still fresh (the hurt cooldown). */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // A hit in the first half of the 20-tick cooldown is always refused; Minecraft lets a
        // bigger hit through, dealing only its excess over the last one.
        if (this.invulnerableTime > 10) {
            return false;
        }
        this.health -= amount;
        this.lastDamageSource = source;
        this.invulnerableTime = 20;
        return true;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /**
     * Creates an instance for any attribute asked for; Minecraft returns null for one the entity
     * lacks.
     */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean isBlocking() {
        return false;
    }

    public ItemStack getUseItem() {
        return ItemStack.EMPTY;
    }
}
