/*
 * Names three fouling levels, each with a string id and a level from 0 to 2; byLevel maps levels
 * back, turning any other number, such as 3 or -1, into NONE.
 */
package com.norrirel.item;

public enum MusketFouling {
    NONE("none"),
    LIGHT("light_fouled"),
    HEAVY("heavy_fouled");

    private final String id;

    MusketFouling(String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }

    public int level() {
        return switch (this) {
            case NONE -> 0;
            case LIGHT -> 1;
            case HEAVY -> 2;
        };
    }

    public static MusketFouling byLevel(int level) {
        return switch (level) {
            case 1 -> LIGHT;
            case 2 -> HEAVY;
            default -> NONE;
        };
    }
}
