/*
 * Mutable record for one theme slot, holding its relative file path and whether it exists.
 * Encryption is judged only by a .thx file extension.
 */
package de.evbelor.themes;

public class ThemeGlobalsInfo {
	public String key;
	public String name;
	public String type;
	public String file;
	public String pathToFolder;
	public boolean exists;
	
	public ThemeGlobalsInfo (String key, String name, String type, String file, String pathToFolder, boolean exists) {
		this.key = key;
		this.name = name;
		this.type = type;
		this.file = file;
		this.pathToFolder = pathToFolder;
		this.exists = exists;
	}
	
	public boolean isEncrypted() {
		return (file.endsWith(ThemeGlobals.FILE_EXTENSION_ENCRYPTED));
	}
}
