/* Stand-in for the game's channel framework (the host): builds the login result it hands to the game. */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channel,
                                               boolean guest, String others) {
        try {
            return new JSONObject().put("uid", uid).put("name", name).put("session", sessionID)
                    .put("channel", channel).put("guest", guest).put("others", others);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
