// Stand-in of the Paper server: its start. Enables the plug-in from plugins/, then takes console lines until "stop" and disables it.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(new File("plugins"));
        System.out.println("Done. Commands: join NAME, chat NAME TEXT, quit NAME, tick N, stop");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Time passes only through the tick command, unlike Paper, which ticks on its own about
        // twenty times a second.
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1]);
                    case "chat" -> server.chat(server.player(words[1]), words.length > 2 ? words[2] : "");
                    case "quit" -> server.quit(server.player(words[1]));
                    case "tick" -> server.tick(Long.parseLong(words[1]));
                    default -> System.out.println("Unknown command: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e);
            }
        }
        server.stop();
    }
}
