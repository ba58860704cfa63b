/*
 * Lists the musket's six resting states and its three-frame animations for reloading from UNLOADED
 * or LOADED and for cleaning from JAMMED. Each state has a string id and a float model value,
 * grouped as 0-5, 10-12, 20-22 and 30-32. baseState folds a frame back to its resting state,
 * reloadFrame and cleaningFrame turn a frame index into a frame, and byId parses ids, falling back
 * to UNLOADED. MusketReloadManager relies on these to check and step frames each tick.
 */
package com.norrirel.item;

public enum MusketState {
    UNLOADED("unloaded", 0.0F),
    LOADED("loaded", 1.0F),
    RAMMED("rammed", 2.0F),
    FULL_COCKED("full_cocked", 3.0F),
    MISFIRE("misfire", 4.0F),
    JAMMED("jammed", 5.0F),

    UNLOADED_RELOAD_0("unloaded_reload_0", 10.0F),
    UNLOADED_RELOAD_1("unloaded_reload_1", 11.0F),
    UNLOADED_RELOAD_2("unloaded_reload_2", 12.0F),
    LOADED_RELOAD_0("loaded_reload_0", 20.0F),
    LOADED_RELOAD_1("loaded_reload_1", 21.0F),
    LOADED_RELOAD_2("loaded_reload_2", 22.0F),

    JAMMED_CLEANING_0("jammed_cleaning_0", 30.0F),
    JAMMED_CLEANING_1("jammed_cleaning_1", 31.0F),
    JAMMED_CLEANING_2("jammed_cleaning_2", 32.0F);

    public static final MusketState DEFAULT = UNLOADED;

    private final String id;
    private final float modelData;

    MusketState(String id, float modelData) {
        this.id = id;
        this.modelData = modelData;
    }

    public String id() {
        return this.id;
    }

    public float modelData() {
        return this.modelData;
    }

    public boolean isReloadFrame() {
        return this == UNLOADED_RELOAD_0
                || this == UNLOADED_RELOAD_1
                || this == UNLOADED_RELOAD_2
                || this == LOADED_RELOAD_0
                || this == LOADED_RELOAD_1
                || this == LOADED_RELOAD_2;
    }

    public boolean isCleaningFrame() {
        return this == JAMMED_CLEANING_0
                || this == JAMMED_CLEANING_1
                || this == JAMMED_CLEANING_2;
    }

    public boolean isActiveFrame() {
        return isReloadFrame() || isCleaningFrame();
    }

    /**
     * Frames map to their resting state, for example LOADED_RELOAD_1 to LOADED; resting states
     * return themselves.
     */
    public MusketState baseState() {
        return switch (this) {
            case UNLOADED_RELOAD_0, UNLOADED_RELOAD_1, UNLOADED_RELOAD_2 -> UNLOADED;
            case LOADED_RELOAD_0, LOADED_RELOAD_1, LOADED_RELOAD_2 -> LOADED;
            case JAMMED_CLEANING_0, JAMMED_CLEANING_1, JAMMED_CLEANING_2 -> JAMMED;
            default -> this;
        };
    }

    /**
     * The index is clamped to 0-2, so 5 gives frame 2 and -1 gives frame 0. A base other than
     * UNLOADED or LOADED, such as RAMMED, comes back unchanged and is not a reload frame.
     */
    public static MusketState reloadFrame(MusketState baseState, int frame) {
        int clamped = Math.max(0, Math.min(2, frame));
        if (baseState == UNLOADED) {
            return switch (clamped) {
                case 0 -> UNLOADED_RELOAD_0;
                case 1 -> UNLOADED_RELOAD_1;
                default -> UNLOADED_RELOAD_2;
            };
        }
        if (baseState == LOADED) {
            return switch (clamped) {
                case 0 -> LOADED_RELOAD_0;
                case 1 -> LOADED_RELOAD_1;
                default -> LOADED_RELOAD_2;
            };
        }
        return baseState;
    }

    public static MusketState cleaningFrame(int frame) {
        int clamped = Math.max(0, Math.min(2, frame));
        return switch (clamped) {
            case 0 -> JAMMED_CLEANING_0;
            case 1 -> JAMMED_CLEANING_1;
            default -> JAMMED_CLEANING_2;
        };
    }

    /**
     * Null, blank or unknown ids give UNLOADED; otherwise the id must exactly match one of the 15
     * values, case included.
     */
    public static MusketState byId(String id) {
        if (id == null || id.isBlank()) {
            return DEFAULT;
        }
        for (MusketState state : values()) {
            if (state.id.equals(id)) {
                return state;
            }
        }
        return DEFAULT;
    }
}
