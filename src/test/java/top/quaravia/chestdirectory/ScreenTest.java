/*
 * Drives the directory screen through clicks, key presses, wheel turns and typed text, then reads
 * the "screen" dump of drawn text, items, fields and fills. That dump checks layout and behaviour.
 * Before each test the screen is closed, the server restarts over a deleted records file, and the
 * client's lists are cleared. Each test therefore sees only its own records, while blocks placed
 * by earlier tests stay in the shared world. For that reason every test builds on its own z row.
 */
package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.quaravia.chestdirectory.Host.record;
import static top.quaravia.chestdirectory.Host.run;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.quaravia.chestdirectory.client.ClientData;
import top.quaravia.chestdirectory.data.RecordManager;
import top.quaravia.chestdirectory.glow.GlowManager;
import top.quaravia.chestdirectory.ui.ChestDirectoryScreen;

/**
 * Jobs 6 to 16 through the directory screen as a player uses it. Rows start at y 78 and 140; in a row at y,
 * the star is at (415, y+10), "rename" at (390, y+26), Teleport, View and Highlight at (220|300|380, y+46).
 */
class ScreenTest extends Host {
    /** Each test starts with the directory closed and an empty record store; the world keeps its blocks. */
    @BeforeEach
    void emptyStore() throws Exception {
        // Closing first means the next test's first key press opens the directory instead of
        // closing it.
        host.client.method_1507(null);
        // Stopping saves the store, so the file is deleted after the stop and before the start
        // reads it.
        host.server.stop();
        Files.deleteIfExists(dir.resolve("chestdirectory/records.json"));
        host.server.start();
        // The client's lists are not reset by the server restart and would otherwise keep rows and
        // glows from the last test.
        ClientData.RECORDS.clear();
        GlowManager.active().clear();
    }

    private static String screen() {
        return run("screen");
    }

    @Test
    void keyOpensAndClosesButNotWhileTypingAndClosingDropsContents() {
        run("place chest 0 64 0", "key");
        assertTrue(host.client.field_1755 instanceof ChestDirectoryScreen);
        run("click 250 40", "key");                                  // the search field has focus
        assertTrue(host.client.field_1755 instanceof ChestDirectoryScreen);
        // Clicking panel space at (300, 200) drops focus, and (300, 124) is View on the first row,
        // which fills the contents cache.
        run("click 300 200", "click 300 124");                      // focus off, then View
        assertFalse(ClientData.CONTENTS_CACHE.isEmpty());
        // Closing by key empties the cache, so fetched contents do not outlive the visit.
        run("key");
        assertNull(host.client.field_1755);
        assertTrue(ClientData.CONTENTS_CACHE.isEmpty());
    }

    @Test
    void closesByCrossEscapeAndClickLeftOfPanel() {
        run("place chest 0 64 2");
        // Three ways out: the cross near the panel's top right, escape, and a click left of the
        // panel. Each round opens the directory afresh with "key".
        for (String close : new String[] {"click 413 14", "press escape", "click 100 100"}) {
            run("key", close);
            assertNull(host.client.field_1755, close);
        }
    }

    @Test
    void listShowsRowsNewestFirstAndWheelScrollsWithinBounds() {
        // The waits keep the first three timestamps apart. The nether barrel comes last and takes
        // the first row, whose text sits at y 85 (row 78 + 7); the shulker box takes the second
        // row at 147.
        run("place chest 0 64 4", "put 0 64 4 diamond 5", "wait 2", "place barrel 2 64 4 north Loot", "wait 2",
                "place shulker_box 4 64 4", "dim nether", "place barrel 0 64 4", "dim overworld", "key");
        String s = screen();
        assertTrue(s.contains("text \"Barrel\" at 229,85"), s);                  // newest: the nether barrel
        assertTrue(s.contains("text \"Nether\""));
        assertTrue(s.contains("text \"Shulker Box\" at 229,147"));
        assertTrue(s.contains("text \"4 containers\""));
        assertTrue(s.contains("text \"☆\" at 413,85 #FF666666"));
        // Four rows with two shown allow an offset of at most 2, so Loot and the chest fill the
        // rows. The chest's diamond stack is drawn under its name.
        run("scroll 300 100 -5");                                             // clamped to the last two rows
        s = screen();
        assertTrue(s.contains("text \"Loot\" at 229,85"), s);
        assertTrue(s.contains("text \"In use\" at 371,147 #FF55FF55"));
        assertTrue(s.contains("item minecraft:diamond at 199,162") && s.contains("count 5 at 199,162"));
        assertTrue(s.contains("text \"Overworld\"") && s.contains("text \"0  64  4\""));
        // Scrolling up by nine is held at offset 0, back to the newest row.
        run("scroll 300 100 9");
        assertTrue(screen().contains("text \"Barrel\" at 229,85"));
    }

