// Stand-in for the game engine's Lua bridge (the engine is not rebuilt here): it stands for the game's
// Lua side, logging each call it receives and keeping them in order.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<String>();

    public static int callLuaGlobalFunctionWithString(String name, String value) {
        Log.d("lua", name + " " + value);
        calls.add(name + " " + value);
        return 0;
    }
}
