// Stand-in of the Paper server: one world, its online players, a scheduler run by ticks, event dispatch,
// recipes and boss bars kept by key. Its primary thread is the one that starts it; chat is handled on another
// thread, as on Paper, and an event fired from the wrong thread throws. It loads the plug-in named by plugin.yml
// on the class path.
package org.bukkit.standin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final StandInWorld world = new StandInWorld();
    public final Map<NamespacedKey, KeyedBossBar> bossBars = new LinkedHashMap<>();
    private final Thread primaryThread = Thread.currentThread();
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    /** Becomes Bukkit's server, then creates the plug-in that plugin.yml names, with the data folder pluginsFolder/name, and enables it. */
    public static StandInServer start(File pluginsFolder) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        server.plugin.init(name, new File(pluginsFolder, name));
        server.plugin.getLogger().info("Enabling " + name + " v" + description.get("version"));
        server.plugin.onEnable();
        return server;
    }

    /** Disables the plug-in. */
    public void stop() {
        plugin.onDisable();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name);
        players.put(player.getUniqueId(), player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void chat(Player player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        // Every online player gets the rendered message even if a listener cancelled the event or
        // changed its viewers; Paper sends it only to the event's viewers and only when it is not
        // cancelled.
        CompletableFuture.runAsync(() -> callEvent(event)).join();
        players.values().forEach(p -> p.send("chat",
            plainText(event.renderer().render(player, Component.text(player.getName()), event.message(), p))));
    }

    public void quit(Player player) {
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    public StandInPlayer player(String name) {
        return players.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Runs the given number of server ticks, each running the tasks that are due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.nextRun <= currentTick) {
                    task.nextRun += task.period;
                    // A period of zero or less makes the task run once; Paper's scheduler turns a
                    // timer period of 0 into one tick and repeats it.
                    task.cancelled = task.period <= 0;
                    task.runnable.run();
                }
            }
            tasks.removeIf(Task::isCancelled);
        }
    }

    private static String plainText(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent t ? t.content() : "");
        component.children().forEach(child -> text.append(plainText(child)));
        return text.toString();
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.21.1)";
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        // Only shaped recipes are accepted here; any other recipe type fails this cast, while
        // Paper takes any keyed recipe.
        NamespacedKey key = ((ShapedRecipe) recipe).getKey();
        if (recipes.putIfAbsent(key, recipe) != null) {
            throw new IllegalArgumentException("Duplicate recipe ignored with ID " + key);
        }
        return true;
    }

    @Override
    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    @Override
    public KeyedBossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style, BarFlag... flags) {
        // Style and flags are dropped; only key, title and colour are kept.
        KeyedBossBar bar = new StandInBossBar(key, title, color);
        bossBars.put(key, bar);
        return bar;
    }

    @Override
    public boolean removeBossBar(NamespacedKey key) {
        return bossBars.remove(key) != null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        if (event.isAsynchronous() == (Thread.currentThread() == primaryThread)) {
            throw new IllegalStateException(event.getClass().getSimpleName() + " may only be triggered "
                + (event.isAsynchronous() ? "asynchronously." : "synchronously."));
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            // Only public methods are found, and handlers run in listener registration order with
            // no priority; Paper also finds private handlers declared on the listener class and
            // orders them by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Logger.getLogger("Server").log(Level.SEVERE, "Could not pass event "
                            + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), e.getCause());
                    }
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return runTaskTimer(plugin, runnable, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
