package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_437;

/**
 * Edit mode: while chat is open, holding the left button on a box moves it, and on its bottom-right
 * handle resizes it. The new place or size goes into {@link SkyblockHudConfig}, saved on release.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudDragController {

    /** The boxes in the order the renderer draws them. */
    private enum Box { STATS_BAR, TIMERS, COMMISSIONS, POWDERS }

    private final SkyblockHudConfig config;
    private final SkyblockHudRenderer renderer;
    private boolean buttonHeld;
    private Box dragged;
    private boolean resizing;
    private double offsetX;
    private double offsetY;

    public SkyblockHudDragController(SkyblockHudConfig config, SkyblockHudRenderer renderer) {
        this.config = config;
        this.renderer = renderer;
    }

    /** Edit mode lasts while chat is open. */
    public static boolean canDragOn(class_437 screen) {
        return screen instanceof class_408;
    }

    /** Called every frame before the renderer draws. */
    public void update(class_310 client) {
        if (!canDragOn(client.field_1755) || !client.field_1729.method_1608()) {
            // Release, or the screen closed: the drag ends and is kept.
            if (dragged != null) config.save();
            dragged = null;
            buttonHeld = false;
            return;
        }
        class_1041 window = client.method_22683();
        double mouseX = client.field_1729.method_1603() * window.method_4486() / window.method_4480();
        double mouseY = client.field_1729.method_1604() * window.method_4502() / window.method_4507();
        float scale = config.hudScale;
        if (!buttonHeld) {
            // Only a press that starts over a box takes it.
            buttonHeld = true;
            take(client, mouseX, mouseY, scale);
            return;
        }
        if (dragged == null) return;
        int[] bounds = bounds(dragged, client);
        if (resizing) {
            resize(dragged, Math.max(1, (int) ((mouseX - bounds[0]) / scale)),
                    Math.max(1, (int) ((mouseY - bounds[1]) / scale)));
        } else {
            move(dragged, (int) Math.round(mouseX - offsetX), (int) Math.round(mouseY - offsetY));
        }
    }

    private void take(class_310 client, double mouseX, double mouseY, float scale) {
        Box[] boxes = Box.values();
        // Where boxes overlap, the one drawn last is on top.
        for (int i = boxes.length - 1; i >= 0; i--) {
            int[] b = bounds(boxes[i], client);
            double right = b[0] + b[2] * scale;
            double bottom = b[1] + b[3] * scale;
            // A box of height 0 is not drawn.
            if (b[3] <= 0 || mouseX < b[0] || mouseX >= right || mouseY < b[1] || mouseY >= bottom) continue;
            dragged = boxes[i];
            resizing = mouseX >= right - SkyblockHudRenderer.HANDLE_SIZE * scale
                    && mouseY >= bottom - SkyblockHudRenderer.HANDLE_SIZE * scale;
            offsetX = mouseX - b[0];
            offsetY = mouseY - b[1];
            return;
        }
    }

    /** x, y, width and height of a box, before scaling. */
    private int[] bounds(Box box, class_310 client) {
        return switch (box) {
            case STATS_BAR -> new int[] {renderer.getStatsBarX(client), renderer.getStatsBarY(client),
                    renderer.getStatsBarWidth(), renderer.getStatsBarHeight()};
            case TIMERS -> new int[] {config.x, config.y, renderer.getTimersWidth(), renderer.getTimersHeight()};
            case COMMISSIONS -> new int[] {config.commX, config.commY,
                    renderer.getCommissionsWidth(), renderer.getCommissionsHeight()};
            case POWDERS -> new int[] {config.powderX, config.powderY,
                    renderer.getPowdersWidth(), renderer.getPowdersHeight()};
        };
    }

    private void move(Box box, int x, int y) {
        switch (box) {
            case STATS_BAR -> { config.statsBarX = x; config.statsBarY = y; }
            case TIMERS -> { config.x = x; config.y = y; }
            case COMMISSIONS -> { config.commX = x; config.commY = y; }
            case POWDERS -> { config.powderX = x; config.powderY = y; }
        }
    }

    private void resize(Box box, int width, int height) {
        switch (box) {
            case STATS_BAR -> { config.statsBarWidth = width; config.statsBarHeight = height; }
            case TIMERS -> { config.timersWidth = width; config.timersHeight = height; }
            case COMMISSIONS -> { config.commissionsWidth = width; config.commissionsHeight = height; }
            case POWDERS -> { config.powdersWidth = width; config.powdersHeight = height; }
        }
    }
}
