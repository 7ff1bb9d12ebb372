// Stand-in for Minecraft 1.20.1's Nameable (intermediary class_1275); the real game can't be had here.
package net.minecraft;

public interface class_1275 {
    boolean method_16914();

    class_2561 method_5797();
}
