/*
 * Stores an object as a UTF-8 JSON file at a given path and reads it back with the shared Gson.
 * The methods are synchronized on the instance, so within this process a read does not interleave
 * with a write from another thread.
 */
package com.obronix.common.pickle;

import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.pickle.api.PickleService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 以 json 文件存取对象
 */
public class GsonPickleService implements PickleService {

    @Override
    public synchronized void serialize(String path, Object object) {
        File file = new File(path);
        // Creates missing parent folders first; a write error is printed, not passed to the
        // caller.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            NwGson.get().toJson(object, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when there is no file.
     */
    @Override
    public synchronized <T> T deserialize(String path, Class<T> clazz) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return NwGson.get().fromJson(reader, clazz);
        }
    }

    @Override
    public synchronized void clear(String path) {
        // Removing a missing file does nothing, and a later deserialize of the path returns null.
        new File(path).delete();
    }
}
