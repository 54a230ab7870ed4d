/*
 * Saves any JSON-convertible object as text to config.json in the user's home directory, and load
 * returns null when that file does not exist yet.
 */
package logic;

import java.io.File;

import org.json.JSONObject;

public class Cache {

	public static String path = System.getProperty("user.home") + File.separator + "config.json";

	public static void save(Object json){
		String setting = JSONObject.valueToString(json);
		Util.writeFile(path,setting);
	}
	
	public static JSONObject load(){
		if(!new File(path).exists()){
			return null;
		}
		String setting = Util.readFile(path);
		return new JSONObject(setting);
	}
}
