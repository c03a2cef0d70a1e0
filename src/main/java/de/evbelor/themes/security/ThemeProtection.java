/*
 * Reads and writes encrypted themes with AES-GCM using two levels of key. A random 256-bit theme
 * key encrypts both the serialized theme and a Properties block holding the user password, serial
 * number and customer info. A PBKDF2 key, derived from the master password and a random salt,
 * encrypts the theme key itself. Saving uses the fields set beforehand and draws a fresh theme
 * key, salt and IVs on every call. Loading goes the other way: the File and URL variants both
 * gather the three byte arrays for one private routine, which unwraps the key first, then the
 * settings and the theme, and replaces the held fields only once all of these succeed.
 */
package de.evbelor.themes.security;

import de.evbelor.themes.ThemeGlobals;
import de.evbelor.themes.io.ThemeLoader;
import de.evbelor.themes.model.Theme;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted themes. The three pieces sit in a device's theme folder as they are in a local .thx
 * ZIP: theme.thx (the theme, encrypted with its own random AES key), entry0 (that key, encrypted
 * with a key derived from the master password) and entry1 (the user password, serial number and
 * customer info, encrypted with the theme key). Each piece is [salt, entry0 only] IV cipher text.
 */
public class ThemeProtection
{
  /**
   * Names of the entries inside the ZIP; the URL loader receives the same pieces as separate
   * files.
   */
  private static final String ENTRY_KEY = "entry0";
  private static final String ENTRY_SETTINGS = "entry1";
  /**
   * Only entry0 carries a salt, written in front of its IV, so entry0 is decrypted from offset
   * SALT_LENGTH and the other two pieces from offset 0.
   */
  private static final int SALT_LENGTH = 16;
  /**
   * Each piece stores its 12-byte GCM IV directly ahead of its cipher text, where decrypt reads it
   * back.
   */
  private static final int IV_LENGTH = 12;
  /**
   * Changing the iteration count changes the derived key, so every entry0 saved before the change
   * would then fail as a wrong master password.
   */
  private static final int ITERATIONS = 65536;
  /**
   * One generator shared by all salts and IVs.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  /**
   * Empty strings, not null, mean unset; saveEncryptTheme checks only the master password's length
   * and writes the other three as they are.
   */
  private String masterPw, userPw, serialNo, customerInfo;
  private Theme theme;

  public ThemeProtection()
  { reset(); }

  /**
   * Forgets the settings and the theme of an earlier load.
   */
  public void reset()
  { masterPw = "";
    userPw = "";
    serialNo = "";
    customerInfo = "";
    // Until a load succeeds, getTheme returns null.
    theme = null; }

  public String getMasterPw()
  { return masterPw; }

  public void setMasterPw(String masterPw)
  { this.masterPw = masterPw; }

  public String getUserPw()
  { return userPw; }

  public void setUserPw(String userPw)
  { this.userPw = userPw; }

  public String getSerialNo()
  { return serialNo; }

  public void setSerialNo(String serialNo)
  { this.serialNo = serialNo; }

  public String getCustomerInfo()
  { return customerInfo; }

  public void setCustomerInfo(String customerInfo)
  { this.customerInfo = customerInfo; }

  /**
   * @return the theme of the last load.
   */
  public Theme getTheme()
  { return theme; }

  /**
   * Load a local encrypted theme (.thx).
   */
  public Theme loadThemeAsMaster(String masterPw, File f) throws ThemeProtectionException
  { HashMap<String, byte[]> entries = new HashMap<String, byte[]>();
    // Every entry is read into memory by name, so extra entries are ignored and a missing one
    // comes back as null. A plain theme archive therefore ends as "not an encrypted theme", while
    // a file that is not a ZIP at all ends as "cannot be read".
    try
    { ZipInputStream zin = new ZipInputStream(new FileInputStream(f));
      ZipEntry ze;
      while ((ze = zin.getNextEntry()) != null)
        entries.put(ze.getName(), zin.readAllBytes());
      zin.close(); }
    catch (IOException e)
    { throw new ThemeProtectionException("The file " + f.getName() + " cannot be read."); }
    return loadThemeAsMaster(masterPw, entries.get(ENTRY_KEY), entries.get(ENTRY_SETTINGS),
      entries.get(ThemeGlobals.FILE_ENCRYPTED)); }

  /**
   * Load an encrypted theme from the three files of a theme folder.
   */
  public Theme loadThemeAsMaster(String masterPw, URL entry0, URL entry1, URL theme) throws ThemeProtectionException
  { return loadThemeAsMaster(masterPw, read(entry0), read(entry1), read(theme)); }

  /**
   * Only a GeneralSecurityException while unwrapping the key counts as a wrong master password.
   * With a wrong password the GCM tag check on entry0 fails there. Any failure after that, such as
   * a bad tag on entry1 or on the theme, or an error from ThemeLoader, is reported as damage.
   */
  private Theme loadThemeAsMaster(String masterPw, byte[] entry0, byte[] entry1, byte[] data) throws ThemeProtectionException
  { if (entry0 == null || entry1 == null || data == null)
      throw new ThemeProtectionException("The selected file is not an encrypted theme.");
    SecretKey themeKey;
    // masterKey takes the salt from entry0 bytes 0 to 15. decrypt, starting at offset 16, reads
    // the IV from bytes 16 to 27 and the cipher text from byte 28 to the end.
    try
    { themeKey = new SecretKeySpec(decrypt(masterKey(masterPw, entry0), entry0, SALT_LENGTH), "AES"); }
    catch (GeneralSecurityException e)
    { throw new ThemeProtectionException("Wrong master password."); }
    try
    { Properties settings = new Properties();
      settings.load(new ByteArrayInputStream(decrypt(themeKey, entry1, 0)));
      theme = ThemeLoader.loadTheme(new ByteArrayInputStream(decrypt(themeKey, data, 0)), false);
      // The fields are assigned only after both decryptions and the theme load have passed, so a
      // failed load keeps the earlier password and settings.
      this.masterPw = masterPw;
      // A key missing from the settings reads as an empty string, the same value reset gives.
      userPw = settings.getProperty("userPw", "");
      serialNo = settings.getProperty("serialNo", "");
      customerInfo = settings.getProperty("customerInfo", "");
      return theme; }
    catch (Exception e)
    { throw new ThemeProtectionException("The encrypted theme is damaged."); } }

