package com.example.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

/**
 * Client entrypoint: loads the settings and hooks the timers, the drag controller and the renderer
 * to the game's messages, ticks and HUD.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        SkyblockHudConfig config = SkyblockHudConfig.load();
        SkyblockHudTimers timers = new SkyblockHudTimers(config);
        SkyblockHudRenderer renderer = new SkyblockHudRenderer(config, timers);
        SkyblockHudDragController dragController = new SkyblockHudDragController(config, renderer);

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> timers.onMessage(message.getString(), overlay));
        ClientTickEvents.END_CLIENT_TICK.register(timers::onTick);
        // Drags are applied before drawing, so a box is drawn where the mouse has put it.
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            dragController.update(class_310.method_1551());
            renderer.render(context, tickCounter);
        });
    }
}
