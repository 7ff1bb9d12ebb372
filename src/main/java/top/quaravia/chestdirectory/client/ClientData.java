package top.quaravia.chestdirectory.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

import top.quaravia.chestdirectory.data.ContainerRecord;

/** Client-side cache of the server snapshot, synced via custom packets. */
@Environment(EnvType.CLIENT)
public class ClientData {
    /** Latest snapshot of all records received from the server */
    public static final List<ContainerRecord> RECORDS = new ArrayList<>();
    /** Cache of {containerId -> received contents} */
    public static final Map<UUID, List<class_1799>> CONTENTS_CACHE = new HashMap<>();
}
