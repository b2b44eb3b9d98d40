/*
 * Static helpers for strings, hashing, random codes, config paths, class path resources and
 * Base64. Digests are created once and shared, and md5Hex locks the MD5 instance while using it.
 * Many helpers return null for blank input through isBlank. Static fields initialize in textual
 * order, so logger exists before the digest block can log a failure.
 */
package com.jaltatia.common.utils;

import com.jaltatia.common.logging.SDKLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.Charsets;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;

public class Utils {

    public static final SDKLogger logger = SDKLogger.getInstance(Utils.class.getName());

    public static final char[] alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Both stay null if any lookup fails, even when only SHA-256 is missing.
     */
    public static final MessageDigest md5Digest;
    public static final MessageDigest sha256Digest;

    static
    {
        MessageDigest tmpMd5;
        MessageDigest tmpSha256;
        try
        {
            tmpMd5 = MessageDigest.getInstance( "MD5" );
            MessageDigest.getInstance( "SHA-1" );
            tmpSha256 = MessageDigest.getInstance( "SHA-256" );
        }
        catch ( NoSuchAlgorithmException nsa )
        {
            tmpMd5 = null;
            tmpSha256 = null;
            logger.logErrorWithCause(nsa.getMessage(),nsa);
        }
        md5Digest = tmpMd5;
        sha256Digest = tmpSha256;
    }

    /**
     * Returns the lower-case hex MD5 of the string's bytes in the platform default charset, or
     * null for blank input. MessageDigest keeps internal state, so callers share it under the
     * lock; digest resets it for the next call.
     */
    public static String md5Hex( String data )
    {
        if ( isBlank( data ) )
            return null;

        synchronized ( md5Digest )
        {
            return new String( Hex.encodeHex( md5Digest.digest( data.getBytes() ) ) );
        }
    }

    /**
     * 62 / 16 = 3, so randomCode picks block 0, 1 or 2.
     */
    public static final int blockCount = alphabet.length/16;

    /**
     * Turns a random UUID into a 32-character code: hyphens are dropped, and each hex value v (0
     * to 15) becomes alphabet[block*16 + v] with a random block. For '3' with block 2 that is
     * alphabet[35], 'J'; for 'C' with block 1 it is alphabet[28], 'C'. Output uses only a to z and
     * A to V, and v equals the alphabet position mod 16.
     */
    public static String randomCode()
    {
        String code = UUID.randomUUID().toString().toUpperCase(); // gives leters as uppercase always

        StringBuilder sb = new StringBuilder( code.length() );

        int loop, index;
        for ( loop = 0; loop < code.length(); loop++ )
        {
            final char c = code.charAt( loop );

            if( Character.isDigit( c ) )
            {
                if ( SystemUtils.isJavaVersionAtLeast( 1.7F ) )
                    index = ThreadLocalRandom.current().nextInt( blockCount  );// between 0 and 2
                else
                    index = new Random().nextInt( blockCount );

                sb.append( alphabet[index*16 + (c - '0')] );
            }
            else if ( SystemUtils.isJavaVersionAtLeast( 1.7F ) ? Character.isAlphabetic( c )
                                                                : Character.isLetter( c )
                                                                  || Character.getType( c ) == Character.LETTER_NUMBER )
            {
                if ( SystemUtils.isJavaVersionAtLeast( 1.7F ) )
                    index = ThreadLocalRandom.current().nextInt( blockCount  ); // between 0 and 2
                else
                    index = new Random().nextInt( blockCount );

                sb.append( alphabet[( index*16 + (10 + (c - 'A')) ) ] );
            }
        }

        return sb.toString();
    }

    /**
     * True for null or for text made only of characters at or below U+0020, which trim removes.
     */
    public static boolean isBlank( String s )
    {
        if ( s == null )
            return true;
        else
            return s.trim().length() == 0;
    }

    /**
     * Blank input gives null; otherwise the text is trimmed and lower-cased in the default locale.
     */
    public static String normalize( String s )
    {
        if ( isBlank( s ) )
            return null;
        else
            return s.trim().toLowerCase();
    }

    /**
     * A non-blank sdk.config.dir property wins and is returned untrimmed; otherwise user.dir plus
     * "/config", so /app gives /app/config.
     */
    public static String getDefaultConfigDir()
    {
        String dir = System.getProperty( "sdk.config.dir" );

        if ( !isBlank( dir ) )
            return dir;

        return System.getProperty( "user.dir" ) + "/config";
    }

    public static String getUserDir()
    {
        return System.getProperty( "user.dir" );
    }

    /**
     * Copies the class path resource dir/name into the config directory (getDefaultConfigDir), under
     * the same name. A missing resource throws IllegalArgumentException.
     */
    public static void copyResource( String dir, String name )
    {
        InputStream in = Utils.class.getClassLoader().getResourceAsStream( dir + "/" + name );
        if ( in == null )
            throw new IllegalArgumentException( "resource not found: " + dir + "/" + name );
        try
        {
            // Only name forms the target path, so a resource under dir lands directly in the
            // config directory; I/O failures surface as RuntimeException.
            FileUtils.copyInputStreamToFile( in, new File( getDefaultConfigDir(), name ) );
        }
        catch ( IOException e )
        {
            throw new RuntimeException( e );
        }
    }

    /**
     * Null counts as 0.
     */
    public static int getIntegerValue( Integer value )
    {
        return value == null ? 0 : value;
    }

    /**
     * Blank input, including whitespace-only, gives null; otherwise the UTF-8 bytes are encoded,
     * so "hi" becomes "aGk=". base64Decode reverses this and reads the result as UTF-8.
     */
    public static String base64Encode( String s )
    {
        if ( isBlank( s ) )
            return null;
        else
            return new String( Base64.encodeBase64( s.getBytes( Charsets.UTF_8 ) ), Charsets.UTF_8 );
    }

    public static String base64Decode( String s )
    {
        if ( isBlank( s ) )
            return null;
        else
            return new String( Base64.decodeBase64( s.getBytes( Charsets.UTF_8 ) ), Charsets.UTF_8 );
    }

    static
    {
        DocumentBuilderFactory.newInstance();
        Pattern.compile( "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$" );
    }
}
