// Stand-in for the Minecraft 1.21.1 dedicated server with Fabric Loader: starts the mods named in fabric.mod.json
// and plays them from typed lines, as the console and as joined players (see README.md).
package net.minecraft.server;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.PokemonStore;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.StoreCoordinates;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            handle(server, line.stripLeading());
        }
    }

    /** As Fabric and the server do: each "main" entrypoint's onInitialize, then CommandRegistrationCallback. */
    public static MinecraftServer start() throws Exception {
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod;
            try (InputStream in = mods.nextElement().openStream()) {
                mod = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("main")) continue;
            // Each main entry is read as a plain class name built by its no-argument constructor;
            // Fabric's object entries and member references are not handled.
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
        MinecraftServer server = new MinecraftServer();
        // The callback fires once, after all entrypoints; the real server fires it again whenever
        // a reload builds a new command manager.
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(),
                class_7157.method_46722(server.method_30611(), server.method_27728().method_45560()), class_2170.class_5364.field_25421);
        return server;
    }

    /** Runs one console line; a line it can't run is said and the console goes on. */
    public static void handle(MinecraftServer server, String line) {
        String[] w = line.split("\\s+");
        try {
            // The real console runs commands typed without a slash; here only slash lines are
            // commands, and bare words are this console's own verbs.
            if (line.startsWith("/")) {
                server.method_3734().method_44252(server.method_3739(), line);
            } else if (w.length > 1 && w[1].startsWith("/") && !w[0].equals("suggest")) {
                server.method_3734().method_44252(player(server, w[0]).method_5671(), line.substring(line.indexOf('/')));
            } else switch (w[0]) {
                case "" -> { }
                case "join" -> {
                    // A repeated name adds a second player, and name lookups then return the
                    // first.
                    class_3222 player = new class_3222(server, w[1], w.length > 2 && w[2].equals("op") ? 4 : 0);
                    server.method_3760().method_14571().add(player);
                    server.method_30002().method_8649(player);
                    server.log(w[1] + " joined the game");
                }
                case "spawn" -> spawn(server, w[1], w[2], w[3]);
                case "suggest" -> {
                    int slash = line.indexOf('/');
                    class_2168 source = w[1].startsWith("/") ? server.method_3739() : player(server, w[1]).method_5671();
                    List<String> list = server.method_3734().method_9235().getCompletionSuggestions(line.substring(slash + 1), source).join().getList();
                    server.log("suggestions: " + String.join(", ", list));
                }
                case "hold" -> {
                    int slot = Integer.parseInt(w[2]);
                    if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slots are 0 to 8");
                    player(server, w[1]).method_31548().field_7545 = slot;
                }
                case "use" -> {
                    class_3222 player = player(server, w[1]);
                    // An all-digit word is an overworld entity id, anything else a player name.
                    class_1297 target = w[2].matches("\\d+") ? server.method_30002().method_8469(Integer.parseInt(w[2])) : server.method_3760().method_14566(w[2]);
                    if (target == null) throw new IllegalArgumentException("no entity " + w[2]);
                    server.log("use: " + UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, new class_3966(target)));
                }
                case "click" -> {
                    class_3222 player = player(server, w[1]);
                    if (player.field_7512 == null) throw new IllegalArgumentException(w[1] + " has no screen open");
                    player.field_7512.method_7593(Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right") ? 1 : 0, class_1713.field_7790, player);
                }
                case "close" -> player(server, w[1]).method_7346();
                case "inv" -> {
                    class_3222 player = player(server, w[1]);
                    List<class_1799> main = player.method_31548().field_7547;
                    for (int i = 0; i < main.size(); i++) {
                        String label = "slot " + i + (i == player.method_31548().field_7545 ? " (hand)" : "");
                        if (!main.get(i).method_7960()) server.log(describe(label, main.get(i)));
                    }
                    if (!player.method_31548().field_7544.get(0).method_7960()) server.log(describe("off hand", player.method_31548().field_7544.get(0)));
                }
                case "screen" -> {
                    class_3222 player = player(server, w[1]);
                    if (!(player.field_7512 instanceof class_1707 chest)) throw new IllegalArgumentException(w[1] + " has no screen open");
                    server.log("screen: " + player.screenTitle.getString());
                    class_1263 inventory = chest.method_7629();
                    for (int i = 0; i < inventory.method_5439(); i++) {
                        class_2561 name = inventory.method_5438(i).method_57824(class_9334.field_49631);
                        if (name != null && !name.getString().isBlank()) server.log("  slot " + i + ": " + name.getString());
                    }
                }
                case "moves" -> {
                    if (!(server.method_30002().method_8469(Integer.parseInt(w[1])) instanceof PokemonEntity entity)) throw new IllegalArgumentException("no Pokémon " + w[1]);
                    List<String> names = new ArrayList<>();
                    for (Move move : entity.getPokemon().getMoveSet()) names.add(move.getTemplate().getName());
                    server.log(entity.getPokemon().getSpecies().getName() + " " + w[1] + " moves: " + String.join(", ", names));
                }
                default -> server.log("Unknown line: " + line);
            }
        } catch (Exception e) {
            // A missing word shows up as an index past the array, reported as too few words.
            server.log("error: " + (e instanceof ArrayIndexOutOfBoundsException ? "too few words in '" + line + "'" : e.getMessage()));
        }
    }

    private static class_3222 player(MinecraftServer server, String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private static void spawn(MinecraftServer server, String speciesName, String owner, String moves) {
        Species species = PokemonSpecies.INSTANCE.getByName(speciesName);
        if (species == null) throw new IllegalArgumentException("unknown species " + speciesName);
        Pokemon pokemon = new Pokemon(species);
        // Past four moves MoveSet.add returns false and the extra move is left out; learnable
        // moves are not checked.
        for (String name : moves.split(",")) {
            MoveTemplate template = Moves.INSTANCE.getByName(name);
            if (template == null) throw new IllegalArgumentException("unknown move " + name);
            pokemon.getMoveSet().add(template.create());
        }
        if (!owner.equals("wild")) pokemon.getStoreCoordinates().set(new StoreCoordinates(new PokemonStore(player(server, owner).method_5667())));
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        server.method_30002().method_8649(entity);
        server.log("spawned " + species.getName() + " with id " + entity.method_5628());
    }

    private static String describe(String label, class_1799 stack) {
        StringBuilder out = new StringBuilder(label + ": " + stack.method_7947() + "x " + class_7923.field_41178.method_10221(stack.method_7909()));
        class_2561 name = stack.method_57824(class_9334.field_49631);
        if (name != null) out.append(" \"").append(name.getString()).append('"');
        class_9280 model = stack.method_57824(class_9334.field_49637);
        if (model != null) out.append(" model=").append(model.value());
        if (Boolean.TRUE.equals(stack.method_57824(class_9334.field_49641))) out.append(" glint");
        class_9279 data = stack.method_57824(class_9334.field_49628);
        if (data != null) out.append(" data=").append(data);
        class_9290 lore = stack.method_57824(class_9334.field_49632);
        if (lore != null) for (class_2561 line : lore.lines()) out.append("\n    ").append(line.getString());
        return out.toString();
    }
}
