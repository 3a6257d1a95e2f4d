/*
 * Opens chat, presses and moves the mouse over the default boxes frame by frame, and checks where
 * the timers box is drawn and what is saved when the drag ends.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

class SkyblockHudDragControllerTest {

    @Test
    void holdingOnABoxMovesItAndSavesThePlace() throws Exception {
        // The first held frame takes the box with an offset of 6, 6 from its corner at 4, 4. The
        // next frame moves it to 60-6, 40-6 = 54, 34, so it is drawn to 54+165, 34+108.
        List<String> frames = Game.play(null, Game.TAB, "tick", "screen chat", "frame",
                "mouse 10 10 down", "frame", "mouse 60 40 down", "frame", "mouse 60 40 up", "frame");
        assertTrue(frames.contains("fill 54 34 219 142 #88000000"), frames.toString());
        JsonObject saved = Game.savedSettings();
        assertEquals(54, saved.get("x").getAsInt());
        assertEquals(34, saved.get("y").getAsInt());
    }

    @Test
    void holdingOnTheHandleResizesTheBox() throws Exception {
        // The timers box spans 4..169 × 4..112; its handle is the last 8 px of each.
        Game.play(null, Game.TAB, "tick", "screen chat", "frame",
                "mouse 165 108 down", "frame", "mouse 204 154 down", "frame", "screen none", "frame");
        JsonObject saved = Game.savedSettings();
        // The new size runs from the box corner to the mouse at scale 1: 204-4 wide and 154-4
        // high. Closing the screen ended the drag and saved it.
        assertEquals(200, saved.get("timersWidth").getAsInt());
        assertEquals(150, saved.get("timersHeight").getAsInt());
        assertEquals(4, saved.get("x").getAsInt());
    }

    @Test
    void withNoScreenOpenNothingMoves() throws Exception {
        List<String> frames = Game.play(null, Game.TAB, "tick", "frame",
                "mouse 10 10 down", "frame", "mouse 60 40 down", "frame", "mouse 60 40 up", "frame");
        // All four frames draw the box at its default place, because without the chat screen the
        // press is never taken.
        assertEquals(4, frames.stream().filter(line -> line.equals("fill 4 4 169 112 #88000000")).count());
        assertEquals(4, Game.savedSettings().get("x").getAsInt());
    }
}
