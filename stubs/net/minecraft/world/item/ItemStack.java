// Stand-in for Minecraft's ItemStack: item, count, damage, a component map and enchantments.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return this.item;
    }

    public boolean isEmpty() {
        return this.item == null || this.count <= 0;
    }

    public boolean is(Item item) {
        return !isEmpty() && this.item == item;
    }

    public int getCount() {
        return isEmpty() ? 0 : this.count;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : this.item.getMaxDamage();
    }

    public int getDamageValue() {
        return this.damage;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) this.components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) this.components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) this.components.remove(type);
    }

    public ItemEnchantments getEnchantments() {
        return new ItemEnchantments(Map.copyOf(this.enchantments));
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        // Overwrites any earlier level; Minecraft keeps the higher of the old and new level and
        // ignores levels of 0 or less.
        this.enchantments.put(enchantment, level);
    }

    /** Adds damage; at the item's durability the stack breaks and becomes empty. */
    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        if (getMaxDamage() <= 0) {
            return;
        }
        // Damage is added in full, even for creative players; Minecraft skips them and lets
        // Unbreaking reduce it.
        this.damage += amount;
        if (this.damage >= getMaxDamage()) {
            shrink(1);
            this.damage = 0;
        }
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.damage = this.damage;
        copy.components.putAll(this.components);
        copy.enchantments.putAll(this.enchantments);
        return copy;
    }

    @Override
    public String toString() {
        return isEmpty() ? "0 air" : this.count + " " + this.item;
    }
}
