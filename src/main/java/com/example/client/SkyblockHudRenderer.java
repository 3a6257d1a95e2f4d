/*
 * Draws up to four boxed HUD overlays each frame from values read out of a shared
 * SkyblockHudTimers instance and positions, sizes and toggles read from SkyblockHudConfig. render
 * is the single entry point: it draws the stats box first and unconditionally, then returns early
 * unless the timers allow drawing, and only then draws the timers box and, if their toggles and
 * zone checks pass, the commissions and powders boxes. Each box runs inside renderScaled, so one
 * hudScale setting enlarges every box around its own top-left corner. The timers, commissions and
 * powders boxes keep an animated height between frames that eases toward the height their content
 * needs, and the height getters expose that value so other code sees the same size that was drawn.
 * Every box draws its outline in the edit colour and gets a corner handle and a hint line when the
 * current screen accepts dragging.
 */
package com.example.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Renders the SkyBlock HUD overlays:
 * <ul>
 *   <li>Timers box (combo / miner ability / miner active / flight)</li>
 *   <li>Commissions box (persistent list of commission tracker lines)</li>
 *   <li>Powders box (compact multi-row powder readout)</li>
 *   <li>Stats bar (HP / Defense / Mana)</li>
 * </ul>
 * All visual constants are compile-time tunable; user settings live in {@link SkyblockHudConfig}.
 */
@Environment(EnvType.CLIENT)
public class SkyblockHudRenderer {

    // ── Layout ──────────────────────────────────────────────────────────────
    public static final int WIDTH = 165;
    /**
     * Inner margin of the timers, commissions and stats boxes, used above the title and below the
     * last row.
     */
    private static final int PADDING = 8;
    /**
     * Vertical space reserved for a box title before the first row starts.
     */
    private static final int TITLE_H = 20;
    /**
     * Height of one row in the larger boxes; rows always advance by this step even when a fixed
     * box height gives a smaller or larger rowHeight.
     */
    private static final int ROW_HEIGHT = 18;
    private static final int RADIUS = 0;
    private static final int BORDER_W = 1;

    // ── Colors ──────────────────────────────────────────────────────────────
    private static final int FILL = 0x88_00_00_00;
    private static final int BORDER = 0xFF_67_B8_FF;
    /**
     * Outline colour used instead of BORDER whenever render decides the boxes are being edited.
     */
    private static final int BORDER_EDIT = 0xFF_FF_C1_07;
    private static final int TITLE_COLOR = 0xFF_FF_FF_FF;
    private static final int LABEL = 0xFF_FF_FF_FF;
    private static final int GOOD = 0xFF_55_FF_55;
    private static final int WARN = 0xFF_FF_AA_00;
    /**
     * Value colour for a miner cooldown that is running but has dropped below
     * MINER_ALMOST_FRACTION of its full length.
     */
    private static final int ALMOST_READY = 0xFF_55_FF_FF;
    private static final int DIM = 0xFF_AA_AA_AA;
    private static final int HINT_COLOR = 0xFF_FF_C1_07;
    /**
     * Side length in pixels of the square resize handle drawn inside the bottom-right corner while
     * editing; package-visible so other classes in the package can use the same size.
     */
    static final int HANDLE_SIZE = 8;
    private static final int HANDLE_FILL = 0x55_FF_FF_FF;
    private static final int HANDLE_BORDER = 0xFF_FF_FF_FF;

    // ── Thresholds ──────────────────────────────────────────────────────────
    private static final float COMBO_URGENT_FRACTION = 0.30f;
    /**
     * Fractions of a full timer below which a value is treated as urgent, so it blinks and, for
     * the combo, moves from GOOD toward WARN.
     */
    private static final float MINER_ALMOST_FRACTION = 0.15f;
    /**
     * The miner active row becomes urgent and blinks once fewer than this many milliseconds
     * remain.
     */
    private static final long MINER_ACTIVE_URGENT_MS = 3_000L;
    /**
     * Half of one blink cycle: the urgent values are shown for 300 ms, hidden for 300 ms, and so
     * on.
     */
    private static final long BLINK_PERIOD_MS = 300L;

    // ── Commissions HUD box ─────────────────────────────────────────────────
    private static final int COMM_TITLE_COLOR = 0xFF_FF_AA_00;
    private static final int COMM_DONE_COLOR = 0xFF_55_FF_55;
    private static final int COMM_PROG_COLOR = 0xFF_FF_FF_FF;
    private static final int COMM_GAP = 6;

    // ── Powders HUD box ─────────────────────────────────────────────────────
    private static final int POWDER_TITLE_COLOR = 0xFF_55_FF_FF;
    private static final int POWDER_WIDTH = 110;
    /**
     * Public copy of the compact box's default width, so code outside the class can refer to it.
     */
    public static final int POWDER_W = POWDER_WIDTH;
    private static final int POWDER_PADDING = 4;
    private static final int POWDER_TITLE_H = 13;
    private static final int POWDER_ROW_HEIGHT = 11;

