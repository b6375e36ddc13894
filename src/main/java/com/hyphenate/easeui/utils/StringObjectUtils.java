/*
 * Converts a serializable object to Base64 text using Java serialization, and converts such text
 * back to an object, so objects can be kept as strings. string2Object expects text made by
 * object2String. object2String returns null when writing fails, for example on a non-serializable
 * object. string2Object returns null when reading or class lookup fails.
 */
package com.hyphenate.easeui.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StringObjectUtils {
    public static String object2String(Object obj) {
        String encoded = null;
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        ObjectOutputStream objectOut = null;
        try {
            objectOut = new ObjectOutputStream(bytesOut);
            objectOut.writeObject(obj);
            // string2Object decodes with the same Base64.DEFAULT flag, so the line breaks that
            // DEFAULT inserts into long output round-trip.
            encoded = new String(Base64.encode(bytesOut.toByteArray(),
                    Base64.DEFAULT));
            objectOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            encoded = null;
        }
        return encoded;
    }

    public static Object string2Object(String data) {
        // Decoding runs outside the try, so malformed Base64 or a null argument throws instead of
        // yielding null.
        byte[] bytes = Base64.decode(data.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(
                bytes);
        ObjectInputStream objectIn = null;
        Object object = null;
        try {
            objectIn = new ObjectInputStream(bytesIn);

            object = objectIn.readObject();
            objectIn.close();
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }
}
