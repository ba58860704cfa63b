// Stand-in for Minecraft's MutableComponent: a translatable text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String key;
    private ChatFormatting color;

    MutableComponent(String key) {
        this.key = key;
    }

    /**
     * Any formatting, BOLD included, is kept as the colour here; Minecraft applies non-colour
     * formats as style flags.
     */
    public MutableComponent withStyle(ChatFormatting color) {
        this.color = color;
        return this;
    }

    public ChatFormatting getColor() {
        return this.color;
    }

    @Override
    public String getString() {
        return Language.getInstance().getOrDefault(this.key);
    }
}
