/*
 * Checks a file against an expected hex digest string. verify accepts an absent or blank expected
 * value, rejects a missing or zero-length file, and otherwise compares the expected string with
 * the output of md5Hex. md5Hex gets raw bytes from computeMd5, which streams the file in 1 KB
 * chunks through a MessageDigest, and renders them as lowercase hex. The algorithm name is read
 * from strings[0], which the static initializer fills through decode when the class loads.
 */
package cn.jpush.android.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Verifier
{
  private static final String[] strings;

  public static boolean verify(String expectedMd5, File file)
  {
    boolean matches = true;
    Logger.debug();
    if ((expectedMd5 == null) || ("".equals(expectedMd5)))
    {
      // Nothing to compare against: the file is accepted
      Logger.debug();
      return matches;
    }
    // An expected value paired with a missing or empty file is a mismatch, and no hashing happens.
    if ((file.exists()) && (file.length() != 0L))
    {
      String actualMd5 = md5Hex(file);
      Logger.debug();
      // A failed digest reaches here as "", so it counts as a mismatch; equals is case-sensitive
      // and md5Hex emits lowercase digits.
      if ((actualMd5 == null) || ("".equals(actualMd5)) || (!actualMd5.equals(expectedMd5)))
      {
        Logger.debug();
        matches = false;
      }
      else
      {
        Logger.debug();
      }
    }
    else
    {
      matches = false;
    }
    return matches;
  }

  /**
   * Returns the raw digest, or null if opening, the algorithm lookup, reading or closing fails; a
   * failure while closing discards a digest already computed.
   */
  private static byte[] computeMd5(File file)
  {
    InputStream inputStream = null;
    MessageDigest messageDigest;
    try
    {
      inputStream = new FileInputStream(file);
      byte[] buffer = new byte[1024];
      messageDigest = MessageDigest.getInstance(strings[0]);
      int count;
      do
      {
        count = inputStream.read(buffer);
        if (count > 0)
          messageDigest.update(buffer, 0, count);
      }
      while (count != -1);
    }
    catch (Exception exception)
    {
      Logger.error();
      return null;
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException closeException)
        {
          Logger.error();
          return null;
        }
      }
    }
    return messageDigest.digest();
  }

  private static String md5Hex(File file)
  {
    byte[] digest = computeMd5(file);
    String hex = "";
    if ((digest != null) && (digest.length > 0))
      for (int i = 0; i < digest.length; i++)
        hex = hex + Integer.toString(256 + (0xFF & digest[i]), 16).substring(1);
    return hex;
  }

  // Each character is XOR-ed with a repeating five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 81;
        break;
      case 1:
        key = 84;
        break;
      case 2:
        key = 27;
        break;
      case 3:
        key = 4;
        break;
      default:
        key = 52;
        break;
      }
      chars[i] = ((char)(key ^ chars[i]));
    }
    return new String(chars).intern();
  }

  /**
   * Each entry is run through decode once at class load, before any call can reach computeMd5.
   */
  static
  {
    String[] decoded = { "", "", "", "", "" };
    for (int i = 0; i < decoded.length; i++)
      decoded[i] = decode(decoded[i]);
    strings = decoded;
  }
}
