/*
 * Draws a panel pinned to the right edge of the screen that lists the container records in
 * ClientData.RECORDS, narrowed by a category filter and a search query, with favorites first and
 * then the newest timestamp. Every frame the renderer rebuilds the filtered list, and syncButtons
 * then recreates the three action buttons per visible row only when the visible rows change. The
 * view action switches to a scrollable item grid read from ClientData.CONTENTS_CACHE for
 * viewingId, and back, Escape or a click left of the panel returns to the list. The star and
 * rename labels are not widgets: the click handler hit-tests them with the same geometry renderRow
 * draws them with. One shared text field is moved over the renamed row each frame, and committing
 * sends the new name to the server and also writes it into the local record.
 */
package top.quaravia.chestdirectory.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

import top.quaravia.chestdirectory.client.ClientData;
import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.ContainerType;
import top.quaravia.chestdirectory.data.SnapshotItem;
import top.quaravia.chestdirectory.glow.GlowManager;
import top.quaravia.chestdirectory.network.ModNetworking;

/**
 * 检索的主屏幕，只渲染在屏幕的右侧列表区域，窗口以单击关闭的形式来关闭
 */
@Environment(EnvType.CLIENT)
public class ChestDirectoryScreen extends class_437 {

    /**
     * The panel's left edge is always the screen width minus this, so every x position below is
     * measured from panelX().
     */
    private static final int PANEL_WIDTH = 236;
    /**
     * Each row stacks three bands: the name line at +4, the items and coordinates line at +22, and
     * 16 px high buttons at +42 that end at +58, inside the 62 px row.
     */
    private static final int ROW_HEIGHT = 62;
    /**
     * The list starts below the category buttons, which sit at y 56 to 72, and below the selection
     * underline at y 72 to 74.
     */
    private static final int LIST_TOP = 78;
    private static final int FOOTER_H = 24;
    /**
     * 11 columns of 20 px fill 220 px, which is the panel width minus an 8 px margin on each side.
     */
    private static final int VIEW_COLUMNS = 11;
    private static final int VIEW_CELL = 20;
    private static final int VIEW_GRID_TOP = 100;
    private static final int ICON_SIZE = 16;
    private static final int ICON_SLOT = 26;
    private static final int LINE1_TOP = 4;
    private static final int LINE2_TOP = 22;
    private static final int BUTTON_TOP = 42;
    private static final int COL_GAP = 6;

    private class_342 searchField;
    private class_4185 closeButton;
    private class_4185 backButton;
    /**
     * The array index of each category button is the categoryFilter value that the button sets.
     */
    private final class_4185[] categoryButtons = new class_4185[4];
    /**
     * Holds three buttons for each visible row; syncButtons removes and recreates them as one set.
     */
    private final List<class_4185> rowButtons = new ArrayList<>();

    /**
     * 0 shows all records, 1 chests, 2 shulkers and 3 barrels, as decoded by categoryMatches.
     */
    private int categoryFilter = 0;
    /**
     * Index into filtered of the topmost visible row; renderList and the scroll handler clamp it
     * to [0, size - visibleRows].
     */
    private int scrollOffset = 0;
    /**
     * Recomputed at the start of every render, so clicks and scrolling act on the list from the
     * last drawn frame.
     */
    private List<ContainerRecord> filtered = new ArrayList<>();
    /**
     * An empty string never equals a built signature, so setting it to "" forces the next
     * syncButtons call to rebuild the row buttons.
     */
    private String lastButtonSig = "";

    /**
     * Non-null puts the screen in view mode for the record with this id.
     */
    private UUID viewingId = null;
    /**
     * First grid row shown in view mode; it is reset to 0 whenever view mode is entered or left.
     */
    private int viewScroll = 0;

    /**
     * Null whenever no rename is in progress; many handlers branch on it.
     */
    private UUID renamingId = null;
    private class_342 renameField;

    public ChestDirectoryScreen() {
        super(class_2561.method_43471("screen.chestdirectory.title"));
    }

    private int panelX() {
        return this.field_22789 - PANEL_WIDTH;
    }

    private int listBottom() {
        return this.field_22790 - FOOTER_H;
    }

    private int visibleRows() {
        // For example, a height of 240 gives listBottom 216 and (216 - 78) / 62 = 2 rows; a very
        // short screen still gets 1 row.
        return Math.max(1, (listBottom() - LIST_TOP) / ROW_HEIGHT);
    }

    private int viewVisibleRows() {
        // For example, a height of 240 gives (216 - 100) / 20 = 5 grid rows, with at least 1.
        return Math.max(1, (listBottom() - VIEW_GRID_TOP) / VIEW_CELL);
    }