    @Test
    void starTogglesOnServerMovesRowUpAndPersists() throws Exception {
        // (415, 150) is the star of the second row, the older chest; favouriting it lifts it above
        // the newer barrel.
        run("place chest 0 64 6", "wait 2", "place barrel 2 64 6", "key", "click 415 150");
        assertTrue(record(0, 64, 6).favorite);
        assertTrue(screen().contains("text \"★\" at 413,85 #FFFFC000"));
        assertTrue(screen().contains("text \"Chest\" at 229,85"));
        // A stop writes the favourite to the file. After the restart, the first row's star at
        // (415, 88) belongs to the chest and turns it off again.
        host.server.stop();
        assertTrue(Files.readString(dir.resolve("chestdirectory/records.json")).contains("\"favorite\": true"));
        host.server.start();
        run("click 415 88");
        assertFalse(RecordManager.get().all().get(0).favorite);
    }

    @Test
    void searchReadsNameBlockIdDimensionContentAndItems() {
        run("place barrel 0 64 8 north Loot", "place chest 2 64 8", "put 2 64 8 diamond 1", "put 2 64 8 coal 1",
                "put 2 64 8 apple 1", "put 2 64 8 bread 1", "dim nether", "place shulker_box 0 64 8", "dim overworld");
        // Each pair is a query and the row count it should leave. The matches come from a name, a
        // block id, dimensions and items, and an empty query matches all three. Bread is the
        // fourth stack, past the default three snapshot slots, so only the content index can match
        // it.
        String[][] expected = {{"loot", "1"}, {"minecraft:shulker", "1"}, {"nether", "1"}, {"overworld", "2"},
                {"bread", "1"}, {"diamond", "1"}, {"zzz", "0"}, {"", "3"}};
        for (String[] e : expected) {
            // Each round ends with escape and reopens with "key", so the queries never add up in
            // the field.
            run("key", "click 250 40", "type " + e[0]);
            assertTrue(screen().contains("text \"" + e[1] + " containers\""), e[0]);
            run("press escape");
        }
        // One row is scrolled down before typing; the change puts the list back at the top, headed
        // by the shulker box placed last.
        run("key", "scroll 300 100 -1", "click 250 40", "type o");          // a change goes back to the top
        assertTrue(screen().contains("text \"Shulker Box\" at 229,85"));
    }

    @Test
    void categoryTabsListOnlyThatType() {
        run("place chest 0 64 10", "place barrel 2 64 10", "place shulker_box 4 64 10", "place chest 6 64 10", "key");
        // Each triple is a tab's click x, the count it lists and its underline's left x. The first
        // tab lists all four containers, the second the two chests, and the last two one each.
        // Each underline runs 52 px, such as from (199, 72) to (251, 74), starting 26 px left of
        // its click point.
        String[][] tabs = {{"225", "4", "199"}, {"280", "2", "254"}, {"335", "1", "309"}, {"390", "1", "364"}};
        for (String[] t : tabs) {
            run("click " + t[0] + " 64");
            String s = screen();
            assertTrue(s.contains("text \"" + t[1] + " containers\""), t[0]);
            assertTrue(s.contains("fill to " + (Integer.parseInt(t[2]) + 52) + ",74 at " + t[2] + ",72 #FF3E6BFF"));
        }
    }

    @Test
    void renameCommitsOnEnterOrClickCancelsOnEscapeAndEmptyFallsBack() {
        // (390, 104) is rename on the first row (78 + 26); the field opens holding the current
        // name and takes focus from the search.
        run("place barrel 0 64 12 north Loot", "key", "click 250 40", "click 390 104"); // focus moves off the search
        assertTrue(screen().contains("field \"Loot\" (focused)"));
        // Typing appends to the name, so Enter commits LootX.
        run("type X", "press enter");
        assertEquals("LootX", RecordManager.get().all().get(0).name);
        run("click 390 104", "type Y", "press escape");
        assertEquals("LootX", record(0, 64, 12).name);
        // A click elsewhere commits like Enter, unlike the escape above.
        run("click 390 104", "type Z", "click 300 200");
        assertEquals("LootXZ", record(0, 64, 12).name);
        run("click 390 104");
        // Six backspaces clear the six letters of LootXZ. The empty name is committed, and after
        // the reopen the row falls back to the type name, Barrel.
        for (int i = 0; i < 6; i++) run("press backspace");
        run("press enter", "key", "key");                                   // reopen: the server refreshes
        assertEquals("", record(0, 64, 12).name);
        assertTrue(screen().contains("text \"Barrel\" at 229,85"));
    }

