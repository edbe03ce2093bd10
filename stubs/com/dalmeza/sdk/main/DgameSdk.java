// Stand-in for the game SDK's main class: only the switch of its floating window, which is not rebuilt.
package com.dalmeza.sdk.main;

public class DgameSdk {
    public static boolean closewindowhelp = false;
}
