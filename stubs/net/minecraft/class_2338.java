// Stand-in for Minecraft 1.20.1's BlockPos (intermediary class_2338); the real game can't be had here.
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    public class_2338 method_10093(class_2350 d) {
        return new class_2338(x + d.dx, y + d.dy, z + d.dz);
    }

    public class_2338 method_10084() { return method_10093(class_2350.UP); }

    public class_2338 method_10074() { return method_10093(class_2350.DOWN); }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Gives "x y z"; the game's form names each coordinate.
        return x + " " + y + " " + z;
    }
}
