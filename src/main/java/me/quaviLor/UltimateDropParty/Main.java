/*
 * Runs the drop party. On enable it prepares config.yml and the database file, fills a weighted
 * item pool, registers the command executors and schedules two repeating tasks. While the drop
 * flag is true, one task drops a random pool item at each stored drop point and the other launches
 * a firework at each firework point. ItemCommand turns the flag on and off and calls loaditems
 * when items change or a party starts.
 */
package me.quaviLor.UltimateDropParty;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {
	Boolean drop = false;
	int time = this.getConfig().getInt("DropPerTime");
	int fwtime = this.getConfig().getInt("DropFireworkPerTime");
	/**
	 * The weighted pool has one entry per unit of chance under contiguous keys from 0, so
	 * nextInt(size) in the drop task always names a present key.
	 */
	HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
	private Database da = new Database();
	public void onEnable(){
		  saveDefaultConfig();
		  da.createfile();
		  // The sections must exist before loaditems or ItemCommand call getConfigurationSection
		  // on them. The executors are built after this save, so their own Database copies read a
		  // file that already has the sections.
		  da.createDefaults();
		  da.save();
		  loaditems();
		  this.getCommand("dp").setExecutor(new ItemCommand(this));
		  this.getCommand("dropparty").setExecutor(new ItemCommand(this));
		  
	        // The Task for the drop Items!
		  BukkitScheduler scheduler = getServer().getScheduler();
		    // The task runs on the main thread with no initial delay; its period is the configured
		    // seconds times 20 ticks, so DropPerTime 5 gives 100 ticks.
		    scheduler.scheduleSyncRepeatingTask(this, new Runnable() {

		        public void run() {
		        	if (drop == true){
		        		
						for (int i = 0 ; i < 100 ; i++){
				        	// Drop points are read from 0 upward; the loop stops at the first
				        	// missing key and never goes past 99.
				        	if (da.database.getConfigurationSection("locationdatabase").contains(i +"")){
                                  String wd = da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).getString("World");
                                  org.bukkit.World world = getServer().getWorld(wd);
                                  int x = da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).getInt("X");
                                  int y = da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).getInt("Y");
                                  int z = da.database.getConfigurationSection("locationdatabase").getConfigurationSection(String.valueOf(i)).getInt("Z");
                                  Location loc = new Location(world,x,y,z);
                                  int all = items.size();
                                  Random random = new Random();
                                  // nextInt needs a non-empty pool, and Start only turns dropping
                                  // on once an item entry exists and loaditems has run. With
                                  // chances 3 and 2 the pool holds keys 0 to 4, so the first item
                                  // drops with probability 3/5.
                                  int ra =  random.nextInt(all);
                                  ItemStack item = items.get(ra);
                                  world.dropItemNaturally(loc,item);
                                  }else{
                                	  
                                	  break;
                                  }
				        	}
		                }
		        }
		    }, 0L, time*20L);
		    
		    
		    
		    BukkitScheduler fwscheduler = getServer().getScheduler();
		    fwscheduler.scheduleSyncRepeatingTask(this, new Runnable() {

		        public void run() {
		        	if (drop == true){
		        		// Firework points use keys 0 to 999, again stopping at the first gap; each
		        		// firework gets one trailing ball effect and power 1.
		        		for (int i = 0 ; i < 1000 ; i++){
		        			if (da.database.getConfigurationSection("fwdatabase").contains(String.valueOf(i))){
		        				 int x = da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).getInt("X");
		        				 int y = da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).getInt("Y");
		        				 int z = da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).getInt("Z");
		        				 String wd = da.database.getConfigurationSection("fwdatabase").getConfigurationSection(String.valueOf(i)).getString("World");
		        				 org.bukkit.World world = getServer().getWorld(wd);
		        				 Location loc = new Location(world,x,y,z);
                                 Firework f = world.spawn(loc, Firework.class);
                                 FireworkMeta fm = f.getFireworkMeta();
                                 fm.addEffect(FireworkEffect.builder().flicker(false).trail(true).with(FireworkEffect.Type.BALL).withColor(Color.GREEN).withColor(Color.RED).withColor(Color.YELLOW).withFade(Color.BLUE).withFade(Color.RED).withFade(Color.LIME).build()); 
                                 fm.setPower(1); 
                                 f.setFireworkMeta(fm); 
		        			}else{
		        				break;
		        			}
		        		}
		        	}
		        }
		    }, 0L, fwtime*20L);
		
	}
	
	
	@Override
    public void onDisable() {
		saveDefaultConfig();
		// Loading first brings this copy up to date with what ItemCommand saved, so the save after
		// it does not write older data over the file.
		da.load();
		da.save();
    }
	int last = 0;
	/**
	 * Reads the database file again, empties the pool, then puts each stored item in it as many
	 * times as its chance, using the lowest free keys; keys beyond 999 are never used.
	 */
	public void loaditems(){
		// Reloading Main's copy here is how drop points and firework points saved by ItemCommand
		// reach the tasks.
		da.load();
		items.clear();
		for (int i = 0 ; i < 1000 ; i++ ){
			
			if (da.database.getConfigurationSection("itemdatabase").isConfigurationSection(String.valueOf(i)) == false){
				last = i - 1;
				  break;
			}
			ItemStack item = da.database.getConfigurationSection("itemdatabase").getConfigurationSection(String.valueOf(i)).getItemStack("item");
			int chance = da.database.getConfigurationSection("itemdatabase").getConfigurationSection(String.valueOf(i)).getInt("chance");
			// Each unit of chance takes the lowest free pool key, so items with chances 3 and 2
			// get keys 0 to 2 and 3 to 4. Once keys 0 to 999 are full, further copies are not
			// added.
			for (int j = 0 ; j < chance ; j++ ) {
				for (int k = 0 ; k < 1000 ; k++){
					
					if (items.containsKey(k) == false){
						
						items.put(k, item);
						break;
						
					}
				}
			}
		}
	}
}
