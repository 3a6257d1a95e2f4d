package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_634;
import net.minecraft.class_640;

/**
 * Example: plays the game's part on the stand-ins in stubs/. It starts the mod as Fabric does, from
 * the client entrypoint that fabric.mod.json names, then acts one command a line (see README).
 */
public final class ExampleGame {

    private ExampleGame() {
    }

    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts a new game with the mod in it and plays the commands, printing what each frame drew. */
    public static void run(BufferedReader commands, PrintStream out) throws Exception {
        Event.clearAll();
        class_310 client = class_310.instance = new class_310();
        try (Reader modJson = new InputStreamReader(
                ExampleGame.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            String entrypoint = JsonParser.parseReader(modJson).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance())
                    .onInitializeClient();
        }

        for (String line; (line = commands.readLine()) != null; ) {
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "chat", "actionbar" -> ClientReceiveMessageEvents.GAME.invoker()
                        .onReceiveGameMessage(class_2561.method_43470(arg), words[0].equals("actionbar"));
                case "tab" -> client.networkHandler = new class_634(Arrays.stream(arg.split("\\|", -1))
                        .map(name -> new class_640(class_2561.method_43470(name))).toList());
                case "screen" -> client.field_1755 = arg.equals("chat") ? new class_408() : null;
                case "mouse" -> {
                    // GUI coordinates in, window pixels on the mouse.
                    String[] at = arg.split(" ");
                    class_1041 window = client.method_22683();
                    client.field_1729.x = Double.parseDouble(at[0]) * window.method_4480() / window.method_4486();
                    client.field_1729.y = Double.parseDouble(at[1]) * window.method_4507() / window.method_4502();
                    client.field_1729.leftDown = at[2].equals("down");
                }
                case "wait" -> Thread.sleep(Long.parseLong(arg));
                case "tick" -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                case "frame" -> {
                    class_332 context = new class_332();
                    // Tick progress 1: an auto-fit box reaches its height in this frame.
                    HudRenderCallback.EVENT.invoker().onHudRender(context, ignoreFreeze -> 1.0f);
                    context.drawn.forEach(out::println);
                }
                default -> {
                    if (!line.isBlank()) out.println("unknown command: " + line);
                }
            }
        }
    }
}
