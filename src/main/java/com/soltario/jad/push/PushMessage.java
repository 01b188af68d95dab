/*
 * Carries a push payload as a JSON string of the form {"keyword":...,"data":...}, built once in
 * the constructor. Serialization writes and reads only that string, through the custom writeObject
 * and readObject methods.
 */
package com.soltario.jad.push;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONObjectEx;

public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient String jsonString;

    public PushMessage(String keyword, Object data) {
        // Casts data to Serializable, so an argument that is not serializable throws
        // ClassCastException.
        this(keyword, new JSONObjectEx((Serializable)data));
    }

    public PushMessage(String keyword, Map<String,Object> map) {
        this(keyword, new JSONObject((map)));
    }

    public PushMessage(String keyword, JSONObject jsonObject) {
        JSONObject json = new JSONObject();
        json.put("keyword", keyword);
        json.put("data", jsonObject);
        jsonString = json.toString();
    }

    public String toString() {
        return jsonString;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(jsonString);
    }

    @SuppressWarnings("unused")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Any failure, including an object in the stream that is not a string, is logged and
            // rethrown as an IOException carrying only the message.
            jsonString = (String) in.readObject();
        } catch (Exception ex) {
            LogWrapper.get(this).error(ex.getMessage(), ex);
            throw new IOException(ex.getMessage());
        }
    }
}
