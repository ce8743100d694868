// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): the message class; the project only reads its type constants.
package com.yuntongxun.ecsdk;

public class ECMessage {
    public enum Type {
        TXT, VOICE, FILE, IMAGE, VIDEO
    }
}
