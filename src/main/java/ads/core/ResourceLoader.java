/*
 * Reads a raw resource fully into memory and decodes it as UTF-8. Gson then maps each element of
 * the top-level JSON array to the given class, keeping file order.
 */
package ads.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a raw resource holding a JSON array into a list of beans.
 */
public class ResourceLoader {

    public static <T> List<T> load(Context context, int rawResId, Class<T> clazz) {
        String json;
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1; the try block closes the stream
            // whether or not reading fails.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read raw resource " + rawResId, e);
        }
        Gson gson = new Gson();
        // The top-level value must be an array, because getAsJsonArray throws
        // IllegalStateException otherwise, and malformed JSON already fails in parseString. An
        // empty array gives an empty list.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        List<T> list = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