    @Test
    void viewShowsGridLoadingNoContentAndThreeWaysBack() {
        // 700 coal fills ten stacks of 64 plus one of 60, after the 5 diamonds. The barrel at x 40
        // is in chunk (2, 0), unloaded next. (300, 186) is View on the second row (140 + 46), the
        // older chest.
        run("place chest 0 64 14", "put 0 64 14 diamond 5", "put 0 64 14 coal 700", "wait 2",
                "place barrel 40 64 14", "unload 2 0", "key", "click 300 186");
        String s = screen();
        assertTrue(s.contains("button [← Back]") && s.contains("text \"Chest\" at 294,76"), s);
        assertTrue(s.contains("item minecraft:diamond at 201,102") && s.contains("count 5 at 201,102"));
        // Slots step 20 px: diamond at x 201, coal reaching x 401 in the first grid row, then
        // continuing on a second row at y 122.
        assertTrue(s.contains("item minecraft:coal at 401,102") && s.contains("item minecraft:coal at 201,122"));
        // Scrolling up over the grid stays at the top, since the diamond does not move; the mouse
        // at (205, 105) rests on it for the tooltip.
        run("scroll 205 105 -3");
        assertTrue(screen().contains("tooltip \"Diamond\""));
        assertTrue(screen().contains("item minecraft:diamond at 201,102"));
        // With the cache emptied while viewing, the grid shows the loading text in place of items.
        ClientData.CONTENTS_CACHE.clear();
        assertTrue(screen().contains("text \"Loading...\""));
        // Three ways back to the list: escape, Back at (300, 60), and a click left of the panel.
        // After each, View on the first row opens the unloaded barrel, which has nothing to show.
        for (String back : new String[] {"press escape", "click 300 60", "click 100 100"}) {
            run(back);
            assertTrue(screen().contains("text \"2 containers\""), back);
            run("click 300 124");                                          // the barrel, unloaded
            assertTrue(screen().contains("text \"No content\" at "), back);
        }
    }

    @Test
    void teleportLandsOnTopOrBesideAndNeedsPermission() {
        // Two stones over the chest block its top, while the barrel at x 4 is clear above; a plain
        // player is refused and does not move.
        run("place chest 0 64 16", "place stone 0 65 16", "place stone 0 66 16", "wait 2", "place barrel 4 64 16",
                "key", "click 220 186");
        assertEquals("You don't have permission to teleport.", host.player.messages.get(host.player.messages.size() - 1));
        assertEquals(0.5, host.player.x);
        run("op on", "click 220 186");                                       // top blocked: ground beside it
        // The player lands beside the chest, at the centre of block x -1, z 15, standing at y 64,
        // level with the chest's base.
        assertEquals(-0.5, host.player.x);
        assertEquals(64.0, host.player.y);
        assertEquals(15.5, host.player.z);
        // Creative alone also allows it; the barrel's top is clear, so the player stands on it at
        // x 4.5, y 65.
        run("op off", "creative on", "click 220 124");
        assertEquals(4.5, host.player.x);
        assertEquals(65.0, host.player.y);
        // This chest at y 100 has a stone on top and only air around, so the landing is above the
        // stone at y 102. Pressing "key" twice closes and reopens the directory to pick up the new
        // record, now first.
        run("place chest 8 100 16", "place stone 8 101 16", "key", "key", "click 220 124"); // no ground near: straight up
        assertEquals(102.0, host.player.y);
        assertEquals(8.5, host.player.x);
        run("creative off");
    }

    @Test
    void highlightDrawsLargeChestAsOneBoxThroughWallsAndGoes() {
        // Chests at x 0 and 1 form one large chest in the second row, so (380, 186) is its
        // Highlight.
        run("place chest 0 64 18", "place chest 1 64 18", "wait 2", "place barrel 3 64 18", "key");
        assertTrue(screen().contains("item minecraft:chest at 209,144"));      // a large chest's icon twice
        run("click 380 186");
        String r = run("render");
        // One box of 36 vertices spans x 0.06 to 1.94, both halves inset by 0.06. It is drawn with
        // depth test, depth writes and culling off, so it shows through walls, and the outline
        // adds 36 lines.
        assertTrue(r.contains("draw TRIANGLES: 36 vertices, 12 triangles shown, spanning 0.06 64.00 18.06 to 1.94 64.8"), r);
        assertTrue(r.contains("draw DEBUG_LINES: 72 vertices, 36 lines shown") && r.contains("depthTest=false depthMask=false cull=false lineWidth=3.0"));
        // Once drawn, the render state must be back to its defaults and the model-view stack back
        // to depth 1.
        assertTrue(r.contains("after: shader=position_color blend=false depthTest=true depthMask=true cull=true lineWidth=1.0 modelViewDepth=1"));
        // A second click turns the glow off, and a third turns it on again. In the nether nothing
        // is drawn, though the glow stays active.
        run("click 380 186");
        assertFalse(run("render").contains("draw"));
        run("click 380 186", "dim nether");
        assertFalse(run("render").contains("draw"));
        assertEquals(1, GlowManager.active().size());
        // With the east half broken the box shrinks to one chest, x 0.06 to 0.94; breaking the
        // last half ends the glow.
        run("dim overworld", "break 1 64 18");
        assertTrue(run("render").contains("draw TRIANGLES: 36 vertices, 12 triangles shown, spanning 0.06 64.00 18.06 to 0.94 64.8"));
        run("break 0 64 18", "render");
        assertTrue(GlowManager.active().isEmpty());
    }

    @Test
    void everyTextComesFromTheLangFile() {
        // Gathers the list, the teleport refusal message, the View screen and the title; no shown
        // text may still be a raw key beginning with chestdirectory.
        run("place chest 0 64 20", "key", "click 220 124");
        String shown = screen() + run("click 300 124", "screen") + host.player.messages + host.client.field_1755.method_25440().getString();
        assertFalse(shown.contains("chestdirectory."), shown);
    }
}
