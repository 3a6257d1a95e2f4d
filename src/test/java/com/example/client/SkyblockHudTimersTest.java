/*
 * Feeds tab lists, chat and action-bar messages through Game and matches the lines each frame
 * draws: one test for each box, then the rules on sections, hidden rows, the combo, the cooldown
 * and stats kept between action bars.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SkyblockHudTimersTest {

    /**
     * The § codes are stripped before matching, so the defense part reads 320❈ Defense.
     */
    private static final String STATS = "actionbar §c1,250/1,500❤     §a320§a❈ Defense     §b480/600✎ Mana";

    private static boolean drew(List<String> frame, String regex) {
        return frame.stream().anyMatch(line -> line.matches(regex));
    }

    // ── One test a box ──────────────────────────────────────────────────────

    @Test
    void timersBoxCountsDownTheAbility() throws Exception {
        // The same flight reading on each tick goes on counting down.
        List<String> frame = Game.play(null, Game.TAB + "|Flight Duration: 1m", "tick", "wait 1100", "tick",
                "chat §aYou used your §6Mining Speed Boost §aPickaxe Ability!", "frame");
        // Rows at y 36, 54, 72, 90: combo, miner ability, miner active, flight.
        assertTrue(drew(frame, "text 127 54 #FFFFAA00 (1m59|2m00)s"), frame.toString());
        // The active time is set from minerDurationSeconds, 20 by default, when the chat message
        // arrives, so a few ms may pass before the frame.
        assertTrue(drew(frame, "text \\d+ 72 #FF55FF55 (19\\.\\d|20\\.0)s"), frame.toString());
        // Flight was read as 60 s on the first tick. The second tick sees the same 60000 ms
        // reading and keeps the end time, so about 58.9 s remain.
        assertTrue(drew(frame, "text \\d+ 90 #FF55FF55 58\\.\\ds"), frame.toString());
    }

    @Test
    void commissionsBoxShowsProgressAndCutsLongNames() throws Exception {
        List<String> frame = Game.play(null,
                "tab Area: Dwarven Mines|Commissions:|A very long commission name indeed: 45%|Goblin Slayer: DONE",
                "tick", "frame");
        assertTrue(frame.contains("text 14 172 #FFFFFFFF A very long commiss…"), frame.toString());
        assertTrue(frame.contains("text 139 172 #FFFFFFFF 45%"), frame.toString());
        // 45% of the 145-px line, in WARN.
        assertTrue(frame.contains("fill 14 184 79 185 #FFFFAA00"), frame.toString());
        // A progress of exactly DONE marks the commission as done, and it is drawn in green.
        assertTrue(frame.contains("text 133 190 #FF55FF55 DONE"), frame.toString());
    }

    @Test
    void powdersBoxListsEachPowder() throws Exception {
        List<String> frame = Game.play(null, Game.TAB, "tick", "frame");
        // The powder line splits at its last ': ', and the amount keeps its commas as text.
        assertTrue(frame.contains("text 183 22 #FFFFFFFF Mithril"), frame.toString());
        assertTrue(frame.contains("text 221 22 #FF55FF55 1,234,567"), frame.toString());
    }

    @Test
    void statsBarReadsTheActionBar() throws Exception {
        // Not connected: the other boxes stay hidden, the stats bar shows.
        List<String> frame = Game.play(null, STATS, "frame");
        // number() drops the commas, so 1,250/1,500 is drawn as 1250/1500.
        assertTrue(frame.contains("text 570 36 #FFFF5555 1250/1500"), frame.toString());
        assertTrue(frame.contains("text 606 54 #FF55FF55 320"), frame.toString());
        assertTrue(frame.contains("text 582 72 #FF55FFFF 480/600"), frame.toString());
        assertFalse(drew(frame, ".*SkyBlock Timers"), frame.toString());
    }

    // ── Rules the boxes rest on ─────────────────────────────────────────────

    @Test
    void boxesShowOnlyWhereTheTabListSaysSo() throws Exception {
        // The second tab list has Area: but no section, so the commission and powder lists from
        // the first one stay.
        String[] sectionThenNone = {Game.TAB, "tick", "tab Area: Hub|Server: 1", "tick", "frame"};
        List<String> kept = Game.play(null, sectionThenNone);
        assertTrue(drew(kept, ".* Commissions") && drew(kept, ".* Powders"), kept.toString());

        // With miningZoneOnly set, the test expects those kept lists to be hidden while the timers
        // box still shows.
        List<String> zoneOnly = Game.play("{\"miningZoneOnly\": true}", sectionThenNone);
        assertTrue(drew(zoneOnly, ".* SkyBlock Timers"), zoneOnly.toString());
        assertFalse(drew(zoneOnly, ".* Commissions") || drew(zoneOnly, ".* Powders"), zoneOnly.toString());

        // With no Area: line, shouldRender is false and the frame prints nothing.
        assertEquals(List.of(), Game.play(null, "tab Lobby|Players: 3", "tick", "frame"));
    }

    @Test
    void hideInactiveTimersKeepsOnlyRunningRows() throws Exception {
        // +3 Kill Combo starts the combo at a count of 3 for the default 10 s; it is the only
        // timer running here.
        List<String> hidden = Game.play("{\"hideInactiveTimers\": true}", Game.TAB, "tick", "chat +3 Kill Combo", "frame");
        assertTrue(drew(hidden, ".* Combo extend") && drew(hidden, ".* 3x \\d+\\.\\ds"), hidden.toString());
        assertFalse(drew(hidden, ".* Miner ability|.* Miner active|.* Flight"), hidden.toString());

        // Shown, the idle rows hold still: none of them blinks.
        List<String> idle = Game.play(null, Game.TAB, "tick", "frame", "wait 300", "frame");
        // Across two frames, 6 none lines and 2 ready lines make 3 and 1 per frame, the same in
        // both.
        assertEquals(6, idle.stream().filter(line -> line.endsWith("#FFAAAAAA none")).count(), idle.toString());
        assertEquals(2, idle.stream().filter(line -> line.endsWith("#FF55FF55 ready")).count(), idle.toString());
    }

    @Test
    void cooldownEndsWhenTheAbilityIsAvailable() throws Exception {
        List<String> frame = Game.play(null, Game.TAB, "tick",
                "chat You used your Mining Speed Boost Pickaxe Ability!", "chat Mining Speed Boost is now available!",
                "frame");
        // The is now available! message sets the cooldown end to 0, so right after the ability is
        // used the row reads ready.
        assertTrue(frame.contains("text 127 54 #FF55FF55 ready"), frame.toString());
    }

    @Test
    void comboCountDropsToZeroOnExpiryAndWhenItsTimeRunsOut() throws Exception {
        List<String> frames = Game.play("{\"comboSeconds\": 1}", Game.TAB, "tick",
                "chat +5 Kill Combo", "chat Your Kill Combo has expired!", "frame",
                "chat +7 Kill Combo", "wait 1100", "frame");
        // The expiry message zeroes comboEnd, and after 1100 ms the 1 s combo of 7 has run out, so
        // no count such as 5x or 7x is drawn.
        assertFalse(drew(frames, ".* \\dx .*"), frames.toString());
        assertEquals(2, frames.stream().filter(line -> line.equals("text 133 36 #FFAAAAAA none")).count());
    }

    @Test
    void actionBarWithoutDefenseKeepsTheOldDefense() throws Exception {
        // The second action bar has no Defense part, so defense keeps 320 while HP and mana take
        // the new values.
        List<String> frame = Game.play(null, STATS, "actionbar §c1,000/1,500❤     §b300/600✎ Mana", "frame");
        assertTrue(frame.contains("text 570 36 #FFFF5555 1000/1500"), frame.toString());
        assertTrue(frame.contains("text 606 54 #FF55FF55 320"), frame.toString());
        assertTrue(frame.contains("text 582 72 #FF55FFFF 300/600"), frame.toString());
    }
}
