// Stand-in for Minecraft 1.20.1's ClientWorld (intermediary class_638); the real game can't be had here.
package net.minecraft;

/** The client's view of a server world: it sees the same blocks. */
public class class_638 extends class_1937 {
    public class_638(class_1937 serverWorld) {
        super(true, serverWorld.method_27983(), null, serverWorld);
    }
}
