/*
 * Starts the mod through Game with a given or missing settings file, then checks the file it
 * writes and the box sizes its first frame draws.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

class SkyblockHudClientTest {

    @Test
    void settingsAreWrittenWhenMissingAndReadFromTheFile() throws Exception {
        // With no settings file, load writes the defaults, which savedSettings then reads back.
        Game.play(null);
        JsonObject defaults = Game.savedSettings();
        // timersWidth defaults to SkyblockHudRenderer.WIDTH, so this also pins that width at 165.
        assertEquals(165, defaults.get("timersWidth").getAsInt());
        assertEquals(0, defaults.get("timersHeight").getAsInt());
        assertEquals(1.0f, defaults.get("hudScale").getAsFloat());
        assertTrue(defaults.get("showStatsBar").getAsBoolean());

        List<String> frame = Game.play("{\"x\": 100, \"y\": 50, \"timersWidth\": 200}", Game.TAB, "tick", "frame");
        // 4 rows auto-fit: 8 + 20 + 4*18 + 8 = 108 high.
        assertTrue(frame.contains("fill 100 50 300 158 #88000000"), frame.toString());
    }

    @Test
    void hudScaleScalesEachBoxAroundItsOwnAnchor() throws Exception {
        List<String> frame = Game.play("{\"hudScale\": 2, \"x\": 10, \"y\": 10, \"commX\": 300, \"commY\": 20}",
                Game.TAB, "tick", "frame");
        // At scale 2 the timers box is 165×108 doubled: 10+330=340 across and 10+216=226 down.
        assertTrue(frame.contains("fill 10 10 340 226 #88000000"), frame.toString());
        // The title's offset of 10, 8 from the box corner is doubled to 20, 16, starting from the
        // corner at 10, 10.
        assertTrue(frame.contains("text 30 26 #FFFFFFFF SkyBlock Timers"), frame.toString());
        // The timers' scale is popped: the commissions box scales around its own corner.
        assertTrue(frame.contains("fill 300 20 630 164 #88000000"), frame.toString());
    }
}
