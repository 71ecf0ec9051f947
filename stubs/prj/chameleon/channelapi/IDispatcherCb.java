/* Stand-in for the game's channel framework (the host): the callback it hands to each call. */
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
