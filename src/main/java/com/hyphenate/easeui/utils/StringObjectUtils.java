package com.hyphenate.easeui.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StringObjectUtils {
    /**
     * Serializes obj with Java serialization and returns the bytes as Base64 text; obj must be
     * Serializable, and any write failure returns null instead of throwing.
     */
    public static String object2String(Object obj) {
        String mobileData = null;
        ByteArrayOutputStream mobileAos = new ByteArrayOutputStream();
        ObjectOutputStream mobileOos = null;
        try {
            mobileOos = new ObjectOutputStream(mobileAos);
            mobileOos.writeObject(obj);
            mobileData = new String(Base64.encode(mobileAos.toByteArray(),
                    Base64.DEFAULT));
            mobileOos.close();
        } catch (IOException e) {
            e.printStackTrace();
            mobileData = null;
        }
        return mobileData;
    }

    /**
     * Reverses object2String: decodes the Base64 text and reads one object back. Any failure,
     * including an unknown class, returns null, and the caller must cast the result.
     */
    public static Object string2Object(String data) {
        byte[] mobileBytes = Base64.decode(data.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream mobileBais = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream mobileOis = null;
        Object mobileObject = null;
        try {
            mobileOis = new ObjectInputStream(mobileBais);

            mobileObject = mobileOis.readObject();
            mobileOis.close();
        } catch (Exception e) {
            e.printStackTrace();
            mobileObject = null;
        }
        return mobileObject;
    }
}
