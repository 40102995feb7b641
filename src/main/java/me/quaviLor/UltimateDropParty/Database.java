/*
 * Holds stored drop data as a YAML configuration that is read from one file when the object is
 * built, changed in memory by callers, and written back by save() or read again by load(). Each
 * Database keeps its own copy, so two instances see each other's changes only through the file.
 */
package me.quaviLor.UltimateDropParty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Database {
	
	
	File db = new File("plugins/UltimateDropParty/database.yml");
	
	public void createfile() {
		
	   	if (!db.exists()) {
	            try {
				db.createNewFile();
			} catch (IOException e) {
			}
	        }
		
	}
	/**
	 * Adds only the sections that are missing, so existing entries are kept; callers use these
	 * three sections without a null check.
	 */
	public void createDefaults(){
		
		try {
			if (!database.isConfigurationSection("itemdatabase")){
				
				database.createSection("itemdatabase");
			}
			if (!database.isConfigurationSection("fwdatabase")){
				
				database.createSection("fwdatabase");
			}
			if (!database.isConfigurationSection("locationdatabase")){
				
				database.createSection("locationdatabase");
			}
	
			database.save(db);
		} catch (IOException e) {
		}
       
} 
	public void save(){
		try {
			database.save(db);
		} catch (IOException e) {
		}
	}
	public void load(){
		try {
			database.load(db);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public FileConfiguration database = YamlConfiguration.loadConfiguration(db);
	
	
}
