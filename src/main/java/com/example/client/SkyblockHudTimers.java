package com.example.client;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

/**
 * What the HUD shows, read from SkyBlock's game messages and tab list: the combo, miner ability and
 * flight countdowns, the commissions and powders lists, and the HP / Defense / Mana stats.
 * Durations come from {@link SkyblockHudConfig} when a timer starts.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudTimers {

    public record Commission(String name, String progress, boolean done) {
    }

    public record PowderEntry(String name, String amount) {
    }

    // ── Patterns (matched after formatting codes are stripped) ──────────────
    private static final Pattern FORMATTING = Pattern.compile("§.?");
    private static final Pattern HP = Pattern.compile("([\\d,]+)/([\\d,]+)❤");
    private static final Pattern DEFENSE = Pattern.compile("([\\d,]+)❈ Defense");
    private static final Pattern MANA = Pattern.compile("([\\d,]+)/([\\d,]+)✎");
    private static final Pattern ABILITY_USED = Pattern.compile("You used your .+ Pickaxe Ability!");
    private static final Pattern ABILITY_READY = Pattern.compile(".+ is now available!");
    private static final Pattern COMBO = Pattern.compile("\\+(\\d+) Kill Combo");
    private static final Pattern FLIGHT_PART = Pattern.compile("(\\d+)([hms])");

    // ── State ───────────────────────────────────────────────────────────────
    private final SkyblockHudConfig config;
    // Countdowns are kept as the System.currentTimeMillis() at which they end.
    private int comboCount;
    private long comboEnd;
    private long minerActiveEnd;
    private long minerCooldownEnd;
    private long flightEnd;
    private long flightTotalMs;
    private long lastFlightReading = -1;
    private boolean skyblockTab;
    private boolean tabHasCommissions;
    private boolean tabHasPowders;
    private List<Commission> commissions = List.of();
    private List<PowderEntry> powders = List.of();
    private int hpCurrent;
    private int hpMax;
    private int defense;
    private int manaCurrent;
    private int manaMax;

    public SkyblockHudTimers(SkyblockHudConfig config) {
        this.config = config;
    }

    // ── Inputs ──────────────────────────────────────────────────────────────

    /** A game message: the action bar (overlay) carries the stats, chat the timer events. */
    public void onMessage(String message, boolean overlay) {
        String text = strip(message);
        if (overlay) {
            // A part the action bar doesn't show this time leaves its stat as it was.
            Matcher m = HP.matcher(text);
            if (m.find()) {
                hpCurrent = number(m.group(1));
                hpMax = number(m.group(2));
            }
            m = DEFENSE.matcher(text);
            if (m.find()) defense = number(m.group(1));
            m = MANA.matcher(text);
            if (m.find()) {
                manaCurrent = number(m.group(1));
                manaMax = number(m.group(2));
            }
            return;
        }
        long now = System.currentTimeMillis();
        Matcher combo = COMBO.matcher(text);
        if (ABILITY_USED.matcher(text).matches()) {
            minerActiveEnd = now + config.minerDurationSeconds * 1000L;
            minerCooldownEnd = now + config.minerCooldownSeconds * 1000L;
        } else if (ABILITY_READY.matcher(text).matches()) {
            minerCooldownEnd = 0;
        } else if (combo.lookingAt()) {
            comboCount = Integer.parseInt(combo.group(1));
            comboEnd = now + config.comboSeconds * 1000L;
        } else if (text.equals("Your Kill Combo has expired!")) {
            // An ended combo time reads as count 0.
            comboEnd = 0;
        }
    }

    /** End of a client tick: reads the tab list (none while not connected). */
    public void onTick(class_310 client) {
        List<String> lines = new ArrayList<>();
        class_634 handler = client.method_1562();
        if (handler != null) {
            for (class_640 entry : handler.method_2880()) {
                if (entry.method_2971() != null) lines.add(strip(entry.method_2971().getString()).trim());
            }
        }
        readTab(lines);
    }

    private void readTab(List<String> lines) {
        List<Commission> newCommissions = new ArrayList<>();
        List<PowderEntry> newPowders = new ArrayList<>();
        boolean inCommissions = false;
        boolean inPowders = false;
        skyblockTab = false;
        tabHasCommissions = false;
        tabHasPowders = false;
        for (String line : lines) {
            if (line.startsWith("Area:")) skyblockTab = true;
            if (line.startsWith("Flight Duration:")) readFlight(line);
            // An empty line or a heading ends a section; the two headings open theirs.
            if (line.isEmpty() || line.endsWith(":")) {
                inCommissions = line.equals("Commissions:");
                inPowders = line.equals("Powders:");
                tabHasCommissions |= inCommissions;
                tabHasPowders |= inPowders;
                continue;
            }
            int split = line.lastIndexOf(": ");
            if (split < 0) continue;
            String name = line.substring(0, split);
            String value = line.substring(split + 2);
            if (inCommissions) newCommissions.add(new Commission(name, value, value.equals("DONE")));
            if (inPowders) newPowders.add(new PowderEntry(name, value));
        }
        // A tab list without a section keeps the last list it showed.
        if (tabHasCommissions) commissions = newCommissions;
        if (tabHasPowders) powders = newPowders;
    }

    private void readFlight(String line) {
        long reading = 0;
        Matcher m = FLIGHT_PART.matcher(line);
        while (m.find()) {
            long unit = switch (m.group(2)) {
                case "h" -> 3_600_000L;
                case "m" -> 60_000L;
                default -> 1_000L;
            };
            reading += Long.parseLong(m.group(1)) * unit;
        }
        // The same reading on every tick must not restart the countdown.
        if (reading == lastFlightReading) return;
        lastFlightReading = reading;
        if (getFlightRemainingMs() == 0) flightTotalMs = 0;
        flightEnd = System.currentTimeMillis() + reading;
        flightTotalMs = Math.max(flightTotalMs, reading);
    }

    // ── Read by the renderer ────────────────────────────────────────────────

    /** True while the tab list shows SkyBlock's info. */
    public boolean shouldRender() {
        return skyblockTab;
    }

    public boolean tabHasCommissions() {
        return tabHasCommissions;
    }

    public boolean tabHasPowders() {
        return tabHasPowders;
    }

    public List<Commission> getCommissions() {
        return commissions;
    }

    public List<PowderEntry> getPowders() {
        return powders;
    }

    public int getComboCount() {
        return getComboRemainingMs() > 0 ? comboCount : 0;
    }

    public long getComboRemainingMs() {
        return remaining(comboEnd);
    }

    public long getMinerCooldownRemainingMs() {
        return remaining(minerCooldownEnd);
    }

    public long getMinerActiveRemainingMs() {
        return remaining(minerActiveEnd);
    }

    public long getFlightRemainingMs() {
        return remaining(flightEnd);
    }

    /** The largest flight time left seen since flight was last at 0. */
    public long getFlightTotalMs() {
        return flightTotalMs;
    }

    public int getStatHpCurrent() {
        return hpCurrent;
    }

    public int getStatHpMax() {
        return hpMax;
    }

    public int getStatDef() {
        return defense;
    }

    public int getStatManaCurrent() {
        return manaCurrent;
    }

    public int getStatManaMax() {
        return manaMax;
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private static long remaining(long end) {
        return Math.max(0L, end - System.currentTimeMillis());
    }

    private static String strip(String text) {
        return FORMATTING.matcher(text).replaceAll("");
    }

    private static int number(String digits) {
        return Integer.parseInt(digits.replace(",", ""));
    }
}
