package app.game;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One promoted gift app, built from a JSON object string of the gift list. Its icon is saved in
 * the files directory under fileName.
 */
public final class Gift implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String message;
    public String packageName;
    public String url;
    public String fileName;

    public Gift(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        name = obj.getString("name");
        message = obj.getString("message");
        packageName = obj.getString("packageName");
        url = obj.getString("url");
        fileName = obj.getString("fileName");
    }
}