    // ── Stats bar ───────────────────────────────────────────────────────────
    private static final int STATS_H = 90;
    private static final int STATS_TITLE_COLOR = 0xFF_55_FF_FF;
    private static final int STATS_HP_COLOR = 0xFF_FF_55_55;
    private static final int STATS_DEF_COLOR = 0xFF_55_FF_55;
    private static final int STATS_MANA_COLOR = 0xFF_55_FF_FF;
    /**
     * Track colours drawn under each stat's filled part, with alpha below 0xFF so the track stays
     * dimmer than the value colour.
     */
    private static final int STATS_HP_BG = 0x77_44_00_00;
    private static final int STATS_DEF_BG = 0x77_00_33_00;
    private static final int STATS_MANA_BG = 0x77_00_44_44;

    // ── State ───────────────────────────────────────────────────────────────
    private final SkyblockHudConfig config;
    private final SkyblockHudTimers timers;
    /**
     * Current eased heights in pixels, carried from frame to frame; 0 means the box starts growing
     * from nothing the next time it is drawn.
     */
    private float animatedHeight = 0f;
    private float animatedCommHeight = 0f;
    private float animatedPowderHeight = 0f;

    public SkyblockHudRenderer(SkyblockHudConfig config, SkyblockHudTimers timers) {
        this.config = config;
        this.timers = timers;
    }

    // ── Effective widths (user config override static) ──────────────────────

    public int getTimersWidth() {
        // Widths always come from config and are clamped to at least 1, so a zero or negative
        // setting still gives a drawable box.
        return Math.max(1, config.timersWidth);
    }

    public int getCommissionsWidth() {
        return Math.max(1, config.commissionsWidth);
    }

    public int getPowdersWidth() {
        return Math.max(1, config.powdersWidth);
    }

    public int getStatsBarWidth() {
        return Math.max(1, config.statsBarWidth);
    }

    // ── Effective heights (animated height in auto-fit mode) ────────────────

    public int getTimersHeight() {
        // A positive timersHeight is a fixed height chosen by the user; zero or less selects
        // auto-fit, which reports the eased height rounded up and may be 0 while the box is
        // hidden.
        return config.timersHeight > 0 ? Math.max(1, config.timersHeight)
                : Math.max(0, (int) Math.ceil(animatedHeight));
    }

    public int getCommissionsHeight() {
        return config.commissionsHeight > 0 ? Math.max(1, config.commissionsHeight)
                : Math.max(0, (int) Math.ceil(animatedCommHeight));
    }

    public int getPowdersHeight() {
        return config.powdersHeight > 0 ? Math.max(1, config.powdersHeight)
                : Math.max(0, (int) Math.ceil(animatedPowderHeight));
    }

    public int getStatsBarHeight() {
        // The stats box does not animate, so auto-fit here just means the constant STATS_H.
        return config.statsBarHeight > 0 ? Math.max(1, config.statsBarHeight) : STATS_H;
    }

    // ── Main render entry point ────────────────────────────────────────────

    public void render(class_332 ctx, class_9779 deltaTracker) {
        class_310 client = class_310.method_1551();
        // Edit mode holds only while some screen is open and the drag controller accepts that
        // screen; in edit mode every box shows its handle, hint and edit border colour.
        boolean editing = client.field_1755 != null
                && SkyblockHudDragController.canDragOn(client.field_1755);

        // Stat bars
        if (config.showStatsBar) {
            // The stats box is drawn before the shouldRender check, so it still shows when the
            // other boxes are hidden.
            renderScaled(ctx, config.statsBarX, config.statsBarY, () ->
                    renderStatsBar(ctx, client, editing));
        }

        // The remaining HUDs are only drawn when the timers say so.
        if (!timers.shouldRender()) {
            // Reset animated heights so the boxes grow from 0 when they appear again.
            animatedHeight = 0f;
            animatedCommHeight = 0f;
            animatedPowderHeight = 0f;
            // Returning here skips the timers, commissions and powders boxes for this frame
            // entirely.
            return;
        }

        // Timers
        renderScaled(ctx, config.x, config.y, () ->
                renderBox(ctx, config.x, config.y, getTimersWidth(), editing, deltaTracker.method_60637(true)));

        // Commissions box
        if (config.showCommissions) {
            // With miningZoneOnly set, the box appears only while the timers report commission
            // data from the tab list; otherwise the toggle alone decides.
            boolean showComm = !config.miningZoneOnly || timers.tabHasCommissions();
            if (showComm) {
                renderScaled(ctx, config.commX, config.commY, () ->
                        renderCommissions(ctx, client, editing, deltaTracker.method_60637(true)));
            } else {
                // Clearing the eased height whenever the box is skipped makes it grow again from 0
                // instead of popping back at its old size.
                animatedCommHeight = 0f;
            }
        } else {
            animatedCommHeight = 0f;
        }

        // Powders box
        if (config.showPowders) {
            boolean showPow = !config.miningZoneOnly || timers.tabHasPowders();
            if (showPow) {
                renderScaled(ctx, config.powderX, config.powderY, () ->
                        renderPowders(ctx, client, editing, deltaTracker.method_60637(true)));
            } else {
                animatedPowderHeight = 0f;
            }
        } else {
            animatedPowderHeight = 0f;
        }
    }

