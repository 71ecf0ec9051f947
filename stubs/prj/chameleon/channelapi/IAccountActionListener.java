/* Stand-in for the game's channel framework (the host): told when the channel logs the account out. */
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
