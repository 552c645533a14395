// Stand-in for the radio library's listener (not served by Maven Central): the callbacks PlayerActivity implements.
package co.mobiwise.library;

public interface RadioListener {

    void onRadioConnected();

    void onRadioStarted();

    void onRadioStopped();

    void onMetaDataReceived(String key, String value);
}
