package com.example.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * User settings of the SkyBlock HUD, kept in config/skyblockhud.json under the game folder. Editing
 * that file is how a user changes them; the drag controller saves box positions and sizes there.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudConfig {

    private static final Path FILE = Path.of("config", "skyblockhud.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // ── Positions (GUI coordinates, top-left) ───────────────────────────────
    // The defaults keep the four boxes apart on a 640×360 GUI.
    public int x = 4;
    public int y = 4;
    public int commX = 4;
    public int commY = 140;
    public int powderX = 175;
    public int powderY = 4;
    public int statsBarX = 471;
    public int statsBarY = 4;

    // ── Sizes (a height of 0 means auto-fit) ────────────────────────────────
    public int timersWidth = SkyblockHudRenderer.WIDTH;
    public int commissionsWidth = SkyblockHudRenderer.WIDTH;
    public int powdersWidth = SkyblockHudRenderer.POWDER_W;
    public int statsBarWidth = SkyblockHudRenderer.WIDTH;
    public int timersHeight = 0;
    public int commissionsHeight = 0;
    public int powdersHeight = 0;
    public int statsBarHeight = 0;
    public float hudScale = 1.0f;

    // ── Visibility ──────────────────────────────────────────────────────────
    public boolean showTitle = true;
    public boolean hideInactiveTimers = false;
    public boolean showCommissions = true;
    public boolean showPowders = true;
    public boolean showStatsBar = true;
    public boolean miningZoneOnly = false;

    // ── Timer durations (seconds) ───────────────────────────────────────────
    public int comboSeconds = 10;
    public int minerCooldownSeconds = 120;
    public int minerDurationSeconds = 20;

    /** Reads the settings file; where it is missing, writes and returns the defaults. */
    public static SkyblockHudConfig load() {
        if (Files.exists(FILE)) {
            try {
                // Fields missing from the file keep their defaults.
                return GSON.fromJson(Files.readString(FILE), SkyblockHudConfig.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        SkyblockHudConfig defaults = new SkyblockHudConfig();
        defaults.save();
        return defaults;
    }

    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(this));
        } catch (IOException e) {
            // A failed save must not stop the game; the settings stay in effect until it closes.
            System.err.println("[skyblockhud] could not save " + FILE + ": " + e);
        }
    }
}
