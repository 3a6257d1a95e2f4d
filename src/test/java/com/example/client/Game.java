package com.example.client;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import example.ExampleGame;

/** Plays commands through the example game, which starts the mod from its entrypoint. */
final class Game {

    static final Path SETTINGS = Path.of("config", "skyblockhud.json");
    /** A SkyBlock tab list with both sections. */
    static final String TAB = "tab Area: Dwarven Mines||Commissions:|Mithril Miner: 45%|Goblin Slayer: DONE"
            + "||Powders:|Mithril: 1,234,567||Info";

    private Game() {
    }

    /** Starts with the given settings file (none when null) and returns what the frames drew. */
    static List<String> play(String settings, String... commands) throws Exception {
        Files.deleteIfExists(SETTINGS);
        if (settings != null) {
            Files.createDirectories(SETTINGS.getParent());
            Files.writeString(SETTINGS, settings);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExampleGame.run(new BufferedReader(new StringReader(String.join("\n", commands))),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    static JsonObject savedSettings() throws Exception {
        return JsonParser.parseString(Files.readString(SETTINGS)).getAsJsonObject();
    }
}