    @Override
    protected void method_25426() {
        int px = panelX();

        this.searchField = new class_342(this.field_22793, px + 8, 32, 220, 16,
                class_2561.method_43470(""));
        this.searchField.method_1880(64);
        // Any change to the text sends the list back to its top, so a shorter result list is not
        // shown scrolled past its end.
        this.searchField.method_1863(s -> scrollOffset = 0);
        this.method_37063(this.searchField);

        // Placed 22 px in from the panel's right edge, near the top.
        this.closeButton = class_4185.method_46430(class_2561.method_43470("×"), b -> method_25419())
                .method_46434(px + PANEL_WIDTH - 22, 6, 16, 16).method_46431();
        this.method_37063(this.closeButton);

        // Uses the same y as the category buttons; syncButtons shows either this button or the
        // category buttons, never both.
        this.backButton = class_4185.method_46430(
                        class_2561.method_43470("← " + class_2561.method_43471("screen.chestdirectory.back").getString()),
                        b -> {
                            viewingId = null;
                            viewScroll = 0;
                        })
                .method_46434(px + 8, 56, 220, 16).method_46431();
        // Hidden until view mode; syncButtons sets this flag from viewingId on every frame.
        this.backButton.field_22764 = false;
        this.method_37063(this.backButton);

        // Created at 0,0 and hidden; positionRenameField moves it over a row only while a rename
        // is in progress.
        this.renameField = new class_342(this.field_22793, 0, 0, 120, 14, class_2561.method_43470(""));
        this.renameField.method_1880(32);
        this.renameField.field_22764 = false;
        this.method_37063(this.renameField);

        rebuildCategoryButtons();
    }

    /**
     * Removes any earlier button before adding its replacement, so calling this again does not
     * leave duplicate widgets.
     */
    private void rebuildCategoryButtons() {
        String[] labels = {
                class_2561.method_43471("screen.chestdirectory.all").getString(),
                class_2561.method_43471("screen.chestdirectory.chest").getString(),
                class_2561.method_43471("screen.chestdirectory.shulker").getString(),
                class_2561.method_43471("screen.chestdirectory.barrel").getString()
        };
        // With width 52 and a 3 px gap, button i starts at panelX + 8 + i * 55; for example,
        // button 2 starts at panelX + 118, and all four span 217 px.
        int cw = 52;
        for (int i = 0; i < 4; i++) {
            if (categoryButtons[i] != null) {
                this.method_37066(categoryButtons[i]);
            }
            final int idx = i;
            categoryButtons[i] = class_4185.method_46430(class_2561.method_43470(labels[i]), b -> {
                categoryFilter = idx;
                scrollOffset = 0;
            }).method_46434(panelX() + 8 + i * (cw + 3), 56, cw, 16).method_46431();
            this.method_37063(categoryButtons[i]);
        }
    }

