// Stand-in for the game SDK's exit callback (the SDK is not served by any registry).
package com.dalmeza.callback;

public interface YYWExitCallback {
    void onExit();
}
