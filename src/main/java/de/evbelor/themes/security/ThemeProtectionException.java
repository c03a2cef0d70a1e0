package de.evbelor.themes.security;

/**
 * Raised when an encrypted theme cannot be loaded or saved; the message is shown to the user.
 */
public class ThemeProtectionException extends Exception
{
  /**
   * Only a message is kept. The callers shown attach no cause.
   */
  public ThemeProtectionException(String message)
  { super(message); }

}
