/*
 * Static helpers for license handling. The license path is the base directory plus /license.txt.
 * Streams and readers are read to the end and then closed. Two routines XOR data with the key
 * bytes, repeating the key cyclically. setBaseDirectory must run before getLicensePath if a custom
 * location is wanted; until then the path is relative to the current directory.
 */
package editor.view;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public final class LicenseFile {
    private static String baseDirectory = ".";

    LicenseFile() {
    }

    private static byte[] getKeyBytes() {
        return new byte[]{};
    }

    static char[] xorToChars(byte[] data) {
        byte[] key = getKeyBytes();
        char[] charData = new char[data.length];

        for (int i = 0; i < data.length; ++i) {
            // The key index wraps with modulo, so the key covers data of any length. Both bytes
            // are sign-extended before the XOR, so a negative result becomes a char above 0xFF00.
            charData[i] = (char)(data[i] ^ key[i % key.length]);
        }

        return charData;
    }

    static byte[] xorToBytes(byte[] data) {
        byte[] key = getKeyBytes();
        byte[] byteData = new byte[data.length];

        for (int i = 0; i < data.length; ++i) {
            byteData[i] = (byte)(data[i] ^ key[i % key.length]);
        }

        return byteData;
    }

    public static void setBaseDirectory(String path) {
        // A lone "." is replaced by the JVM's working directory. Any other value is kept as given,
        // and a null path throws.
        baseDirectory = path.equals(".") ? System.getProperty("user.dir") : path;
    }

    static String getLicensePath() {
        return baseDirectory + "/" + "license.txt";
    }

    static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int b;
        // Reads byte by byte until end of stream. The stream is closed only after a clean read; a
        // read error propagates first.
        while ((b = in.read()) != -1) {
            out.write(b);
        }

        in.close();
        return out.toByteArray();
    }

    static char[] readText(Reader reader) throws IOException {
        StringBuffer sb = new StringBuffer();
        BufferedReader breader = new BufferedReader(reader);

        String line;
        while ((line = breader.readLine()) != null) {
            // readLine strips line terminators and none are added back, so lines are joined with
            // no separator.
            sb.append(line);
        }

        breader.close();
        return sb.toString().toCharArray();
    }
}
