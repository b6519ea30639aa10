// Stand-in host for the Bukkit server: loads one plug-in as a server does and passes it console commands.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Host {
    private final Server server;
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public Host(Server server) {
        this.server = server;
    }

    // Makes ./plugins, reads plugin.yml from the classpath, creates the class that main: names and enables it.
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws Exception {
        new File("plugins").mkdirs();
        Map<String, Object> description;
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    // A line whose first word is a declared command, in any case, goes to the plug-in's onCommand.
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (String name : commands.keySet()) {
            if (name.equalsIgnoreCase(words[0])) {
                plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
    }

    // Reads console lines until the end of input or "stop", then disables the plug-in.
    public static void main(String[] args) throws Exception {
        Host host = new Host(new Server("world"));
        host.load();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equalsIgnoreCase("stop")) {
            if (!line.isBlank()) {
                host.dispatch(System.out::println, line);
            }
        }
        host.plugin.onDisable();
    }
}
