// Stand-in for the game SDK's constants: only the debug flag.
package com.dalmeza.proxy;

public class YYcontants {
    public static boolean ISDEBUG = false;
}