    /** Render an element scaled around its anchor (top-left). */
    private void renderScaled(class_332 ctx, int anchorX, int anchorY, Runnable drawCall) {
        float scale = config.hudScale;
        // A scale within 0.001 of 1 is treated as unscaled and skips the matrix push and pop.
        if (Math.abs(scale - 1.0f) < 0.001f) {
            drawCall.run();
            return;
        }
        ctx.method_51448().pushMatrix();
        // Translating to the anchor, scaling, then translating back keeps the box's top-left
        // corner on its configured position; for example at scale 1.5 and anchor (100, 50), a
        // point 10 px right of the anchor lands 15 px right of it.
        ctx.method_51448().translate(anchorX, anchorY);
        ctx.method_51448().scale(scale, scale);
        ctx.method_51448().translate(-anchorX, -anchorY);
        drawCall.run();
        // Every push must be matched by this pop, or the transform would leak into anything drawn
        // later in the frame.
        ctx.method_51448().popMatrix();
    }

    // ── Timers HUD (combo / miner / flight) ─────────────────────────────────

    private void renderBox(class_332 ctx, int x, int y, int width, boolean editing, float delta) {
        class_310 client = class_310.method_1551();
        class_327 font = client.field_1772;
        // Rows are rebuilt each frame from the current timer values, so both the row count and the
        // target height can change from one frame to the next.
        List<Row> rows = buildRows(font);

        long blinkTime = System.currentTimeMillis();
        // The urgent values are visible in even 300 ms slots and hidden in odd ones, so all
        // blinking rows flash together.
        boolean blinkOn = (blinkTime / BLINK_PERIOD_MS) % 2 == 0;

        int titleH = config.showTitle ? TITLE_H : 0;
        // With the title and all four rows this is 8 + 20 + 4 × 18 + 8 = 108 px.
        int targetHeight = PADDING + titleH + rows.size() * ROW_HEIGHT + PADDING;

        int height;
        int rowHeight = ROW_HEIGHT;
        if (config.timersHeight > 0) {
            // User-defined height: use directly; rows that don't fit are skipped
            height = Math.max(1, config.timersHeight);
            int contentHeight = Math.max(0, height - PADDING - titleH - PADDING);
            // A fixed height is split among the rows with at least 12 px each; for example 80 px
            // with a title and 4 rows leaves 44 px of content, and 44 / 4 = 11 is raised to 12.
            rowHeight = rows.isEmpty() ? ROW_HEIGHT : Math.max(12, contentHeight / rows.size());
        } else {
            // Auto-fit: smooth growth via lerp, then read back the current animated height
            animatedHeight += (targetHeight - animatedHeight) * Math.min(1.0f, delta * 3.0f);
            height = Math.max(1, (int) Math.ceil(animatedHeight));
        }

        int borderColor = editing ? BORDER_EDIT : BORDER;
        // background + border across the full animated height
        ctx.method_25294(x, y, x + width, y + height, FILL);
        ctx.method_25294(x, y, x + width, y + BORDER_W, borderColor);
        ctx.method_25294(x, y + height - BORDER_W, x + width, y + height, borderColor);
        ctx.method_25294(x, y, x + BORDER_W, y + height, borderColor);
        ctx.method_25294(x + width - BORDER_W, y, x + width, y + height, borderColor);

        int curY = y + PADDING;
        if (config.showTitle) {
            ctx.method_51439(font, class_2561.method_43470("SkyBlock Timers"), x + 10, curY, TITLE_COLOR, true);
            curY += TITLE_H;
            // Thin separator line under the title, drawn in translucent white.
            ctx.method_25294(x + PADDING, y + TITLE_H + 4, x + width - PADDING, y + TITLE_H + 5, 0x55_FF_FF_FF);
        }

        for (Row row : rows) {
            // Stop drawing when content would overflow the animated bottom edge
            if (curY + rowHeight > y + height) break;

            // Labels stay visible at all times; only the value text and the progress line of an
            // urgent row blink.
            boolean visible = !row.urgent || blinkOn;
            ctx.method_51439(font, class_2561.method_43470(row.label), x + 10, curY + 4, LABEL, false);
            if (visible) {
                ctx.method_51439(font, class_2561.method_43470(row.value), x + row.valueX, curY + 4, row.color, true);
            }
            if (row.fraction > 0.0f && visible) {
                int lineX0 = x + 10;
                int lineX1 = x + width - 10;
                int lineY = curY + ROW_HEIGHT - 2;
                // The progress line spans the inner width scaled by fraction; for example in a 165
                // px box the line is 145 px, so fraction 0.5 fills 72 px.
                int filled = (int) ((lineX1 - lineX0) * row.fraction);
                ctx.method_25294(lineX0, lineY, lineX0 + filled, lineY + 1, row.color);
            }
            curY += ROW_HEIGHT;
        }

        if (editing) {
            renderResizeHandle(ctx, x, y, width, height);
            // The hint is drawn just below the box's bottom edge, outside the box.
            ctx.method_51439(font, class_2561.method_43470("Hold LMB to move or resize"), x, y + height + 4, HINT_COLOR, false);
        }
    }