    /**
     * True when either the search field or the rename field has focus; a null field counts as
     * unfocused.
     */
    public boolean isTextFieldFocused() {
        if (searchField != null && searchField.method_25370()) {
            return true;
        }
        return renameField != null && renameField.method_25370();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private List<ContainerRecord> computeFiltered() {
        // The query is trimmed and lowercased once here, and contains() lowercases each field it
        // checks; an empty query keeps every record that matches the category.
        String q = searchField == null ? "" : searchField.method_1882().trim().toLowerCase(Locale.ROOT);
        List<ContainerRecord> out = new ArrayList<>();
        for (ContainerRecord r : ClientData.RECORDS) {
            if (!categoryMatches(r)) {
                continue;
            }
            if (!q.isEmpty() && !matchesQuery(r, q)) {
                continue;
            }
            out.add(r);
        }
        // For example, a favorite with timestamp 5 sorts before a non-favorite with timestamp 9,
        // and between two non-favorites, 9 comes before 5.
        out.sort((a, b) -> {
            if (a.favorite != b.favorite) {
                return a.favorite ? -1 : 1;
            }
            return Long.compare(b.timestamp, a.timestamp);
        });
        return out;
    }

    private boolean categoryMatches(ContainerRecord r) {
        // Any value other than 1 to 3, including 0, matches every record.
        return switch (categoryFilter) {
            case 1 -> r.containerType() == ContainerType.CHEST;
            case 2 -> r.containerType() == ContainerType.SHULKER;
            case 3 -> r.containerType() == ContainerType.BARREL;
            default -> true;
        };
    }

    /**
     * Checks the fields in order and returns on the first hit; each snapshot item can match by its
     * stored item string or by the display name of its stack, but the name is checked only when
     * the stack is not empty.
     */
    private boolean matchesQuery(ContainerRecord r, String q) {
        if (contains(displayName(r), q)) {
            return true;
        }
        if (contains(r.name, q)) {
            return true;
        }
        if (contains(r.blockId, q)) {
            return true;
        }
        if (contains(r.dimension, q)) {
            return true;
        }
        // Lets a search for the translated dimension label, not only the raw id, find the record.
        if (contains(dimensionLabel(r.dimension), q)) {
            return true;
        }
        if (contains(r.contentIndex, q)) {
            return true;
        }
        if (r.snapshot != null) {
            for (SnapshotItem s : r.snapshot) {
                if (contains(s.item, q)) {
                    return true;
                }
                class_1799 st = s.toStack();
                if (!st.method_7960() && contains(st.method_7964().getString(), q)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null field never matches; the needle must already be lowercase, as computeFiltered makes
     * it.
     */
    private static boolean contains(String haystack, String needle) {
        return haystack != null && haystack.toLowerCase(Locale.ROOT).contains(needle);
    }

    private void syncButtons() {
        boolean viewing = viewingId != null;
        searchField.field_22764 = !viewing;
        backButton.field_22764 = viewing;
        for (class_4185 b : categoryButtons) {
            if (b != null) {
                b.field_22764 = !viewing;
            }
        }

        // In view mode the row buttons are hidden, and the signature is cleared so that returning
        // to the list rebuilds them.
        if (viewing) {
            for (class_4185 b : rowButtons) {
                b.field_22764 = false;
            }
            lastButtonSig = "";
            return;
        }

        // Row buttons are only rebuilt when the visible rows change
        StringBuilder sb = new StringBuilder();
        // The signature joins the filter, the offset, the raw query and the id of each visible
        // row, with "_" for empty slots; for example, "1|0|oak|<id>,_," means one chest row and
        // one empty slot.
        sb.append(categoryFilter).append('|').append(scrollOffset).append('|');
        sb.append(searchField.method_1882()).append('|');
        int visible = visibleRows();
        for (int r = 0; r < visible; r++) {
            int idx = scrollOffset + r;
            if (idx < filtered.size()) {
                sb.append(filtered.get(idx).id).append(',');
            } else {
                sb.append("_,");
            }
        }
        String sig = sb.toString();
        if (sig.equals(lastButtonSig)) {
            return;
        }
        lastButtonSig = sig;

        for (class_4185 b : rowButtons) {
            this.method_37066(b);
        }
        rowButtons.clear();

        int x0 = panelX() + 8;
        int rowW = PANEL_WIDTH - 16;
        // Three buttons with 4 px gaps share 220 px: bw = (220 - 8) / 3 = 70, placed at x0, x0 +
        // 74 and x0 + 148.
        int bw = (rowW - 8) / 3;
        int bh = 16;
        String[] labels = {
                class_2561.method_43471("screen.chestdirectory.teleport").getString(),
                class_2561.method_43471("screen.chestdirectory.view").getString(),
                class_2561.method_43471("screen.chestdirectory.highlight").getString()
        };

        for (int r = 0; r < visible; r++) {
            int idx = scrollOffset + r;
            if (idx >= filtered.size()) {
                break;
            }
            ContainerRecord rec = filtered.get(idx);
            int rowY = LIST_TOP + r * ROW_HEIGHT;
            for (int a = 0; a < 3; a++) {
                final int action = a;
                int bx = x0 + a * (bw + 4);
                // Each button captures its record and its action index: 0 teleports, 1 views and 2
                // highlights, as dispatched by handleAction.
                class_4185 b = class_4185.method_46430(class_2561.method_43470(labels[a]),
                        btn -> handleAction(rec, action))
                        .method_46434(bx, rowY + BUTTON_TOP, bw, bh).method_46431();
                rowButtons.add(b);
                this.method_37063(b);
            }
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The list is rebuilt, then the buttons, then the rename field is placed;
        // positionRenameField looks up the row in this new list and ends the rename if the row has
        // gone.
        filtered = computeFiltered();
        syncButtons();
        if (renamingId != null) {
            positionRenameField();
        }

        int px = panelX();

        // The background texture is drawn tinted to 0.3, and the tint goes back to white right
        // after so later drawing is not darkened.
        context.method_51422(0.3f, 0.3f, 0.3f, 1f);
        context.method_25291(
                class_437.field_44669,
                px, 0, 0, 0.0f, 0.0f, PANEL_WIDTH, this.field_22790, 32, 32);
        context.method_51422(1f, 1f, 1f, 1f);
        // A 1 px dark divider along the panel's left edge.
        context.method_25294(px, 0, px + 1, this.field_22790, 0xFF404040);

        context.method_51439(this.field_22793,
                class_2561.method_43471("screen.chestdirectory.title"),
                px + 8, 8, 0xFFFFFFFF, false);

        if (viewingId != null) {
            renderViewMode(context, mouseX, mouseY);
        } else {
            // The placeholder shows only while the search field is empty and unfocused, so it
            // never covers typed text or the cursor.
            if (searchField.method_1882().isEmpty() && !searchField.method_25370()) {
                context.method_51439(this.field_22793,
                        class_2561.method_43471("screen.chestdirectory.search"),
                        searchField.method_46426() + 4, searchField.method_46427() + 4, 0xFF909090, false);
            }

            int cw = 52;
            // Uses the same x formula as rebuildCategoryButtons to underline the selected
            // category.
            int selX = px + 8 + categoryFilter * (cw + 3);
            context.method_25294(selX, 72, selX + cw, 74, 0xFF3E6BFF);

            renderList(context, mouseX, mouseY);

            String footer = class_2561.method_43469("screen.chestdirectory.count", filtered.size()).getString();
            int fw = this.field_22793.method_1727(footer);
            context.method_51433(this.field_22793, footer, px + (PANEL_WIDTH - fw) / 2, this.field_22790 - 16, 0xFFAAAAAA, false);
        }

        // Each widget is drawn here only when its field_22764 flag is set, which syncButtons,
        // startRename and exitRename maintain.
        if (searchField.field_22764) {
            searchField.method_25394(context, mouseX, mouseY, delta);
        }
        closeButton.method_25394(context, mouseX, mouseY, delta);
        if (backButton.field_22764) {
            backButton.method_25394(context, mouseX, mouseY, delta);
        }
        for (class_4185 b : categoryButtons) {
            if (b.field_22764) {
                b.method_25394(context, mouseX, mouseY, delta);
            }
        }
        for (class_4185 b : rowButtons) {
            if (b.field_22764) {
                b.method_25394(context, mouseX, mouseY, delta);
            }
        }
        if (renameField.field_22764) {
            renameField.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /**
     * Clamps the offset first, because filtering or resizing can shrink the list below the stored
     * offset; for example, 10 records with 2 visible rows allow offsets 0 to 8.
     */
    private void renderList(class_332 ctx, int mx, int my) {
        int px = panelX();
        int visible = visibleRows();
        int maxOffset = Math.max(0, filtered.size() - visible);
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        for (int i = 0; i < visible; i++) {
            int idx = scrollOffset + i;
            if (idx >= filtered.size()) {
                break;
            }
            int rowY = LIST_TOP + i * ROW_HEIGHT;
            renderRow(ctx, mx, my, filtered.get(idx), px, rowY, idx);
        }

        if (filtered.size() > visible) {
            int trackX = px + PANEL_WIDTH - 4;
            int trackH = listBottom() - LIST_TOP;
            // For example, with trackH 138, 2 visible rows, 10 records and offset 4: thumbH =
            // max(20, 27) = 27, and thumbY = 78 + (int)(111 * 4 / 8.0) = 133.
            int thumbH = Math.max(20, trackH * visible / Math.max(1, filtered.size()));
            int thumbY = LIST_TOP
                    + (int) ((trackH - thumbH) * ((double) scrollOffset / Math.max(1, maxOffset)));
            ctx.method_25294(trackX, LIST_TOP, trackX + 2, listBottom(), 0xFF2A2A2A);
            ctx.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbH, 0xFF666666);
        }
    }

    private void renderRow(class_332 ctx, int mx, int my, ContainerRecord r,
                           int px, int rowY, int idx) {
        int x0 = px + 8;
        int rowW = PANEL_WIDTH - 16;
        // Hover covers the full panel width, not just the text area.
        boolean hover = my >= rowY && my < rowY + ROW_HEIGHT && mx >= px && mx < px + PANEL_WIDTH;
        if (hover) {
            ctx.method_25294(px, rowY, px + PANEL_WIDTH, rowY + ROW_HEIGHT - 1, 0x18FFFFFF);
        }
        ctx.method_25294(px, rowY + ROW_HEIGHT - 1, px + PANEL_WIDTH, rowY + ROW_HEIGHT, 0x20FFFFFF);

        int right = x0 + rowW;
        int line1Y = rowY + LINE1_TOP;
        int line2Y = rowY + LINE2_TOP;
        int textY1 = vCenter(line1Y, ICON_SIZE);
        int textY2 = vCenter(line2Y, ICON_SIZE);

        drawContainerIcon(ctx, r, x0, line1Y);

        String star = r.favorite ? "★" : "☆";
        int starW = this.field_22793.method_1727(star);
        int starX = right - starW;
        // The star's hover box adds 2 px on each side; the click handler tests the same box using
        // starXFor.
        boolean starHover = inRect(mx, my, starX - 2, line1Y, starW + 4, ICON_SIZE);
        int starColor = r.favorite ? 0xFFFFC000 : (starHover ? 0xFFBBBBBB : 0xFF666666);
        ctx.method_51433(this.field_22793, star, starX, textY1, starColor, false);

        String status = statusText(r);
        int sw = this.field_22793.method_1727(status);
        int statusX = starX - COL_GAP - sw;
        ctx.method_51433(this.field_22793, status, statusX, textY1, statusColor(r.status), false);

        // While this row is being renamed, its name is not drawn, so the rename field can sit on
        // that spot.
        boolean renaming = r.id.equals(renamingId);
        int nameX = x0 + ICON_SLOT + 4;
        if (!renaming) {
            // The width is floored at 8 so a long status text still leaves a positive clipping
            // width.
            int avail = Math.max(8, statusX - COL_GAP - nameX);
            ctx.method_51433(this.field_22793,
                    this.field_22793.method_27523(displayName(r), avail),
                    nameX, textY1, 0xFFFFFFFF, false);
        }

        // Shows at most the first three non-empty snapshot stacks, 18 px apart; empty stacks are
        // skipped without using up a slot.
        int ix = x0;
        int iconIdx = 0;
        if (r.snapshot != null) {
            for (SnapshotItem s : r.snapshot) {
                if (iconIdx >= 3) {
                    break;
                }
                class_1799 stack = s.toStack();
                if (stack.method_7960()) {
                    continue;
                }
                ctx.method_51427(stack, ix, line2Y);
                ctx.method_51431(this.field_22793, stack, ix, line2Y);
                if (inRect(mx, my, ix, line2Y, ICON_SIZE, ICON_SIZE)) {
                    ctx.method_51438(this.field_22793, stack.method_7964(), mx, my);
                }
                ix += 18;
                iconIdx++;
            }
        }
        // When no icon was drawn, a placeholder text takes the slot, and ix moves past it so the
        // coordinates are measured from its end.
        if (iconIdx == 0) {
            String none = class_2561.method_43471("screen.chestdirectory.no_content").getString();
            ctx.method_51433(this.field_22793, none, x0, textY2, 0xFF888888, false);
            ix = x0 + this.field_22793.method_1727(none) + COL_GAP;
        }

        String renameLabel = renameLabel();
        int rw = this.field_22793.method_1727(renameLabel);
        int renameX = right - rw;

        String dim = dimensionLabel(r.dimension);
        String coords = r.x + "  " + r.y + "  " + r.z;
        int avail = Math.max(0, renameX - COL_GAP - 2 - ix);
        int cw = this.field_22793.method_1727(coords);
        int dw = this.field_22793.method_1727(dim);
        // When the dimension and coordinates don't fit together, the coordinates get 60% of the
        // space, at least 24 px, and the dimension gets the rest; for example, avail 100 gives 60
        // for the coordinates and 100 - 6 - 60 = 34 for the dimension.
        if (dw + COL_GAP + cw > avail) {
            int coordsBudget = Math.max(24, (int) (avail * 0.6));
            int dimBudget = Math.max(0, avail - COL_GAP - coordsBudget);
            if (cw > coordsBudget) {
                coords = this.field_22793.method_27523(coords, coordsBudget);
                cw = this.field_22793.method_1727(coords);
            }
            if (dw > dimBudget) {
                dim = this.field_22793.method_27523(dim, dimBudget);
                dw = this.field_22793.method_1727(dim);
            }
        }
        // The coordinates end COL_GAP + 2 px before the rename label, and the dimension ends
        // COL_GAP px before the coordinates; when clipping still leaves them too wide, they extend
        // left.
        int coordsX = renameX - COL_GAP - 2 - cw;
        ctx.method_51433(this.field_22793, dim, coordsX - COL_GAP - dw, textY2, 0xFFC8A0FF, false);
        ctx.method_51433(this.field_22793, coords, coordsX, textY2, 0xFF9FD6FF, false);

        // Uses the same box as the rename hit test in the click handler, which gets renameX from
        // renameXFor.
        boolean editHover = inRect(mx, my, renameX - 2, line2Y, rw + 4, ICON_SIZE);
        ctx.method_51433(this.field_22793, renameLabel, renameX, textY2,
                editHover ? 0xFFDDDDDD : 0xFF999999, false);
    }

    /**
     * Draws the block's item when the id resolves and that item is not class_1802.field_8162; a
     * large container draws a copy at x + 10 first and then one at x on top of it, and otherwise a
     * colored 8x8 square marks the container type.
     */
    private void drawContainerIcon(class_332 ctx, ContainerRecord r, int x, int y) {
        class_2248 block = blockOf(r.blockId);
        class_1799 icon = block == null || block.method_8389() == class_1802.field_8162
                ? class_1799.field_8037 : new class_1799(block.method_8389());
        if (!icon.method_7960()) {
            if (r.large) {
                ctx.method_51427(icon, x + 10, y);
                ctx.method_51427(icon, x, y);
            } else {
                ctx.method_51427(icon, x, y);
            }
            return;
        }

        int typeColor = switch (r.containerType()) {
            case SHULKER -> 0xFFB05FE0;
            case BARREL -> 0xFF8A6B3C;
            default -> 0xFFC68B4E;
        };
        ctx.method_25294(x, y + 4, x + 8, y + 12, typeColor);
    }

    /**
     * Offsets text so it is centered in a box; for example, a box 16 high with a field_1772 of 8
     * gives top + 4.
     */
    private int vCenter(int top, int boxHeight) {
        return top + (boxHeight - this.field_22793.field_1772) / 2;
    }

    private String renameLabel() {
        return class_2561.method_43471("screen.chestdirectory.rename").getString();
    }

    /**
     * Drops the namespace before the first colon and maps the three known paths to translated
     * labels; for example, "minecraft:the_nether" gives the nether label, and an unknown
     * "mod:deep" gives "deep".
     */
    private String dimensionLabel(String dimension) {
        if (dimension == null || dimension.isEmpty()) {
            return "";
        }
        int i = dimension.indexOf(':');
        String path = i < 0 ? dimension : dimension.substring(i + 1);
        return switch (path) {
            case "overworld" -> class_2561.method_43471("screen.chestdirectory.dim.overworld").getString();
            case "the_nether" -> class_2561.method_43471("screen.chestdirectory.dim.nether").getString();
            case "the_end" -> class_2561.method_43471("screen.chestdirectory.dim.end").getString();
            default -> path;
        };
    }

    /**
     * Recomputes the x at which renderRow draws the star, without drawing, so clicks line up with
     * what is shown.
     */
    private int starXFor(ContainerRecord r, int x0, int rowW) {
        return x0 + rowW - this.field_22793.method_1727(r.favorite ? "★" : "☆");
    }

    private int renameXFor(int x0, int rowW) {
        return x0 + rowW - this.field_22793.method_1727(renameLabel());
    }

    private void renderViewMode(class_332 ctx, int mx, int my) {
        int px = panelX();
        ContainerRecord rec = findRecord(viewingId);
        // A record with no cache entry gets an empty list here; the check below tells "not arrived
        // yet" apart from "arrived empty".
        List<class_1799> items = ClientData.CONTENTS_CACHE.getOrDefault(viewingId, List.of());

        // Falls back to the screen title when the record is no longer in ClientData.RECORDS.
        String name = rec != null ? displayName(rec)
                : class_2561.method_43471("screen.chestdirectory.title").getString();
        String clipped = this.field_22793.method_27523(name, PANEL_WIDTH - 24);
        int nw = this.field_22793.method_1727(clipped);
        ctx.method_51433(this.field_22793, clipped, px + 8 + (PANEL_WIDTH - 16 - nw) / 2,
                76, 0xFFFFFFFF, false);

        if (items.isEmpty()) {
            // handleAction sends the contents request when view mode is entered, so a missing
            // cache key means the reply is still pending.
            boolean loading = !ClientData.CONTENTS_CACHE.containsKey(viewingId);
            String msg = loading
                    ? class_2561.method_43471("screen.chestdirectory.loading").getString()
                    : class_2561.method_43471("screen.chestdirectory.no_content").getString();
            int mw = this.field_22793.method_1727(msg);
            ctx.method_51433(this.field_22793, msg, px + 8 + (PANEL_WIDTH - 16 - mw) / 2,
                    110, 0xFFAAAAAA, false);
            return;
        }

        int cols = VIEW_COLUMNS;
        // Rounds up; for example, 27 items fill (27 + 10) / 11 = 3 rows.
        int rows = (items.size() + cols - 1) / cols;
        int visible = viewVisibleRows();
        int maxOffset = Math.max(0, rows - visible);
        if (viewScroll > maxOffset) {
            viewScroll = maxOffset;
        }
        if (viewScroll < 0) {
            viewScroll = 0;
        }

        int gx = px + 8;
        int gy = VIEW_GRID_TOP;
        for (int i = 0; i < items.size(); i++) {
            // For example, item 23 with viewScroll 1 lands in row 2 - 1 = 1 and column 1; items in
            // rows above or below the visible window are skipped.
            int row = i / cols - viewScroll;
            int col = i % cols;
            if (row < 0 || row >= visible) {
                continue;
            }
            int x = gx + col * VIEW_CELL;
            int y = gy + row * VIEW_CELL;
            class_1799 stack = items.get(i);
            // Each stack is inset 2 px inside its 20 px cell, while the tooltip hit box covers the
            // whole cell.
            ctx.method_51427(stack, x + 2, y + 2);
            ctx.method_51431(this.field_22793, stack, x + 2, y + 2);
            if (inRect(mx, my, x, y, VIEW_CELL, VIEW_CELL)) {
                ctx.method_51438(this.field_22793, stack.method_7964(), mx, my);
            }
        }

        if (rows > visible) {
            int trackX = px + PANEL_WIDTH - 4;
            int trackY = gy;
            // The track spans only the visible grid rows, not down to listBottom.
            int trackH = visible * VIEW_CELL;
            int thumbH = Math.max(20, trackH * visible / Math.max(1, rows));
            int thumbY = trackY
                    + (int) ((trackH - thumbH) * ((double) viewScroll / Math.max(1, maxOffset)));
            ctx.method_25294(trackX, trackY, trackX + 2, trackY + trackH, 0xFF2A2A2A);
            ctx.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbH, 0xFF666666);
        }
    }

    /**
     * A linear scan; a null id or an id that is not present gives null.
     */
    private ContainerRecord findRecord(UUID id) {
        if (id == null) {
            return null;
        }
        for (ContainerRecord r : ClientData.RECORDS) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * A non-empty custom name wins, then the registered block's name, then the raw blockId, which
     * may itself be null.
     */
    private String displayName(ContainerRecord r) {
        if (r.name != null && !r.name.isEmpty()) {
            return r.name;
        }
        class_2248 block = blockOf(r.blockId);
        return block == null ? r.blockId : block.method_9518().getString();
    }

    /**
     * An id that fails to parse or that no block is registered under gives null, and callers fall
     * back to the raw id or the colored square.
     */
    private class_2248 blockOf(String blockId) {
        class_2960 id = null;
        try {
            id = new class_2960(blockId);
        } catch (Exception ignored) {
        }
        return id == null ? null : class_7923.field_41175.method_17966(id).orElse(null);
    }

    private String statusText(ContainerRecord r) {
        return switch (r.status) {
            case "full" -> class_2561.method_43471("screen.chestdirectory.full").getString();
            case "empty" -> class_2561.method_43471("screen.chestdirectory.empty").getString();
            case "normal" -> class_2561.method_43471("screen.chestdirectory.normal").getString();
            default -> "?";
        };
    }

    /**
     * Any status outside the three known values is drawn grey, matching the "?" from statusText.
     */
    private int statusColor(String status) {
        return switch (status) {
            case "full" -> 0xFFFF5555;
            case "empty" -> 0xFFAAAAAA;
            case "normal" -> 0xFF55FF55;
            default -> 0xFF888888;
        };
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int mx = (int) mouseX;
        int my = (int) mouseY;

        // A left click anywhere except on the rename field commits the rename first, and handling
        // continues, so the same click can go on to close the screen, toggle a star or start a new
        // rename.
        if (button == 0 && renamingId != null && !renameField.method_25405(mx, my)) {
            commitRename();
        }

        // Clicks left of the panel are always consumed: the first leaves view mode, and only a
        // click made outside view mode calls method_25419.
        if (button == 0 && mx < panelX()) {
            if (viewingId != null) {
                viewingId = null;
                viewScroll = 0;
            } else {
                method_25419();
            }
            return true;
        }

        // The star and rename labels are hit-tested by hand only in list mode with no rename in
        // progress; row buttons and other widgets are handled by the superclass call at the end.
        if (button == 0 && viewingId == null && renamingId == null) {
            int rowIdx = rowAt(my);
            if (rowIdx >= 0) {
                int x0 = panelX() + 8;
                int rowW = PANEL_WIDTH - 16;
                // rowAt returns an index into filtered, so the scroll offset is subtracted to get
                // the row's screen position.
                int rowY = LIST_TOP + (rowIdx - scrollOffset) * ROW_HEIGHT;
                ContainerRecord rec = filtered.get(rowIdx);

                int starX = starXFor(rec, x0, rowW);
                int starW = this.field_22793.method_1727(rec.favorite ? "★" : "☆");
                if (inRect(mx, my, starX - 2, rowY + LINE1_TOP, starW + 4, ICON_SIZE)) {
                    toggleFavorite(rec);
                    return true;
                }

                int renameX = renameXFor(x0, rowW);
                int rw = this.field_22793.method_1727(renameLabel());
                if (inRect(mx, my, renameX - 2, rowY + LINE2_TOP, rw + 4, ICON_SIZE)) {
                    startRename(rec);
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (viewingId != null) {
            List<class_1799> items = ClientData.CONTENTS_CACHE.getOrDefault(viewingId, List.of());
            int rows = (items.size() + VIEW_COLUMNS - 1) / VIEW_COLUMNS;
            int maxOffset = Math.max(0, rows - viewVisibleRows());
            // The amount is subtracted, so a positive amount scrolls toward the top; the result is
            // clamped to [0, maxOffset] and then truncated to int, so 2 - 0.5 gives 1.
            viewScroll = (int) Math.max(0, Math.min(maxOffset, viewScroll - amount));
            return true;
        }
        int visible = visibleRows();
        int maxOffset = Math.max(0, filtered.size() - visible);
        // Uses the list from the last frame, and renderList clamps the offset again if the list
        // has shrunk since.
        scrollOffset = (int) Math.max(0, Math.min(maxOffset, scrollOffset - amount));
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While renaming, Enter commits and Escape cancels only the rename; the screen stays open,
        // and other keys fall through to the superclass.
        if (renamingId != null) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                commitRename();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                cancelRename();
                return true;
            }
        }
        // Escape leaves view mode first, and only a second press calls method_25419.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (viewingId != null) {
                viewingId = null;
                viewScroll = 0;
                return true;
            }
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Maps a mouse y to an index in filtered, or -1 above the list, below its visible rows or past
     * its end.
     */
    private int rowAt(int my) {
        int rel = my - LIST_TOP;
        if (rel < 0) {
            return -1;
        }
        int idx = scrollOffset + rel / ROW_HEIGHT;
        // rowAt ignores x; for example, my 150 with scrollOffset 3 gives rel 72, band 72 / 62 = 1
        // and index 4, but only if at least two rows are visible and filtered has more than four
        // entries.
        return idx >= 0 && idx < filtered.size() && rel / ROW_HEIGHT < visibleRows() ? idx : -1;
    }

    private void handleAction(ContainerRecord r, int action) {
        // Actions 0 and 1 send the record's UUID to the server; action 2 only toggles the local
        // glow through GlowManager.
        switch (action) {
            case 0 -> {
                class_2540 buf = PacketByteBufs.create();
                buf.method_10797(r.id);
                ClientPlayNetworking.send(ModNetworking.C2S_TELEPORT, buf);
            }
            case 1 -> {
                // View mode starts before the reply arrives, and renderViewMode shows the loading
                // text until CONTENTS_CACHE has an entry for this id.
                viewingId = r.id;
                viewScroll = 0;
                class_2540 buf = PacketByteBufs.create();
                buf.method_10797(r.id);
                ClientPlayNetworking.send(ModNetworking.C2S_REQUEST_CONTENTS, buf);
            }
            case 2 -> GlowManager.toggle(r);
        }
    }

    /**
     * Sends only the request; the local record's favorite flag is not changed here.
     */
    private void toggleFavorite(ContainerRecord r) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(r.id);
        ClientPlayNetworking.send(ModNetworking.C2S_TOGGLE_FAVORITE, buf);
    }

    private void startRename(ContainerRecord r) {
        renamingId = r.id;
        // The field starts with the custom name, or empty when there is none, and takes focus; it
        // is placed at once so the first frame shows it on the right row.
        renameField.method_1852(r.name == null ? "" : r.name);
        renameField.field_22764 = true;
        this.method_25395(renameField);
        positionRenameField();
    }

    private void commitRename() {
        if (renamingId == null) {
            return;
        }
        // The trimmed text is sent even when empty; an empty name makes displayName fall back to
        // the block's name.
        String name = renameField.method_1882().trim();
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(renamingId);
        buf.method_10814(name);
        ClientPlayNetworking.send(ModNetworking.C2S_RENAME, buf);

        // Every local record with this id is updated right away and marked customName, so the list
        // shows the new name without waiting for the server.
        for (ContainerRecord r : ClientData.RECORDS) {
            if (r.id.equals(renamingId)) {
                r.name = name;
                r.customName = true;
            }
        }
        exitRename();
    }

    private void cancelRename() {
        exitRename();
    }

    /**
     * Hides and unfocuses the field; its text is kept, but startRename overwrites it the next
     * time.
     */
    private void exitRename() {
        renamingId = null;
        renameField.field_22764 = false;
        renameField.method_25365(false);
    }

    private void positionRenameField() {
        if (renamingId == null) {
            return;
        }
        int idx = -1;
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).id.equals(renamingId)) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            exitRename();
            return;
        }
        int row = idx - scrollOffset;
        if (row < 0 || row >= visibleRows()) {
            exitRename();
            return;
        }
        int rowY = LIST_TOP + row * ROW_HEIGHT;
        int x0 = panelX() + 8;
        renameField.method_46421(x0 + ICON_SLOT + 4);
        renameField.method_46419(rowY + LINE1_TOP - 1);
        renameField.method_25358(140);
    }

    /**
     * Half-open bounds: x and y are inside, but x + w and y + h are not.
     */
    private static boolean inRect(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
