/*
 * Handles the drop-party command for players who have dropparty.use. With no arguments it lists
 * usage. With one argument it starts or stops the party, reloads the plugin, or records the
 * player's block position as an item drop point, a firework point or the teleport target. With two
 * arguments it records the held item with a chance. Positions and items go into this executor's
 * own Database copy and are saved to the file, which Main reads again in loaditems, while Main's
 * drop flag, item pool and config are used directly through the plugin reference.
 */
package me.quaviLor.UltimateDropParty;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles both /dp and /dropparty; only a player may send it.
 */
public class ItemCommand implements CommandExecutor {
    Main pl;
     ItemCommand(Main plugin) {
        pl = plugin;
    }
     
     /**
      * Holds the chance for the current SetItem call; the parse loop sets it before it is stored.
      */
     int num = 0;
     /**
      * This is a separate copy from Main's. Main builds this executor in onEnable after
      * createDefaults has saved the file, so this copy starts with all three sections.
      */
     private Database da = new Database();
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Only players can use that command.");
			return true;
		}
		Player player = (Player) sender;
		
		// Any other label gets no reply, and three or more arguments fall through every branch
		// without a message.
		if (label.equalsIgnoreCase("dp") || label.equalsIgnoreCase("dropparty")){
			
			if (player.hasPermission("dropparty.use")){
				
				if (args.length == 0 ){
					player.sendMessage("§6*-----------------§4§lUltimateDropParty§6-----------------*");
					player.sendMessage("§a/Dp Start §c(Start the DropParty)");
					player.sendMessage("§a/Dp Stop §c(Stop the DropParty)");	
					player.sendMessage("§a/Dp SetFw §c(Set the Firework drop location)");
					player.sendMessage("§a/Dp SetPos §c(Set the item drop location)");
					player.sendMessage("§a/Dp SetTp §c(Set the teleport location when the DP starts)");
					player.sendMessage("§a/Dp Reload §c(§6§lImportant:§c§lYou must reload the plugin when you have submited the Locations and the items in order to start the DropParty!§c)");
					player.sendMessage("§a/Dp SetItem <chance> §c(Set the item you keep to the DP with chance 1 to 100)");
					player.sendMessage("§6*-----------------§4§lUltimateDropParty§6-----------------*");
				}
				else if  (args.length == 1){
					// SetItem needs a chance; returning false makes Bukkit also send the command's
					// usage text.
					if (args[0].equalsIgnoreCase("SetItem")){
						player.sendMessage(ChatColor.RED + "Wrong arguments!");
						player.sendMessage(ChatColor.RED + "usage:/Dp SetItem §4<chance>");
						return false;
					}
					else if (args[0].equalsIgnoreCase("Start")){
						// Start needs key 0 in both the location and item sections. Entries are
						// only added at the lowest free key, so a key 0 means at least one entry
						// exists. These checks read this executor's copy, which its own Set
						// commands keep current.
						if (da.database.getConfigurationSection("locationdatabase").isConfigurationSection("0")){
							if (da.database.getConfigurationSection("itemdatabase").isConfigurationSection("0")){
								// Items are reloaded into the weighted pool on each start, in
								// place of what is already in it.
								if (pl.drop == false){
							pl.loaditems();
							pl.drop = true;
							player.sendMessage("§6DropParty §aEnabled!");
							// The configured text has every & turned into the color-code sign,
							// e.g. "&aParty!" becomes "§aParty!".
							if (pl.getConfig().contains("BroadcastStartMsg")){
							pl.getServer().broadcastMessage(pl.getConfig().getString("BroadcastStartMsg").replaceAll("&", "§"));
							}
							if (pl.getConfig().getBoolean("DropPartyStartTp")){
								// Every online player is sent to the stored whole-number block
								// coordinates, so an X of 10 lands at 10.0, the block's corner;
								// the world is looked up by its saved name.
								if (da.database.contains("SpawnTpWorld")){
									for(Player p : Bukkit.getServer().getOnlinePlayers()){
										String wd = da.database.getString("SpawnTpWorld");
										org.bukkit.World world = pl.getServer().getWorld(wd);
										int x = da.database.getInt("SpawnTpX");
										int y = da.database.getInt("SpawnTpY");
										int z = da.database.getInt("SpawnTpZ");
										Location loc = new Location (world,x,y,z);
										p.teleport(loc);
									}
								}
								else{
									player.sendMessage(ChatColor.RED + "You allowed the drop party teleport but you haven't submited the tp location §4(/Dp setTp) §cso the teleport is not going to work.");
								}
							}
								}
							 else{
								 player.sendMessage("§6DropParty is already §aEnabled!");
							 }
							}else{
							 player.sendMessage("§4Error: §cYou haven't Defined any items to be droped!");
							}
						}else{
							 player.sendMessage("§4Error: §cYou haven't Defined any positions to drop items!");
						}
					}else if (args[0].equalsIgnoreCase("reload")){
				          // Saving first lets loaditems, run again from onEnable, read this copy's
				          // changes from the file. saveDefaultConfig writes config.yml only if it
				          // is missing. Disabling cancels the plugin's scheduled tasks, and
				          // enabling runs onEnable, which schedules the drop and firework tasks
				          // again.
				          da.save();
				          pl.saveDefaultConfig();
				          pl.getServer().getPluginManager().disablePlugin(pl.getServer().getPluginManager().getPlugin("UltimateDropParty"));
				          pl.getServer().getPluginManager().enablePlugin(pl.getServer().getPluginManager().getPlugin("UltimateDropParty"));
				          player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Plugin reloaded!");
					}else if (args[0].equalsIgnoreCase("Stop")){
						// Stop only clears the flag; Main's tasks check it on each run and do
						// nothing while it is false.
						if (pl.drop == true){
							pl.drop = false;
							player.sendMessage("§6DropParty §4Disabled!");
							if (pl.getConfig().contains("BroadcastStopMsg")){
								pl.getServer().broadcastMessage(pl.getConfig().getString("BroadcastStopMsg").replaceAll("&", "§"));
							}
							}
						 else{
							 player.sendMessage("§6DropParty is already §4Disabled!");
						 }
					}else if (args[0].equalsIgnoreCase("Setpos")){

						// Uses the lowest key from 0 to 999 that has no section, so keys stay
						// contiguous from 0. Main's drop task reads keys 0 to 99 and stops at the
						// first gap. With all 1000 keys taken, nothing is stored and no message is
						// sent.
						for (int i = 0 ; i < 1000 ; i++ ){
						  if (da.database.getConfigurationSection("locationdatabase").isConfigurationSection(String.valueOf(i)) == false){
							  da.database.getConfigurationSection("locationdatabase").createSection(String.valueOf(i));
							    int x = player.getLocation().getBlockX();
							    int y = player.getLocation().getBlockY();
							    int z = player.getLocation().getBlockZ();
							    da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).set("World", player.getWorld().getName());
								da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).set("X", x);
								da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).set("Y", y);
								da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).set("Z", z);
							    // Writing now puts the point in the file, where Main's copy picks
							    // it up the next time loaditems reloads it, for example on Start.
							    da.save();
							    da.load();
							    player.sendMessage(ChatColor.GREEN + "Your location has succesfully been submited!");
								  break;
							  }
						}
					}else if (args[0].equalsIgnoreCase("SetTp")){
						
						// Only the message depends on an earlier value; the four SpawnTp keys at
						// the top level are overwritten either way.
						if (da.database.contains("SpawnTpWorld")){
							player.sendMessage(ChatColor.GREEN + "You Succesfully Seted the §6new §ateleport location!");
						}else{
							player.sendMessage(ChatColor.GREEN + "Your teleport location has succesfully been submited!");
						}
						 int x = player.getLocation().getBlockX();
						    int y = player.getLocation().getBlockY();
						    int z = player.getLocation().getBlockZ();
						    String world = player.getWorld().getName();
						 da.database.set("SpawnTpWorld", world);
						 da.database.set("SpawnTpX", x);
						 da.database.set("SpawnTpY", y);
						 da.database.set("SpawnTpZ", z);
						
						    da.save();
						    da.load();
					}
					else if (args[0].equalsIgnoreCase("SetFw")){
						    // The block position is taken once before the search and stored under
						    // the first free fwdatabase key; Main's firework task walks keys 0 to
						    // 999 until the first gap.
						    int x = player.getLocation().getBlockX();
						    int y = player.getLocation().getBlockY();
						    int z = player.getLocation().getBlockZ();
						    String world = player.getWorld().getName();
						for (int i = 0 ; i < 1000 ; i++ ){
							
							if (da.database.getConfigurationSection("fwdatabase").isConfigurationSection(String.valueOf(i)) == false){
								
								
								da.database.getConfigurationSection("fwdatabase").createSection(String.valueOf(i));
								
								
								// This save runs before the coordinates are set, so it is the
								// later save that writes the full entry.
								da.save();
								da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).set("World", world);
								da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).set("X", x);
								da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).set("Y", y);
								da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).set("Z", z);
								player.sendMessage(ChatColor.GREEN + "Your Firework location has succesfully been submited!");
								da.save();
								da.load();
								break;
							}
						}
					}
					else{
						player.sendMessage(ChatColor.RED + "Wrong args!");
						player.sendMessage("§6*-----------------§4§lUltimateDropParty§6-----------------*");
						player.sendMessage("§a/Dp Start §c(Start the DropParty)");
						player.sendMessage("§a/Dp Stop §c(Stop the DropParty)");	
						player.sendMessage("§a/Dp SetFw §c(Set the Firework drop location)");
						player.sendMessage("§a/Dp SetPos §c(Set the item drop location)");
						player.sendMessage("§a/Dp SetTp §c(Set the teleport location when the DP starts)");
						player.sendMessage("§a/Dp Reload §c(§6§lImportant:§c§lYou must reload the plugin when you have submited the Locations and the items in order to start the DropParty!§c)");
						player.sendMessage("§a/Dp SetItem <chance> §c(Set the item you keep to the DP with chance 1 to 100)");
						player.sendMessage("§6*-----------------§4§lUltimateDropParty§6-----------------*");
					}
			// ---------------- args.lenght == 2 -------------------
				}else if (args.length == 2){
					if (args[0].equalsIgnoreCase("SetItem")){
						// Air and stacks larger than one are refused; only the air case returns
						// false, which also brings Bukkit's usage text.
						if (player.getItemInHand().getType() != Material.AIR){
					    	  if (player.getItemInHand().getAmount() == 1){
						// The chance is accepted only when args[1] is exactly the decimal text of
						// a number from 1 to 100, since each i is compared as a string and
						// reaching 101 means there was no match. For example, "25" sets num to 25,
						// while "025", "+5" or "abc" all reach 101 and get the error.
						for (int i = 1 ; i < 100000 ; i++ ){
							num = i;
							 if (i==101){
								  player.sendMessage(ChatColor.RED + "The Chance must be a number between 1-100");
								  return false;
							  }
							
							if (args[1].equals(String.valueOf(i))) {
								num = i;
								break;
							}
						}
						ItemStack item = player.getItemInHand();
						for (int i = 0 ; i < 1000 ; i++ ){
							
							if (da.database.getConfigurationSection("itemdatabase").isConfigurationSection(String.valueOf(i)) == false){
								
								
								da.database.getConfigurationSection("itemdatabase").createSection(String.valueOf(i));
								da.database.getConfigurationSection("itemdatabase").getConfigurationSection(String.valueOf(i)).set("item", item);
								da.database.getConfigurationSection("itemdatabase").getConfigurationSection(String.valueOf(i)).set("chance",num);
								// Saving before pl.loaditems matters: loaditems reloads Main's
								// separate copy from the file, so the new item enters the pool at
								// once, even while a party is running.
								da.save();
								da.load();
								pl.items.clear();
								pl.loaditems();
							    player.sendMessage(ChatColor.GREEN + "The item in your hand has succesfully been submited!");
								break;
							}
						  }
					  } else{
						  player.sendMessage(ChatColor.RED + "The ammount of the item you keep must be 1.");
					  }
				}
				  else{
				  player.sendMessage(ChatColor.RED + "The item you keep must not be air.");
				  return false;
				}
		   }
				else{
					player.sendMessage(ChatColor.RED + "Wrong args!");
					player.sendMessage("§6*-----------------§4§lUltimateDropParty§6-----------------*");
					player.sendMessage("§a/Dp Start §c(Start the DropParty)");
					player.sendMessage("§a/Dp Stop §c(Stop the DropParty)");	
					player.sendMessage("§a/Dp SetFw §c(Set the Firework drop location)");
					player.sendMessage("§a/Dp SetPos §c(Set the item drop location)");
					player.sendMessage("§a/Dp SetTp §c(Set the teleport location when the DP starts)");
					player.sendMessage("§a/Dp Reload §c(§6§lImportant:§c§lYou must reload the plugin when you have submited the Locations and the items in order to start the DropParty!§c)");
					player.sendMessage("§a/Dp SetItem <chance> §c(Set the item you keep to the DP with chance 1 to 100)");
					player.sendMessage("§6*-----------------§4§lUltimateDropParty§6-----------------*");
				}
				}
			} else{
				  player.sendMessage(ChatColor.RED + "You are not allowed to execute that command.");
			}
		}
		return true;
  }
}