    // ── Commissions HUD (persistent commission lines) ───────────────────────

    /**
     * Render the commissions HUD box at its own configured {@code commX/commY} position.
     * Independent from the Timers HUD: has its own visibility toggle
     * ({@link SkyblockHudConfig#showCommissions}) and its own animated height.
     */
    private void renderCommissions(class_332 ctx, class_310 client, boolean editing, float delta) {
        List<SkyblockHudTimers.Commission> commissions = timers.getCommissions();
        if (commissions.isEmpty()) {
            // Reset animation so the box re-grows from 0 if commissions reappear later
            animatedCommHeight = 0f;
            return;
        }

        class_327 font = client.field_1772;
        int x = config.commX;
        int y = config.commY;
        int width = getCommissionsWidth();

        int titleH = TITLE_H;
        int targetH = PADDING + titleH + commissions.size() * ROW_HEIGHT + PADDING;

        int height;
        int rowHeight = ROW_HEIGHT;
        if (config.commissionsHeight > 0) {
            height = Math.max(1, config.commissionsHeight);
            int contentHeight = Math.max(0, height - PADDING - titleH - PADDING);
            rowHeight = commissions.isEmpty() ? ROW_HEIGHT : Math.max(12, contentHeight / commissions.size());
            // Keeping the eased value equal to the fixed height means that if the fixed height is
            // later cleared, easing starts from the current size instead of from 0.
            animatedCommHeight = height;
        } else {
            animatedCommHeight += (targetH - animatedCommHeight) * Math.min(1.0f, delta * 3.0f);
            height = Math.max(1, (int) Math.ceil(animatedCommHeight));
        }

        int borderColor = editing ? BORDER_EDIT : BORDER;
        ctx.method_25294(x, y, x + width, y + height, FILL);
        ctx.method_25294(x, y, x + width, y + BORDER_W, borderColor);
        ctx.method_25294(x, y + height - BORDER_W, x + width, y + height, borderColor);
        ctx.method_25294(x, y, x + BORDER_W, y + height, borderColor);
        ctx.method_25294(x + width - BORDER_W, y, x + width, y + height, borderColor);

        int curY = y + PADDING;
        ctx.method_51439(font, class_2561.method_43470("Commissions"), x + 10, curY, COMM_TITLE_COLOR, true);
        curY += titleH;
        // Separator line placed just above where the first commission row begins.
        ctx.method_25294(x + PADDING, y + PADDING + titleH - 3, x + width - PADDING, y + PADDING + titleH - 2, 0x55_FF_FF_FF);

        for (SkyblockHudTimers.Commission comm : commissions) {
            if (curY + rowHeight > y + height) break;

            String name = comm.name();
            // Room left for the name after the right-aligned progress text and 24 px of margins;
            // for example a 165 px box with a progress text 18 px wide leaves 123 px.
            int maxLabelW = width - 24 - font.method_1727(comm.progress());
            // Characters are dropped from the end one at a time until the name fits or only one
            // character remains.
            while (font.method_1727(name) > maxLabelW && name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }
            if (!name.equals(comm.name())) {
                // If anything was cut, one more character is replaced by an ellipsis, so the
                // shortened name plus the ellipsis is no wider than the last fitting text.
                name = name.substring(0, name.length() - 1) + "…";
            }

            int color = comm.done() ? GOOD : LABEL;
            // Progress is right-aligned with a 12 px margin from the box's right edge.
            int valueX = width - 12 - font.method_1727(comm.progress());
            ctx.method_51439(font, class_2561.method_43470(name), x + 10, curY + 4, LABEL, false);
            ctx.method_51439(font, class_2561.method_43470(comm.progress()), x + valueX, curY + 4, color, true);

            if (!comm.done()) {
                try {
                    // Progress text such as "45%" becomes 45, so in a 165 px box the line fills
                    // 145 × 0.45 = 65 px; text that does not parse as an integer after removing
                    // "%" just draws no line.
                    int pct = Integer.parseInt(comm.progress().replace("%", ""));
                    float frac = pct / 100.0f;
                    int lineX0 = x + 10;
                    int lineX1 = x + width - 10;
                    int lineY = curY + ROW_HEIGHT - 2;
                    int filled = (int) ((lineX1 - lineX0) * frac);
                    // A progress of 0 gives a width of 0, so nothing is drawn for it.
                    if (filled > 0) {
                        ctx.method_25294(lineX0, lineY, lineX0 + filled, lineY + 1, WARN);
                    }
                } catch (NumberFormatException ignored) {
                    // Non-numeric progress text: no line
                }
            }
            curY += ROW_HEIGHT;
        }

        if (editing) {
            renderResizeHandle(ctx, x, y, width, height);
            ctx.method_51439(font, class_2561.method_43470("Hold LMB to move or resize"), x, y + height + 4, HINT_COLOR, false);
        }
    }

