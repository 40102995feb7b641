// Stand-in for the Minecraft server's console: loads the plug-in jar, runs typed players' commands and lets time pass.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		JavaPlugin plugin = server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Console.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split(" +");
			try {
				if (w[0].equals("wait")) {
					server.getScheduler().runTicks(Math.round(Double.parseDouble(w[1]) * 20));
				} else if (w.length > 1 && w[1].startsWith("/")) {
					server.dispatch(server.player(w[0]), line.substring(line.indexOf('/') + 1));
				} else if (w.length == 2 && w[1].equals("op")) {
					server.player(w[0]).op = true;
				} else if (w.length == 5 && w[1].equals("tp")) {
					Player p = server.player(w[0]);
					p.teleport(new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
				} else if (w.length == 4 && w[1].equals("hold")) {
					server.player(w[0]).hand = new ItemStack(Material.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3]));
				} else if (!w[0].isEmpty()) {
					System.out.println("Type: NAME /LABEL ARGS | NAME op | NAME tp X Y Z | NAME hold MATERIAL AMOUNT | wait SECONDS");
				}
			} catch (IllegalArgumentException e) {
				System.out.println("Not understood: " + e.getMessage());
			}
		}
		server.getPluginManager().disablePlugin(plugin);
	}
}