  /**
   * Save the theme encrypted with the settings held.
   */
  public void saveEncryptTheme(Theme theme, File f) throws ThemeProtectionException
  { if (masterPw.length() == 0)
      throw new ThemeProtectionException("A master password is needed to encrypt the theme.");
    // The theme is serialized before the output file is opened, so a theme that ThemeLoader
    // refuses leaves f untouched, and its message reaches the user unchanged.
    byte[] data;
    try
    { data = ThemeLoader.saveTheme(theme); }
    catch (Exception e)
    { throw new ThemeProtectionException(e.getMessage()); }
    try
    { Properties settings = new Properties();
      settings.setProperty("userPw", userPw);
      settings.setProperty("serialNo", serialNo);
      settings.setProperty("customerInfo", customerInfo);
      ByteArrayOutputStream props = new ByteArrayOutputStream();
      settings.store(props, null);
      // A new theme key is drawn on every save, so saving the same theme twice gives different
      // bytes in all three entries.
      KeyGenerator generator = KeyGenerator.getInstance("AES");
      generator.init(256);
      SecretKey themeKey = generator.generateKey();
      byte[] salt = new byte[SALT_LENGTH];
      RANDOM.nextBytes(salt);
      ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f));
      // entry0 holds the salt as the prefix, then the IV, then the encrypted key. For example: 16
      // salt bytes + 12 IV bytes + 32 key bytes + a 16-byte tag = 76 bytes.
      putEntry(zos, ENTRY_KEY, encrypt(masterKey(masterPw, salt), salt, themeKey.getEncoded()));
      // The empty prefix matches offset 0 on load; both entries share the theme key, but each gets
      // its own IV from encrypt.
      putEntry(zos, ENTRY_SETTINGS, encrypt(themeKey, new byte[0], props.toByteArray()));
      putEntry(zos, ThemeGlobals.FILE_ENCRYPTED, encrypt(themeKey, new byte[0], data));
      // Closing writes the ZIP's central directory; without it ZipInputStream would still find the
      // entries but other ZIP readers might not.
      zos.close(); }
    catch (IOException e)
    { throw new ThemeProtectionException("The file " + f.getName() + " cannot be written."); }
    catch (GeneralSecurityException e)
    { throw new ThemeProtectionException("The theme cannot be encrypted."); } }

  /**
   * Reads the whole resource into memory. Any IOException, for example a 404 from an HTTP URL,
   * becomes a message naming the URL.
   */
  private static byte[] read(URL url) throws ThemeProtectionException
  { try
    { InputStream in = url.openStream();
      byte[] ret = in.readAllBytes();
      in.close();
      return ret; }
    catch (IOException e)
    { throw new ThemeProtectionException("Unable to read " + url + "."); } }

  private static void putEntry(ZipOutputStream zos, String name, byte[] data) throws IOException
  { zos.putNextEntry(new ZipEntry(name));
    zos.write(data);
    zos.closeEntry(); }

  /**
   * @param salt holds the salt in its first SALT_LENGTH bytes.
   */
  private static SecretKey masterKey(String masterPw, byte[] salt) throws GeneralSecurityException
  { PBEKeySpec spec = new PBEKeySpec(masterPw.toCharArray(), Arrays.copyOf(salt, SALT_LENGTH), ITERATIONS, 256);
    // Arrays.copyOf keeps only the first SALT_LENGTH bytes, so on load the whole entry0 can be
    // passed in and on save just the salt. The 256-bit PBKDF2-HMAC-SHA256 output is used directly
    // as the AES key.
    return new SecretKeySpec(
      SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(), "AES"); }

  /**
   * @return prefix, a random IV and the cipher text.
   */
  private static byte[] encrypt(SecretKey key, byte[] prefix, byte[] plain) throws GeneralSecurityException
  { byte[] iv = new byte[IV_LENGTH];
    RANDOM.nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // doFinal appends a 128-bit tag, so the cipher text is 16 bytes longer than the plain text.
    cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.writeBytes(prefix);
    out.writeBytes(iv);
    out.writeBytes(cipher.doFinal(plain));
    return out.toByteArray(); }

  /**
   * @param offset where the IV starts in data; the cipher text follows it.
   */
  private static byte[] decrypt(SecretKey key, byte[] data, int offset) throws GeneralSecurityException
  { Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // The IV is taken straight from data at offset, without copying it out.
    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, offset, IV_LENGTH));
    // The cipher text runs from just after the IV to the end. For example, entry1 at offset 0 has
    // its IV in bytes 0 to 11 and the rest is cipher text. A tag mismatch throws
    // AEADBadTagException, which is a GeneralSecurityException.
    return cipher.doFinal(data, offset + IV_LENGTH, data.length - offset - IV_LENGTH); }

}