    // ── Powders HUD (compact list of powder rows) ───────────────────────────

    /**
     * Render the powders HUD box at its own configured {@code powderX/powderY} position.
     * Independent from the Timers and Commissions HUDs: has its own visibility toggle
     * ({@link SkyblockHudConfig#showPowders}) and its own animated height.
     */
    private void renderPowders(class_332 ctx, class_310 client, boolean editing, float delta) {
        List<SkyblockHudTimers.PowderEntry> powders = timers.getPowders();
        if (powders.isEmpty()) {
            animatedPowderHeight = 0f;
            return;
        }

        class_327 font = client.field_1772;
        int x = config.powderX;
        int y = config.powderY;
        int width = getPowdersWidth();

        int titleH = POWDER_TITLE_H;
        // The compact box uses its own smaller padding, title and row sizes; for example three
        // entries need 4 + 13 + 3 × 11 + 4 = 54 px.
        int targetH = POWDER_PADDING + titleH + powders.size() * POWDER_ROW_HEIGHT + POWDER_PADDING;

        int height;
        int rowHeight = POWDER_ROW_HEIGHT;
        if (config.powdersHeight > 0) {
            height = Math.max(1, config.powdersHeight);
            int contentHeight = Math.max(0, height - POWDER_PADDING - titleH - POWDER_PADDING);
            // A fixed height spreads the rows evenly with at least 10 px each, and unlike the
            // other boxes the loop below advances by this rowHeight.
            rowHeight = powders.isEmpty() ? POWDER_ROW_HEIGHT : Math.max(10, contentHeight / powders.size());
            animatedPowderHeight = height;
        } else {
            animatedPowderHeight += (targetH - animatedPowderHeight) * Math.min(1.0f, delta * 3.0f);
            height = Math.max(1, (int) Math.ceil(animatedPowderHeight));
        }

        int borderColor = editing ? BORDER_EDIT : BORDER;
        ctx.method_25294(x, y, x + width, y + height, FILL);
        ctx.method_25294(x, y, x + width, y + BORDER_W, borderColor);
        ctx.method_25294(x, y + height - BORDER_W, x + width, y + height, borderColor);
        ctx.method_25294(x, y, x + BORDER_W, y + height, borderColor);
        ctx.method_25294(x + width - BORDER_W, y, x + width, y + height, borderColor);

        int curY = y + POWDER_PADDING;
        ctx.method_51439(font, class_2561.method_43470("Powders"), x + 8, curY, POWDER_TITLE_COLOR, true);
        curY += titleH;
        ctx.method_25294(x + 6, y + POWDER_PADDING + titleH - 3, x + width - 6, y + POWDER_PADDING + titleH - 2, 0x55_FF_FF_FF);

        for (SkyblockHudTimers.PowderEntry powder : powders) {
            if (curY + rowHeight > y + height) break;
            // Amounts are right-aligned 10 px from the right edge, measured from the text's own
            // width each frame.
            int valueX = width - 10 - font.method_1727(powder.amount());
            ctx.method_51439(font, class_2561.method_43470(powder.name()), x + 8, curY + 1, LABEL, false);
            ctx.method_51439(font, class_2561.method_43470(powder.amount()), x + valueX, curY + 1, GOOD, true);
            curY += rowHeight;
        }

        if (editing) {
            renderResizeHandle(ctx, x, y, width, height);
            ctx.method_51439(font, class_2561.method_43470("Hold LMB to move or resize"), x, y + height + 4, HINT_COLOR, false);
        }
    }

