package com.quanolio.video.common;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class SerializeUtil {
    /** the object serialized in the file, null if it is missing or unreadable */
    public static Object readObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
