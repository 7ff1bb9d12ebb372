// Stand-in for Minecraft 1.20.1's ClientWorld (intermediary class_638); the real game can't be had here.
package net.minecraft;

/** The client's view of a server world: it sees the same blocks, and air in a chunk that is not loaded. */
public class class_638 extends class_1937 {
    public class_638(class_1937 serverWorld) {
        super(true, serverWorld.method_27983(), null, serverWorld);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4) ? super.method_8320(pos)
                : class_7923.field_41175.method_10223(new class_2960("air")).placementState(this, pos, class_2350.NORTH);
    }
}