    private List<Row> buildRows(class_327 font) {
        List<Row> rows = new ArrayList<>();
        // With hideInactiveTimers set, each row appears only while its timer is running (or, for
        // the combo, while the count is positive); otherwise all four rows always appear.
        boolean hide = config.hideInactiveTimers;

        long comboMs = timers.getComboRemainingMs();
        int comboCount = timers.getComboCount();
        long activeMs = timers.getMinerActiveRemainingMs();
        long cooldownMs = timers.getMinerCooldownRemainingMs();
        long flightMs = timers.getFlightRemainingMs();
        long flightTotal = timers.getFlightTotalMs();

        // ── Combo extend ──
        if (!hide || comboCount > 0) {
            // Fraction of the full combo window left; for example 1200 ms of a 5 s window gives
            // 0.24, which is below 0.30 and so urgent. A comboSeconds of 0 or less gives 0 and
            // avoids dividing by zero.
            float frac = config.comboSeconds > 0 ? comboMs / (config.comboSeconds * 1000.0f) : 0.0f;
            boolean urgent = comboMs > 0 && frac < COMBO_URGENT_FRACTION;
            // A running combo is coloured by urgencyColor, so it moves from GOOD toward WARN as it
            // runs out; a stopped combo is grey.
            rows.add(new Row("Combo extend", comboCount > 0 ? comboCount + "x " + formatTime(comboMs) : "none", comboMs > 0 ? urgencyColor(frac, COMBO_URGENT_FRACTION) : DIM, frac, urgent, getTimersWidth(), font));
        }

        // ── Miner ability cooldown ──
        if (!hide || cooldownMs > 0) {
            float frac = config.minerCooldownSeconds > 0 ? cooldownMs / (config.minerCooldownSeconds * 1000.0f) : 0.0f;
            boolean urgent = cooldownMs > 0 && frac < MINER_ALMOST_FRACTION;
            int color;
            // Colour order: an expired cooldown shows GOOD with the text "ready", a nearly
            // finished one ALMOST_READY, and any other running cooldown WARN.
            if (cooldownMs <= 0) {
                color = GOOD;
            } else if (urgent) {
                color = ALMOST_READY;
            } else {
                color = WARN;
            }
            rows.add(new Row("Miner ability", cooldownMs > 0 ? formatTime(cooldownMs) : "ready", color, frac, urgent, getTimersWidth(), font));
        }

        // ── Miner active duration ──
        if (!hide || activeMs > 0) {
            float frac = config.minerDurationSeconds > 0 ? activeMs / (config.minerDurationSeconds * 1000.0f) : 0.0f;
            // This row blinks only while the active time is positive and under 3 s.
            rows.add(new Row("Miner active", activeMs > 0 ? formatTime(activeMs) : "none", activeMs > 0 ? GOOD : DIM, frac, activeMs > 0 && activeMs < MINER_ACTIVE_URGENT_MS, getTimersWidth(), font));
        }

        // ── Flight ──
        if (!hide || flightMs > 0) {
            // Flight measures its fraction against the total reported by the timers, not a config
            // value, and its row never blinks.
            float frac = flightTotal > 0 ? (float) flightMs / flightTotal : 0.0f;
            rows.add(new Row("Flight", flightMs > 0 ? formatTime(flightMs) : "none", flightMs > 0 ? GOOD : DIM, frac, false, getTimersWidth(), font));
        }

        return rows;
    }

    // ── Drawing helpers ─────────────────────────────────────────────────────

    private static void fillRounded(class_332 ctx, int x, int y, int width, int height, int radius, int color) {
        // Draws a filled shape one pixel row at a time, each row narrowed on both sides by
        // cornerInset; an empty size draws nothing, and the radius is clamped to half the shorter
        // side.
        if (width <= 0 || height <= 0) return;
        radius = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        for (int row = 0; row < height; row++) {
            int inset = cornerInset(row, height, radius);
            int startX = x + inset;
            int endX = x + width - inset;
            if (endX > startX) ctx.method_25294(startX, y + row, endX, y + row + 1, color);
        }
    }

    private static int cornerInset(int row, int height, int radius) {
        if (radius <= 0) return 0;
        // Distance from the nearer of the top and bottom edges; rows at least radius away from
        // both get no inset.
        int dist = Math.min(row, height - 1 - row);
        if (dist >= radius) return 0;
        double dy = radius - dist;
        double dx = Math.sqrt(Math.max(0, radius * radius - dy * dy));
        // Circle geometry: for radius 4, the outermost row has dy 4 and dx 0, giving inset 4,
        // while the row two pixels in has dy 2 and dx about 3.46, giving inset 1.
        return (int) Math.round(radius - dx);
    }

