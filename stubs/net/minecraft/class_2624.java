// Stand-in for Minecraft 1.20.1's LockableContainerBlockEntity (intermediary class_2624); the real game can't be had here.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A block entity with slots and an optional custom name. */
public class class_2624 extends class_2586 implements class_1263, class_1275 {
    private final List<class_1799> slots;
    public class_2561 customName;

    public class_2624(class_2338 pos, int size) {
        super(pos);
        slots = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }

    @Override
    public int method_5439() {
        return slots.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    public void setStack(int slot, class_1799 stack) {
        slots.set(slot, stack);
    }

    @Override
    public boolean method_16914() {
        return customName != null;
    }

    @Override
    public class_2561 method_5797() {
        return customName;
    }
}
