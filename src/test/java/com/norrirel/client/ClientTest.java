/*
 * Tests the musket's client side: the visual cooldown marks kept on a stack, cancelling an action
 * by opening the inventory, the hotbar cooldown overlay, first- and third-person poses, the lead
 * ball renderer, datagen and mixin weaving. A test resets TestGame, puts stacks in the server
 * player's hands with hold, triggers Item.use through use, then renders one frame with draw;
 * assertions read that frame's lastSubmissions and lastGui. Expected poses are rebuilt from
 * translations and axis rotations with move, fullCocked and busy. standUp restores the client
 * player's crouch, view angles and main arm after each test.
 */
package com.norrirel.client;

import static com.norrirel.item.ModComponents.MUSKET_COOLDOWN_DURATION;
import static com.norrirel.item.ModComponents.MUSKET_COOLDOWN_START;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.norrirel.NorriRel;
import com.norrirel.TestGame;
import com.norrirel.entity.LeadBallEntity;
import com.norrirel.entity.ModEntityTypes;
import com.norrirel.item.ModItems;
import com.norrirel.item.MusketItem;
import com.norrirel.item.MusketReloadManager;
import com.norrirel.item.MusketState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class ClientTest {
    private static final Minecraft MC = TestGame.CLIENT;
    /**
     * Arm-raise offset in radians: an aiming holding arm's xRot is expected to be the view pitch
     * minus this.
     */
    private static final float HALF_PI = (float) (Math.PI / 2.0);

    @AfterEach
    void standUp() {
        MC.player.setShiftKeyDown(false);
        MC.player.setXRot(0.0F);
        MC.player.setYRot(0.0F);
        MC.player.setMainArm(HumanoidArm.RIGHT);
    }

    /**
     * Use with a cartridge writes the current game time and a 60-tick duration onto the stack;
     * once those 60 ticks pass the musket is LOADED and carries no marks.
     */
    @Test
    void visualCooldownMarksOnlyTheRunningAction() {
        ServerPlayer player = TestGame.reset();
        ItemStack musket = musket(MusketState.UNLOADED);
        hold(player, musket, new ItemStack(ModItems.PAPER_CARTRIDGE));
        long start = TestGame.level().getGameTime();
        use(player, MAIN_HAND);
        assertEquals(start, musket.get(MUSKET_COOLDOWN_START));
        assertEquals(60, musket.get(MUSKET_COOLDOWN_DURATION));
        TestGame.tick(60);
        assertEquals(MusketState.LOADED, MusketItem.getState(musket));
        assertFalse(MusketItem.hasVisualCooldown(musket));

        // Marks left on a stack (as a saved one could carry) go with the shot.
        ItemStack cocked = musket(MusketState.FULL_COCKED);
        cocked.set(MUSKET_COOLDOWN_START, start);
        cocked.set(MUSKET_COOLDOWN_DURATION, 60);
        // An empty off hand with a FULL_COCKED musket makes the use a shot, which returns the
        // musket to UNLOADED.
        hold(player, cocked, ItemStack.EMPTY);
        use(player, MAIN_HAND);
        assertEquals(MusketState.UNLOADED, MusketItem.getState(cocked));
        assertFalse(MusketItem.hasVisualCooldown(cocked));
    }

    /**
     * Opening the inventory 25 ticks into the 60-tick load cancels it: the start time is stored
     * per player UUID in the suppressor's main-hand map, the stack drops back to UNLOADED without
     * marks, the manager is idle, and both the cooldown and the reload_slowness speed modifier are
     * gone.
     */
    @Test
    void openingTheInventoryCancelsTheReloadOnBothSides() {
        ServerPlayer player = TestGame.reset();
        ItemStack musket = musket(MusketState.UNLOADED);
        hold(player, musket, new ItemStack(ModItems.PAPER_CARTRIDGE));
        long start = TestGame.level().getGameTime();
        use(player, MAIN_HAND);
        ItemStack withGroup = musket.copy();
        TestGame.tick(25);
        MC.setScreen(new InventoryScreen(MC.player));
        assertEquals(start, MusketCooldownSuppressor.suppressedMainCooldownStartMap.get(player.getUUID()));
        assertFalse(MusketItem.hasVisualCooldown(musket));
        assertFalse(MusketReloadManager.isBusy(player));
        assertEquals(MusketState.UNLOADED, MusketItem.getState(musket));
        assertFalse(player.getCooldowns().isOnCooldown(withGroup));
        assertFalse(player.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(NorriRel.id("reload_slowness")));

        // Marks that no server action backs (as saved stacks can carry) are cleared on the client.
        ItemStack stale = musket(MusketState.LOADED);
        stale.set(MUSKET_COOLDOWN_START, start);
        stale.set(MUSKET_COOLDOWN_DURATION, 60);
        ItemStack staleOff = stale.copy();
        // The off hand holds a copy with the same marks, so both hands must be cleared.
        hold(player, stale, staleOff);
        MC.setScreen(new InventoryScreen(MC.player));
        assertFalse(MusketItem.hasVisualCooldown(stale) || MusketItem.hasVisualCooldown(staleOff));

        // A reload the client's copy does not show yet: the client sees no action, sends nothing,
        // and the server's action goes on.
        MC.setScreen(null);
        hold(player, musket, new ItemStack(ModItems.PAPER_CARTRIDGE));
        use(player, MAIN_HAND);
        // Resetting state and marks right after use makes the stack look idle while the manager
        // still runs the reload; opening the inventory must then leave that reload alone.
        MusketItem.setState(musket, MusketState.UNLOADED);
        MusketItem.clearVisualCooldown(musket);
        MC.setScreen(new InventoryScreen(MC.player));
        assertTrue(MusketReloadManager.isBusy(player));
    }

    /**
     * The fill covers the unfinished part of the 60-tick load in whole rows of the 16-row slot,
     * rounded up, so at the very start all 16 rows show.
     */
    @Test
    void hotbarOverlayCoversTheUnfinishedPartOfAReload() {
        ServerPlayer player = TestGame.reset();
        ItemStack musket = musket(MusketState.UNLOADED);
        hold(player, musket, new ItemStack(ModItems.PAPER_CARTRIDGE));
        use(player, MAIN_HAND);
        // The main hand is hotbar slot 0, whose fill starts at x 1.
        assertEquals(List.of(overlay(1, 16)), fills(0.0F));
        TestGame.tick(11);
        // 11.5 of 60 ticks done: ceil(16 * 48.5 / 60) = 13 rows.
        assertEquals(List.of(overlay(1, 13)), fills(0.5F));
        // Any open screen, not only the inventory, hides the overlay.
        MC.setScreen(new Screen() { });
        assertEquals(List.of(), fills(0.0F));
        MC.setScreen(null);
        // Out of the hands (before the server cancels it) it is not drawn either.
        player.getInventory().setSelectedSlot(1);
        assertEquals(List.of(), fills(0.0F));
        player.getInventory().setSelectedSlot(0);
        // 11 + 49 = 60 ticks, so the load has finished and the fill is gone.
        TestGame.tick(49);
        assertEquals(List.of(), fills(0.0F));

        // A copy still carrying the start that the inventory cancel suppressed draws nothing.
        ItemStack second = musket(MusketState.UNLOADED);
        hold(player, second, new ItemStack(ModItems.PAPER_CARTRIDGE));
        long start = TestGame.level().getGameTime();
        use(player, MAIN_HAND);
        // Opening then closing the inventory cancels this reload and remembers its start; the
        // marks put back by hand below carry that same start.
        MC.setScreen(new InventoryScreen(MC.player));
        MC.setScreen(null);
        second.set(MUSKET_COOLDOWN_START, start);
        second.set(MUSKET_COOLDOWN_DURATION, 60);
        assertEquals(List.of(), fills(0.0F));
    }

    /**
     * Idle muskets get a fixed pose per state; while an action runs, the holding side's busy
     * offset is multiplied in ahead of the frame pose.
     */
    @Test
    void firstPersonPosesFollowTheFramesTheAimAndABusyPlayer() {
        ServerPlayer player = TestGame.reset();
        ItemStack lastFrame = musket(MusketState.UNLOADED_RELOAD_2);
        ItemStack cocked = musket(MusketState.FULL_COCKED);
        hold(player, lastFrame, cocked);
        draw(0.0F);
        // Without a running action each musket gets only its state's frame or aim pose, with no
        // busy offset; the off-hand full-cocked musket takes the left-side aim pose.
        assertPose(move(0.26F, -0.23F, -0.34F, yaw(-28.0F), pitch(-36.0F), roll(16.0F)), lastFrame);
        assertPose(fullCocked(-1), cocked);

        ItemStack loading = musket(MusketState.UNLOADED);
        ItemStack cartridges = new ItemStack(ModItems.PAPER_CARTRIDGE, 2);
        hold(player, loading, cartridges);
        use(player, MAIN_HAND);
        draw(0.0F);
        assertPose(busy(1).mul(move(0.18F, -0.18F, -0.24F, yaw(-18.0F), pitch(-20.0F), roll(8.0F))), loading);
        // The cartridges beside the loading musket are drawn with the identity pose.
        assertPose(new Matrix4f(), cartridges);
        // The busy offset is dropped at the method's own pop, so it never reaches the caller.
        PoseStack poseStack = new PoseStack();
        // Calling renderArmWithItem directly with a fresh PoseStack shows the stack comes back at
        // identity.
        MC.gameRenderer.itemInHandRenderer.renderArmWithItem(MC.player, 0.0F, 0.0F, MAIN_HAND, 0.0F, loading, 0.0F,
                poseStack, MC.gameRenderer.lastSubmissions, 0);
        assertEquals(new Matrix4f(), poseStack.last().pose());
        // With a left main arm the main hand sits on the left: x, yaw and roll flip sign and busy
        // takes side -1, while y, z and pitch stay.
        MC.player.setMainArm(HumanoidArm.LEFT);
        draw(0.0F);
        assertPose(busy(-1).mul(move(-0.18F, -0.18F, -0.24F, yaw(18.0F), pitch(-20.0F), roll(-8.0F))), loading);
    }

    /**
     * Reload frames set both model arms to fixed angles; a full-cocked musket aims with the view,
     * e.g. pitch 20 degrees is 0.349 rad, so the right arm's xRot is 0.349 - 1.571 = -1.222.
     */
    @Test
    void thirdPersonArmsFollowTheFramesAndTheAim() {
        ServerPlayer player = TestGame.reset();
        hold(player, musket(MusketState.UNLOADED_RELOAD_2), ItemStack.EMPTY);
        draw(0.0F);
        PlayerModel model = ((AvatarRenderer) MC.gameRenderer.getRenderer(MC.player)).model;
        assertArm(model.rightArm, -0.6F, 0.1F, 0.0F);
        assertArm(model.leftArm, -0.8F, 0.4F, 0.2F);
        // Held in the off hand, the LOADED_RELOAD_1 frame makes the left arm the holding arm, with
        // its own fixed angles.
        hold(player, ItemStack.EMPTY, musket(MusketState.LOADED_RELOAD_1));
        draw(0.0F);
        assertArm(model.leftArm, -0.55F, -0.08F, 0.0F);
        assertArm(model.rightArm, -0.5F, 0.2F, 0.0F);

        ItemStack cocked = musket(MusketState.FULL_COCKED);
        float pitch = (float) Math.toRadians(20.0);
        float yaw = (float) Math.toRadians(10.0);
        MC.player.setXRot(20.0F);
        MC.player.setYRot(10.0F);
        hold(player, cocked, ItemStack.EMPTY);
        draw(0.0F);
        // The support arm rises by 1.5 instead of π/2, and its yaw offset has the opposite sign to
        // the holding arm's.
        assertArm(model.rightArm, pitch - HALF_PI, yaw - 0.5F, 0.0F);
        assertArm(model.leftArm, pitch - 1.5F, yaw + 0.55F, 0.0F);
        // Crouching lowers the holding arm 0.4 further and puts the support arm at pitch - 1.9; in
        // the off hand the yaw offsets mirror to +0.5 and -0.55.
        MC.player.setShiftKeyDown(true);
        hold(player, ItemStack.EMPTY, cocked);
        draw(0.0F);
        assertArm(model.leftArm, pitch - HALF_PI - 0.4F, yaw + 0.5F, 0.0F);
        assertArm(model.rightArm, pitch - 1.9F, yaw - 0.55F, 0.0F);
        // The off-hand cocked musket also reports vanilla's crossbow hold pose to AvatarRenderer.
        assertEquals(HumanoidModel.ArmPose.CROSSBOW_HOLD, AvatarRenderer.getArmPose(MC.player, cocked, OFF_HAND));
    }

    /**
     * A ball added to the client level is drawn by ThrownItemRenderer, and the only item submitted
     * in that frame is the lead ball item.
     */
    @Test
    void leadBallsAreDrawnAsTheLeadBallItem() {
        TestGame.reset();
        LeadBallEntity ball = new LeadBallEntity(ModEntityTypes.LEAD_BALL, MC.level);
        MC.level.addFreshEntity(ball);
        draw(0.0F);
        assertInstanceOf(ThrownItemRenderer.class, MC.gameRenderer.getRenderer(ball));
        SubmitNodeCollector drawn = MC.gameRenderer.lastSubmissions;
        assertEquals(List.of(ModItems.LEAD_BALL), drawn.items.stream().map(item -> item.stack().getItem()).toList());
    }

    /**
     * Datagen runs only the mod's generator and writes no files; weaving is seen through the
     * MixinMerged annotation that merged methods carry, naming their mixin.
     */
    @Test
    void datagenWritesNothingAndTheExampleMixinsAreWoven(@TempDir Path dir) throws IOException {
        Path out = dir.resolve("generated");
        FabricLoaderImpl.runDatagen(out);
        assertEquals(List.of(NorriRelDataGenerator.class.getName()), FabricLoaderImpl.invokedEntrypoints("fabric-datagen"));
        try (var files = Files.list(out)) {
            assertEquals(0, files.count());
        }
        assertTrue(mergedInto(MinecraftServer.class).contains("com.norrirel.mixin.ExampleMixin"));
        assertTrue(mergedInto(Minecraft.class).contains("com.norrirel.client.mixin.ExampleClientMixin"));
    }

    /**
     * Using the JAMMED musket from the off hand with a cleaning kit in the main hand fills all 16
     * rows of the off-hand slot at x 190 and gives the musket the side -1 busy pose; the inventory
     * cancel stores the start in the off-hand map and leaves the musket JAMMED.
     */
    @Test
    void offHandCleaningIsOverlaidPosedAndCancelledThroughTheFallback() {
        ServerPlayer player = TestGame.reset();
        ItemStack musket = musket(MusketState.JAMMED);
        hold(player, new ItemStack(ModItems.MUSKET_CLEANING_KIT), musket);
        long start = TestGame.level().getGameTime();
        use(player, OFF_HAND);
        assertEquals(List.of(overlay(190, 16)), fills(0.0F));
        assertPose(busy(-1), musket);

        MC.setScreen(new InventoryScreen(MC.player));
        assertEquals(start, MusketCooldownSuppressor.suppressedOffCooldownStartMap.get(player.getUUID()));
        assertFalse(MusketReloadManager.isBusy(player));
        assertEquals(MusketState.JAMMED, MusketItem.getState(musket));
        assertFalse(MusketItem.hasVisualCooldown(musket));
        MC.setScreen(null);
        // Marks restored with the suppressed start still draw no overlay.
        musket.set(MUSKET_COOLDOWN_START, start);
        musket.set(MUSKET_COOLDOWN_DURATION, 60);
        assertEquals(List.of(), fills(0.0F));
    }

    @Test
    @Tag("punchy")
    void punchyTurnsAFullCockedMusket30Degrees() {
        assertCompatPoses(30.0F);
    }

    @Test
    @Tag("holdmyitems")
    void holdMyItemsTurnsAFullCockedMusket40Degrees() {
        assertCompatPoses(40.0F);
    }

    /**
     * For each side, the aim pose is followed by a mirrored offset and then an extra yaw of the
     * given degrees; e.g. side -1 with 30 adds yaw(-30). A RAMMED musket stays at identity.
     */
    private static void assertCompatPoses(float turn) {
        ServerPlayer player = TestGame.reset();
        ItemStack right = musket(MusketState.FULL_COCKED);
        ItemStack left = musket(MusketState.FULL_COCKED);
        hold(player, right, left);
        draw(0.0F);
        for (int side : new int[] {1, -1}) {
            Matrix4f offset = move(side * -0.12F, 0.0F, 0.0F, yaw(side * 4.0F), roll(side * -3.0F));
            assertPose(fullCocked(side).mul(offset).rotate(yaw(side * turn)), side == 1 ? right : left);
        }
        ItemStack rammed = musket(MusketState.RAMMED);
        hold(player, rammed, ItemStack.EMPTY);
        draw(0.0F);
        assertPose(new Matrix4f(), rammed);
    }

    private static ItemStack musket(MusketState state) {
        return ModItems.newMusket(state);
    }

    private static void hold(ServerPlayer player, ItemStack main, ItemStack off) {
        player.setItemInHand(MAIN_HAND, main);
        player.setItemInHand(OFF_HAND, off);
    }

    private static void use(ServerPlayer player, InteractionHand hand) {
        player.getItemInHand(hand).getItem().use(TestGame.level(), player, hand);
    }

    private static void draw(float partialTick) {
        MC.gameRenderer.render(DeltaTracker.of(partialTick));
    }

    private static List<GuiGraphics.Fill> fills(float partialTick) {
        draw(partialTick);
        return MC.gameRenderer.lastGui.fills;
    }

    /** The white cooldown fill over the bottom rows of the slot at x (the hotbar's y is 1). */
    private static GuiGraphics.Fill overlay(int x, int rows) {
        // Rows fill upward from y 17; e.g. 13 rows span y 4 to 17 over the 16 pixels from x.
        return new GuiGraphics.Fill(x, 17 - rows, x + 16, 17, 0x99FFFFFF, 300.0F);
    }

    private static List<String> mergedInto(Class<?> target) {
        // Lists one entry per declared method that carries MixinMerged, giving its mixin's class
        // name.
        return Arrays.stream(target.getDeclaredMethods()).map(method -> method.getAnnotation(MixinMerged.class))
                .filter(Objects::nonNull).map(MixinMerged::mixin).toList();
    }

    private static void assertPose(Matrix4f expected, ItemStack stack) {
        // Matches by reference, so two equal muskets in different hands are told apart;
        // orElseThrow fails the test when the stack was not drawn.
        Matrix4f actual = MC.gameRenderer.lastSubmissions.items.stream().filter(item -> item.stack() == stack)
                .findFirst().orElseThrow().pose();
        // Compares element by element within 1e-5 to absorb float rounding from the chained
        // rotations.
        assertTrue(expected.equals(actual, 1.0E-5F), () -> "expected\n" + expected + "but was\n" + actual);
    }

    private static void assertArm(ModelPart arm, float xRot, float yRot, float zRot) {
        assertEquals(xRot, arm.xRot, 1.0E-5F);
        assertEquals(yRot, arm.yRot, 1.0E-5F);
        assertEquals(zRot, arm.zRot, 1.0E-5F);
    }

    /** Moved by (x, y, z), then turned in the order given, as the mixins do it. */
    private static Matrix4f move(float x, float y, float z, Quaternionf... turns) {
        // translation starts from a pure translation and each rotate multiplies on the right, so
        // move(t, a, b) is T·A·B and b acts on vertices first.
        Matrix4f matrix = new Matrix4f().translation(x, y, z);
        for (Quaternionf turn : turns) {
            matrix.rotate(turn);
        }
        return matrix;
    }

    /** The aiming pose of a full-cocked musket; side is 1 for the right arm, -1 for the left. */
    private static Matrix4f fullCocked(int side) {
        // side flips x, yaw and roll; y, z and pitch are the same for both arms.
        return move(side * -0.10F, -0.06F, -0.18F, yaw(side * -28.0F), pitch(-8.0F), roll(side * 5.0F));
    }

    private static Matrix4f busy(int side) {
        // Busy offset for the side holding the acting musket; only x and yaw flip with the side.
        return move(side * -0.25F, 0.15F, -0.20F, pitch(-35.0F), yaw(side * 15.0F));
    }

    private static Quaternionf yaw(float degrees) {
        return Axis.YP.rotationDegrees(degrees);
    }

    private static Quaternionf pitch(float degrees) {
        return Axis.XP.rotationDegrees(degrees);
    }

    private static Quaternionf roll(float degrees) {
        return Axis.ZP.rotationDegrees(degrees);
    }
}