    private static int lerpColor(int from, int to, float t) {
        // t is clamped to 0..1, and each of alpha, red, green and blue is blended on its own and
        // then packed back into one int.
        t = Math.max(0.0f, Math.min(1.0f, t));
        int a1 = (from >> 24) & 0xFF, r1 = (from >> 16) & 0xFF, g1 = (from >> 8) & 0xFF, b1 = from & 0xFF;
        int a2 = (to >> 24) & 0xFF, r2 = (to >> 16) & 0xFF, g2 = (to >> 8) & 0xFF, b2 = to & 0xFF;
        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int urgencyColor(float fraction, float threshold) {
        if (fraction >= threshold) return GOOD;
        // At or above the threshold the colour is plain GOOD; below it the colour blends from WARN
        // at 0 to GOOD at the threshold, so fraction 0.15 with threshold 0.30 lands halfway
        // between the two.
        return lerpColor(WARN, GOOD, fraction / threshold);
    }

    private static String formatTime(long ms) {
        // Zero or negative times read "0s"; a minute or more reads as minutes plus two-digit
        // seconds, for example 75 400 ms gives "1m15s".
        if (ms <= 0) return "0s";
        long sec = ms / 1000L;
        if (sec >= 60L) {
            return sec / 60L + "m" + String.format("%02d", sec % 60L) + "s";
        }
        // Under a minute one tenth digit is shown by truncating, for example 4 250 ms gives
        // "4.2s".
        return sec + "." + (ms % 1000L) / 100L + "s";
    }

    // ── Stats bar ───────────────────────────────────────────────────────────

    public int getStatsBarX(class_310 client) {
        // Returns the configured position directly; the client argument does not affect the
        // result.
        return config.statsBarX;
    }

    public int getStatsBarY(class_310 client) {
        return config.statsBarY;
    }

    private void renderStatsBar(class_332 ctx, class_310 client, boolean editing) {
        int hp = timers.getStatHpCurrent();
        int hpMax = timers.getStatHpMax();
        int def = timers.getStatDef();
        int mana = timers.getStatManaCurrent();
        int manaMax = timers.getStatManaMax();

        // When health, defense and mana are all 0 the box is not drawn at all, including its edit
        // handle.
        if (hp == 0 && def == 0 && mana == 0) return;

        class_327 font = client.field_1772;
        int x = config.statsBarX;
        int y = config.statsBarY;
        int width = getStatsBarWidth();
        int height = getStatsBarHeight();

        // Scale rows to user height. Title is fixed at 20px, the 3 stat rows split the rest.
        int rowHeight = ROW_HEIGHT;
        if (config.statsBarHeight > 0) {
            int contentHeight = Math.max(0, height - PADDING - TITLE_H - PADDING);
            // With a fixed height the three stat rows share what is left after the padding and
            // title, at least 12 px each; for example 120 px leaves 84 px, so each row is 28 px.
            rowHeight = Math.max(12, contentHeight / 3);
        }

        int borderColor = editing ? BORDER_EDIT : BORDER;
        ctx.method_25294(x, y, x + width, y + height, FILL);
        ctx.method_25294(x, y, x + width, y + BORDER_W, borderColor);
        ctx.method_25294(x, y + height - BORDER_W, x + width, y + height, borderColor);
        ctx.method_25294(x, y, x + BORDER_W, y + height, borderColor);
        ctx.method_25294(x + width - BORDER_W, y, x + width, y + height, borderColor);

        int curY = y + PADDING;
        ctx.method_51439(font, class_2561.method_43470("Stats"), x + 10, curY, STATS_TITLE_COLOR, true);
        curY += TITLE_H;
        ctx.method_25294(x + PADDING, y + PADDING + TITLE_H - 3, x + width - PADDING, y + PADDING + TITLE_H - 2, 0x55_FF_FF_FF);

        // Rows are placed by rowHeight, so a taller fixed height spreads them further apart.
        drawStatRow(ctx, font, getStatLabel("Health", width, font), hp + "/" + hpMax, x, curY, width, STATS_HP_COLOR, hp, hpMax, STATS_HP_BG, rowHeight);
        curY += rowHeight;
        // Defense has no maximum of its own, so its bar measures against 1000, or against the
        // value itself once it is higher; 250 fills a quarter and 1500 fills the bar.
        drawStatRow(ctx, font, getStatLabel("Defense", width, font), String.valueOf(def), x, curY, width, STATS_DEF_COLOR, def, Math.max(1000, def), STATS_DEF_BG, rowHeight);
        curY += rowHeight;
        drawStatRow(ctx, font, getStatLabel("Mana", width, font), mana + "/" + manaMax, x, curY, width, STATS_MANA_COLOR, mana, manaMax, STATS_MANA_BG, rowHeight);

        if (editing) {
            renderResizeHandle(ctx, x, y, width, height);
            ctx.method_51439(font, class_2561.method_43470("Hold LMB to move or resize"), x, y + height + 4, HINT_COLOR, false);
        }
    }

    /** Picks the short label variant when the full "Health/Defense/Mana" would overflow the box. */
    private static String getStatLabel(String label, int width, class_327 font) {
        // The full label needs its text width plus 46 px of margin; when that exceeds the box
        // width the short form is used, and any other label is returned unchanged.
        int needed = font.method_1727(label) + 46;
        if (needed > width) {
            // Map full → short.
            return switch (label) {
                case "Health" -> "HP";
                case "Defense" -> "DEF";
                case "Mana" -> "MP";
                default -> label;
            };
        }
        return label;
    }

    private static void renderResizeHandle(class_332 ctx, int x, int y, int width, int height) {
        // The handle sits inside the box's bottom-right corner, so it scales together with the
        // box.
        int hx = x + width - HANDLE_SIZE;
        int hy = y + height - HANDLE_SIZE;
        ctx.method_25294(hx, hy, hx + HANDLE_SIZE, hy + HANDLE_SIZE, HANDLE_FILL);
        ctx.method_25294(hx, hy, hx + HANDLE_SIZE, hy + 1, HANDLE_BORDER);
        ctx.method_25294(hx, hy + HANDLE_SIZE - 1, hx + HANDLE_SIZE, hy + HANDLE_SIZE, HANDLE_BORDER);
        ctx.method_25294(hx, hy, hx + 1, hy + HANDLE_SIZE, HANDLE_BORDER);
        ctx.method_25294(hx + HANDLE_SIZE - 1, hy, hx + HANDLE_SIZE, hy + HANDLE_SIZE, HANDLE_BORDER);
    }

    // Draws a row in the stats bar: label on left, value right-aligned.
    private static void drawStatRow(class_332 ctx, class_327 font, String label, String value, int x, int y, int width, int color, int cur, int max, int bgColor, int rowHeight) {
        // The value is right-aligned 12 px from the right edge, matching the commissions and
        // timers rows.
        int valueX = width - 12 - font.method_1727(value);
        ctx.method_51439(font, class_2561.method_43470(label), x + 10, y + 4, LABEL, false);
        ctx.method_51439(font, class_2561.method_43470(value), x + valueX, y + 4, color, true);
        // bar under the label
        int lineX0 = x + 10;
        int lineX1 = x + width - 10;
        // The bar runs along the bottom of the row, 2 px above the next row's top.
        int lineY = y + rowHeight - 2;
        fillBar(ctx, lineX0, lineY, lineX1 - lineX0, 1, cur, max, bgColor, color);
    }

    private static void fillBar(class_332 ctx, int x, int y, int w, int h, int cur, int max, int bgColor, int fgColor) {
        // The track always spans the full width; the filled part is drawn over it only when both
        // cur and max are positive.
        ctx.method_25294(x, y, x + w, y + h, bgColor);
        if (max > 0 && cur > 0) {
            // The filled part is at least 2 px so any positive value shows, and never longer than
            // the track; for example 50 of 200 HP on a 145 px bar fills 36 px.
            int fill = Math.min(w, Math.max(2, (int) ((float) cur / max * w)));
            ctx.method_25294(x, y, x + fill, y + h, fgColor);
        }
    }

    private static void drawCentered(class_332 ctx, class_327 font, String text, int barX, int barW, int y, int color) {
        // Centres the text in the span by splitting the unused width evenly; integer division puts
        // any odd pixel on the right.
        int tx = barX + (barW - font.method_1727(text)) / 2;
        ctx.method_51439(font, class_2561.method_43470(text), tx, y, color, true);
    }

    private static void drawRight(class_332 ctx, class_327 font, String text, int barX, int barW, int y, int color) {
        // Right-aligns the text so it ends exactly at barX + barW.
        int tx = barX + barW - font.method_1727(text);
        ctx.method_51439(font, class_2561.method_43470(text), tx, y, color, true);
    }

    // ── Row model ───────────────────────────────────────────────────────────

    /** One line of the timers box. */
    @Environment(EnvType.CLIENT)
    private static class Row {
        /**
         * Text, colour, progress fraction and blink flag for one row, all fixed when the row is
         * built for the current frame.
         */
        final String label;
        final String value;
        final int color;
        /**
         * Offset of the value text from the box's left edge, worked out once in the constructor.
         */
        final int valueX;
        final float fraction;
        final boolean urgent;

        Row(String label, String value, int color, float fraction, boolean urgent, int width, class_327 font) {
            this.label = label;
            this.value = value;
            this.color = color;
            this.fraction = fraction;
            this.urgent = urgent;
            // The value ends 12 px inside the right edge of a box of the given width; buildRows
            // passes getTimersWidth(), so the alignment follows the configured timers width.
            valueX = width - 12 - font.method_1727(value);
        }
    }
}
